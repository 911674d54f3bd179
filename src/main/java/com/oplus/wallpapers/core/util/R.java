package com.oplus.wallpapers.core.util;

public final class R {
    private R() {
    }

    /**
     * Holds the integer IDs of dimension resources. Each value is a resource ID, not a size in pixels
     * or dp. To get the size, resolve the ID through Resources, for example with getDimensionPixelSize
     * or getDimension. If an ID is used directly as a length, the view gets about 2.1 billion pixels
     * (2131165184 for Dp2).
     */
    public static final class dimen {
        /**
         * The class has no instances; the private constructor only blocks new R$dimen(). All access
         * goes through the static fields.
         */
        private dimen() {}

        /**
         * IDs are listed in ascending order and follow the alphabetical order of the names. Dp2 has
         * the smallest value, 2131165184, and the last wearable entry has the largest, 2131168851.
         * Each name maps to exactly one ID, and no two fields here share a value.
         */
        public static int Dp2 = 2131165184;
        public static int ai_item_wallpaper_shadow_1_height = 2131165267;
        public static int ai_item_wallpaper_shadow_1_margin_start = 2131165268;
        public static int ai_item_wallpaper_shadow_1_margin_top = 2131165269;
        public static int ai_item_wallpaper_shadow_1_width = 2131165270;
        public static int ai_item_wallpaper_shadow_2_height = 2131165271;
        public static int ai_item_wallpaper_shadow_2_margin_start = 2131165272;
        public static int ai_item_wallpaper_shadow_2_margin_top = 2131165273;
        public static int ai_item_wallpaper_shadow_2_width = 2131165274;
        public static int ai_mix_wallpaper_description_min_height = 2131165275;
        public static int ai_stoke_width = 2131165276;
        public static int ai_tag_margin_start = 2131165277;
        public static int ai_wallpaper_empty_margin_top = 2131165278;
        public static int ai_wallpaper_ftb_margin_bottom = 2131165279;
        public static int ai_wallpaper_ftb_margin_end = 2131165280;
        public static int ai_wallpaper_ftb_margin_fold_device_end = 2131165281;
        public static int ai_wallpaper_ftb_margin_pad_end = 2131165282;
        public static int ai_wallpaper_preview_apply_cancel_apply_layout = 2131165283;
        public static int ai_wallpaper_seek_container_height = 2131165284;
        public static int ai_wallpaper_seek_container_margin_bottom = 2131165285;
        public static int ai_wallpaper_seek_container_navigation_dec = 2131165286;
        public static int ai_wallpaper_seek_container_radius = 2131165287;
        public static int ai_wallpaper_seek_container_section_seekbar_height = 2131165288;
        public static int ai_wallpaper_seek_container_section_seekbar_margin_bottom = 2131165289;
        public static int ai_wallpaper_seek_container_section_seekbar_width = 2131165290;
        public static int ai_wallpaper_seek_container_title_container_margin_top = 2131165291;
        public static int ai_wallpaper_seek_container_title_image_margin_end = 2131165292;
        public static int ai_wallpaper_seek_container_title_image_size = 2131165293;
        public static int ai_wallpaper_seek_container_title_line_height = 2131165294;
        public static int ai_wallpaper_seek_container_width = 2131165295;
        /**
         * Here the step to the next entry is 23, not 1: this field is 2131165297 and
         * all_theme_button_height is 2131165320. Arithmetic from one name to the next would land on an
         * ID that is not listed here.
         */
        public static int ai_wallpaper_shadow1_margin_wallpaper_top = 2131165296;
        public static int ai_wallpaper_shadow2_margin_wallpaper_top = 2131165297;
        /**
         * The all_theme_button group and the aod group that follows start after gaps in the numbering.
         * Look each one up by name.
         */
        public static int all_theme_button_height = 2131165320;
        public static int all_theme_button_shadow_mt = 2131165321;
        public static int all_theme_button_width = 2131165322;
        public static int aod_classics_bitmap_clock_top = 2131165325;
        public static int aod_classics_bitmap_photo_frame_top = 2131165326;
        public static int aod_classics_bitmap_photo_top = 2131165327;
        public static int aod_classics_bitmap_top = 2131165328;
        public static int aod_classics_default_height = 2131165329;
        public static int aod_classics_height = 2131165330;
        public static int aod_classics_margin_horizontal = 2131165331;
        public static int aod_classics_margin_second_horizontal = 2131165332;
        public static int aod_classics_margin_vertical = 2131165333;
        public static int aod_classics_open_top = 2131165334;
        public static int aod_classics_padding_horizontal = 2131165335;
        public static int aod_classics_padding_vertical = 2131165336;
        public static int aod_classics_width = 2131165337;
        public static int aod_full_default_clock_margin_top = 2131165338;
        public static int aod_full_flash_bitmap_interval = 2131165339;
        public static int aod_full_flash_margin_top = 2131165340;
        public static int aod_full_photo_margin_top = 2131165341;
        public static int aod_inspiration_clock_photo_padding = 2131165342;
        public static int aod_inspiration_default_margin_top = 2131165343;
        public static int aod_inspiration_flash_bitmap_interval = 2131165344;
        public static int aod_inspiration_flash_bitmap_margin_top = 2131165345;
        public static int aod_inspiration_flash_margin_top = 2131165346;
        public static int aod_inspiration_graffiti_margin_top = 2131165347;
        public static int aod_inspiration_graffiti_margin_top_my = 2131165348;
        public static int aod_inspiration_margin_horizontal = 2131165349;
        public static int aod_inspiration_photo_margin_top = 2131165350;
        public static int aod_inspiration_photo_margin_top_fold = 2131165351;
        public static int aod_inspiration_photo_margin_top_fold_secondary = 2131165352;
        public static int aod_inspiration_photo_theme_top = 2131165353;
        public static int aod_inspiration_time_padding_for_type_2 = 2131165354;
        public static int aod_inspiration_time_padding_for_type_3 = 2131165355;
        public static int aod_inspiration_time_padding_for_type_4 = 2131165356;
        public static int aod_theme_store_inspiration_margin_top = 2131165357;
        /**
         * The apply_ entries are separate IDs even where they describe paired width and height. A
         * caller that needs both must resolve both. One is never computed from the other.
         */
        public static int apply_big_to_small_image_height = 2131165359;
        public static int apply_big_to_small_image_width = 2131165360;
        public static int apply_btn_corner = 2131165361;
        public static int apply_button_height = 2131165362;
        public static int apply_button_max_width = 2131165364;
        public static int apply_button_min_width = 2131165365;
        public static int apply_button_padding = 2131165366;
        public static int apply_button_padding_left = 2131165367;
        public static int apply_hint_image_radius = 2131165368;
        public static int apply_hint_padding = 2131165369;
        public static int apply_small_to_big_image_height = 2131165370;
        public static int apply_small_to_big_image_width = 2131165371;
        public static int apply_to_out_image_height = 2131165372;
        public static int apply_to_out_image_width = 2131165373;
        /**
         * The art_wallpaper_item and art_wallpaper_small_pic entries are independent IDs. Any sum of
         * their sizes, such as an item height built from label and name heights, happens after
         * resolution in the caller, not here.
         */
        public static int art_wallpaper_item_height = 2131165375;
        public static int art_wallpaper_item_label_height = 2131165376;
        public static int art_wallpaper_item_label_margin_top = 2131165377;
        public static int art_wallpaper_item_name_height = 2131165378;
        public static int art_wallpaper_item_name_interval_height = 2131165379;
        public static int art_wallpaper_item_name_interval_width = 2131165380;
        public static int art_wallpaper_item_name_margin_start = 2131165381;
        public static int art_wallpaper_item_name_margin_top = 2131165382;
        public static int art_wallpaper_item_name_padding = 2131165383;
        public static int art_wallpaper_item_name_size = 2131165384;
        public static int art_wallpaper_item_name_width = 2131165385;
        public static int art_wallpaper_item_period_size = 2131165386;
        public static int art_wallpaper_item_width = 2131165387;
        public static int art_wallpaper_name_and_period_padding = 2131165388;
        public static int art_wallpaper_name_border_corner = 2131165389;
        public static int art_wallpaper_period_width = 2131165390;
        public static int art_wallpaper_set_list_height = 2131165391;
        public static int art_wallpaper_small_pic_border_corner = 2131165392;
        public static int art_wallpaper_small_pic_gap = 2131165393;
        public static int art_wallpaper_small_pic_height = 2131165394;
        public static int art_wallpaper_small_pic_margin_bottom = 2131165395;
        public static int art_wallpaper_small_pic_margin_end = 2131165396;
        public static int art_wallpaper_small_pic_padding = 2131165397;
        public static int art_wallpaper_small_pic_radius = 2131165398;
        public static int art_wallpaper_small_pic_width = 2131165399;
        public static int art_wallpaper_small_thumbnail_border = 2131165400;
        public static int art_wallpaper_type_min_width = 2131165401;
        public static int back_icon_margin_start = 2131165403;
        public static int back_icon_margin_top = 2131165404;
        public static int bottom_button_area_divider_height = 2131165412;
        public static int bottom_button_area_height = 2131165413;
        public static int bottom_button_bottom_margin = 2131165414;
        /**
         * The base, _for_fold, _fullscreen, _fullscreen_for_fold and _taskbar entries are five
         * distinct IDs. This class does not pick among them. Whoever reads them decides which one
         * applies to the current screen.
         */
        public static int bottom_button_bottom_margin_for_fold = 2131165415;
        public static int bottom_button_bottom_margin_fullscreen = 2131165416;
        public static int bottom_button_bottom_margin_fullscreen_for_fold = 2131165417;
        public static int bottom_button_bottom_margin_taskbar = 2131165418;
        public static int bottom_button_height = 2131165419;
        public static int bottom_button_width = 2131165420;
        public static int bottom_taskbar_margin_bottom_fullscreen = 2131165430;
        public static int box_view_radius = 2131165431;
        public static int box_view_width = 2131165432;
        public static int box_view_width_origin = 2131165433;
        public static int button_more_theme_height = 2131165439;
        public static int button_more_theme_marginbuttom = 2131165440;
        public static int button_more_theme_margintop = 2131165441;
        public static int card_item_horizontal_padding = 2131165442;
        public static int choose_wallpaper_panel_item_height = 2131165459;
        /**
         * The _fold, _pad and _pad_land entries are separate IDs next to the base one. Changing only
         * the base dimension leaves the other three unchanged, so a layout tweak may need to touch all
         * four.
         */
        public static int choose_wallpaper_panel_item_height_fold = 2131165460;
        public static int choose_wallpaper_panel_item_height_pad = 2131165461;
        public static int choose_wallpaper_panel_item_height_pad_land = 2131165462;
        public static int choose_wallpaper_panel_item_width = 2131165463;
        public static int choose_wallpaper_panel_item_width_fold = 2131165464;
        public static int choose_wallpaper_panel_item_width_pad = 2131165465;
        public static int choose_wallpaper_panel_item_width_pad_land = 2131165466;
        public static int choose_wallpaper_text_size = 2131165467;
        public static int classical_wallpaper_item_desc = 2131165469;
        public static int classical_wallpaper_item_radius = 2131165470;
        public static int classical_wallpaper_item_title = 2131165471;
        public static int clip_ai_wallpaper_top_margin = 2131165474;
        public static int clock_bottom_padding = 2131165475;
        public static int color_pick_panel_bottom_padding = 2131165477;
        public static int color_pick_panel_horizontal_margin = 2131165478;
        public static int color_pick_panel_horizontal_padding = 2131165479;
        public static int color_pick_panel_subtitle_text_size = 2131165480;
        public static int color_pick_panel_subtitle_vertical_padding = 2131165481;
        public static int color_pick_panel_title_text_size = 2131165482;
        public static int color_pick_view_size = 2131165483;
        public static int color_picker_view_margin = 2131165484;
        public static int color_pointer_halo_radius = 2131165485;
        public static int color_pointer_radius = 2131165486;
        public static int color_wheel_radius = 2131165488;
        public static int color_wheel_thickness = 2131165489;
        public static int common_margin = 2131165491;
        /**
         * The numbering jumps here. The previous entry is 2131165491 and this one is 2131166168, a
         * step of 677. The next entry jumps again, to 2131166730.
         */
        public static int coui_panel_blur_radius = 2131166168;
        /**
         * The double underscore in this name is part of the identifier. References must spell it
         * exactly as declared, or they will not compile.
         */
        public static int create__bottom_tool_navigation_height = 2131166730;
        public static int create_app_bar_ex_top_padding = 2131166731;
        public static int create_category_top_padding = 2131166732;
        public static int create_empty_image_view_size = 2131166733;
        public static int create_empty_text_view_text_margin_end = 2131166734;
        public static int create_empty_text_view_text_margin_start = 2131166735;
        public static int create_empty_text_view_text_size = 2131166736;
        /**
         * The capital Y in this name is part of the identifier. Java field names are case-sensitive,
         * so a lowercase y refers to a different field.
         */
        public static int create_main_anim_offset_Y_wide_screen = 2131166737;
        public static int create_main_app_bar_height = 2131166738;
        public static int create_main_back_icon_margin_start = 2131166739;
        public static int create_main_bar_title_margin_start = 2131166740;
        public static int create_main_bar_title_size = 2131166741;
        public static int create_main_button_size = 2131166742;
        public static int create_main_guide_content_extra_space = 2131166743;
        public static int create_main_guide_content_margin_start = 2131166744;
        public static int create_main_guide_content_margin_top = 2131166745;
        public static int create_main_guide_content_size = 2131166746;
        public static int create_main_guide_title_margin_start = 2131166747;
        public static int create_main_guide_title_margin_top = 2131166748;
        public static int create_main_guide_title_size = 2131166749;
        public static int create_main_margin_top = 2131166750;
        public static int create_main_title_max_width = 2131166751;
        public static int create_main_to_manage_margin_end = 2131166752;
        public static int create_main_turn_to_margin_bottom = 2131166753;
        public static int create_main_turn_to_margin_start = 2131166754;
        public static int create_manager_image_view_width = 2131166755;
        public static int create_manager_item_margin = 2131166756;
        public static int create_manager_navigation_view_height = 2131166757;
        public static int create_manager_navigation_view_margin = 2131166758;
        public static int create_manager_navigation_view_width = 2131166759;
        public static int create_manager_recycler_padding_top = 2131166760;
        public static int create_manager_recycler_view_margin = 2131166761;
        public static int create_wallpaper_btn_margin_bottom = 2131166762;
        public static int create_wallpaper_btn_parent_h = 2131166763;
        public static int create_wallpaper_btn_parent_w = 2131166764;
        public static int create_wallpaper_btn_w_h = 2131166765;
        public static int create_wallpaper_create_wallpaper_back_img_size = 2131166766;
        public static int create_wallpaper_create_wallpaper_back_img_start = 2131166767;
        public static int create_wallpaper_create_wallpaper_back_img_top = 2131166768;
        public static int create_wallpaper_item_height = 2131166769;
        public static int create_wallpaper_item_width = 2131166770;
        public static int create_wallpaper_recycle_view_margin_bottom = 2131166771;
        public static int create_wallpaper_recycle_view_margin_start = 2131166772;
        public static int create_wallpaper_setting_wallpaper_button_bottom = 2131166773;
        public static int create_wallpaper_setting_wallpaper_button_min_height = 2131166774;
        public static int create_wallpaper_setting_wallpaper_button_width = 2131166775;
        public static int crop_image_button_size = 2131166776;
        public static int crop_image_button_to_parent_bottom_margin = 2131166777;
        public static int crop_image_button_to_parent_horizontal_margin = 2131166778;
        public static int crop_image_frame_edge = 2131166779;
        public static int crop_image_frame_horizontal_margin = 2131166780;
        public static int crop_image_frame_vertical_margin = 2131166781;
        public static int crop_image_hint_text = 2131166782;
        public static int crop_image_hint_text_width = 2131166783;
        public static int crop_image_hint_to_crop_area_margin = 2131166784;
        public static int custom_circle_progress_bar_default_height = 2131166785;
        public static int custom_circle_progress_bar_default_stroke_width = 2131166786;
        public static int custom_circle_progress_bar_default_width = 2131166787;
        public static int custom_circle_progress_bar_margin = 2131166788;
        public static int custom_panel_confirm_btn_margin_hor = 2131166789;
        public static int cutout_to_top_distance = 2131166790;
        /**
         * The step from the previous entry, 2131166790, to this one, 2131166844, is 54, not 1.
         */
        public static int detail_floating_layer_icon_offset = 2131166844;
        public static int divider_background_height = 2131166851;
        public static int divider_filter_panel = 2131166852;
        public static int divider_width_change_offset = 2131166854;
        public static int divider_width_start_count_offset = 2131166855;
        public static int download_ai_matting_plugin_img_margin_top = 2131166856;
        public static int download_ai_matting_plugin_img_middle_size = 2131166857;
        public static int download_ai_matting_plugin_img_small_height = 2131166858;
        public static int download_ai_matting_plugin_img_small_width = 2131166859;
        public static int download_ai_matting_plugin_img_tablet_height = 2131166860;
        public static int download_ai_matting_plugin_img_tablet_width = 2131166861;
        public static int download_ai_matting_plugin_img_text_height = 2131166862;
        public static int download_ai_matting_plugin_img_text_margin_top = 2131166863;
        public static int download_ai_matting_plugin_img_text_margin_top_tablet = 2131166864;
        public static int download_ai_matting_plugin_img_text_width = 2131166865;
        public static int download_ai_matting_plugin_padding_start_end = 2131166866;
        public static int download_ai_matting_plugin_padding_top_bottom = 2131166867;
        public static int download_more_text_height = 2131166868;
        public static int download_more_text_size = 2131166869;
        public static int entry_item_folder_layout_margin_top = 2131166877;
        public static int entry_item_image_width = 2131166878;
        public static int entry_item_text_layout_margin_horizontal = 2131166879;
        public static int entry_item_text_layout_padding_horizontal = 2131166880;
        public static int entry_item_text_layout_padding_vertical = 2131166881;
        public static int entry_item_text_text_margin_top = 2131166882;
        public static int external_screen_item_margin = 2131166883;
        /**
         * Each fashion_edit_frame height, margin and width has several variants: widget, fold,
         * fold_secondary, pad, pad_land and pad_portrait. All of them are separate IDs. Updating one
         * variant does not update the others.
         */
        public static int fashion_edit_frame_height = 2131166884;
        public static int fashion_edit_frame_height_fold_secondary_widget = 2131166885;
        public static int fashion_edit_frame_height_fold_widget = 2131166886;
        public static int fashion_edit_frame_height_for_pad = 2131166887;
        public static int fashion_edit_frame_height_pad_widget = 2131166888;
        public static int fashion_edit_frame_height_widget = 2131166889;
        public static int fashion_edit_frame_margin_top = 2131166890;
        public static int fashion_edit_frame_margin_top_for_pad_land = 2131166891;
        public static int fashion_edit_frame_margin_top_for_pad_land_widget = 2131166892;
        public static int fashion_edit_frame_margin_top_for_pad_portrait = 2131166893;
        public static int fashion_edit_frame_margin_top_for_pad_portrait_widget = 2131166894;
        public static int fashion_edit_frame_margin_top_widget = 2131166895;
        public static int fashion_edit_frame_width = 2131166896;
        public static int fashion_edit_frame_width_middle_and_large_screen = 2131166897;
        public static int fashion_edit_frame_width_middle_and_large_screen_widget = 2131166898;
        public static int fashion_edit_frame_width_widget = 2131166899;
        public static int fashion_pick_font_card_corner_radius = 2131166900;
        public static int fashion_pick_panel_item_title_text_size = 2131166901;
        public static int fashion_pick_panel_title_text_size = 2131166902;
        public static int feature_icon_to_bottom_button_start_padding = 2131166906;
        public static int feature_icon_to_bottom_padding = 2131166907;
        public static int feature_icon_to_bottom_padding_for_fold = 2131166908;
        public static int feature_icon_to_bottom_padding_fullscreen = 2131166909;
        public static int feature_icon_to_bottom_padding_fullscreen_for_fold = 2131166910;
        public static int fill_picture_height = 2131166911;
        public static int fingerprint_list_red_dot_margin_end = 2131166915;
        public static int fingerprint_list_red_dot_size = 2131166916;
        public static int fingerprint_preview_anim_height = 2131166917;
        public static int fingerprint_preview_anim_width = 2131166918;
        public static int fingerprint_preview_bitmap_height = 2131166919;
        public static int fingerprint_preview_bitmap_height_margin = 2131166920;
        public static int fingerprint_preview_bitmap_width = 2131166921;
        public static int fingerprint_preview_bitmap_width_margin = 2131166922;
        public static int fingerprint_preview_default_height = 2131166923;
        public static int fingerprint_preview_margin_bottom = 2131166924;
        public static int fingerprint_preview_margin_horizontal = 2131166925;
        public static int fingerprint_preview_margin_top = 2131166926;
        public static int fingerprint_preview_padding_horizontal = 2131166927;
        public static int fingerprint_preview_padding_vertical = 2131166928;
        public static int first_guide_panel_lottie_view_height = 2131166929;
        public static int flip_wallpaper_preview_alpha_change_threshold = 2131166932;
        public static int flip_wallpaper_preview_apply_btn_layout_height = 2131166933;
        public static int flip_wallpaper_preview_apply_btn_margin_bottom = 2131166934;
        public static int flip_wallpaper_preview_apply_btn_margin_end_while_small = 2131166935;
        public static int flip_wallpaper_preview_apply_btn_margin_top = 2131166936;
        public static int flip_wallpaper_preview_apply_btn_max_height = 2131166937;
        public static int flip_wallpaper_preview_apply_btn_max_width = 2131166938;
        public static int flip_wallpaper_preview_apply_btn_min_height = 2131166939;
        public static int flip_wallpaper_preview_apply_btn_min_width = 2131166940;
        public static int flip_wallpaper_preview_drag_view_height = 2131166941;
        public static int flip_wallpaper_preview_drag_view_width = 2131166942;
        public static int flip_wallpaper_preview_image_corner_size = 2131166943;
        public static int flip_wallpaper_preview_image_height = 2131166944;
        public static int flip_wallpaper_preview_image_margin_top = 2131166945;
        public static int flip_wallpaper_preview_image_padding_bottom = 2131166946;
        public static int flip_wallpaper_preview_image_padding_horizontal = 2131166947;
        public static int flip_wallpaper_preview_image_padding_top = 2131166948;
        public static int flip_wallpaper_preview_image_width = 2131166949;
        public static int flip_wallpaper_preview_rv_item_circle_size = 2131166950;
        public static int flip_wallpaper_preview_rv_item_circle_stroke_width = 2131166951;
        public static int flip_wallpaper_preview_rv_item_elevation = 2131166952;
        public static int flip_wallpaper_preview_rv_item_ring_inset = 2131166953;
        public static int flip_wallpaper_preview_rv_item_ring_width = 2131166954;
        public static int flip_wallpaper_preview_rv_item_size = 2131166955;
        public static int flip_wallpaper_preview_rv_margin_horizontal = 2131166956;
        public static int flip_wallpaper_preview_rv_padding_bottom = 2131166957;
        public static int flip_wallpaper_preview_rv_padding_top = 2131166958;
        public static int flip_wallpaper_preview_small_image_translate_y = 2131166959;
        public static int flip_wallpaper_preview_subtitle_margin_top = 2131166960;
        public static int flip_wallpaper_preview_subtitle_text_size = 2131166961;
        public static int flip_wallpaper_preview_title_more_icon_click_area_size = 2131166962;
        public static int flip_wallpaper_preview_title_more_icon_margin_start = 2131166963;
        public static int flip_wallpaper_preview_title_more_icon_size = 2131166964;
        public static int flip_wallpaper_preview_title_padding_bottom = 2131166965;
        public static int flip_wallpaper_preview_title_padding_top = 2131166966;
        public static int flip_wallpaper_preview_title_text_size = 2131166967;
        public static int flip_wallpaper_preview_toolbar_height = 2131166968;
        public static int flip_wallpaper_preview_toolbar_margin_top = 2131166969;
        public static int folder_item_height = 2131166970;
        public static int folder_item_height_add = 2131166971;
        public static int folder_item_height_entrance = 2131166972;
        public static int folder_item_height_fold = 2131166973;
        public static int folder_item_height_pad = 2131166974;
        public static int folder_item_height_pad_land = 2131166975;
        public static int folder_item_image_height = 2131166976;
        public static int folder_item_image_width = 2131166977;
        public static int folder_item_inner_padding = 2131166978;
        public static int folder_item_quantity_text = 2131166979;
        public static int folder_item_text_margin_start = 2131166980;
        public static int folder_item_text_margin_top = 2131166981;
        public static int folder_item_text_margin_top_large = 2131166982;
        public static int folder_item_text_to_image_padding = 2131166983;
        public static int folder_item_width = 2131166984;
        public static int folder_item_width_fold = 2131166985;
        public static int folder_item_width_pad = 2131166986;
        public static int folder_item_width_pad_land = 2131166987;
        public static int full_page_statement_icon_margin_top = 2131166989;
        public static int full_page_statement_icon_size = 2131166990;
        public static int full_page_statement_name = 2131166991;
        public static int full_page_statement_name_big = 2131166992;
        public static int full_page_statement_name_margin_top = 2131166993;
        public static int gradient_height = 2131166994;
        public static int graffiti_edit_default_panel_height = 2131166995;
        public static int graffiti_edit_default_panel_height_max = 2131166996;
        public static int graffiti_edit_default_panel_padding = 2131166997;
        public static int graffiti_edit_default_panel_width = 2131166998;
        /**
         * The graffiti_edit_frame group has the most variants in this class. Its suffixes include _my,
         * _widget, _fold_main, _fold_secondary, _pad_land and _pad_portrait, and each combination is
         * its own ID. Search by the full name when changing one, because names that share a prefix
         * differ only in the suffix.
         */
        public static int graffiti_edit_frame_height = 2131166999;
        public static int graffiti_edit_frame_height_fold = 2131167000;
        public static int graffiti_edit_frame_height_fold_main = 2131167001;
        public static int graffiti_edit_frame_height_fold_main_widget = 2131167002;
        public static int graffiti_edit_frame_height_fold_secondary = 2131167003;
        public static int graffiti_edit_frame_height_fold_secondary_widget = 2131167004;
        public static int graffiti_edit_frame_height_pad = 2131167005;
        public static int graffiti_edit_frame_height_pad_widget = 2131167006;
        public static int graffiti_edit_frame_height_widget = 2131167007;
        public static int graffiti_edit_frame_margin_horizontal = 2131167008;
        public static int graffiti_edit_frame_margin_horizontal_fold_secondary = 2131167009;
        public static int graffiti_edit_frame_margin_top = 2131167010;
        public static int graffiti_edit_frame_margin_top_fold_main = 2131167011;
        public static int graffiti_edit_frame_margin_top_fold_main_my = 2131167012;
        public static int graffiti_edit_frame_margin_top_fold_main_widget = 2131167013;
        public static int graffiti_edit_frame_margin_top_fold_secondary = 2131167014;
        public static int graffiti_edit_frame_margin_top_fold_secondary_my = 2131167015;
        public static int graffiti_edit_frame_margin_top_fold_secondary_widget = 2131167016;
        public static int graffiti_edit_frame_margin_top_my = 2131167017;
        public static int graffiti_edit_frame_margin_top_pad_land = 2131167018;
        public static int graffiti_edit_frame_margin_top_pad_land_my = 2131167019;
        public static int graffiti_edit_frame_margin_top_pad_portrait = 2131167020;
        public static int graffiti_edit_frame_margin_top_pad_portrait_my = 2131167021;
        public static int graffiti_edit_frame_margin_top_pad_widget = 2131167022;
        public static int graffiti_edit_frame_margin_top_pad_widget_land = 2131167023;
        public static int graffiti_edit_frame_margin_top_pad_widget_land_my = 2131167024;
        public static int graffiti_edit_frame_margin_top_pad_widget_my = 2131167025;
        public static int graffiti_edit_frame_margin_top_widget = 2131167026;
        public static int graffiti_edit_frame_margin_top_widget_my = 2131167027;
        public static int graffiti_edit_frame_text_padding = 2131167028;
        public static int graffiti_edit_frame_width = 2131167029;
        public static int graffiti_edit_frame_width_art = 2131167030;
        public static int graffiti_edit_frame_width_fold = 2131167031;
        public static int graffiti_edit_frame_width_fold_main_widget = 2131167032;
        public static int graffiti_edit_frame_width_fold_secondary = 2131167033;
        public static int graffiti_edit_frame_width_middle_and_large_screen = 2131167034;
        public static int graffiti_edit_frame_width_pad_widget = 2131167035;
        public static int graffiti_edit_large_panel_height = 2131167036;
        public static int graffiti_edit_large_panel_width = 2131167037;
        public static int graffiti_edit_middle_panel_height = 2131167038;
        public static int graffiti_edit_middle_panel_ipad = 2131167039;
        public static int graffiti_edit_middle_panel_width = 2131167040;
        public static int graffiti_edit_mode_bottom_gap = 2131167041;
        public static int graffiti_edit_mode_top_gap = 2131167042;
        public static int graffiti_edit_panel_height_only_color = 2131167043;
        public static int graffiti_edit_small_panel_height = 2131167044;
        public static int graffiti_edit_small_panel_width = 2131167045;
        /**
         * The default, max and min text-size entries are three independent IDs. This class does not
         * enforce min <= default <= max. Any such ordering has to hold in the resource values
         * themselves.
         */
        public static int graffiti_edit_text_size_default = 2131167046;
        public static int graffiti_edit_text_size_max = 2131167047;
        public static int graffiti_edit_text_size_min = 2131167048;
        public static int graffiti_font_item_left_margin = 2131167049;
        public static int graffiti_font_item_width_big_device = 2131167050;
        public static int graffiti_middle_texture_width = 2131167051;
        public static int graffiti_middle_texture_width_fold_main = 2131167052;
        public static int graffiti_panel_margin_horizontal = 2131167053;
        /**
         * The graffiti_text_padding_top entries each have their own ID, one per suffix. A new suffix
         * needs a new field. No existing ID can be reused for it.
         */
        public static int graffiti_text_padding_top_banana_wide_brush = 2131167054;
        public static int graffiti_text_padding_top_haiyi_artifact_atlas = 2131167055;
        public static int graffiti_text_padding_top_haiyi_goose_head_song = 2131167056;
        public static int graffiti_text_padding_top_peach_blossom_spring = 2131167057;
        public static int graffiti_text_padding_top_summer_night_diary = 2131167058;
        public static int graffiti_text_padding_top_system_font_sans = 2131167059;
        public static int graffiti_text_padding_top_system_font_serif = 2131167060;
        /**
         * The grid_column entries, followed by grid_horizontal_inner_padding after a step of 6
         * (2131167063 to 2131167069), show again that the numbering is not contiguous.
         */
        public static int grid_column_item_gap = 2131167062;
        public static int grid_column_item_space = 2131167063;
        public static int grid_horizontal_inner_padding = 2131167069;
        public static int grid_padding_bottom = 2131167071;
        public static int grid_padding_left = 2131167072;
        public static int grid_padding_top = 2131167073;
        public static int grid_vertical_inner_padding_half = 2131167074;
        public static int guide_indicator_bottom = 2131167075;
        public static int guide_indicator_top = 2131167076;
        public static int guide_lottie_anim_view = 2131167077;
        public static int guide_theme_title_size = 2131167078;
        public static int guide_theme_title_top = 2131167079;
        public static int guide_viewpage_padding_horizontal = 2131167080;
        public static int home_divider_height = 2131167094;
        public static int home_divider_vertical_padding = 2131167095;
        public static int home_drag_footer_icon_max_start_padding = 2131167097;
        public static int home_drag_footer_icon_min_start_padding = 2131167098;
        public static int home_drag_footer_icon_size = 2131167099;
        public static int home_drag_footer_max_width = 2131167102;
        public static int home_folder_item_image_height = 2131167103;
        public static int home_folder_item_image_height_fold = 2131167104;
        public static int home_folder_item_image_height_pad = 2131167105;
        public static int home_folder_item_image_height_pad_land = 2131167106;
        public static int home_folder_item_image_start = 2131167107;
        public static int home_folder_item_image_top = 2131167108;
        public static int home_folder_item_image_width = 2131167109;
        public static int home_folder_item_image_width_fold = 2131167110;
        public static int home_folder_item_image_width_pad = 2131167111;
        public static int home_folder_item_image_width_pad_land = 2131167112;
        public static int home_folder_item_label_text = 2131167113;
        public static int home_folder_item_label_text_large = 2131167114;
        public static int home_folder_item_start = 2131167115;
        public static int home_folder_item_start_fold = 2131167116;
        public static int home_folder_item_start_pad = 2131167117;
        public static int home_folder_item_start_pad_land = 2131167118;
        public static int home_folder_item_top = 2131167119;
        public static int home_folder_item_top_fold = 2131167120;
        public static int home_folder_item_top_pad = 2131167121;
        public static int home_folder_item_top_pad_land = 2131167122;
        public static int home_item_horizontal_padding = 2131167123;
        public static int home_item_inner_padding = 2131167124;
        public static int home_item_inner_padding_fold = 2131167125;
        public static int home_item_inner_padding_pad = 2131167126;
        public static int home_item_inner_padding_pad_land = 2131167127;
        public static int home_item_label_text = 2131167128;
        public static int home_item_padding_bottom = 2131167130;
        public static int home_large_item_radius = 2131167131;
        public static int home_list_folder_coe_line_offset = 2131167132;
        public static int home_list_folder_coe_line_width = 2131167133;
        public static int home_list_folder_margin = 2131167134;
        public static int home_list_folder_margin_fold = 2131167135;
        public static int home_list_folder_margin_pad = 2131167136;
        public static int home_list_folder_margin_pad_land = 2131167137;
        public static int home_list_top_padding = 2131167139;
        public static int home_list_top_padding_fold = 2131167140;
        public static int home_list_top_padding_pad = 2131167141;
        public static int home_list_top_padding_pad_land = 2131167142;
        public static int home_middle_item_radius = 2131167143;
        public static int home_refresh_icon_height = 2131167144;
        public static int home_small_item_radius = 2131167145;
        public static int home_wallpaper_header_width_item_first_paddingTop = 2131167146;
        public static int home_wallpaper_header_width_item_paddingTop = 2131167147;
        public static int icon_radius = 2131167149;
        public static int icon_scale_wallpaper_size = 2131167153;
        public static int icon_style_image_margin = 2131167155;
        public static int icon_style_image_margin_top = 2131167159;
        public static int icon_style_image_padding = 2131167162;
        public static int icon_style_image_padding_vertical = 2131167163;
        public static int icon_style_image_size = 2131167164;
        public static int icon_theme_edit_size = 2131167169;
        /**
         * This is an ID like every other field here. Whatever the resource holds, it is read through
         * Resources like any dimension, and the field itself does not hold the count or size.
         */
        public static int icon_title_theme_edit_max_line = 2131167170;
        public static int icon_title_theme_edit_size = 2131167171;
        public static int inspiration_background_card_top = 2131167174;
        public static int inspiration_button_width = 2131167175;
        public static int inspiration_clock_thumbnail_height = 2131167176;
        public static int inspiration_clock_thumbnail_one_plus_height = 2131167177;
        public static int inspiration_clock_thumbnail_width = 2131167178;
        public static int inspiration_gallery_height = 2131167179;
        public static int inspiration_gallery_image = 2131167180;
        public static int inspiration_gallery_switch = 2131167181;
        public static int inspiration_gallery_top = 2131167182;
        public static int inspiration_header_height = 2131167183;
        public static int inspiration_header_title_top = 2131167184;
        public static int inspiration_margin_end = 2131167185;
        public static int inspiration_margin_start = 2131167186;
        public static int inspiration_more_button_margin_bottom = 2131167187;
        public static int inspiration_project_icon_top = 2131167188;
        public static int inspiration_template_item_border_width = 2131167189;
        public static int inspiration_template_item_height = 2131167190;
        public static int inspiration_template_item_height_fold = 2131167191;
        public static int inspiration_template_item_height_pad = 2131167192;
        public static int inspiration_template_item_height_pad_land = 2131167193;
        public static int inspiration_template_item_width = 2131167194;
        public static int inspiration_template_item_width_fold = 2131167195;
        public static int inspiration_template_item_width_pad = 2131167196;
        public static int inspiration_template_item_width_pad_land = 2131167197;
        public static int inspiration_templates_entry_item_drawable_padding = 2131167198;
        public static int inspiration_templates_entry_item_margin_bottom = 2131167199;
        public static int inspiration_templates_entry_item_margin_horizontal = 2131167200;
        public static int inspiration_templates_entry_item_margin_top = 2131167201;
        public static int inspiration_templates_entry_item_text_size = 2131167202;
        public static int inspiration_templates_entry_padding_bottom = 2131167203;
        public static int inspiration_templates_entry_padding_horizontal = 2131167204;
        public static int inspiration_templates_entry_padding_horizontal_fold = 2131167205;
        public static int inspiration_templates_entry_padding_horizontal_pad = 2131167206;
        public static int inspiration_templates_entry_padding_horizontal_pad_land = 2131167207;
        public static int inspiration_templates_entry_padding_top = 2131167208;
        public static int inspiration_theme_thumbnail_height = 2131167209;
        public static int inspiration_theme_thumbnail_width = 2131167210;
        public static int inspiration_title_margin = 2131167211;
        public static int land_large_screen_folder_src_margin_start = 2131167217;
        public static int land_large_screen_folder_src_margin_top = 2131167218;
        public static int large_button_margin_bottom = 2131167219;
        public static int large_wallpaper_card_download_icons_margin_bottom = 2131167221;
        public static int large_wallpaper_card_download_icons_margin_end = 2131167222;
        public static int large_wallpaper_card_downloading_margin_bottom = 2131167223;
        public static int large_wallpaper_card_downloading_margin_end = 2131167224;
        /**
         * The step from the previous entry, 2131167224, to this one, 2131167235, is 11.
         */
        public static int limit_navigationbar_height = 2131167235;
        public static int line_alpha_range_change_offset = 2131167236;
        public static int list_to_ex_top_padding = 2131167238;
        public static int list_view_margin_left = 2131167239;
        public static int list_view_margin_right = 2131167240;
        public static int live_wallpaper_pair_icon_bottom_padding = 2131167241;
        public static int live_wallpaper_pair_icon_large_end_padding = 2131167242;
        public static int live_wallpaper_pair_icon_small_end_padding = 2131167243;
        public static int live_wallpaper_pair_icon_top_padding = 2131167244;
        public static int live_wallpaper_pair_icon_width_and_height = 2131167245;
        public static int loading_tip_top_margin = 2131167246;
        public static int loading_top_margin = 2131167247;
        public static int lock_blur_margin_top = 2131167248;
        public static int lock_blur_seekbar_margin = 2131167249;
        public static int lock_blur_seekbar_text_view_margin_bottom = 2131167250;
        public static int lock_blur_seekbar_text_view_margin_top = 2131167251;
        public static int lock_blur_switch_margin = 2131167252;
        public static int lock_blur_text_margin_top = 2131167253;
        public static int lock_blur_view_height = 2131167254;
        public static int lock_divider_margin_top = 2131167255;
        public static int lock_filter_border_radius = 2131167256;
        public static int lock_filter_item_left_margin = 2131167257;
        public static int lock_filter_item_padding = 2131167258;
        public static int lock_filter_item_padding_big = 2131167259;
        public static int lock_filter_list_margin_bottom = 2131167260;
        public static int lock_filter_margin_top = 2131167261;
        public static int lock_filter_panel_margin_bottom = 2131167262;
        public static int lock_filter_panel_margin_top = 2131167263;
        public static int lock_filter_size = 2131167264;
        public static int lock_filter_text_margin = 2131167265;
        public static int lock_filter_text_size = 2131167266;
        public static int lock_filter_title_height = 2131167267;
        /**
         * Each lock_pattern panel has a height and a max_height as separate IDs. Keeping the height at
         * or below the maximum depends on the resource values; nothing here checks it.
         */
        public static int lock_pattern_large_panel_height = 2131167268;
        public static int lock_pattern_large_panel_max_height = 2131167269;
        public static int lock_pattern_large_panel_width = 2131167270;
        public static int lock_pattern_middle_panel_height = 2131167271;
        public static int lock_pattern_middle_panel_max_height = 2131167272;
        public static int lock_pattern_middle_panel_width = 2131167273;
        public static int lock_pattern_middle_panel_width_land = 2131167274;
        public static int lock_pattern_panel_divider_height = 2131167275;
        public static int lock_pattern_panel_title_text_height = 2131167276;
        public static int lock_pattern_panel_title_text_size = 2131167277;
        public static int lock_pattern_small_panel_height = 2131167278;
        public static int lock_pattern_small_panel_max_height = 2131167279;
        public static int lock_pattern_small_panel_width = 2131167280;
        public static int lock_scale_notice_height = 2131167281;
        public static int lock_scale_notice_margin_bottom = 2131167282;
        public static int lock_scale_notice_margin_left = 2131167283;
        public static int lock_scale_notice_margin_right = 2131167284;
        public static int lock_scale_notice_width = 2131167285;
        public static int lock_screen_clock_main_margin_start = 2131167286;
        public static int lock_screen_clock_main_margin_top = 2131167287;
        public static int lock_screen_clock_margin_start = 2131167288;
        public static int lock_screen_clock_margin_start_lanscape = 2131167289;
        public static int lock_screen_clock_margin_top = 2131167290;
        public static int lock_screen_clock_sub_margin_top = 2131167291;
        public static int lock_screen_clock_time_text_line_spacing = 2131167292;
        public static int lock_screen_clock_time_text_padding_bottom = 2131167293;
        public static int lock_screen_clock_time_text_padding_top = 2131167294;
        public static int lock_screen_date_margin_top = 2131167295;
        public static int lock_screen_date_text_size = 2131167296;
        public static int lock_screen_time_text_size = 2131167297;
        public static int lock_style_text_margin_top = 2131167298;
        /**
         * The numbering jumps by 389 here, from 2131167298 to 2131167687.
         */
        public static int margin_top = 2131167687;
        public static int mix_wallpaper_description_bottom_padding = 2131167726;
        public static int mix_wallpaper_description_margin_bottom = 2131167727;
        public static int mix_wallpaper_description_min_height = 2131167728;
        public static int mix_wallpaper_description_text = 2131167729;
        public static int mix_wallpaper_margin_top = 2131167730;
        public static int more_inspiration_button_ll_height = 2131167768;
        public static int more_inspiration_button_margin = 2131167769;
        public static int more_inspiration_button_margin_top = 2131167770;
        public static int more_inspiration_button_show_slide = 2131167771;
        public static int more_inspiration_slidy_height = 2131167772;
        public static int more_inspiration_slidy_height_no_fashion = 2131167773;
        public static int more_inspire_theme_button_show_slide = 2131167774;
        public static int more_theme_button_width = 2131167775;
        public static int more_theme_cornors_radius = 2131167776;
        public static int more_wallpaper_button_ll_height = 2131167777;
        public static int more_wallpaper_button_show_slide = 2131167778;
        public static int more_wallpaper_button_top_padding = 2131167779;
        /**
         * The numbering jumps by 200 here, from 2131167779 to 2131167979. Within the my_theme entries
         * there are further small gaps, such as 2131167979 to 2131167982.
         */
        public static int my_theme_apply_height = 2131167979;
        public static int my_theme_edit_magintop = 2131167982;
        public static int my_theme_image_height = 2131167983;
        public static int my_theme_image_height_fold = 2131167984;
        public static int my_theme_image_height_pad = 2131167985;
        public static int my_theme_image_height_pad_land = 2131167986;
        public static int my_theme_image_width = 2131167989;
        public static int my_theme_viewpager_mask_width = 2131167992;
        public static int navi_bar_horizontal_line_margin = 2131167993;
        public static int no_internet_icon_size = 2131167994;
        public static int no_internet_icon_top_padding = 2131167995;
        public static int no_internet_tip_text = 2131167996;
        public static int online_lable_title_marginstart = 2131168012;
        public static int online_wallpaper_item_half_padding = 2131168013;
        public static int online_wallpaper_set_padding = 2131168014;
        public static int open_tips_dialog_aod_padding_b = 2131168015;
        public static int open_tips_dialog_aod_padding_h = 2131168016;
        public static int open_tips_dialog_aod_padding_t = 2131168017;
        public static int open_tips_dialog_image_height = 2131168018;
        public static int open_tips_dialog_image_left = 2131168019;
        public static int open_tips_dialog_image_round = 2131168020;
        public static int open_tips_dialog_image_top = 2131168021;
        public static int open_tips_dialog_image_width = 2131168022;
        public static int open_tips_dialog_padding_h = 2131168023;
        public static int open_tips_dialog_padding_v = 2131168024;
        public static int pad_device_height = 2131168030;
        public static int pad_item_text_to_image_start_padding = 2131168031;
        public static int paired_wallpaper_icon_height = 2131168032;
        public static int paired_wallpaper_icon_margin_bottom = 2131168033;
        public static int paired_wallpaper_icon_margin_end = 2131168034;
        public static int paired_wallpaper_icon_width = 2131168035;
        public static int panel_cancel_txt_margin_bot = 2131168044;
        public static int panel_cancel_txt_margin_top = 2131168045;
        public static int panel_cancel_txt_min_height = 2131168046;
        public static int panel_cancel_txt_min_width = 2131168047;
        public static int panel_confirm_btn_margin_top = 2131168048;
        /**
         * The pannel_ spelling is part of the identifier and differs from the panel_ entries above.
         * The two prefixes name different fields.
         */
        public static int pannel_seek_bar_horizontal_margin = 2131168060;
        public static int pannel_seek_bar_margin = 2131168061;
        public static int permission_padding_top = 2131168062;
        public static int personal_toolbar_margin_top = 2131168069;
        public static int photo_frame_border_radius = 2131168072;
        public static int photo_frame_clock_frame_margin_top = 2131168073;
        public static int photo_frame_clock_frame_margin_top_fold = 2131168074;
        public static int photo_frame_clock_frame_margin_top_fold_second = 2131168075;
        public static int photo_frame_clock_frame_margin_top_pad = 2131168076;
        public static int photo_frame_clock_frame_margin_top_pad_land = 2131168077;
        public static int photo_frame_color_picker_margin_left = 2131168078;
        public static int photo_frame_digit_height = 2131168079;
        public static int photo_frame_digit_height_fold = 2131168080;
        public static int photo_frame_digit_height_pad = 2131168081;
        public static int photo_frame_digit_height_pad_land = 2131168082;
        public static int photo_frame_digit_height_whiteswan_fold = 2131168083;
        public static int photo_frame_digit_margin = 2131168084;
        public static int photo_frame_digit_margin_fold = 2131168085;
        public static int photo_frame_digit_margin_pad = 2131168086;
        public static int photo_frame_digit_margin_vertical = 2131168087;
        public static int photo_frame_digit_margin_vertical_fold = 2131168088;
        public static int photo_frame_digit_margin_vertical_pad = 2131168089;
        public static int photo_frame_digit_margin_vertical_pad_land = 2131168090;
        public static int photo_frame_digit_width = 2131168091;
        public static int photo_frame_digit_width_fold = 2131168092;
        public static int photo_frame_digit_width_pad = 2131168093;
        public static int photo_frame_digit_width_pad_land = 2131168094;
        public static int photo_frame_digit_width_whiteswan_fold = 2131168095;
        /**
         * The whiteswan, fold, fold_second, fold_secondary, pad and pad_land suffixes each select a
         * separate ID. Names with fold_second and fold_secondary are distinct fields, so use the exact
         * spelling the caller expects.
         */
        public static int photo_frame_edit_frame_fold_main_margin_top_whiteswan_widget = 2131168096;
        public static int photo_frame_edit_frame_fold_main_margin_top_widget = 2131168097;
        public static int photo_frame_edit_frame_fold_secondary_margin_top_widget = 2131168098;
        public static int photo_frame_edit_frame_height = 2131168099;
        public static int photo_frame_edit_frame_height_fold = 2131168100;
        public static int photo_frame_edit_frame_height_fold_second = 2131168101;
        public static int photo_frame_edit_frame_height_pad = 2131168102;
        public static int photo_frame_edit_frame_height_pad_land = 2131168103;
        public static int photo_frame_edit_frame_height_secondary = 2131168104;
        public static int photo_frame_edit_frame_height_whiteswan_fold = 2131168105;
        public static int photo_frame_edit_frame_margin_horizontal = 2131168106;
        public static int photo_frame_edit_frame_margin_horizontal_fold_second = 2131168107;
        public static int photo_frame_edit_frame_margin_top = 2131168108;
        public static int photo_frame_edit_frame_margin_top_fold = 2131168109;
        public static int photo_frame_edit_frame_margin_top_fold_second = 2131168110;
        public static int photo_frame_edit_frame_margin_top_fold_secondary = 2131168111;
        public static int photo_frame_edit_frame_margin_top_pad = 2131168112;
        public static int photo_frame_edit_frame_margin_top_pad_land = 2131168113;
        public static int photo_frame_edit_frame_margin_top_whiteswan_fold = 2131168114;
        public static int photo_frame_edit_frame_margin_top_widget = 2131168115;
        public static int photo_frame_edit_frame_pad_margin_top_widget = 2131168116;
        public static int photo_frame_edit_frame_pad_margin_top_widget_pad_land = 2131168117;
        public static int photo_frame_edit_frame_width = 2131168118;
        public static int photo_frame_edit_frame_width_fold = 2131168119;
        public static int photo_frame_edit_frame_width_fold_second = 2131168120;
        public static int photo_frame_edit_frame_width_pad = 2131168121;
        public static int photo_frame_edit_frame_width_pad_land = 2131168122;
        public static int photo_frame_edit_frame_width_secondary = 2131168123;
        public static int photo_frame_edit_frame_width_whiteswan_fold = 2131168124;
        public static int photo_frame_fold_height = 2131168125;
        public static int photo_frame_fold_padding = 2131168126;
        public static int photo_frame_fold_width = 2131168127;
        public static int photo_frame_geometry_frame_margin_top = 2131168128;
        public static int photo_frame_geometry_frame_margin_top_fold = 2131168129;
        public static int photo_frame_geometry_frame_margin_top_fold_second = 2131168130;
        public static int photo_frame_geometry_frame_margin_top_pad = 2131168131;
        public static int photo_frame_geometry_frame_margin_top_pad_land = 2131168132;
        public static int photo_frame_geometry_frame_margin_top_translate_fold_second = 2131168133;
        public static int photo_frame_height = 2131168134;
        public static int photo_frame_mask_item = 2131168135;
        public static int photo_frame_mask_item_clock_big = 2131168136;
        public static int photo_frame_mask_resource_width = 2131168137;
        public static int photo_frame_mask_resource_width_fold = 2131168138;
        public static int photo_frame_mask_resource_width_pad = 2131168139;
        public static int photo_frame_mask_resource_width_pad_land = 2131168140;
        public static int photo_frame_mask_resource_width_whiteswan_fold = 2131168141;
        public static int photo_frame_padding = 2131168142;
        public static int photo_frame_panel_height = 2131168143;
        public static int photo_frame_panel_item_margin_bottom = 2131168144;
        public static int photo_frame_panel_item_margin_bottom_fold = 2131168145;
        public static int photo_frame_panel_item_margin_bottom_pad = 2131168146;
        public static int photo_frame_panel_item_margin_bottom_pad_land = 2131168147;
        public static int photo_frame_panel_item_margin_top = 2131168148;
        public static int photo_frame_panel_item_margin_top_fold = 2131168149;
        public static int photo_frame_panel_item_margin_top_pad = 2131168150;
        public static int photo_frame_panel_item_margin_top_pad_land = 2131168151;
        public static int photo_frame_panel_item_padding = 2131168152;
        public static int photo_frame_panel_item_padding_fold = 2131168153;
        public static int photo_frame_panel_item_padding_pad = 2131168154;
        public static int photo_frame_panel_item_padding_pad_land = 2131168155;
        public static int photo_frame_panel_switch_button_margin = 2131168156;
        public static int photo_frame_panel_switch_button_margin_fold = 2131168157;
        public static int photo_frame_panel_switch_button_margin_pad = 2131168158;
        public static int photo_frame_panel_switch_button_margin_pad_land = 2131168159;
        public static int photo_frame_panel_width = 2131168160;
        public static int photo_frame_panel_width_fold = 2131168161;
        public static int photo_frame_panel_width_fold_second = 2131168162;
        public static int photo_frame_panel_width_pad = 2131168163;
        public static int photo_frame_panel_width_pad_land = 2131168164;
        public static int photo_frame_switch_button_margin_top = 2131168165;
        public static int photo_frame_switch_button_margin_top_fold = 2131168166;
        public static int photo_frame_switch_button_margin_top_pad = 2131168167;
        public static int photo_frame_switch_button_margin_top_pad_land = 2131168168;
        public static int photo_frame_table_land_height = 2131168169;
        public static int photo_frame_table_land_padding = 2131168170;
        public static int photo_frame_table_land_width = 2131168171;
        public static int photo_frame_table_port_height = 2131168172;
        public static int photo_frame_table_port_padding = 2131168173;
        public static int photo_frame_table_port_width = 2131168174;
        public static int photo_frame_translation_distance = 2131168175;
        public static int photo_frame_translation_distance_fold_second = 2131168176;
        public static int photo_frame_width = 2131168177;
        public static int port_large_screen_folder_src_margin_start = 2131168180;
        public static int port_large_screen_folder_src_margin_top = 2131168181;
        public static int preference_headerView_height = 2131168189;
        public static int preview_ai_thumbnail_bottom_margin = 2131168198;
        public static int preview_ai_thumbnail_to_edge_margin = 2131168199;
        public static int preview_apply_button_elevation = 2131168200;
        public static int preview_back_icon_end_padding = 2131168201;
        public static int preview_back_icon_height = 2131168202;
        public static int preview_back_icon_margin_top = 2131168203;
        public static int preview_back_icon_start_padding = 2131168204;
        public static int preview_checkbox_bottom_margin = 2131168205;
        public static int preview_checkbox_bottom_margin_fullscreen = 2131168206;
        public static int preview_icons_bottom_margin = 2131168209;
        public static int preview_setting_wallpaper_bottom_margin = 2131168210;
        public static int preview_setting_wallpaper_end_margin = 2131168211;
        public static int preview_setting_wallpaper_miss_navi_height = 2131168212;
        public static int preview_setting_wallpaper_start_margin = 2131168213;
        public static int preview_switch_button_click_area_height = 2131168214;
        public static int preview_switch_button_click_area_width = 2131168215;
        public static int preview_switch_button_height = 2131168216;
        public static int preview_switch_button_left_margin = 2131168217;
        public static int preview_switch_button_top_margin = 2131168218;
        public static int preview_switch_button_width = 2131168219;
        public static int preview_switch_top_margin = 2131168220;
        public static int preview_thumbnail_ai_item_margin = 2131168221;
        public static int preview_thumbnail_border = 2131168222;
        public static int preview_thumbnail_bottom_margin = 2131168223;
        public static int preview_thumbnail_bottom_margin_fullscreen = 2131168224;
        public static int preview_thumbnail_item_height = 2131168225;
        public static int preview_thumbnail_item_margin = 2131168226;
        public static int preview_thumbnail_item_width = 2131168227;
        public static int preview_thumbnail_radius = 2131168228;
        /**
         * The in_1_density suffix is part of the name. The field still holds only a resource ID, and
         * conversion to pixels happens at resolution time.
         */
        public static int preview_thumbnail_selected_border_in_1_density = 2131168229;
        public static int preview_thumbnail_to_edge_margin = 2131168230;
        public static int preview_thumbnails_to_translate = 2131168231;
        public static int progress_capsule_content_height = 2131168232;
        public static int progress_capsule_content_margin = 2131168233;
        /**
         * The weight entries are dimension resources like the rest. A caller that uses them as layout
         * weights reads the resolved float, not this ID.
         */
        public static int progress_capsule_content_weight = 2131168234;
        public static int progress_capsule_layout_margin = 2131168235;
        public static int progress_capsule_layout_margin_top = 2131168236;
        public static int progress_capsule_lottie_margin_left = 2131168237;
        public static int progress_capsule_lottie_size = 2131168238;
        public static int progress_capsule_state_layout_height = 2131168239;
        public static int progress_capsule_state_layout_radius = 2131168240;
        public static int progress_capsule_state_layout_weight = 2131168241;
        public static int progress_capsule_state_title_margin_start = 2131168242;
        public static int progress_capsule_text_max_width = 2131168243;
        public static int pull_refresh_down_fragment_max_drag_distance = 2131168244;
        public static int pull_refresh_head_bottom_padding = 2131168245;
        public static int pull_refresh_head_top_padding = 2131168246;
        public static int pull_refresh_header_height = 2131168247;
        public static int pull_refresh_max_drag_distance = 2131168248;
        public static int recycler_view_left_padding = 2131168267;
        public static int recycler_view_top_margin = 2131168271;
        public static int refresh_icon_to_text_margin = 2131168272;
        public static int seek_bar_height = 2131168292;
        public static int seek_bar_margin = 2131168293;
        public static int set_wallpaper_btn_text_size = 2131168302;
        public static int set_wallpaper_largebtn_height = 2131168303;
        public static int set_wallpaper_largebtn_width = 2131168304;
        public static int set_wallpaper_select_margin = 2131168305;
        public static int single_button_bottom_padding = 2131168310;
        public static int single_page_guides_item_description_text_size = 2131168311;
        public static int single_page_guides_item_padding_start = 2131168312;
        public static int single_page_guides_item_padding_top_bottom = 2131168313;
        public static int single_page_guides_item_title_text_size = 2131168314;
        public static int single_page_guides_items_padding_top = 2131168315;
        public static int single_radius_title_size = 2131168316;
        public static int small_screen_folder_src_margin_start = 2131168319;
        public static int small_screen_folder_src_margin_top = 2131168320;
        public static int small_wallpaper_card_download_icons_margin_bottom = 2131168321;
        public static int small_wallpaper_card_download_icons_margin_end = 2131168322;
        public static int square_screen_folder_src_margin_start = 2131168323;
        public static int square_screen_folder_src_margin_top = 2131168324;
        public static int statement_dialog_margin_bottom = 2131168325;
        public static int stick_introduction_panel_btn_margin_top = 2131168327;
        public static int stick_introduction_panel_img_corner_size = 2131168328;
        public static int stick_introduction_panel_subtitle_margin_top = 2131168329;
        public static int stick_introduction_panel_subtitle_text_size = 2131168330;
        public static int stick_introduction_panel_title_margin_top = 2131168331;
        public static int stick_introduction_panel_title_text_size = 2131168332;
        public static int style_panel_middle_panel_height = 2131168333;
        public static int style_panel_switch_button_height = 2131168334;
        public static int style_panel_switch_button_text_size = 2131168335;
        public static int style_panel_switch_button_view_half_width = 2131168336;
        public static int style_panel_switch_button_view_width = 2131168337;
        public static int style_panel_switch_button_width = 2131168338;
        public static int subtitle_text_size = 2131168339;
        /**
         * The numbering jumps by 96 here, from 2131168339 to 2131168435.
         */
        public static int system_title_text_margin_bottom = 2131168435;
        public static int system_title_text_size = 2131168436;
        public static int system_wallpaper_download_icon_padding = 2131168437;
        public static int system_wallpaper_grid_padding_bottom = 2131168438;
        public static int system_wallpaper_grid_padding_end = 2131168439;
        public static int system_wallpaper_grid_padding_top = 2131168440;
        public static int system_wallpaper_large_item_height = 2131168441;
        public static int system_wallpaper_large_item_width = 2131168442;
        public static int system_wallpaper_small_item_height = 2131168443;
        public static int system_wallpaper_small_item_width = 2131168444;
        public static int system_wallpaper_tab_scroll_bar_size = 2131168445;
        public static int system_wallpaper_tab_text_size = 2131168446;
        /**
         * This field is an ordinary dimension ID, 2131168464. The numbering steps by 27 from the
         * previous entry, 2131168437.
         */
        public static int tessss = 2131168464;
        public static int text_size_forteen_sp = 2131168468;
        public static int theme_clear_margin = 2131168470;
        public static int theme_clear_margintop = 2131168471;
        public static int theme_clear_width = 2131168472;
        public static int theme_color_border_check_box_border_width = 2131168473;
        /**
         * The edie spelling is part of these identifiers and must match exactly in any reference.
         */
        public static int theme_edie_title_layout_height = 2131168474;
        public static int theme_edie_title_top_margin = 2131168475;
        public static int theme_edit_aod_utils_item_margin = 2131168476;
        public static int theme_edit_bottom_button_margin_vertical = 2131168477;
        public static int theme_edit_bottom_margin = 2131168478;
        public static int theme_edit_btn_max_width = 2131168479;
        public static int theme_edit_button_height = 2131168480;
        public static int theme_edit_button_margin = 2131168481;
        public static int theme_edit_button_margin_left_right = 2131168482;
        public static int theme_edit_button_width = 2131168483;
        public static int theme_edit_card_corner_radius = 2131168484;
        public static int theme_edit_desktop_utils_divider_margin = 2131168485;
        public static int theme_edit_desktop_utils_item_margin = 2131168486;
        public static int theme_edit_desktop_utils_item_start = 2131168487;
        public static int theme_edit_horizontal_margin = 2131168488;
        public static int theme_edit_lock_utils_item_margin = 2131168489;
        public static int theme_edit_page_switch_button_click_area_height = 2131168490;
        public static int theme_edit_page_switch_button_click_area_width = 2131168491;
        public static int theme_edit_page_switch_button_width = 2131168492;
        public static int theme_edit_page_transformer_margin = 2131168493;
        public static int theme_edit_page_transformer_margin_fold_large_for_secondary = 2131168494;
        public static int theme_edit_page_transformer_margin_fold_small_for_main = 2131168495;
        public static int theme_edit_title_max_width = 2131168496;
        public static int theme_edit_title_width = 2131168497;
        public static int theme_edit_util_icon_height = 2131168498;
        public static int theme_edit_util_icon_width = 2131168499;
        public static int theme_edit_util_margin = 2131168500;
        public static int theme_edit_util_margin_bottom = 2131168501;
        public static int theme_edit_util_margin_nav = 2131168502;
        public static int theme_edit_util_margin_top = 2131168503;
        public static int theme_edit_utils_item_height = 2131168504;
        public static int theme_edit_utils_item_height_line1 = 2131168505;
        public static int theme_edit_utils_item_height_line2 = 2131168506;
        public static int theme_edit_utils_item_width = 2131168507;
        public static int theme_edit_utils_margin_bottom = 2131168508;
        public static int theme_edit_utils_margin_top = 2131168509;
        public static int theme_edit_utils_title_size = 2131168510;
        public static int theme_edit_viewpager_margin_top = 2131168511;
        public static int theme_item_height = 2131168512;
        public static int theme_manager_delete_icon_size = 2131168513;
        public static int theme_manager_item_gap = 2131168514;
        public static int theme_manager_item_gap_top = 2131168515;
        public static int theme_manager_item_gap_top_fold = 2131168516;
        public static int theme_manager_item_gap_top_pad = 2131168517;
        public static int theme_manager_item_gap_top_pad_land = 2131168518;
        public static int theme_manager_item_height = 2131168519;
        public static int theme_manager_item_padding = 2131168520;
        public static int theme_manager_item_width = 2131168521;
        public static int theme_manager_title_padding_start = 2131168522;
        public static int theme_manager_used_max_width = 2131168523;
        public static int theme_manager_wallpaper_name_and_period_padding_horizontal = 2131168524;
        public static int theme_manager_wallpaper_name_and_period_padding_vertical = 2131168525;
        public static int theme_preview_view_pager_height = 2131168526;
        public static int theme_preview_view_pager_width = 2131168527;
        public static int theme_store_column_waterfalls_height = 2131168528;
        public static int theme_store_column_waterfalls_horizontal_gap = 2131168529;
        public static int theme_store_column_waterfalls_horizontal_margin = 2131168530;
        public static int theme_store_column_waterfalls_operations_height = 2131168531;
        public static int theme_store_column_waterfalls_vertical_gap = 2131168532;
        public static int theme_store_column_waterfalls_width = 2131168533;
        public static int theme_store_label_width = 2131168534;
        public static int theme_template_title_count_margin = 2131168535;
        public static int theme_template_title_item_margin = 2131168536;
        public static int thumbnail_border = 2131168538;
        public static int title_below_toolbar_height = 2131168539;
        public static int toolbar_margin_top = 2131168561;
        public static int toolbar_min_height = 2131168563;
        /**
         * The ux_personal entries are not consecutive: 2131168633, 2131168634, 2131168641, 2131168651
         * and 2131168659.
         */
        public static int ux_personal_card_margin_start = 2131168633;
        public static int ux_personal_card_margin_start_v2 = 2131168634;
        public static int ux_personal_land_card_margin_start = 2131168641;
        public static int ux_personal_list_title_end = 2131168651;
        public static int ux_personal_list_title_start = 2131168659;
        /**
         * The numbering jumps by 41 here, from 2131168659 to 2131168700.
         */
        public static int wall_paper_list_horizontal_out_margin = 2131168700;
        public static int wall_paper_list_horizontal_out_padding = 2131168701;
        public static int wall_paper_list_horizontal_out_padding_fold = 2131168702;
        public static int wall_paper_list_horizontal_out_padding_pad = 2131168703;
        public static int wall_paper_list_horizontal_out_padding_pad_land = 2131168704;
        /**
         * The _rtl entries are separate IDs from their non-rtl counterparts. Choosing between them by
         * layout direction is the caller's job, since this class only stores the numbers.
         */
        public static int wall_paper_list_horizontal_out_padding_rtl = 2131168705;
        public static int wall_paper_list_horizontal_out_padding_rtl_fold = 2131168706;
        public static int wall_paper_list_horizontal_out_padding_rtl_pad = 2131168707;
        public static int wall_paper_list_horizontal_out_padding_rtl_pad_land = 2131168708;
        public static int wall_paper_list_start_margin = 2131168709;
        public static int wallpaper_confirm_choose_margin_start = 2131168710;
        public static int wallpaper_confirm_choose_margin_top = 2131168711;
        public static int wallpaper_confirm_img_margin_start = 2131168712;
        public static int wallpaper_confirm_img_margin_top = 2131168713;
        public static int wallpaper_confirm_layout_height = 2131168714;
        public static int wallpaper_crop_image_bottom_gradient_height = 2131168715;
        public static int wallpaper_crop_image_top_gradient_height = 2131168716;
        public static int wallpaper_download_icons_height = 2131168717;
        public static int wallpaper_download_icons_width = 2131168718;
        public static int wallpaper_downloading_icon_padding_bottom = 2131168719;
        public static int wallpaper_downloading_icon_padding_end = 2131168720;
        public static int wallpaper_downloading_icon_padding_start = 2131168721;
        public static int wallpaper_downloading_icon_padding_top = 2131168722;
        public static int wallpaper_drawerlayout_alpha_down_height = 2131168723;
        public static int wallpaper_drawerlayout_alpha_margin_bottom = 2131168724;
        public static int wallpaper_drawerlayout_alpha_up_height = 2131168725;
        public static int wallpaper_entry_margin_start = 2131168726;
        /**
         * The capital V in gridView and listView is part of these identifiers. Java will not match a
         * differently cased spelling.
         */
        public static int wallpaper_gridView_button_height = 2131168727;
        public static int wallpaper_gridView_button_margin_bottom = 2131168728;
        public static int wallpaper_gridView_button_text_size = 2131168729;
        public static int wallpaper_gridView_button_width = 2131168730;
        public static int wallpaper_gridView_padding_top = 2131168731;
        public static int wallpaper_gridView_text_height = 2131168732;
        public static int wallpaper_gridView_text_margin_top = 2131168733;
        public static int wallpaper_grid_radius = 2131168734;
        public static int wallpaper_image_height = 2131168735;
        public static int wallpaper_image_margin = 2131168736;
        public static int wallpaper_image_radius = 2131168737;
        public static int wallpaper_image_width = 2131168738;
        public static int wallpaper_item_divider_width = 2131168739;
        public static int wallpaper_item_height = 2131168740;
        public static int wallpaper_item_margin_start = 2131168741;
        public static int wallpaper_item_spacing = 2131168742;
        public static int wallpaper_item_width = 2131168743;
        public static int wallpaper_listView_item_padding_top_item0 = 2131168744;
        public static int wallpaper_listView_item_pic_margin_left = 2131168745;
        public static int wallpaper_listView_item_pic_margin_left2 = 2131168746;
        public static int wallpaper_listView_margin_top = 2131168747;
        public static int wallpaper_list_bottom_padding = 2131168748;
        public static int wallpaper_list_entry_start = 2131168749;
        public static int wallpaper_list_entry_start_fold = 2131168750;
        public static int wallpaper_list_entry_start_pad = 2131168751;
        public static int wallpaper_list_entry_start_pad_land = 2131168752;
        public static int wallpaper_list_item_top_margin = 2131168753;
        public static int wallpaper_list_title_start = 2131168754;
        public static int wallpaper_list_title_start_fold = 2131168755;
        public static int wallpaper_list_title_start_pad = 2131168756;
        public static int wallpaper_list_title_start_pad_land = 2131168757;
        public static int wallpaper_list_top_margin = 2131168758;
        public static int wallpaper_live_icon_margin = 2131168759;
        public static int wallpaper_live_icon_margin_top = 2131168760;
        public static int wallpaper_live_icon_padding_bottom = 2131168761;
        public static int wallpaper_live_icon_padding_right = 2131168762;
        public static int wallpaper_live_icon_size = 2131168763;
        public static int wallpaper_more_history_title_start = 2131168764;
        public static int wallpaper_my_theme_header_height = 2131168765;
        public static int wallpaper_my_theme_header_height_fold = 2131168766;
        public static int wallpaper_my_theme_header_height_pad = 2131168767;
        public static int wallpaper_my_theme_header_height_pad_land = 2131168768;
        public static int wallpaper_my_theme_image_height = 2131168769;
        public static int wallpaper_my_theme_image_height_fold = 2131168770;
        public static int wallpaper_my_theme_image_height_pad = 2131168771;
        public static int wallpaper_my_theme_image_height_pad_land = 2131168772;
        public static int wallpaper_my_theme_image_margin_end = 2131168773;
        public static int wallpaper_my_theme_image_margin_start = 2131168774;
        public static int wallpaper_my_theme_image_width = 2131168775;
        public static int wallpaper_my_theme_image_width_fold = 2131168776;
        public static int wallpaper_my_theme_image_width_pad = 2131168777;
        public static int wallpaper_my_theme_image_width_pad_land = 2131168778;
        public static int wallpaper_my_theme_item_height = 2131168779;
        public static int wallpaper_my_theme_item_height_fold = 2131168780;
        public static int wallpaper_my_theme_item_height_pad = 2131168781;
        public static int wallpaper_my_theme_item_height_pad_land = 2131168782;
        public static int wallpaper_my_theme_item_width = 2131168783;
        public static int wallpaper_my_theme_item_width_fold = 2131168784;
        public static int wallpaper_my_theme_item_width_pad = 2131168785;
        public static int wallpaper_my_theme_item_width_pad_land = 2131168786;
        public static int wallpaper_my_theme_recyclerview_mt = 2131168787;
        public static int wallpaper_my_theme_recyclerview_mt_fold = 2131168788;
        public static int wallpaper_my_theme_recyclerview_mt_pad = 2131168789;
        public static int wallpaper_my_theme_recyclerview_mt_pad_land = 2131168790;
        public static int wallpaper_set_clickable_header_to_arrow_padding = 2131168791;
        public static int wallpaper_set_header_arrow_size = 2131168792;
        public static int wallpaper_set_header_arrow_to_end_padding = 2131168793;
        public static int wallpaper_set_header_content_to_size_padding = 2131168794;
        public static int wallpaper_set_header_height = 2131168795;
        public static int wallpaper_set_header_size_to_end_padding = 2131168796;
        public static int wallpaper_set_header_to_content_padding = 2131168797;
        public static int wallpaper_set_list_height = 2131168798;
        public static int wallpaper_set_list_to_header_padding = 2131168799;
        public static int wallpaper_set_text_background_horizontal_padding = 2131168800;
        public static int wallpaper_set_translation_y = 2131168801;
        public static int wallpaper_shadow_height = 2131168802;
        public static int wallpaper_style_dialog_blur_seekbar_layout_margin_top = 2131168803;
        public static int wallpaper_style_dialog_blur_seekbar_margin = 2131168804;
        public static int wallpaper_style_dialog_blur_seekbar_margin_fold_small = 2131168805;
        public static int wallpaper_style_dialog_blur_switch_margin = 2131168806;
        public static int wallpaper_style_dialog_blur_switch_margin_fold_small = 2131168807;
        public static int wallpaper_style_dialog_divider_vertical_margin = 2131168808;
        public static int wallpaper_style_dialog_filter_list_margin = 2131168809;
        public static int wallpaper_style_dialog_filter_list_margin_top = 2131168810;
        public static int wallpaper_style_dialog_height_dis = 2131168811;
        public static int wallpaper_style_dialog_horizontal_margin = 2131168812;
        public static int wallpaper_style_dialog_horizontal_margin_divider_fold_small = 2131168813;
        public static int wallpaper_style_dialog_horizontal_margin_fold_small = 2131168814;
        public static int wallpaper_style_dialog_lock_filter_title_height = 2131168815;
        public static int wallpaper_style_dialog_scroll_action_height = 2131168816;
        public static int wallpaper_style_dialog_scroll_action_height_gone = 2131168817;
        public static int wallpaper_style_dialog_scroll_layout_margin = 2131168818;
        public static int wallpaper_style_dialog_width = 2131168819;
        public static int wallpaper_text_margin_top = 2131168820;
        public static int wallpaper_text_size = 2131168821;
        public static int wallpaper_toolbar_height = 2131168822;
        /**
         * The wearable_wallpaper entries run contiguously from 2131168823 to 2131168851. This is the
         * last block and holds the largest ID in the class.
         */
        public static int wearable_wallpaper_crop_button_end_padding = 2131168823;
        public static int wearable_wallpaper_crop_button_height = 2131168824;
        public static int wearable_wallpaper_crop_button_max_width_in_preview_all = 2131168825;
        public static int wearable_wallpaper_crop_button_start_padding = 2131168826;
        public static int wearable_wallpaper_crop_button_to_area_margin = 2131168827;
        public static int wearable_wallpaper_crop_button_to_text_margin = 2131168828;
        public static int wearable_wallpaper_crop_button_vertical_padding = 2131168829;
        public static int wearable_wallpaper_crop_icon_to_text_margin = 2131168830;
        public static int wearable_wallpaper_home_screen_and_lock_screen_label_max_width = 2131168831;
        public static int wearable_wallpaper_horizontal_view_max_width = 2131168832;
        public static int wearable_wallpaper_image_default_size = 2131168833;
        public static int wearable_wallpaper_layout_horizontal_margin = 2131168834;
        public static int wearable_wallpaper_layout_to_bottom_button_margin = 2131168835;
        public static int wearable_wallpaper_layout_to_screen_wallpaper_border_margin = 2131168836;
        public static int wearable_wallpaper_layout_wearable_device_checkbox_bottom_margin = 2131168837;
        public static int wearable_wallpaper_layout_wearable_frame_to_checkbox_margin = 2131168838;
        public static int wearable_wallpaper_layout_wearable_frame_to_layout_margin = 2131168839;
        public static int wearable_wallpaper_lock_screen_clock_height = 2131168840;
        public static int wearable_wallpaper_lock_screen_clock_width = 2131168841;
        public static int wearable_wallpaper_phone_frame_margin = 2131168842;
        public static int wearable_wallpaper_phone_frame_to_centre_margin = 2131168843;
        public static int wearable_wallpaper_phone_preview_frame_horizontal_width = 2131168844;
        public static int wearable_wallpaper_phone_preview_frame_vertical_width = 2131168845;
        public static int wearable_wallpaper_phone_preview_image_radius = 2131168846;
        public static int wearable_wallpaper_preview_image_border_view_to_toolbar_margin = 2131168847;
        public static int wearable_wallpaper_screen_label_max_width = 2131168848;
        public static int wearable_wallpaper_text = 2131168849;
        public static int wearable_wallpaper_text_to_preview_margin = 2131168850;
        public static int wearable_wallpaper_wearable_label_max_width = 2131168851;
    }

