package com.oplus.wallpapers.personal;

/**
 * These are view ids for findViewById. A lookup returns null when the inflated layout has no view
 * with the id, so a field here does not mean the view exists in every layout that uses this
 * package.
 */
public final class R$id {
    public static int aodCardView = 0x7f09007f;
    public static int backgroundLayer = 0x7f09009d;
    public static int bottomMaskView = 0x7f0900b7;
    public static int breathLightCardView = 0x7f0900c1;
    public static int cardArrow = 0x7f0900e6;
    public static int cardTitle = 0x7f0900e9;
    public static int category_title = 0x7f0900ec;
    public static int contentView = 0x7f090147;
    public static int coui_category_root = 0x7f090150;
    public static int coui_category_top_divider = 0x7f090151;
    public static int ctl_card_name = 0x7f090176;
    public static int divider = 0x7f0901aa;
    public static int divider_line = 0x7f0901ab;
    public static int drawerLayout = 0x7f0901bf;
    public static int external_screen_aod_bg = 0x7f0901ec;
    public static int fl_layout = 0x7f090208;
    public static int fl_layout_divider_line = 0x7f090209;
    public static int fontCardView = 0x7f09022e;
    public static int fragmentContainer = 0x7f090236;
    public static int guideline = 0x7f09025f;
    public static int headerContainer = 0x7f090263;
    public static int iconCardView = 0x7f090277;
    public static int image_container = 0x7f09028f;
    public static int item_layout = 0x7f0902be;
    public static int iv_category_icon = 0x7f0902c6;
    public static int list_more = 0x7f09031e;
    public static int list_red_dot = 0x7f09031f;
    public static int ll_second = 0x7f09032a;
    public static int ll_title = 0x7f09032f;
    public static int loadingProgress = 0x7f090330;
    public static int moreCardView = 0x7f09036f;
    public static int more_recycler_view = 0x7f090372;
    public static int percent_frame = 0x7f0903f0;
    public static int permissionViewStub = 0x7f0903f1;
    public static int personalCardLayout = 0x7f0903f2;
    public static int personalPageHeader = 0x7f0903f3;
    public static int personalRoot = 0x7f0903f4;
    public static int personal_arrow_image = 0x7f0903f5;
    public static int personal_background_layer = 0x7f0903f6;
    public static int personal_external_gif = 0x7f0903f7;
    public static int personal_external_screen_card_stub = 0x7f0903f8;
    public static int personal_item_name = 0x7f0903f9;
    public static int personal_more_root = 0x7f0903fa;
    public static int personal_no_sdcard_permission = 0x7f0903fb;
    public static int personal_sub_title = 0x7f0903fc;
    public static int personal_title = 0x7f0903fd;
    public static int personal_to_settings = 0x7f0903fe;
    /**
     * The six position ids are consecutive only as written here. Because the fields are not final,
     * reach each one by its name rather than by adding an offset to position_1.
     */
    public static int position_1 = 0x7f09041a;
    public static int position_2 = 0x7f09041b;
    public static int position_3 = 0x7f09041c;
    public static int position_4 = 0x7f09041d;
    public static int position_5 = 0x7f09041e;
    public static int position_6 = 0x7f09041f;
    public static int preview_content = 0x7f090428;
    public static int recommendListLayout = 0x7f09044a;
    public static int recommendListLayoutStub = 0x7f09044b;
    public static int scroll_view = 0x7f090486;
    public static int settingItemView = 0x7f0904ab;
    public static int settingsListLayout = 0x7f0904ae;
    public static int settingsListLayoutStub = 0x7f0904af;
    public static int stroke_seekbar = 0x7f0904fa;
    public static int titleView = 0x7f090567;
    public static int toolbar = 0x7f09056d;
    public static int tv_permission_guide_msg = 0x7f09059f;
    public static int wallpaperCardView = 0x7f0905e2;

    private R$id() {
    }
}
