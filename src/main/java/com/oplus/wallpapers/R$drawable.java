package com.oplus.wallpapers;

/**
 * Holds the resource IDs of the drawables in the com.oplus.wallpapers package, one static int per
 * drawable name. Each field is a plain static int, not a compile-time constant. Its value is set
 * only when this class is initialised. So the value is read at run time and is not copied into the
 * code that uses it. For the same reason, none of these fields can be used as a case label in a
 * switch statement.
 */
public final class R$drawable {
  /**
   * Every field starts at 0 and keeps that value until the static block below runs. Code that
   * reads these fields always goes through the class, so it never sees 0. A value of 0 is never a
   * valid resource ID, so 0 can be used to mean "no drawable".
   */
  public static int ai_arrow_back;

  public static int ai_beta_icon;

  public static int ai_first_gradients;

  public static int ai_wallpaper_2d_style_icon;

  public static int ai_wallpaper_3d_style_icon;

  public static int ai_wallpaper_item_default;

  public static int ai_wallpaper_item_tag_icon;

  public static int ai_wallpaper_original_style_icon;

  public static int all_theme_button_bottom_shadow;

  public static int all_theme_button_shape_background;

  public static int all_theme_button_shape_lightos_background;

  public static int all_theme_image_background;

  public static int aod_classics_bg;

  public static int aod_clock;

  public static int aod_clock_1;

  public static int aod_clock_export;

  public static int aod_clock_hk;

  public static int aod_full_clock_480;

  public static int aod_full_clock_export_480;

  public static int aod_full_clock_hk_480;

  public static int aod_full_oplus_clock_480;

  public static int aod_full_oplus_clock_export_480;

  public static int aod_full_oplus_clock_hk_480;

  public static int aod_inspiration_clock;

  public static int aod_inspiration_clock_export;

  public static int aod_inspiration_clock_hk;

  public static int aod_inspiration_one_oplus_clock;

  public static int aod_inspiration_one_oplus_clock_export;

  public static int aod_other_screen;

  public static int apply_button_bg;

  public static int art;

  public static int art_name_text_view_bg;

  public static int background_entry_conner_white;

  public static int bg_breathing_light_defualt;

  public static int btn_cancel_bg;

  public static int checkbox_preview;

  public static int checkbox_preview_dark;

  public static int choose_wallpaper_picture_svg;

  public static int classical_wallpaper;

  public static int clock_text_color_picker_circle_background;

  public static int clock_text_color_picker_circle_bg_selected;

  public static int clock_text_color_picker_circle_bg_unselected;

  public static int clock_text_color_picker_icon_background;

  public static int clock_text_color_picker_ring_foreground;

  public static int color_black_arrow;

  public static int color_menu_ic_cancel;

  public static int color_menu_ic_cancel_disable;

  public static int color_menu_ic_cancel_normal;

  public static int color_tool_menu_ic_delete_disabled;

  public static int color_tool_menu_ic_delete_normal;

  public static int color_tool_menu_ic_delete_pressed;

  public static int color_white_arrow;

  public static int crop_button_bg;

  public static int crop_picture_pick_bg;

  public static int def_fingerprint;

  public static int default_fold_main_lock_time;

  public static int default_fold_sub_lock_time;

  public static int default_wallpaper;

  public static int depth;

  public static int depth_high_light;

  public static int dialog_open_tips_image_radius;

  public static int download_mask;

  public static int edit_page_exit_preview;

  public static int edit_page_exit_preview_reverse;

  public static int empty_img;

  public static int fashion_font_blossom;

  public static int fashion_font_light;

  public static int fashion_layer_bg;

  public static int fashion_pannel_font_item_bg;

  public static int fashion_pannel_font_item_pressed_bg;

  public static int fashion_pannel_font_item_selector_bg;

  public static int fb_icon_stop;

  public static int flip_main_screen_clock_text_h;

  public static int flip_main_screen_clock_text_h_m;

