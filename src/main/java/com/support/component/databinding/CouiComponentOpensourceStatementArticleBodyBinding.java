/*
 * Implements ViewBinding with a TextView root, so getRoot gives callers that TextView without
 * needing a cast.
 */
package com.support.component.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class CouiComponentOpensourceStatementArticleBodyBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return this.rootView;
    }
}
