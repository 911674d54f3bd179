/*
 * Single-method callback taking an IconConfig, an int code, a string and a Boolean.
 */
package com.oplus.uxicon.ui.listener;

import com.oplus.uxicon.helper.IconConfig;

public interface IconConfigListener {
    void onConfigChanged(IconConfig iconConfig, int code, String str, Boolean bool);
}
