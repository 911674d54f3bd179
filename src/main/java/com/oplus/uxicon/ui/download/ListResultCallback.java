/*
 * Callback given a list result; ListDispatchTask calls onResult when run.
 */
package com.oplus.uxicon.ui.download;

import java.util.List;

public interface ListResultCallback {
    void onResult(List<?> list);
}
