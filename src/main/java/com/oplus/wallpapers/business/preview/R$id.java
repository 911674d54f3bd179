package com.oplus.wallpapers.business.preview;

/**
 * 编译时自动生成类，用于在运行时访问与资源相关的ID。
 */
public final class R$id {
    /**
     * Private so the class is never instantiated; every id is read statically, for example
     * R$id.toolbar.
     */
    private R$id(){}

    /** 方形 */
    public static int SQUARE = 2131296272;
    /** 平头 */
    public static int BUTT = 2131296259;

    /** 圆形 */
    public static int ROUND = 2131296267;

    /**
     * These fields are static but not final, so they are not compile-time constants. They cannot
     * be used as switch case labels, and callers read the current value at run time. Assigning to
     * any of them changes the id that every later reader sees.
     */
    public static int action_cancel = 2131296325;

    public static int action_divider = 2131296328;

    public static int action_personal_settings = 2131296335;

    public static int action_settings = 2131296336;

    public static int add = 2131296341;

    public static int ai_beta_layout_hor = 2131296343;

    public static int ai_beta_layout_stoke_hor = 2131296344;

    public static int ai_item_wallpaper = 2131296345;

    public static int ai_item_wallpaper_foreground = 2131296346;

    public static int ai_item_wallpaper_shadow_1 = 2131296347;

    public static int ai_item_wallpaper_shadow_2 = 2131296348;

    public static int ai_item_widget = 2131296349;

    public static int ai_mix_wallpaper_description = 2131296350;

    /**
     * Ids are not consecutive: ai_wallpaper_container is 2131296351 but ai_wallpaper_list is
     * 2131296360. Never derive one id from another by arithmetic.
     */
    public static int ai_wallpaper_container = 2131296351;

    public static int ai_wallpaper_list = 2131296360;

    public static int ai_wallpaper_select = 2131296362;

    public static int ai_wallpaper_store_label = 2131296363;

    public static int aod_image_wallpaper = 2131296385;

    public static int aod_preview = 2131296388;

    /**
     * appBarLayout (2131296389), appbarLayout (2131296390) and appbar_layout (2131296391) are
     * three different ids. Java names are case-sensitive, so a view tagged with one is not found
     * by looking up another.
     */
    public static int appBarLayout = 2131296389;

    public static int appbarLayout = 2131296390;

    /**
     * Shares its name with R$layout.appbar_layout, but that value is 2131492910 and names a
     * layout, not a view. Passing it to findViewById finds no view.
     */
    public static int appbar_layout = 2131296391;

    /** 应用和取消 */
    public static int apply_cancel_apply_layout = 2131296392;

    public static int back_icon = 2131296411;

    public static int background = 2131296412;

    /** 应用 */
    public static int btn_apply = 2131296454;

    /** 取消 */
    public static int btn_cancel = 2131296456;

    /**
     * Separate from btn_apply (2131296454). A lookup must use the id the layout actually assigns.
     */
    public static int button_apply = 2131296469;

    /** 裁切 */
    public static int button_crop = 2131296472;

    /** 下载 */
    public static int button_download = 2131296474;

    /** 更多主题 */
    public static int button_more_theme = 2131296478;

    /** 更多壁纸 */
    public static int button_more_wallpaper = 2131296479;

    /** 取消 */
    public static int cancel = 2131296481;

    /** 取消 */
    public static int cancel_btn = 2131296482;

    /**
     * This id is separate from cancel, cancel_btn and btn_cancel, even though several of those
     * share the same comment. Each one matches only the view that carries it.
     */
    public static int cancel_select = 2131296484;

    /**
     * The generic check_box id does not match the specific check_box_* views. Each checkbox is
     * looked up by its own id.
     */
    public static int check_box = 2131296505;

    public static int check_box_blur_wallpaper = 2131296506;

    public static int check_box_both_setting = 2131296507;

    public static int check_box_rotate_wallpaper = 2131296512;

    public static int check_box_scale_wallpaper = 2131296513;

    public static int check_box_wearable = 2131296514;

    public static int choose_wallpaper_list_arrows = 2131296523;

    public static int choose_wallpaper_list_parent = 2131296524;

    public static int choose_wallpaper_list_recyclerView = 2131296525;

    public static int choose_wallpaper_list_title = 2131296526;

    public static int choose_wallpaper_list_title_count = 2131296527;

    public static int choose_wallpaper_main = 2131296528;

    public static int choose_wallpaper_second = 2131296529;

    public static int circle = 2131296531;

    public static int cl_ai_text_layout = 2131296534;

    public static int cl_album_list_Card = 2131296535;

    public static int cl_album_text_layout = 2131296536;

    public static int cl_album_text_layout_list_card = 2131296537;

    public static int cl_shuffling_list_card = 2131296538;

    public static int cl_shuffling_text_layout_list_card = 2131296539;