  public static int flip_preview_switch_bg;

  public static int flip_preview_switch_bg_auto_mirror;

  public static int flip_secondary_screen_clock_text_h;

  public static int flip_secondary_screen_clock_text_h_agile;

  public static int flip_secondary_screen_clock_text_h_m_d;

  public static int flip_wallpaper_confirm_panel_corner_background;

  public static int flip_wallpaper_confirm_panel_more_icon;

  public static int flip_wallpaper_confirm_preview_img_corner_background;

  public static int flip_wallpaper_confirm_preview_layout_bg;

  public static int floating_button_icon_add;

  public static int fold_depth;

  public static int fold_depth_high_light;

  public static int fold_origin;

  public static int fold_preview_switch_bg;

  public static int fold_preview_switch_bg_auto_mirror;

  public static int fold_preview_switch_button;

  public static int frame_phone;

  public static int freehand_font_style1;

  public static int freehand_font_style2;

  public static int freehand_font_style3;

  public static int freehand_font_style4;

  public static int freehand_font_style5;

  public static int freehand_font_style6;

  public static int freehand_font_style7;

  public static int freehand_font_style8;

  public static int freehand_font_style_more;

  public static int full_page_guides_icon;

  public static int fullscreen_clock_en;

  public static int fullscreen_clock_zh;

  public static int gallery_auto_mirrored;

  public static int gallery_icon;

  public static int gallery_icon_1;

  public static int graffiti_ai_icon;

  public static int graffiti_alignment_column_center;

  public static int graffiti_alignment_column_left;

  public static int graffiti_alignment_column_right;

  public static int graffiti_alignment_row_center;

  public static int graffiti_alignment_row_left;

  public static int graffiti_alignment_row_right;

  public static int graffiti_edit_frame;

  public static int graffiti_edit_frame_trans;

  public static int graffiti_edit_text_delete;

  public static int history_theme_item_cos;

  public static int history_theme_item_oos;

  public static int humanities_wallpaper;

  public static int ic_aod_classical;

  public static int ic_aod_full_screen;

  public static int ic_aod_inspiration;

  public static int ic_arrow;

  public static int ic_arrow_jump;

  public static int ic_back;

  public static int ic_back_arrow_white;

  public static int ic_blur_wallpaper_off;

  public static int ic_blur_wallpaper_on;

  public static int ic_cancel_crop;

  public static int ic_choose;

  public static int ic_color_pick;

  public static int ic_confirm_crop;

  public static int ic_crop;

  public static int ic_delete_selector;

  public static int ic_depth;

  public static int ic_desktop_blur;

  public static int ic_desktop_scroll;

  public static int ic_download;

  public static int ic_download_error;

  public static int ic_download_pause;

  public static int ic_drag;

  public static int ic_gallery;

  public static int ic_gallery_disabled;

  public static int ic_gallery_normal;

  public static int ic_home_follow_lock_disabled;

  public static int ic_icon;

  public static int ic_inspiration_wallpaper;

  public static int ic_inspiration_wallpaper_disabled;

  public static int ic_inspiration_wallpaper_normal;

  public static int ic_live_photo;

  public static int ic_live_wallpaper_pair;

  public static int ic_lock_change_wallpaper;

  public static int ic_lock_wallpaper_depth;

  public static int ic_lock_wallpaper_style;

  public static int ic_mix_wallpaper;

  public static int ic_open_color_picker;

  public static int ic_paired_wallpaper;

  public static int ic_project_inspiration_icon;

  public static int ic_recent;

  public static int ic_recent_wallpaper;

  public static int ic_recent_wallpaper_disabled;

  public static int ic_recent_wallpaper_normal;

  public static int ic_reset;

  public static int ic_scale_wallpaper_off;

  public static int ic_scale_wallpaper_on;

  public static int ic_scroll_wallpaper_off;

  public static int ic_scroll_wallpaper_on;

