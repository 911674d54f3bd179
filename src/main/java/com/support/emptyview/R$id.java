package com.support.emptyview;

/**
 * View ids with the empty_view_ prefix, plus the ids large, medium and small.
 */
public final class R$id {
    public static int empty_view_action = 2131296729;
    public static int empty_view_anim = 2131296730;
    public static int empty_view_content = 2131296731;
    public static int empty_view_subtitle = 2131296732;
    public static int empty_view_title = 2131296733;
    public static int large = 2131296998;
    public static int medium = 2131297115;
    public static int small = 2131297478;

    private R$id() {
    }
}