    public static int classical_wallpaper_item = 2131296543;

    public static int clock_view = 2131296548;

    public static int color_item_imageview = 2131296560;

    public static int color_round_iv = 2131296563;

    public static int color_rv = 2131296564;

    public static int color_seekbar = 2131296565;

    public static int common_wallpaper_preview = 2131296572;

    public static int create_main_appbar_content = 2131296626;

    public static int create_title = 2131296627;

    public static int cropimage_root = 2131296628;

    public static int csl_entry_item = 2131296629;

    public static int desktop_preview = 2131296671;

    public static int dialog_message = 2131296673;

    public static int divider = 2131296682;

    public static int divider_line = 2131296683;

    public static int download_ai_matting_plugin_img1 = 2131296685;

    public static int download_ai_matting_plugin_img2 = 2131296686;

    public static int download_ai_matting_plugin_img3 = 2131296687;

    public static int download_mask = 2131296688;

    public static int download_wallpaper = 2131296689;

    public static int download_wallpaper_container = 2131296690;

    /**
     * R$layout has a field with the same name, valued 2131493095. This one identifies a view, that
     * one a layout file, so the two are not interchangeable.
     */
    public static int downloadable_grid_item = 2131296691;

    public static int downloading_view = 2131296692;

    public static int eaWallpaperEmpty = 2131296705;

    public static int edit = 2131296715;

    public static int edit_mask_background = 2131296719;

    public static int edit_mask_view = 2131296720;

    public static int entry_root = 2131296741;

    public static int fl_ai_wallpaper_title_layout = 2131296771;

    public static int fl_choose_ai_wallpaper = 2131296772;

    public static int fl_choose_color = 2131296773;

    public static int fl_choose_picture = 2131296774;

    public static int fl_item_container = 2131296775;

    public static int flip_lock_screen_clock = 2131296783;

    public static int flip_wallpaper_confirm_image_view = 2131296784;

    public static int flip_wallpaper_confirm_panel_apply_btn = 2131296785;

    public static int flip_wallpaper_confirm_panel_apply_btn_layout = 2131296786;

    public static int flip_wallpaper_confirm_panel_drag_view = 2131296787;

    public static int flip_wallpaper_confirm_panel_layout = 2131296788;

    public static int flip_wallpaper_confirm_panel_list = 2131296789;

    public static int flip_wallpaper_confirm_panel_subtitle = 2131296790;

    public static int flip_wallpaper_confirm_panel_title = 2131296791;

    public static int flip_wallpaper_confirm_panel_title_icon = 2131296792;

    public static int flip_wallpaper_confirm_panel_title_layout = 2131296793;

    public static int flip_wallpaper_confirm_preview_layout = 2131296794;

    public static int flip_wallpaper_confirm_preview_tip = 2131296795;

    public static int flip_wallpaper_confirm_toolbar = 2131296796;

    public static int folder_ai_wallpaper_img = 2131296800;

    public static int folder_ai_wallpaper_name = 2131296801;

    public static int folder_image1 = 2131296802;

    public static int folder_image2 = 2131296803;

    public static int folder_image_layout = 2131296804;

    public static int folder_name = 2131296805;

    public static int folder_name2 = 2131296806;

    public static int footer_text = 2131296817;

    public static int footer_text_fixed = 2131296818;

    public static int fragment_container = 2131296824;

    public static int fragment_content = 2131296826;

    public static int fragment_fingerprint_preview = 2131296827;

    public static int frame_aod_full = 2131296828;

    public static int frame_aod_inspiration = 2131296829;

    public static int full_artistic_image_wallpaper = 2131296834;

    public static int full_depth_image_wallpaper = 2131296835;

    public static int full_image_wallpaper = 2131296836;

    public static int history_item_root = 2131296873;

    public static int home_folder_ai = 2131296876;

    public static int home_folder_album = 2131296877;

    public static int home_large_system_wallpaper_item = 2131296878;

    public static int home_small_system_wallpaper_item = 2131296881;

    public static int ic_back_create = 2131296884;

    public static int ic_mix_wallpaper = 2131296885;

    /** 拖动图标 */
    public static int icon_drag = 2131296891;

    public static int icon_entry = 2131296892;

    public static int image = 2131296909;

    public static int image_view_frame = 2131296913;

    public static int image_view_launcher = 2131296916;

    public static int image_view_preview = 2131296918;

    public static int image_view_thumbnail = 2131296919;

    public static int image_view_wallpaper = 2131296920;

    public static int image_view_wearable_preview = 2131296921;

    public static int image_view_wearable_wireframes = 2131296922;

    public static int img_fingerprint_preview = 2131296924;

    public static int inspiration_title = 2131296945;

    public static int item_circle_view = 2131296952;

    public static int item_delete = 2131296953;