  public static int ic_select_img;

  public static int ic_selected;

  public static int ic_selected_dark;

  public static int ic_shuffling_wallpaper;

  public static int ic_shuffling_wallpaper_disabled;

  public static int ic_shuffling_wallpaper_normal;

  public static int ic_style;

  public static int ic_take_photo;

  public static int ic_to_be_download;

  public static int ic_unselected;

  public static int ic_unselected_dark;

  public static int ic_user_color_pic;

  public static int ic_wallpaper;

  public static int ic_wallpaper_filter_0;

  public static int ic_wallpaper_filter_1;

  public static int ic_wallpaper_filter_2;

  public static int ic_wallpaper_filter_3;

  public static int ic_wallpaper_filter_4;

  public static int ic_wallpaper_filter_5;

  public static int ic_wallpaper_filter_6;

  public static int icon_ai_wallpaper;

  public static int icon_clear;

  public static int icon_down_arrow;

  public static int icon_entry;

  public static int icon_entry_36dp;

  public static int icon_livephoto_off;

  public static int icon_livephoto_on;

  public static int icon_red_dot_delete;

  public static int icon_up_arrow;

  public static int individuation_art_black;

  public static int inspiration_background;

  public static int inspiration_clock;

  public static int inspiration_template_classical_entry_icon;

  public static int inspiration_template_fashion_entry_icon;

  public static int inspiration_template_graffiti_entry_icon;

  public static int inspiration_template_photo_frame_entry_icon;

  public static int inspiration_wallpaper;

  public static int inspiration_wallpaper_auto_mirrored;

  public static int inspiration_wallpaper_bg;

  public static int layer_drawbale_gray;

  public static int live_paper_temporary;

  public static int livewallpaper_placeholder;

  public static int loading_img;

  public static int mix_color_icon;

  public static int more_btn_bg;

  public static int my_theme_card_bottom_shadow;

  public static int my_theme_card_bottom_shadow_pad;

  public static int my_theme_card_bottom_shadow_pad_land;

  public static int my_theme_icon_theme_store;

  public static int my_theme_viewpager_mask;

  public static int my_theme_wallpaper_background_large;

  public static int mytheme_used_background;

  public static int no_content;

  public static int origin;

  public static int photo_back_icon_selector;

  public static int photo_frame_mask_icon1;

  public static int photo_frame_mask_icon2;

  public static int photo_frame_mask_icon3;

  public static int photo_frame_mask_icon4;

  public static int photo_frame_mask_icon5;

  public static int photo_frame_template_mask_d;

  public static int photo_frame_template_mask_d_depth;

  public static int photo_frame_template_mask_diamond;

  public static int photo_frame_template_mask_diamond_depth;

  public static int photo_frame_template_mask_flower;

  public static int photo_frame_template_mask_flower_depth;

  public static int photo_frame_template_mask_oval;

  public static int photo_frame_template_mask_oval_depth;

  public static int photo_frame_template_mask_quad;

  public static int photo_frame_template_mask_quad_depth;

  public static int placeholder_art_wallpaper;

  public static int placeholder_default;

  public static int preview_switch_button_bg;

  public static int preview_wearable_wallpaper_layout_bg;

  public static int recent_wallpaper_auto_mirrored;

  public static int red_dot_background;

  public static int reverse_color_icon;

  public static int review_confirm_drawable;

  public static int review_retake_drawable;

  public static int seekbar_background;

  public static int seekbar_thumb;

  public static int self_selected_image_bg;

  public static int shape_card_blur_background_color;

  public static int shape_theme_manager_in_use_bg;

  public static int shuffling_wallpaper_auto_mirrored;

  public static int statusbar_bg;

  public static int stick_wallpaper_panel_introduction_image_src;

  public static int system_color_icon;

  public static int table_depth;

  public static int table_depth_high_light;

  public static int table_origin;

  public static int textured_wallpaper;