    /**
     * Index constants name positions in the matching int[] attribute arrays; reading a styled
     * attribute set with that array puts each attribute's value at its index.
     */
    public static final class styleable {
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * CircleView_hasRing (0) and CircleView_ringColor (1) address the first and second entries
         * here.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int ColorPickGroupView_color_list_type = 0;
        public static int ColorPickGroupView_endL = 1;
        public static int ColorPickGroupView_isPickColorPure = 2;
        public static int ColorPickGroupView_isPure = 3;
        public static int ColorPickGroupView_middleIndex = 4;
        public static int ColorPickGroupView_resource1 = 5;
        public static int ColorPickGroupView_resource2 = 6;
        public static int ColorPickGroupView_showSeekBar = 7;
        public static int ColorPickGroupView_startL = 8;
        /**
         * Nine entries for indices 0 to 8; ColorPickGroupView_startL = 8 is the last valid index.
         */
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int CustomCircleProgressBar_circleBackgroundColor = 0;
        public static int CustomCircleProgressBar_circleHeight = 1;
        public static int CustomCircleProgressBar_circleMax = 2;
        public static int CustomCircleProgressBar_circleProgress = 3;
        public static int CustomCircleProgressBar_circleProgressColor = 4;
        public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;
        public static int CustomCircleProgressBar_circleStrokeWidth = 6;
        public static int CustomCircleProgressBar_circleWidth = 7;
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int Feature_name = 0;
        public static int Feature_package_dependent = 1;
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * Empty array, so no index constant exists for OplusKeyguardStyle and any index into it would
         * be out of range.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        public static int RoundImageView_customBorderRadius = 0;
        public static int RoundImageView_customBorderWeight = 1;
        public static int RoundImageView_customHasBorder = 2;
        public static int RoundImageView_customHasDefaultPic = 3;
        public static int RoundImageView_customRoundImageViewOutCircleColor = 4;
        public static int RoundImageView_customSizeType = 5;
        public static int RoundImageView_customType = 6;
        public static int RoundImageView_isCustomImageView = 7;
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int RoundRectImageView_roundRadius = 0;
        public static int RoundRectImageView_roundWeight = 1;
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int RoundedConstraintLayout_bgColor = 0;
        public static int RoundedConstraintLayout_borderColor = 1;
        public static int RoundedConstraintLayout_borderWidth = 2;
        public static int RoundedConstraintLayout_cornerRadius = 3;
        public static int RoundedConstraintLayout_cornerWeight = 4;
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
        /**
         * Single entry, so imageCornerRadius is index 0.
         */
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int StaticColorClockView_sizeScale = 0;
        public static int[] StaticColorClockView = {2130773929};
        public static int UxColorPickView_color_center_radius = 0;
        public static int UxColorPickView_color_pointer_halo_radius = 1;
        public static int UxColorPickView_color_pointer_radius = 2;
        public static int UxColorPickView_color_wheel_radius = 3;
        public static int UxColorPickView_color_wheel_thickness = 4;
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int VerticalTextView_atMostHeight = 0;
        public static int VerticalTextView_columnLength = 1;
        public static int VerticalTextView_columnSpacing = 2;
        public static int VerticalTextView_isCharCenter = 3;
        public static int VerticalTextView_maxColumns = 4;
        public static int VerticalTextView_rowSpacing = 5;
        public static int VerticalTextView_text = 6;
        public static int VerticalTextView_textColor = 7;
        public static int VerticalTextView_textSize = 8;
        public static int VerticalTextView_textStyle = 9;
        /**
         * Each index constant is a position in the array of the same name, so
         * VerticalTextView_textStyle = 9 selects its last entry; the two must be reordered together.
         */
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * Private constructor; the class only holds static fields.
         */
        private styleable() {
        }
    }

    /**
     * Static resource ids for the xml resources named by each field.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