    public static int item_divider = 2131296954;

    public static int item_font_style_img = 2131296955;

    public static int item_gallery = 2131296956;

    public static int item_imageview = 2131296957;

    public static int item_recent_wallpaper = 2131296959;

    public static int item_shuffling_wallpaper = 2131296960;

    public static int iv_ai_next = 2131296962;

    public static int iv_album_next = 2131296963;

    public static int iv_album_next_list_card = 2131296964;

    public static int iv_breath_img = 2131296965;

    public static int iv_entry_right = 2131296969;

    public static int iv_left = 2131296978;

    public static int iv_preview_screen = 2131296985;

    public static int iv_right = 2131296986;

    public static int iv_shuffling_next_list_card = 2131296988;

    public static int jump_btn = 2131296995;

    public static int large = 2131296998;

    public static int large_circle_progress_bar_on_convert = 2131297003;

    public static int layer_Video_depth = 2131297006;

    public static int layer_clock = 2131297007;

    public static int layer_clock_quick = 2131297008;

    public static int layer_depth = 2131297009;

    public static int layer_desktop_surface_view = 2131297010;

    public static int layer_fashion_img = 2131297011;

    public static int layer_full_clock = 2131297012;

    public static int layer_graffiti_edit_frame = 2131297013;

    public static int layer_olive = 2131297014;

    public static int layer_olive_icon = 2131297015;

    public static int layer_root = 2131297016;

    public static int layer_scale_notice = 2131297017;

    public static int layer_stick = 2131297018;

    public static int layer_wallpaper = 2131297019;

    public static int layer_wallpaper_2 = 2131297020;

    public static int layer_wallpaper_preview = 2131297021;

    public static int layer_wallpaper_preview_lottie = 2131297022;

    public static int layout_column = 2131297025;

    /** 桌面壁纸预览 */
    public static int layout_desktop_preview = 2131297028;

    public static int layout_flash_clone_image = 2131297031;

    public static int layout_flash_matrix_image = 2131297032;

    public static int layout_lock_preview = 2131297033;

    /** 穿戴设备壁纸预览 */
    public static int layout_preview_wearable_wallpaper = 2131297035;

    public static int layout_row = 2131297037;

    public static int ll_ai_wallpaper_store_label_layout = 2131297056;

    public static int ll_empty = 2131297057;

    public static int ll_icon_layout = 2131297061;

    public static int ll_set_type_just = 2131297067;

    public static int ll_set_type_together = 2131297068;

    public static int loadingView = 2131297073;

    public static int loading_root = 2131297075;

    public static int loading_tip = 2131297076;

    public static int lock_preview = 2131297078;

    public static int lock_screen_clock = 2131297080;

    public static int lottie_anim_view = 2131297082;

    public static int lottie_fingerprint_preview = 2131297083;

    public static int medium = 2131297115;

    public static int mix_wallpaper = 2131297126;

    public static int mix_wallpaper_description = 2131297127;

    public static int more_history = 2131297136;

    public static int more_history_imageview = 2131297137;

    public static int multi_common_wallpaper_preview = 2131297163;

    public static int multi_sys_common_wallpaper_preview = 2131297164;

    public static int normal_bottom_sheet_toolbar = 2131297193;

    public static int not_download_iv = 2131297195;

    public static int online_list = 2131297209;

    public static int online_place_holder = 2131297210;

    public static int online_theme_item = 2131297211;

    public static int online_wallpaper_item = 2131297212;

    /**
     * origin_matrix, origin_matrix_landscape and origin_matrix_portrait are three separate views.
     * Fetching the base id does not return either orientation variant.
     */
    public static int origin_matrix = 2131297228;

    public static int origin_matrix_landscape = 2131297229;

    public static int origin_matrix_portrait = 2131297230;

    public static int other_root_container = 2131297231;

    public static int paired_wallpaper = 2131297240;

    public static int panel_cancel_btn = 2131297242;

    public static int panel_confirm_btn = 2131297243;

    public static int photo_frame_mask_item = 2131297285;

    public static int pic_font_item_imageview = 2131297288;

    public static int preview_image_1 = 2131297321;

    public static int preview_image_2 = 2131297322;

    /**
     * preview_image_background is separate from preview_image_background_1 and
     * preview_image_background_2. Each needs its own lookup.
     */
    public static int preview_image_background = 2131297323;

    public static int preview_image_background_1 = 2131297324;

    public static int preview_image_background_2 = 2131297325;

    public static int preview_scalable_last_view = 2131297326;

    public static int preview_scalable_view = 2131297327;

    public static int preview_switch = 2131297328;

    public static int preview_switch_button = 2131297329;

    public static int preview_switch_button_bg = 2131297330;

    public static int preview_switch_button_click_area = 2131297331;

    public static int pull_refresh_loading_view = 2131297342;

