package com.oplus.wallpapers.business.wearable;

/**
 * Holds the view ID constants for this module's layouts, one int per android:id name, for
 * findViewById and view binding lookups. Every value sits in the 0x7f09xxxx block: 0x7f is the app
 * package, 0x09 is this build's id type slot, and the low 16 bits are the entry index.
 */
public final class R$id {
    /**
     * The fields are public static but not final, so javac does not inline them into callers.
     * Reads go through this class at run time, so the values can be reassigned when resource IDs
     * are remapped.
     */
    public static int ai_beta_layout_hor = 0x7f090057;
    public static int ai_beta_layout_stoke_hor = 0x7f090058;
    public static int ai_item_wallpaper = 0x7f090059;
    public static int ai_item_wallpaper_foreground = 0x7f09005a;
    public static int ai_item_wallpaper_shadow_1 = 0x7f09005b;
    public static int ai_item_wallpaper_shadow_2 = 0x7f09005c;
    public static int ai_item_widget = 0x7f09005d;
    public static int ai_wallpaper_container = 0x7f09005f;
    public static int ai_wallpaper_list = 0x7f090068;
    public static int ai_wallpaper_select = 0x7f09006a;
    public static int ai_wallpaper_store_label = 0x7f09006b;
    public static int aod_image_wallpaper = 0x7f090081;
    public static int aod_preview = 0x7f090084;
    /**
     * appBarLayout, appbarLayout and appbar_layout are three separate IDs: 0x7f090085, 0x7f090086
     * and 0x7f090087. A layout that uses one of these spellings is found only through that exact
     * constant.
     */
    public static int appBarLayout = 0x7f090085;
    public static int appbarLayout = 0x7f090086;
    public static int appbar_layout = 0x7f090087;
    public static int back_icon = 0x7f09009b;
    public static int button_apply = 0x7f0900d5;
    public static int button_cancel = 0x7f0900d6;
    public static int button_confirm = 0x7f0900d7;
    public static int button_crop = 0x7f0900d8;
    public static int button_download = 0x7f0900da;
    public static int button_more_theme = 0x7f0900de;
    public static int button_more_wallpaper = 0x7f0900df;
    public static int cancel = 0x7f0900e1;
    public static int cancel_btn = 0x7f0900e2;
    public static int cancel_select = 0x7f0900e4;
    public static int check_box = 0x7f0900f9;
    public static int check_box_home_screen = 0x7f0900fc;
    public static int check_box_home_screen_and_lock_screen = 0x7f0900fd;
    public static int check_box_lock_screen = 0x7f0900ff;
    public static int check_box_wearable = 0x7f090102;
    public static int choose_wallpaper_list_arrows = 0x7f09010b;
    public static int choose_wallpaper_list_parent = 0x7f09010c;
    public static int choose_wallpaper_list_recyclerView = 0x7f09010d;
    public static int choose_wallpaper_list_title = 0x7f09010e;
    public static int choose_wallpaper_list_title_count = 0x7f09010f;
    public static int choose_wallpaper_main = 0x7f090110;
    public static int choose_wallpaper_second = 0x7f090111;
    public static int circle = 0x7f090113;
    public static int cl_ai_text_layout = 0x7f090116;
    public static int cl_album_list_Card = 0x7f090117;
    public static int cl_album_text_layout = 0x7f090118;
    public static int cl_album_text_layout_list_card = 0x7f090119;
    public static int cl_shuffling_list_card = 0x7f09011a;
    public static int cl_shuffling_text_layout_list_card = 0x7f09011b;
    public static int classical_wallpaper_item = 0x7f09011f;
    public static int clock_view = 0x7f090124;
    public static int color_item_imageview = 0x7f090130;
    public static int color_round_iv = 0x7f090133;
    public static int color_rv = 0x7f090134;
    public static int color_seekbar = 0x7f090135;
    /**
     * Entry indices are not contiguous: 0x7f090135 jumps to 0x7f090172 here. Code should not
     * compute one ID from another or step through them by offset.
     */
    public static int create_main_appbar_content = 0x7f090172;
    public static int create_title = 0x7f090173;
    public static int csl_entry_item = 0x7f090175;
    public static int desktop_preview = 0x7f09019f;
    public static int dialog_message = 0x7f0901a1;
    public static int divider = 0x7f0901aa;
    public static int divider_line = 0x7f0901ab;
    public static int download_ai_matting_plugin_img1 = 0x7f0901ad;
    public static int download_ai_matting_plugin_img2 = 0x7f0901ae;
    public static int download_ai_matting_plugin_img3 = 0x7f0901af;
    public static int download_mask = 0x7f0901b0;
    public static int download_wallpaper_container = 0x7f0901b2;
    public static int downloadable_grid_item = 0x7f0901b3;
    public static int downloading_view = 0x7f0901b4;
    public static int eaWallpaperEmpty = 0x7f0901c1;
    public static int edit = 0x7f0901cb;
    public static int entry_root = 0x7f0901e5;
    public static int fl_ai_wallpaper_title_layout = 0x7f090203;
    public static int fl_choose_ai_wallpaper = 0x7f090204;
    public static int fl_choose_color = 0x7f090205;
    public static int fl_choose_picture = 0x7f090206;
    public static int fl_item_container = 0x7f090207;
    public static int folder_ai_wallpaper_img = 0x7f090220;
    public static int folder_ai_wallpaper_name = 0x7f090221;
    public static int folder_image1 = 0x7f090222;
    public static int folder_image2 = 0x7f090223;
    public static int folder_image_layout = 0x7f090224;
    public static int folder_name = 0x7f090225;
    public static int folder_name2 = 0x7f090226;
    public static int footer_text = 0x7f090231;
    public static int footer_text_fixed = 0x7f090232;
    public static int fragment_container = 0x7f090238;
    public static int fragment_content = 0x7f09023a;
    public static int fragment_fingerprint_preview = 0x7f09023b;
    public static int frame_aod_full = 0x7f09023c;
    public static int frame_aod_inspiration = 0x7f09023d;
    public static int full_artistic_image_wallpaper = 0x7f090242;
    public static int full_depth_image_wallpaper = 0x7f090243;
    public static int full_image_wallpaper = 0x7f090244;
    public static int history_item_root = 0x7f090269;
    public static int home_folder_ai = 0x7f09026c;
    public static int home_folder_album = 0x7f09026d;
    public static int home_large_system_wallpaper_item = 0x7f09026e;
    public static int home_screen_border = 0x7f090270;
    public static int home_small_system_wallpaper_item = 0x7f090271;
    public static int ic_back_create = 0x7f090274;
    public static int ic_mix_wallpaper = 0x7f090275;
    public static int icon_drag = 0x7f09027b;
    public static int icon_entry = 0x7f09027c;
    public static int image = 0x7f09028d;
    public static int image_view = 0x7f090290;
    public static int image_view_frame = 0x7f090291;
    public static int image_view_home_screen_launcher = 0x7f090292;
    public static int image_view_home_screen_preview = 0x7f090293;
    public static int image_view_launcher = 0x7f090294;
    public static int image_view_lock_screen_preview = 0x7f090295;
    public static int image_view_preview = 0x7f090296;
    public static int image_view_thumbnail = 0x7f090297;
    public static int image_view_wallpaper = 0x7f090298;
    public static int image_view_wearable_preview = 0x7f090299;
    public static int image_view_wearable_wireframes = 0x7f09029a;
    public static int img_fingerprint_preview = 0x7f09029c;
    public static int inspiration_title = 0x7f0902b1;
    public static int item_circle_view = 0x7f0902b8;
    public static int item_delete = 0x7f0902b9;
    public static int item_divider = 0x7f0902ba;
    public static int item_font_style_img = 0x7f0902bb;
    public static int item_gallery = 0x7f0902bc;
    public static int item_imageview = 0x7f0902bd;
    public static int item_recent_wallpaper = 0x7f0902bf;
    public static int item_shuffling_wallpaper = 0x7f0902c0;
    public static int iv_ai_next = 0x7f0902c2;
    public static int iv_album_next = 0x7f0902c3;
    public static int iv_album_next_list_card = 0x7f0902c4;
    public static int iv_breath_img = 0x7f0902c5;
    public static int iv_entry_right = 0x7f0902c9;
    public static int iv_left = 0x7f0902d2;
    public static int iv_right = 0x7f0902da;
    public static int iv_shuffling_next_list_card = 0x7f0902dc;
    public static int jump_btn = 0x7f0902e3;
    public static int large = 0x7f0902e6;
    public static int large_circle_progress_bar_on_convert = 0x7f0902eb;
    /**
     * The capital V in layer_Video_depth is part of the resource name. It has to match the
     * android:id spelling in the XML exactly.
     */
    public static int layer_Video_depth = 0x7f0902ee;
    public static int layer_clock = 0x7f0902ef;
    public static int layer_clock_quick = 0x7f0902f0;
    public static int layer_depth = 0x7f0902f1;
    public static int layer_desktop_surface_view = 0x7f0902f2;
    public static int layer_fashion_img = 0x7f0902f3;
    public static int layer_full_clock = 0x7f0902f4;
    public static int layer_graffiti_edit_frame = 0x7f0902f5;
    public static int layer_olive = 0x7f0902f6;
    public static int layer_olive_icon = 0x7f0902f7;
    public static int layer_root = 0x7f0902f8;
    public static int layer_scale_notice = 0x7f0902f9;
    public static int layer_stick = 0x7f0902fa;
    public static int layer_wallpaper = 0x7f0902fb;
    public static int layer_wallpaper_2 = 0x7f0902fc;
    public static int layer_wallpaper_preview = 0x7f0902fd;
    public static int layer_wallpaper_preview_lottie = 0x7f0902fe;
    public static int layout_column = 0x7f090301;
    public static int layout_desktop_preview = 0x7f090304;
    public static int layout_flash_clone_image = 0x7f090307;
    public static int layout_flash_matrix_image = 0x7f090308;
    public static int layout_lock_preview = 0x7f090309;
    public static int layout_preview_wearable_wallpaper = 0x7f09030b;
    public static int layout_row = 0x7f09030d;
    public static int ll_ai_wallpaper_store_label_layout = 0x7f090320;
    public static int ll_empty = 0x7f090321;
    public static int ll_icon_layout = 0x7f090325;
    public static int ll_set_type_just = 0x7f09032b;
    public static int ll_set_type_together = 0x7f09032c;
    public static int loadingView = 0x7f090331;
    public static int loading_root = 0x7f090333;
    public static int loading_tip = 0x7f090334;
    public static int lock_preview = 0x7f090336;
    public static int lock_screen_border = 0x7f090337;
    public static int lock_screen_clock = 0x7f090338;
    public static int lottie_anim_view = 0x7f09033a;
    public static int lottie_fingerprint_preview = 0x7f09033b;
    public static int main_layout = 0x7f090340;
    public static int mask = 0x7f090342;
    public static int medium = 0x7f09035b;
    public static int mix_wallpaper = 0x7f090366;
    public static int more_history = 0x7f090370;
    public static int more_history_imageview = 0x7f090371;
    public static int not_download_iv = 0x7f0903ab;
    public static int online_list = 0x7f0903b9;
    public static int online_place_holder = 0x7f0903ba;
    public static int online_theme_item = 0x7f0903bb;
    public static int online_wallpaper_item = 0x7f0903bc;
    public static int origin_matrix = 0x7f0903cc;
    public static int origin_matrix_landscape = 0x7f0903cd;
    public static int origin_matrix_portrait = 0x7f0903ce;
    public static int other_root_container = 0x7f0903cf;
    public static int paired_wallpaper = 0x7f0903d8;
    public static int phone_preview_bottom = 0x7f0903ff;
    public static int phone_preview_end = 0x7f090400;
    public static int phone_preview_start = 0x7f090401;
    public static int photo_frame_mask_item = 0x7f090405;
    public static int pic_font_item_imageview = 0x7f090408;
    public static int preview_centre = 0x7f090426;
    public static int preview_switch_button = 0x7f090431;
    public static int preview_switch_button_bg = 0x7f090432;
    public static int preview_switch_button_click_area = 0x7f090433;
    public static int pull_refresh_loading_view = 0x7f09043e;
    public static int recycler_content = 0x7f090451;
    public static int rl_container = 0x7f090461;
    public static int root_layout = 0x7f09046a;
    public static int round = 0x7f09046b;
    public static int round_aod = 0x7f09046d;
    public static int round_lock = 0x7f09046e;
    public static int scroll_view = 0x7f090486;
    public static int select_all = 0x7f09049f;
    public static int selection_home_screen_and_lock_screen = 0x7f0904a6;
    public static int selection_home_screen_and_lock_screen_together = 0x7f0904a7;
    public static int shadow = 0x7f0904b0;
    public static int small = 0x7f0904c6;
    public static int status_root = 0x7f0904f3;
    public static int tag_first = 0x7f090515;
    public static int text_view_desc = 0x7f090531;
    public static int text_view_hint = 0x7f090532;
    public static int text_view_home_screen = 0x7f090533;
    public static int text_view_home_screen_and_lock_screen = 0x7f090534;
    public static int text_view_lock_screen = 0x7f090535;
    public static int text_view_wearable = 0x7f090536;
    public static int themeImage = 0x7f09053e;
    public static int theme_edit_page_switch_button = 0x7f090548;
    public static int theme_edit_page_switch_button_bg = 0x7f090549;
    public static int theme_edit_page_switch_button_click_area = 0x7f09054a;
    public static int theme_in_use = 0x7f09054f;
    public static int theme_indicator = 0x7f090550;
    public static int theme_item_wallpaper = 0x7f090551;
    public static int theme_item_widget = 0x7f090552;
    public static int theme_page = 0x7f09055c;
    public static int theme_select = 0x7f09055e;
    public static int theme_store_label = 0x7f09055f;
    public static int theme_thumbnail1 = 0x7f090560;
    public static int theme_thumbnail2 = 0x7f090561;
    public static int theme_title = 0x7f090562;
    public static int theme_wallpaper_container = 0x7f090563;
    public static int title = 0x7f090565;
    public static int toolbar = 0x7f09056d;
    public static int tv_ai_wallpaper_hold_on_to_sort = 0x7f09057e;
    public static int tv_ai_wallpaper_text = 0x7f09057f;
    public static int tv_ai_wallpaper_title = 0x7f090580;
    public static int tv_album_text = 0x7f090581;
    public static int tv_album_text_list_card = 0x7f090582;
    public static int tv_album_title = 0x7f090583;
    public static int tv_album_title_list_card = 0x7f090584;
    public static int tv_breath_title = 0x7f090585;
    public static int tv_convert_state = 0x7f090588;
    public static int tv_entry_content = 0x7f09058c;
    public static int tv_entry_title = 0x7f09058d;
    public static int tv_more_wallpaper = 0x7f090598;
    public static int tv_panel_description = 0x7f09059d;
    public static int tv_panel_title = 0x7f09059e;
    public static int tv_set_type_just = 0x7f0905a3;
    public static int tv_set_type_together = 0x7f0905a4;
    public static int tv_shuffling_title_list_card = 0x7f0905a5;
    public static int tv_theme_manager_hold_on_to_sort = 0x7f0905ad;
    public static int txt_Summary = 0x7f0905b0;
    public static int txt_name = 0x7f0905b4;
    public static int view_dark_wallpaper_overlay = 0x7f0905d2;
    public static int view_loading = 0x7f0905d3;
    public static int wallpaper_filer_item = 0x7f0905e4;
    public static int wallpaper_filer_item_background = 0x7f0905e5;
    public static int wallpaper_filer_item_text = 0x7f0905e6;
    public static int wallpaper_grid = 0x7f0905ec;
    public static int wallpaper_list = 0x7f0905ed;
    public static int wallpaper_place_holder = 0x7f0905ee;
    public static int wallpaper_set_label = 0x7f0905f6;
    public static int wallpaper_thumbnail = 0x7f0905f8;
    public static int wallpaper_thumbnail1 = 0x7f0905f9;
    public static int wallpaper_thumbnail2 = 0x7f0905fa;
    /**
     * BUTT, ROUND and SQUARE have lower values than every entry above, so the field order does not
     * follow ID order. They are upper-case id names, which look like enum values a library
     * declares in its attributes.
     */
    public static int BUTT = 0x7f090003;
    public static int ROUND = 0x7f09000b;
    public static int SQUARE = 0x7f090010;
    public static int action_cancel = 0x7f090045;
    public static int action_divider = 0x7f090048;
    public static int action_personal_settings = 0x7f09004f;
    public static int action_settings = 0x7f090050;
    public static int add = 0x7f090055;

    /**
     * Private constructor, so the class is only a namespace for its constants and is never
     * instantiated.
     */
    private R$id() {
    }
}
