package com.oplus.wallpapers.personal;

/**
 * Layout ids for LayoutInflater.inflate or setContentView. Passing an id from another resource
 * type here fails when the layout is inflated.
 */
public final class R$layout {
    public static int activity_personal = 0x7f0c001f;
    public static int activity_personal_more = 0x7f0c0020;
    public static int card_item_horizaontal_layout = 0x7f0c0032;
    public static int card_item_layout = 0x7f0c0033;
    /**
     * The four fragment_personal layouts have distinct ids. The caller picks one explicitly, and
     * no fallback from one to another happens through this class.
     */
    public static int fragment_personal = 0x7f0c00f4;
    public static int fragment_personal_fold_large = 0x7f0c00f5;
    public static int fragment_personal_pad = 0x7f0c00f6;
    public static int fragment_personal_realme = 0x7f0c00f7;
    public static int item_icon_style = 0x7f0c011a;
    public static int item_personal_view_holder_category_line_style = 0x7f0c011b;
    public static int item_personal_view_holder_category_title_style = 0x7f0c011c;
    public static int item_personal_view_holder_list_style = 0x7f0c011d;
    public static int os_preview_image_item = 0x7f0c016f;
    public static int os_preview_image_item_horizontal = 0x7f0c0170;
    public static int os_three_preview_layout = 0x7f0c0171;
    /**
     * The personal_card layouts come in the same kinds of separate variants as fragment_personal,
     * and each must be named directly.
     */
    public static int personal_card_fold_large_layout = 0x7f0c0172;
    public static int personal_card_layout = 0x7f0c0173;
    public static int personal_card_pad_layout = 0x7f0c0174;
    public static int personal_card_realme_layout = 0x7f0c0175;
    public static int personal_external_screen_card = 0x7f0c0176;
    public static int personal_page_recommends_viewstub = 0x7f0c0177;
    public static int personal_page_settings_viewstub = 0x7f0c0178;
    public static int personal_permission_view_layout = 0x7f0c0179;
    public static int personal_settings_list_item_layout = 0x7f0c017a;
    public static int personal_settings_title_layout = 0x7f0c017b;
    public static int personal_title = 0x7f0c017c;
    public static int uxvector_setting_title_layout = 0x7f0c01bc;

    private R$layout() {
    }
}