    public static int recycler_content = 2131297361;

    public static int rl_container = 2131297377;

    public static int root_layout = 2131297386;

    /**
     * Differs from ROUND (2131296267). Lowercase round and uppercase ROUND name different ids.
     */
    public static int round = 2131297387;

    public static int round_aod = 2131297389;

    public static int round_lock = 2131297390;

    public static int scroll_view = 2131297414;

    public static int seek_bar_container = 2131297432;

    public static int seek_bar_container_shadow = 2131297433;

    public static int select_all = 2131297439;

    public static int select_layout = 2131297442;

    public static int set_wallpaper_layout = 2131297449;

    public static int setting_wallpaper = 2131297453;

    public static int shadow = 2131297456;

    public static int small = 2131297478;

    public static int status_root = 2131297523;

    public static int stick_introduction_panel_img = 2131297525;

    public static int stick_introduction_panel_known_btn = 2131297526;

    public static int stick_webp_image_view = 2131297527;

    public static int sys_common_wallpaper_preview = 2131297543;

    public static int system_wallpaper_container = 2131297545;

    public static int system_wallpaper_cover = 2131297546;

    public static int tag_first = 2131297557;

    public static int text_view_desc = 2131297585;

    public static int text_view_wearable = 2131297590;

    public static int themeImage = 2131297598;

    public static int theme_edit_page_switch_button = 2131297608;

    public static int theme_edit_page_switch_button_bg = 2131297609;

    public static int theme_edit_page_switch_button_click_area = 2131297610;

    public static int theme_in_use = 2131297615;

    public static int theme_indicator = 2131297616;

    public static int theme_item_wallpaper = 2131297617;

    public static int theme_item_widget = 2131297618;

    public static int theme_page = 2131297628;

    public static int theme_select = 2131297630;

    public static int theme_store_label = 2131297631;

    public static int theme_thumbnail1 = 2131297632;

    public static int theme_thumbnail2 = 2131297633;

    public static int theme_title = 2131297634;

    public static int theme_wallpaper_container = 2131297635;

    public static int title = 2131297637;

    public static int toolbar = 2131297645;

    public static int tv_ai_wallpaper_hold_on_to_sort = 2131297662;

    public static int tv_ai_wallpaper_text = 2131297663;

    public static int tv_ai_wallpaper_title = 2131297664;

    public static int tv_album_text = 2131297665;

    public static int tv_album_text_list_card = 2131297666;

    public static int tv_album_title = 2131297667;

    public static int tv_album_title_list_card = 2131297668;

    public static int tv_breath_title = 2131297669;

    public static int tv_convert_state = 2131297672;

    public static int tv_entry_content = 2131297676;

    public static int tv_entry_title = 2131297677;

    public static int tv_more_wallpaper = 2131297688;

    public static int tv_panel_description = 2131297693;

    public static int tv_panel_title = 2131297694;

    public static int tv_scroll = 2131297698;

    public static int tv_set_type_just = 2131297699;

    public static int tv_set_type_together = 2131297700;

    public static int tv_shuffling_title_list_card = 2131297701;

    public static int tv_theme_manager_hold_on_to_sort = 2131297709;

    public static int txt_Summary = 2131297712;

    public static int txt_name = 2131297716;

    public static int txt_statement = 2131297717;

    public static int ux_color_pick_view = 2131297738;

    public static int view_dark_wallpaper_overlay = 2131297746;

    public static int view_loading = 2131297747;

    public static int wallpaper_cover = 2131297763;

    public static int wallpaper_filer_item = 2131297764;

    public static int wallpaper_filer_item_background = 2131297765;

    public static int wallpaper_filer_item_text = 2131297766;

    public static int wallpaper_grid = 2131297772;

    public static int wallpaper_list = 2131297773;

    public static int wallpaper_place_holder = 2131297774;

    public static int wallpaper_preview_background_layout = 2131297775;

    public static int wallpaper_preview_layout = 2131297776;

    /**
     * The three surface ids happen to be adjacent here (2131297777 to 2131297779), but nothing in
     * this class guarantees that. Refer to each field by name rather than by offset.
     */
    public static int wallpaper_preview_surface1 = 2131297777;

    public static int wallpaper_preview_surface2 = 2131297778;

    public static int wallpaper_preview_surface3 = 2131297779;

    public static int wallpaper_set_label = 2131297782;

    /**
     * wallpaper_thumbnail, wallpaper_thumbnail1, wallpaper_thumbnail2 and wallpaper_thumbnail_list
     * are four distinct ids.
     */
    public static int wallpaper_thumbnail = 2131297784;

    public static int wallpaper_thumbnail1 = 2131297785;

    public static int wallpaper_thumbnail2 = 2131297786;

    public static int wallpaper_thumbnail_list = 2131297787;

    public static int wallpaper_utils = 2131297788;
}