  public static int theme_edit_page_switch_bg;

  public static int theme_edit_page_switch_button;

  public static int theme_edit_page_switch_button_bg;

  public static int to_manage;

  public static int to_manage_night;

  public static int toolbar_bg;

  public static int video_matting_stop;

  public static int wallpaper_cancel;

  public static int wallpaper_confirm;

  public static int wallpaper_item_background;

  public static int wallpaper_statusbar_bg;

  public static int wallpaper_windows_bg;

  public static int wallpapers_icon;

  public static int widget_color_adjust_ring_foreground;

  static {
    // Each ID follows the standard Android resource ID layout: the package byte, then the type
    // byte, then a 16-bit entry index. For example, 2131231912 is 0x7F0803A8: package 0x7F, type
    // 0x08, entry 0x03A8. All values in this block share the 0x7F08 prefix, so they belong to one
    // resource type. Each line sets a single field and does not depend on any other line. The
    // order of the lines has no effect, which is why this block is not alphabetical.
    livewallpaper_placeholder = 2131231912;
    // IDs next to each other in name are often next to each other in value, as here (…372, …373,
    // …374). This is not guaranteed, because the numbering has gaps; for example, …1401 is skipped
    // between aod_other_screen and bg_breathing_light_defualt. Always look up each drawable by its
    // own field. Never work one ID out from another by adding to it.
    ai_arrow_back = 2131231372;
    ai_beta_icon = 2131231373;
    ai_first_gradients = 2131231374;
    ai_wallpaper_2d_style_icon = 2131231375;
    ai_wallpaper_3d_style_icon = 2131231376;
    ai_wallpaper_item_default = 2131231377;
    ai_wallpaper_item_tag_icon = 2131231378;
    ai_wallpaper_original_style_icon = 2131231379;
    aod_classics_bg = 2131231384;
    aod_clock = 2131231385;
    aod_clock_1 = 2131231386;
    aod_clock_hk = 2131231388;
    aod_full_clock_480 = 2131231389;
    aod_full_clock_export_480 = 2131231390;
    aod_full_clock_hk_480 = 2131231391;
    aod_full_oplus_clock_480 = 2131231392;
    aod_full_oplus_clock_export_480 = 2131231393;
    aod_full_oplus_clock_hk_480 = 2131231394;
    aod_inspiration_clock = 2131231395;
    aod_inspiration_clock_export = 2131231396;
    aod_inspiration_clock_hk = 2131231397;
    aod_inspiration_one_oplus_clock = 2131231398;
    aod_inspiration_one_oplus_clock_export = 2131231399;
    aod_other_screen = 2131231400;
    bg_breathing_light_defualt = 2131231408;
    def_fingerprint = 2131231690;
    empty_img = 2131231714;
    flip_main_screen_clock_text_h = 2131231725;
    flip_main_screen_clock_text_h_m = 2131231726;
    flip_preview_switch_bg = 2131231727;
    flip_secondary_screen_clock_text_h = 2131231729;
    flip_secondary_screen_clock_text_h_agile = 2131231730;
    flip_secondary_screen_clock_text_h_m_d = 2131231731;
    flip_wallpaper_confirm_preview_img_corner_background = 2131231734;
    flip_wallpaper_confirm_preview_layout_bg = 2131231735;
    fold_depth = 2131231737;
    fold_depth_high_light = 2131231738;
    fold_origin = 2131231739;
    fold_preview_switch_bg = 2131231740;
    fold_preview_switch_button = 2131231742;
    fullscreen_clock_en = 2131231755;
    fullscreen_clock_zh = 2131231756;
    ic_aod_classical = 2131231774;
    ic_aod_full_screen = 2131231775;
    ic_aod_inspiration = 2131231776;
    ic_back = 2131231781;
    ic_blur_wallpaper_off = 2131231783;
    ic_blur_wallpaper_on = 2131231784;
    ic_color_pick = 2131231797;
    ic_depth = 2131231803;
    ic_desktop_blur = 2131231804;
    ic_desktop_scroll = 2131231805;
    ic_download = 2131231806;
    ic_download_error = 2131231807;
    ic_download_pause = 2131231808;
    ic_drag = 2131231809;
    ic_gallery = 2131231815;
    ic_gallery_disabled = 2131231816;
    ic_gallery_normal = 2131231817;
    ic_home_follow_lock_disabled = 2131231818;
    ic_icon = 2131231819;
    ic_inspiration_wallpaper = 2131231820;
    ic_inspiration_wallpaper_disabled = 2131231821;
    ic_inspiration_wallpaper_normal = 2131231822;
    ic_live_photo = 2131231825;
    ic_live_wallpaper_pair = 2131231826;
    ic_lock_change_wallpaper = 2131231828;
    ic_lock_wallpaper_depth = 2131231830;
    ic_lock_wallpaper_style = 2131231831;
    ic_mix_wallpaper = 2131231837;
    ic_open_color_picker = 2131231842;
    ic_paired_wallpaper = 2131231843;
    ic_project_inspiration_icon = 2131231846;
    ic_recent = 2131231847;
    ic_recent_wallpaper = 2131231848;
    ic_recent_wallpaper_disabled = 2131231849;
    ic_recent_wallpaper_normal = 2131231850;
    ic_reset = 2131231853;
    ic_scale_wallpaper_off = 2131231854;
    ic_scale_wallpaper_on = 2131231855;
    ic_scroll_wallpaper_off = 2131231856;
    ic_scroll_wallpaper_on = 2131231857;
    ic_select_img = 2131231861;
    ic_selected = 2131231862;
    ic_selected_dark = 2131231863;
    ic_shuffling_wallpaper = 2131231864;
    ic_shuffling_wallpaper_disabled = 2131231865;
    ic_shuffling_wallpaper_normal = 2131231866;
    ic_style = 2131231867;
    ic_take_photo = 2131231868;
    ic_to_be_download = 2131231870;
    ic_unselected = 2131231871;
    ic_unselected_dark = 2131231872;
    ic_user_color_pic = 2131231873;
    ic_wallpaper = 2131231877;
    icon_ai_wallpaper = 2131231885;
    icon_down_arrow = 2131231887;
    icon_entry_36dp = 2131231889;
    icon_red_dot_delete = 2131231892;
    icon_up_arrow = 2131231894;
    loading_img = 2131231913;
    mix_color_icon = 2131231937;
    mytheme_used_background = 2131231989;
    no_content = 2131231991;
    placeholder_default = 2131232034;
    shape_theme_manager_in_use_bg = 2131232056;
    statusbar_bg = 2131232059;
    system_color_icon = 2131232071;
    toolbar_bg = 2131232084;
    wallpaper_item_background = 2131232115;
    // This is a second run of assignments. It starts over from the low end of the ID range and
    // fills in the names the first run skipped. Together, the two runs give each declared field
    // exactly one value, and no two fields share a value. When you add a drawable, give it its own
    // declaration and exactly one assignment in one of the runs. If a field is assigned twice, the
    // last assignment wins without any warning.
    all_theme_button_bottom_shadow = 2131231380;
    all_theme_button_shape_background = 2131231381;
    all_theme_button_shape_lightos_background = 2131231382;
    all_theme_image_background = 2131231383;
    aod_clock_export = 2131231387;
    apply_button_bg = 2131231402;
    art = 2131231403;
    art_name_text_view_bg = 2131231404;
    background_entry_conner_white = 2131231407;
    btn_cancel_bg = 2131231412;
    checkbox_preview = 2131231421;
    checkbox_preview_dark = 2131231422;
    choose_wallpaper_picture_svg = 2131231423;
    classical_wallpaper = 2131231424;
    clock_text_color_picker_circle_background = 2131231425;
    clock_text_color_picker_circle_bg_selected = 2131231426;
    clock_text_color_picker_circle_bg_unselected = 2131231427;
    clock_text_color_picker_icon_background = 2131231428;
    clock_text_color_picker_ring_foreground = 2131231429;
    color_black_arrow = 2131231430;
    color_menu_ic_cancel = 2131231431;
    color_menu_ic_cancel_disable = 2131231432;
    color_menu_ic_cancel_normal = 2131231433;
    color_tool_menu_ic_delete_disabled = 2131231434;
    color_tool_menu_ic_delete_normal = 2131231435;
    color_tool_menu_ic_delete_pressed = 2131231436;
    color_white_arrow = 2131231437;
    crop_button_bg = 2131231688;
    crop_picture_pick_bg = 2131231689;
    default_fold_main_lock_time = 2131231693;
    default_fold_sub_lock_time = 2131231694;
    default_wallpaper = 2131231698;
    depth = 2131231699;
    depth_high_light = 2131231700;
    dialog_open_tips_image_radius = 2131231707;
    download_mask = 2131231710;
    edit_page_exit_preview = 2131231711;
    edit_page_exit_preview_reverse = 2131231712;
    fashion_font_blossom = 2131231716;
    fashion_font_light = 2131231717;
    fashion_layer_bg = 2131231718;
    fashion_pannel_font_item_bg = 2131231719;
    fashion_pannel_font_item_pressed_bg = 2131231720;
    fashion_pannel_font_item_selector_bg = 2131231721;
    fb_icon_stop = 2131231722;
    flip_preview_switch_bg_auto_mirror = 2131231728;
    flip_wallpaper_confirm_panel_corner_background = 2131231732;
    flip_wallpaper_confirm_panel_more_icon = 2131231733;
    floating_button_icon_add = 2131231736;
    fold_preview_switch_bg_auto_mirror = 2131231741;
    frame_phone = 2131231744;
    freehand_font_style1 = 2131231745;
    freehand_font_style2 = 2131231746;
    freehand_font_style3 = 2131231747;
    freehand_font_style4 = 2131231748;
    freehand_font_style5 = 2131231749;
    freehand_font_style6 = 2131231750;
    freehand_font_style7 = 2131231751;
    freehand_font_style8 = 2131231752;
    freehand_font_style_more = 2131231753;
    full_page_guides_icon = 2131231754;
    gallery_auto_mirrored = 2131231757;
    gallery_icon = 2131231758;
    gallery_icon_1 = 2131231759;
    graffiti_ai_icon = 2131231761;
    graffiti_alignment_column_center = 2131231762;
    graffiti_alignment_column_left = 2131231763;
    graffiti_alignment_column_right = 2131231764;
    graffiti_alignment_row_center = 2131231765;
    graffiti_alignment_row_left = 2131231766;
    graffiti_alignment_row_right = 2131231767;
    graffiti_edit_frame = 2131231768;
    graffiti_edit_frame_trans = 2131231769;
    graffiti_edit_text_delete = 2131231770;
    history_theme_item_cos = 2131231771;
    history_theme_item_oos = 2131231772;
    humanities_wallpaper = 2131231773;
    ic_arrow = 2131231777;
    ic_arrow_jump = 2131231780;
    ic_back_arrow_white = 2131231782;
    ic_cancel_crop = 2131231792;
    ic_choose = 2131231793;
    ic_confirm_crop = 2131231798;
    ic_crop = 2131231800;
    ic_delete_selector = 2131231802;
    // The seven filter icons have consecutive values from …878 to …884. Even so, pick each one
    // through its own field and not with a base ID plus an index. This keeps lookups correct if
    // the numbering ever changes.
    ic_wallpaper_filter_0 = 2131231878;
    ic_wallpaper_filter_1 = 2131231879;
    ic_wallpaper_filter_2 = 2131231880;
    ic_wallpaper_filter_3 = 2131231881;
    ic_wallpaper_filter_4 = 2131231882;
    ic_wallpaper_filter_5 = 2131231883;
    ic_wallpaper_filter_6 = 2131231884;
    icon_clear = 2131231886;
    icon_entry = 2131231888;
    icon_livephoto_off = 2131231890;
    icon_livephoto_on = 2131231891;
    individuation_art_black = 2131231896;
    inspiration_background = 2131231898;
    inspiration_clock = 2131231900;
    inspiration_template_classical_entry_icon = 2131231901;
    inspiration_template_fashion_entry_icon = 2131231902;
    inspiration_template_graffiti_entry_icon = 2131231903;
    inspiration_template_photo_frame_entry_icon = 2131231904;
    inspiration_wallpaper = 2131231906;
    inspiration_wallpaper_auto_mirrored = 2131231907;
    inspiration_wallpaper_bg = 2131231908;
    layer_drawbale_gray = 2131231910;
    live_paper_temporary = 2131231911;
    more_btn_bg = 2131231938;
    my_theme_card_bottom_shadow = 2131231981;
    my_theme_card_bottom_shadow_pad = 2131231982;
    my_theme_card_bottom_shadow_pad_land = 2131231983;
    my_theme_icon_theme_store = 2131231984;
    my_theme_viewpager_mask = 2131231985;
    my_theme_wallpaper_background_large = 2131231986;
    origin = 2131232009;
    photo_back_icon_selector = 2131232017;
    photo_frame_mask_icon1 = 2131232018;
    photo_frame_mask_icon2 = 2131232019;
    photo_frame_mask_icon3 = 2131232020;
    photo_frame_mask_icon4 = 2131232021;
    photo_frame_mask_icon5 = 2131232022;
    photo_frame_template_mask_d = 2131232023;
    photo_frame_template_mask_d_depth = 2131232024;
    photo_frame_template_mask_diamond = 2131232025;
    photo_frame_template_mask_diamond_depth = 2131232026;
    photo_frame_template_mask_flower = 2131232027;
    photo_frame_template_mask_flower_depth = 2131232028;
    photo_frame_template_mask_oval = 2131232029;
    photo_frame_template_mask_oval_depth = 2131232030;
    photo_frame_template_mask_quad = 2131232031;
    photo_frame_template_mask_quad_depth = 2131232032;
    placeholder_art_wallpaper = 2131232033;
    preview_switch_button_bg = 2131232036;
    preview_wearable_wallpaper_layout_bg = 2131232037;
    recent_wallpaper_auto_mirrored = 2131232038;
    red_dot_background = 2131232040;
    reverse_color_icon = 2131232042;
    review_confirm_drawable = 2131232043;
    review_retake_drawable = 2131232044;
    seekbar_background = 2131232046;
    seekbar_thumb = 2131232048;
    self_selected_image_bg = 2131232053;
    shape_card_blur_background_color = 2131232054;
    shuffling_wallpaper_auto_mirrored = 2131232058;
    stick_wallpaper_panel_introduction_image_src = 2131232060;
    table_depth = 2131232072;
    table_depth_high_light = 2131232073;
    table_origin = 2131232074;
    textured_wallpaper = 2131232077;
    theme_edit_page_switch_bg = 2131232078;
    theme_edit_page_switch_button = 2131232079;
    theme_edit_page_switch_button_bg = 2131232080;
    to_manage = 2131232082;
    to_manage_night = 2131232083;
    video_matting_stop = 2131232111;
    wallpaper_cancel = 2131232113;
    wallpaper_confirm = 2131232114;
    wallpaper_statusbar_bg = 2131232116;
    wallpaper_windows_bg = 2131232117;
    wallpapers_icon = 2131232118;
    widget_color_adjust_ring_foreground = 2131232119;
  }

  /**
   * The private constructor stops instances of this class from being created. The class only holds
   * static fields.
   */
  private R$drawable() {}
}
