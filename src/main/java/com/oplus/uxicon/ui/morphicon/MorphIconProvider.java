/*
 * Contract for a named drawable source: createDrawable builds a Drawable from a context,
 * component, IconFormat, IconConfig and loader util, and getName returns its name.
 */
package com.oplus.uxicon.ui.morphicon;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oplus.uxicon.helper.IconConfig;
import com.oplus.uxicon.ui.util.UxIconLoaderUtil;

public interface MorphIconProvider {
    Drawable createDrawable(Context context, ComponentName componentName, IconFormat iconFormat, IconConfig iconConfig, UxIconLoaderUtil uxIconLoaderUtil);

    String getName();
}
