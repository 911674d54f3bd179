package com.support.tips;

/**
 * Single string resource ID; the class is never instantiated.
 */
public final class R$string {
    public static int coui_tool_tips_delete_icon_description = 2131820811;

    private R$string() {
    }
}
