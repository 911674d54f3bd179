// Stand-in for the maker's context helper: resolves a colour attribute of the context's theme.
package com.oplus.util;

import android.content.Context;
import android.content.res.TypedArray;

public class OplusContextUtil {
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
