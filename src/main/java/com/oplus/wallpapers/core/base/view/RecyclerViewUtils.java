/*
 * Reports whether a view is a RecyclerView, by an instanceof check that is false for null.
 */
package com.oplus.wallpapers.core.base.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewUtils {
    public static final boolean isRecyclerView(View view) {
        return checkRecyclerView(view);
    }

    private static final boolean checkRecyclerView(View view) {
        return view instanceof RecyclerView;
    }
}
