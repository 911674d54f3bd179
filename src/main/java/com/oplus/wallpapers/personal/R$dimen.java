package com.oplus.wallpapers.personal;

/**
 * These fields are static but not final, so javac does not inline them as constants. Callers read
 * the current value at run time, and the ids cannot be used as case labels in a switch.
 */
public final class R$dimen {
    /**
     * Every id in this class starts with 0x7f07. Ids of other resource types in this package
     * differ in the second byte, for example 0x7f06 for colors and 0x7f08 for drawables. An id
     * from one class therefore must not be passed to a lookup for another type.
     */
    public static int btn_apply_maxwidth = 0x7f0700fa;
    public static int btn_apply_pading = 0x7f0700fb;
    public static int btn_edit_pading = 0x7f0700fc;
    public static int history_image_height = 0x7f070770;
    public static int history_item_padding_bottom = 0x7f070771;
    public static int history_item_padding_top = 0x7f070772;
    public static int history_text_padding_horizontal = 0x7f070773;
    public static int history_text_padding_vertical = 0x7f070774;
    public static int history_text_size = 0x7f070775;
    public static int home_list_padding_bottom = 0x7f0707a2;
    /**
     * The base, _fold, _pad and _pad_land forms are four separate ids rather than one id with
     * qualified alternatives. Whichever the caller names is the one it gets, so the caller must
     * choose the form for the current device.
     */
    public static int icon_style_image_margin = 0x7f0707b3;
    public static int icon_style_image_margin_fold = 0x7f0707b4;
    public static int icon_style_image_margin_pad = 0x7f0707b5;
    public static int icon_style_image_margin_pad_land = 0x7f0707b6;
    public static int icon_style_image_margin_top = 0x7f0707b7;
    public static int icon_style_image_name_container_height = 0x7f0707b8;
    public static int icon_style_image_name_container_height_double_line = 0x7f0707b9;
    public static int icon_style_image_padding = 0x7f0707ba;
    public static int icon_style_image_padding_vertical = 0x7f0707bb;
    /**
     * Read sizes such as this one with getDimensionPixelSize to get whole pixels, or with
     * getDimension to get the unrounded float.
     */
    public static int icon_style_image_size = 0x7f0707bc;
    public static int icon_style_image_size_fold = 0x7f0707bd;
    public static int icon_style_image_size_pad = 0x7f0707be;
    public static int icon_style_image_size_pad_land = 0x7f0707bf;
    public static int inspiration_viewpager_margin = 0x7f0707ec;
    public static int loading_top_margin = 0x7f07080f;
    public static int my_theme_apply_button_height = 0x7f070aea;
    public static int my_theme_apply_magintop = 0x7f070aec;
    public static int my_theme_edit_button_height = 0x7f070aed;
    public static int my_theme_image_margin = 0x7f070af3;
    public static int my_theme_image_redius = 0x7f070af4;
    public static int my_theme_root_layout_height = 0x7f070af6;
    public static int my_theme_root_layout_margin = 0x7f070af7;
    public static int pad_device_height = 0x7f070b1e;
    public static int personal_card_layout_pad_land_padding = 0x7f070b3f;
    public static int personal_card_layout_pad_padding = 0x7f070b40;
    public static int personal_card_margin_pad = 0x7f070b41;
    public static int personal_page_padding_pad = 0x7f070b42;
    public static int personal_settings_layout_pad_land_padding = 0x7f070b43;
    public static int personal_settings_layout_pad_padding = 0x7f070b44;
    public static int picker_preview_item_height = 0x7f070bb2;
    public static int picker_preview_item_width = 0x7f070bb3;
    public static int recomend_margin_start_end = 0x7f070bf9;
    public static int toolbar_min_height = 0x7f070d33;
    public static int ux_personal_card_item_decoration = 0x7f070d75;
    public static int ux_personal_card_item_offset = 0x7f070d76;
    public static int ux_personal_card_last_item_bottom_margin = 0x7f070d77;
    public static int ux_personal_card_margin_bottom = 0x7f070d78;
    public static int ux_personal_card_margin_start = 0x7f070d79;
    public static int ux_personal_card_margin_top = 0x7f070d7b;
    public static int ux_personal_card_radius = 0x7f070d7c;
    public static int ux_personal_card_title_bottom_margin = 0x7f070d7d;
    public static int ux_personal_card_title_bottom_margin_max_line = 0x7f070d7e;
    public static int ux_personal_go_settings_margin_top = 0x7f070d7f;
    public static int ux_personal_go_settings_text_size = 0x7f070d80;
    public static int ux_personal_land_card_margin_start = 0x7f070d81;
    public static int ux_personal_list_item_content_bottom = 0x7f070d82;
    public static int ux_personal_list_item_content_end = 0x7f070d83;
    public static int ux_personal_list_item_content_land_end = 0x7f070d84;
    public static int ux_personal_list_item_content_land_start = 0x7f070d85;
    public static int ux_personal_list_item_content_start = 0x7f070d86;
    public static int ux_personal_list_item_content_title_end = 0x7f070d87;
    public static int ux_personal_list_item_content_title_start = 0x7f070d88;
    public static int ux_personal_list_item_content_top = 0x7f070d89;
    public static int ux_personal_list_item_icon_size = 0x7f070d8a;
    public static int ux_personal_list_title_end = 0x7f070d8b;
    public static int ux_personal_list_title_land_end = 0x7f070d8c;
    public static int ux_personal_list_title_land_start = 0x7f070d8d;
    public static int ux_personal_list_title_land_top = 0x7f070d8e;
    public static int ux_personal_list_title_padding = 0x7f070d8f;
    public static int ux_personal_list_title_padding_fold = 0x7f070d90;
    public static int ux_personal_list_title_padding_pad = 0x7f070d91;
    public static int ux_personal_list_title_padding_pad_land = 0x7f070d92;
    public static int ux_personal_list_title_start = 0x7f070d93;
    public static int ux_personal_list_title_top = 0x7f070d94;
    public static int ux_personal_list_title_top_fold = 0x7f070d95;
    public static int ux_personal_list_title_top_pad = 0x7f070d96;
    public static int ux_personal_list_title_top_pad_land = 0x7f070d97;
    public static int ux_personal_permission_padding = 0x7f070d98;
    public static int ux_personal_recomended_margion_top = 0x7f070d99;
    public static int ux_personal_sdcard_permission_text_size = 0x7f070d9a;
    public static int ux_personal_text_line_height = 0x7f070d9b;
    public static int ux_personal_text_size = 0x7f070d9c;
    public static int ux_personal_title_padding_start = 0x7f070d9d;
    public static int ux_personal_title_padding_start_fold = 0x7f070d9e;
    public static int ux_personal_title_padding_start_pad = 0x7f070d9f;
    public static int ux_personal_title_padding_start_pad_land = 0x7f070da0;
    public static int uxcolor_preview_background_radius = 0x7f070dbb;

    /**
     * The class only carries static ids, so it is never instantiated.
     */
    private R$dimen() {
    }
}
