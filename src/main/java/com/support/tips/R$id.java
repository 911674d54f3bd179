package com.support.tips;

/**
 * View ID constants; field names such as contentTv and dismissIv are the exact identifiers and
 * stay unexpanded.
 */
public final class R$id {
    public static int action = 2131296314;
    public static int close = 2131296550;
    public static int contentTv = 2131296582;
    public static int dismissIv = 2131296681;
    public static int eav_anim = 2131296713;
    public static int ignore = 2131296907;
    public static int image = 2131296909;
    public static int iv_icon = 2131296975;
    public static int iv_image = 2131296976;
    public static int scrollView = 2131297405;
    public static int title = 2131297637;
    public static int tv_dismiss = 2131297674;
    public static int tv_title = 2131297710;

    private R$id() {
    }
}
