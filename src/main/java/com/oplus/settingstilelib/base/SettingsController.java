/*
 * Abstract contract for a tile controller: it builds its view and supplies category and item keys,
 * a launch intent, a sort order and a title, and toString prints the keys and the order.
 */
package com.oplus.settingstilelib.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

public abstract class SettingsController {
    public abstract View createView(Context context, ViewGroup viewGroup);

    public abstract String getCategoryKey();

    public abstract String getItemKey();

    public abstract Intent getIntent();

    public abstract int getOrder();

    public abstract String getTitle(Context context);

    @Override
    public String toString() {
        return "Controller: categoryKey = " + getCategoryKey() + ", order = " + getOrder() + "\n, item key = " + getItemKey();
    }
}
