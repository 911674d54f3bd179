package com.oplus.wallpapers.core.data;

public final class R {

    public static final class id {
        public static int BUTT = 2131296259;
        public static int ROUND = 2131296267;
        public static int SQUARE = 2131296272;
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
        public static int ai_wallpaper_container = 2131296351;
        public static int ai_wallpaper_list = 2131296360;
        public static int ai_wallpaper_select = 2131296362;
        public static int ai_wallpaper_store_label = 2131296363;
        public static int aod_image_wallpaper = 2131296385;
        public static int aod_preview = 2131296388;
        public static int appBarLayout = 2131296389;
        public static int appbarLayout = 2131296390;
        public static int appbar_layout = 2131296391;
        public static int back_icon = 2131296411;
        public static int button_apply = 2131296469;
        public static int button_crop = 2131296472;
        public static int button_download = 2131296474;
        public static int button_more_theme = 2131296478;
        public static int button_more_wallpaper = 2131296479;
        public static int cancel = 2131296481;
        public static int cancel_btn = 2131296482;
        public static int cancel_select = 2131296484;
        public static int check_box = 2131296505;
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
        public static int create_main_appbar_content = 2131296626;
        public static int create_title = 2131296627;
        public static int csl_entry_item = 2131296629;
        public static int desktop_preview = 2131296671;
        public static int dialog_message = 2131296673;
        public static int divider = 2131296682;
        public static int divider_line = 2131296683;
        public static int download_ai_matting_plugin_img1 = 2131296685;
        public static int download_ai_matting_plugin_img2 = 2131296686;
        public static int download_ai_matting_plugin_img3 = 2131296687;
        public static int download_mask = 2131296688;
        public static int download_wallpaper_container = 2131296690;
        public static int downloadable_grid_item = 2131296691;
        public static int downloading_view = 2131296692;
        public static int eaWallpaperEmpty = 2131296705;
        public static int edit = 2131296715;
        public static int entry_root = 2131296741;
        public static int fl_ai_wallpaper_title_layout = 2131296771;
        public static int fl_choose_ai_wallpaper = 2131296772;
        public static int fl_choose_color = 2131296773;
        public static int fl_choose_picture = 2131296774;
        public static int fl_item_container = 2131296775;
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
        public static int layout_desktop_preview = 2131297028;
        public static int layout_flash_clone_image = 2131297031;
        public static int layout_flash_matrix_image = 2131297032;
        public static int layout_lock_preview = 2131297033;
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
        public static int lottie_anim_view = 2131297082;
        public static int lottie_fingerprint_preview = 2131297083;
        public static int medium = 2131297115;
        public static int mix_wallpaper = 2131297126;
        public static int more_history = 2131297136;
        public static int more_history_imageview = 2131297137;
        public static int not_download_iv = 2131297195;
        public static int online_list = 2131297209;
        public static int online_place_holder = 2131297210;
        public static int online_theme_item = 2131297211;
        public static int online_wallpaper_item = 2131297212;
        public static int origin_matrix = 2131297228;
        public static int origin_matrix_landscape = 2131297229;
        public static int origin_matrix_portrait = 2131297230;
        public static int other_root_container = 2131297231;
        public static int paired_wallpaper = 2131297240;
        public static int photo_frame_mask_item = 2131297285;
        public static int pic_font_item_imageview = 2131297288;
        public static int preview_switch_button = 2131297329;
        public static int preview_switch_button_bg = 2131297330;
        public static int preview_switch_button_click_area = 2131297331;
        public static int pull_refresh_loading_view = 2131297342;
        public static int recycler_content = 2131297361;
        public static int rl_container = 2131297377;
        public static int root_layout = 2131297386;
        public static int round = 2131297387;
        public static int round_aod = 2131297389;
        public static int round_lock = 2131297390;
        public static int scroll_view = 2131297414;
        public static int select_all = 2131297439;
        public static int shadow = 2131297456;
        public static int small = 2131297478;
        public static int status_root = 2131297523;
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
        public static int tv_set_type_just = 2131297699;
        public static int tv_set_type_together = 2131297700;
        public static int tv_shuffling_title_list_card = 2131297701;
        public static int tv_theme_manager_hold_on_to_sort = 2131297709;
        public static int txt_Summary = 2131297712;
        public static int txt_name = 2131297716;
        public static int view_dark_wallpaper_overlay = 2131297746;
        public static int view_loading = 2131297747;
        public static int wallpaper_filer_item = 2131297764;
        public static int wallpaper_filer_item_background = 2131297765;
        public static int wallpaper_filer_item_text = 2131297766;
        public static int wallpaper_grid = 2131297772;
        public static int wallpaper_list = 2131297773;
        public static int wallpaper_place_holder = 2131297774;
        public static int wallpaper_set_label = 2131297782;
        public static int wallpaper_thumbnail = 2131297784;
        public static int wallpaper_thumbnail1 = 2131297785;
        public static int wallpaper_thumbnail2 = 2131297786;

        private id() {}
    }

    public static final class integer {
        public static int anim_duration_long = 2131361794;
        public static int brand_value = 2131361797;
        public static int btn_theme_edit_max_line = 2131361798;
        public static int color_pick_group_type_all = 2131361800;
        public static int color_pick_group_type_color = 2131361801;
        public static int color_pick_group_type_pick_color = 2131361802;
        public static int color_pick_group_type_reverse_color = 2131361803;
        public static int font_weight_medium = 2131361834;
        public static int fragment_anim_duration = 2131361835;
        public static int graffiti_font_alignment_column_number = 2131361836;
        public static int graffiti_font_type_column_number = 2131361837;
        public static int grid_guide_coulmn_preference = 2131361840;
        public static int home_wallpapers_list_min_visible_item_count = 2131361844;
        public static int icon_title_theme_edit_max_line = 2131361845;
        public static int inspiration_entry_item_max_line = 2131361852;
        public static int material_and_wallpaper_change_flag = 2131361885;
        public static int max_number_of_system_wallpapers_displayed = 2131361893;
        public static int preview_lock_screen_day_of_month = 2131361919;
        public static int preview_lock_screen_hour_of_day = 2131361920;
        public static int preview_lock_screen_minute = 2131361921;
        public static int preview_lock_screen_month = 2131361922;
        public static int preview_lock_screen_year = 2131361923;
        public static int system_wallpaper_ratio_height = 2131361932;
        public static int system_wallpaper_ratio_width = 2131361933;
        public static int system_wallpaper_span_count = 2131361934;
        public static int theme_edit_checkbox_title_max_line = 2131361935;
        public static int title_theme_edit_max_line = 2131361936;
        public static int wallpaper_change_flag = 2131361943;
        public static int wallpaper_grid_height = 2131361944;
        public static int wallpaper_grid_width = 2131361945;

        private integer() {}
    }

    public static final class layout {
        public static int activity_for_setting_search = 2131492894;
        public static int ai_wallpaper_manager_adapter_item_icon = 2131492904;
        public static int ai_wallpaper_preview_thumbnail_item = 2131492907;
        public static int appbar = 2131492909;
        public static int appbar_layout = 2131492910;
        public static int appbar_with_divider_layout = 2131492912;
        public static int card_breath_light_preview_layout = 2131492913;
        public static int choose_ai_wallpaper_panel_layout = 2131492917;
        public static int choose_wallpaper_list = 2131492920;
        public static int choose_wallpaper_panel_layout = 2131492921;
        public static int choose_wallpaper_second_panel_layout = 2131492922;
        public static int chooser_ai_wallpaper_panel_footer_item = 2131492923;
        public static int chooser_ai_wallpaper_panel_item = 2131492924;
        public static int color_pick_view_layout = 2131492926;
        public static int create_main_appbar = 2131493073;
        public static int dialog_open_tips_layout = 2131493092;
        public static int download_ai_matting_plugin_dialog = 2131493093;
        public static int download_wallpaper_layout = 2131493094;
        public static int downloadable_grid_item = 2131493095;
        public static int empty_view = 2131493097;
        public static int external_screen_select_dialog_item = 2131493099;
        public static int fashion_font_pick_panel = 2131493100;
        public static int fashion_font_pick_panel_color = 2131493101;
        public static int fashion_font_pick_panel_color_item = 2131493102;
        public static int fashion_font_pick_panel_pic = 2131493103;
        public static int fashion_font_pick_panel_pic_item = 2131493104;
        public static int fashion_sticky_layer = 2131493105;
        public static int fold_preview_switch_button_view = 2131493106;
        public static int fragment_loading = 2131493107;
        public static int graffiti_font_type_item = 2131493115;
        public static int graffiti_middle_text_view = 2131493116;
        public static int graffiti_style_thumbnail_item = 2131493117;
        public static int guide_display_layout = 2131493118;
        public static int home_classical_wallpaper_item = 2131493121;
        public static int home_divider_item = 2131493122;
        public static int home_folder_item = 2131493123;
        public static int home_folder_set = 2131493124;
        public static int home_large_system_wallpaper_item = 2131493125;
        public static int home_list_drag_footer = 2131493126;
        public static int home_more_wallpaper_item = 2131493127;
        public static int home_online_module_set = 2131493128;
        public static int home_online_theme_item = 2131493129;
        public static int home_online_wallpaper_item = 2131493130;
        public static int home_small_system_wallpaper_item = 2131493131;
        public static int home_wallpaper_header = 2131493132;
        public static int ic_mix_wallpaper_layout = 2131493133;
        public static int inspiration_history_theme_item = 2131493138;
        public static int inspiration_more_theme_item = 2131493139;
        public static int inspiration_templates_entry_item = 2131493141;
        public static int inspiration_theme_preview_layout = 2131493142;
        public static int item_ai_wallpaper_manager_adapter = 2131493143;
        public static int item_guide_display_layout = 2131493145;
        public static int item_theme_manager_adapter = 2131493153;
        public static int item_title_ai_wallpaper_manager_adapter = 2131493154;
        public static int item_title_theme_manager_adapter = 2131493155;
        public static int layout_clock_text_color_panel_rv_item = 2131493156;
        public static int layout_first_guide_panel = 2131493157;
        public static int layout_inspiration_apply_hint_panel = 2131493159;
        public static int live_wallpaper_preview_activity = 2131493161;
        public static int manager_item = 2131493167;
        public static int online_wallpaper_preview_item = 2131493229;
        public static int online_wallpaper_preview_thumbnail_item = 2131493230;
        public static int photo_frame_mask_list_item = 2131493246;
        public static int picture_wallpaper_item = 2131493247;
        public static int preview_wearable_wallpaper_activity = 2131493268;
        public static int preview_wearable_wallpaper_layout = 2131493269;
        public static int pull_refresh_header_default = 2131493271;
        public static int statement_dialog = 2131493278;
        public static int system_wallpaper_fragment = 2131493283;
        public static int theme_edit_desktop_item_layout = 2131493287;
        public static int theme_edit_lock_item_layout = 2131493289;
        public static int theme_edit_page_switch_button_view = 2131493291;
        public static int theme_waterfalls_item = 2131493295;
        public static int themestore_wallpaper_fragment = 2131493296;
        public static int wallpaper_filter_list_item = 2131493311;
        public static int wallpaper_loading_layout = 2131493312;
        public static int widget_color_divider_item = 2131493315;

        private layout() {}
    }

    public static final class menu {
        public static int action_mode_back = 2131623936;
        public static int drag_select_list_delete_menu = 2131623937;
        public static int folder_menu = 2131623938;
        public static int menu_edit_mode = 2131623939;
        public static int menu_panel_cancel = 2131623940;
        public static int menu_subtitle_edit = 2131623941;
        public static int menu_wallpaper_personal_setting = 2131623942;
        public static int menu_wallpaper_setting = 2131623943;
        public static int select_delete_menu = 2131623944;

        private menu() {}
    }

    public static final class plurals {
        public static int add_ai_wallpaper_limit_toast = 2131689472;
        public static int ai_wallpaper_convert_title = 2131689473;
        public static int ai_wallpaper_count = 2131689474;
        public static int ai_wallpaper_delete_tips = 2131689475;
        public static int create_wallpaper_choose_items = 2131689477;
        public static int create_wallpaper_delete_items = 2131689478;
        public static int delete_theme_dialog_title = 2131689479;
        public static int theme_count = 2131689482;

        private plurals() {}
    }

    public static final class raw {
        public static int ai_convert_loop1 = 2131755008;
        public static int ai_convert_loop2 = 2131755009;
        public static int ai_convert_start = 2131755010;
        public static int ai_empty = 2131755011;
        public static int ai_generate_depth_loading = 2131755012;
        public static int first_in_anim = 2131755020;
        public static int keep = 2131755021;
        public static int no_content = 2131755022;
        public static int no_content_night = 2131755023;
        public static int no_network = 2131755024;
        public static int no_network_night = 2131755025;
        public static int scriptures = 2131755026;
        public static int sharpen_effect = 2131755027;
        public static int theme_update_show = 2131755028;

        private raw() {}
    }

    public static final class style {
        public static int AiWallpaperPreviewTheme = 2131886080;
        public static int AppNoTitleLightTheme = 2131886127;
        public static int AppNoTitleTheme = 2131886128;
        public static int AppNoTitleTheme_Dark = 2131886129;
        public static int AppNoTitleTheme_PreferenceFragment = 2131886130;
        public static int AppNoTitleTheme_ToolBar = 2131886131;
        public static int AppTranslucentTheme = 2131886132;
        public static int BackIconInPreview = 2131886133;
        public static int BackIconInToolbar = 2131886134;
        public static int COUITranslucent = 2131886708;
        public static int COUITranslucent_NoTitleBar = 2131886709;
        public static int COUITranslucent_NoTitleBar_Fullscreen = 2131886710;
        public static int ChoosePanelCheckBoxTitle = 2131886719;
        public static int CropImageTheme = 2131886720;
        public static int DarkForceStyle = 2131886722;
        public static int DefaultButton = 2131886728;
        public static int DefaultButtonDark = 2131886729;
        public static int DefaultButtonLight = 2131886730;
        public static int FirstGuidePanelLottieStyle = 2131886735;
        public static int HomeTheme = 2131886749;
        public static int InspirationGuideLottieStyle = 2131886750;
        public static int OnlinePreviewTheme = 2131886772;
        public static int PanelActivityTheme = 2131886774;
        public static int PanelSubtitleStyle = 2131886775;
        public static int PanelTitleStyle = 2131886776;
        public static int PersonalTheme = 2131886777;
        public static int PreviewTheme = 2131886879;
        public static int PreviewTheme_Translucent = 2131886880;
        public static int PreviewTheme_windowIsTranslucent = 2131886881;
        public static int PreviewWithWearableTheme = 2131886882;
        public static int RoundImageView = 2131886883;
        public static int RoundShapeImg16dp = 2131886884;
        public static int ThemeAppNoTitlePreference = 2131887259;
        public static int ThemeEditTheme = 2131887260;
        public static int WallpaperBottomSheetDialog = 2131887377;
        public static int WallpaperMaxHeightBottomSheetDialog = 2131887378;
        public static int Widget_COUI_COUILoadProgress_MyInstallDownloadLarge = 2131887508;
        public static int button_more_inspiration = 2131887893;
        public static int create_new_style = 2131887936;
        public static int flip_setting_wallpaper_both_tips = 2131887937;
        public static int inspiration_theme_text_style = 2131887938;
        public static int panelToolbarTheme = 2131887939;

        private style() {}
    }

    public static final class array {
        public static int static_style_wallpaper_groups = 0x7f030035;
        public static int static_style_wallpaper_title_res_ids = 0x7f030036;
        private array() {
        }
    }

    public static final class bool {
        public static int enable_art_wallpaper = 0x7f050008;
        public static int enable_online_wallpaper = 0x7f050009;
        public static int preview_lock_clock = 0x7f050017;
        private bool() {
        }
    }

    public static final class color {
        public static int custom_color_circle_color = 0x7f0608ff;
        public static int live_wallpaper_thumbnail_background = 0x7f060956;
        private color() {
        }
    }

    public static final class dimen {
        public static int home_item_inner_padding = 0x7f070794;
        public static int inspiration_theme_thumbnail_height = 0x7f0707e9;
        public static int inspiration_theme_thumbnail_width = 0x7f0707ea;
        public static int large_wallpaper_card_download_icons_margin_bottom = 0x7f0707f5;
        public static int large_wallpaper_card_download_icons_margin_end = 0x7f0707f6;
        public static int large_wallpaper_card_downloading_margin_bottom = 0x7f0707f7;
        public static int large_wallpaper_card_downloading_margin_end = 0x7f0707f8;
        public static int small_wallpaper_card_download_icons_margin_bottom = 0x7f070c41;
        public static int small_wallpaper_card_download_icons_margin_end = 0x7f070c42;
        public static int theme_edie_title_layout_height = 0x7f070cda;
        public static int theme_edie_title_top_margin = 0x7f070cdb;
        public static int theme_edit_horizontal_margin = 0x7f070ce8;
        public static int theme_edit_utils_item_height = 0x7f070cf8;
        public static int theme_edit_utils_margin_bottom = 0x7f070cfc;
        public static int theme_edit_viewpager_margin_top = 0x7f070cff;
        public static int wall_paper_list_horizontal_out_padding = 0x7f070dbd;
        public static int wallpaper_grid_radius = 0x7f070dde;
        public static int wallpaper_image_height = 0x7f070ddf;
        public static int wallpaper_image_width = 0x7f070de2;
        public static int wallpaper_my_theme_image_height = 0x7f070e01;
        public static int wallpaper_my_theme_image_width = 0x7f070e07;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int gallery_icon = 0x7f08040e;
        public static int icon_ai_wallpaper = 0x7f08048d;
        public static int live_paper_temporary = 0x7f0804a7;
        public static int livewallpaper_placeholder = 0x7f0804a8;
        public static int recent_wallpaper_auto_mirrored = 0x7f080526;
        private drawable() {
        }
    }

    public static final class string {
        public static int ai_wallpaper_entrance = 0x7f11003c;
        public static int ai_wallpaper_entrance_message = 0x7f11003d;
        public static int aod_classics_clock = 0x7f11005c;
        public static int aod_full_clock_480 = 0x7f11005d;
        public static int aod_full_oplus_clock_480 = 0x7f11005e;
        public static int aod_inspiration_clock = 0x7f110061;
        public static int aod_inspiration_one_oplus_clock = 0x7f110062;
        public static int art_wallpaper_v2 = 0x7f11007f;
        public static int choice_album_entrance_message = 0x7f1100a4;
        public static int choice_album_entrance_message_from_lightweight_os = 0x7f1100a5;
        public static int classical_wallpaper = 0x7f1100ab;
        public static int classical_wallpaper_oos = 0x7f1100ad;
        public static int clock_image = 0x7f1100af;
        public static int collection_info_disclosure_list_resource_distribution = 0x7f1100bf;
        public static int cos_wallpaper = 0x7f1100dd;
        public static int got_it = 0x7f1101b9;
        public static int inspiration_architecture_wallpaper = 0x7f1101f0;
        public static int inspiration_color_os15_wallpaper = 0x7f1101f2;
        public static int inspiration_do_now_wallpaper = 0x7f1101f5;
        public static int inspiration_do_now_wallpaper_description = 0x7f1101f6;
        public static int inspiration_dynamic_rhythm_wallpaper = 0x7f1101f7;
        public static int inspiration_flowers_wallpaper = 0x7f1101f9;
        public static int inspiration_healing_moment_wallpaper = 0x7f1101fb;
        public static int inspiration_light_poem_wallpaper = 0x7f110200;
        public static int inspiration_live_clock_wallpaper = 0x7f110201;
        public static int inspiration_live_clock_wallpaper_description = 0x7f110202;
        public static int inspiration_meditation_galaxy_wallpaper = 0x7f110203;
        public static int inspiration_mountain_tao_wallpaper = 0x7f110205;
        public static int inspiration_mountain_tao_wallpaper_description = 0x7f110206;
        public static int inspiration_never_settle_wallpaper = 0x7f110209;
        public static int inspiration_no_definition_wallpaper = 0x7f11020a;
        public static int inspiration_no_definition_wallpaper_description = 0x7f11020b;
        public static int inspiration_quenching_wallpaper = 0x7f11020d;
        public static int inspiration_quenching_wallpaper_description = 0x7f11020e;
        public static int inspiration_relaxed_wallpaper = 0x7f11020f;
        public static int inspiration_shadow_wallpaper = 0x7f110210;
        public static int inspiration_tail_gather_wallpaper = 0x7f110211;
        public static int inspiration_title_name_sunyingsha = 0x7f11021b;
        public static int inspiration_walk_with_light_wallpaper = 0x7f110221;
        public static int inspiration_walk_with_light_wallpaper_description = 0x7f110222;
        public static int livephoto_disable = 0x7f110241;
        public static int livephoto_network_timeout = 0x7f110246;
        public static int material_wallpaper = 0x7f110295;
        public static int meditation_wallpaper = 0x7f110296;
        public static int online_theme = 0x7f1102f8;
        public static int online_wallpaper = 0x7f1102f9;
        public static int online_wallpaper_download_with_mobile_network_continue = 0x7f1102fd;
        public static int online_wallpaper_download_with_mobile_network_file_size = 0x7f1102fe;
        public static int online_wallpaper_download_with_mobile_network_statement = 0x7f1102ff;
        public static int online_wallpaper_live_wallpaper_category = 0x7f110300;
        public static int online_wallpaper_no_network = 0x7f110305;
        public static int online_wallpaper_no_space = 0x7f110306;
        public static int online_wallpaper_no_space_release_button = 0x7f110307;
        public static int online_wallpaper_no_space_release_statement = 0x7f110308;
        public static int overlooking_wallpaper = 0x7f110310;
        public static int permission_block_setting = 0x7f110335;
        public static int realme15_wallpaper = 0x7f110358;
        public static int recently_used_wallpaper = 0x7f110359;
        public static int scenery_wallpaper = 0x7f11037b;
        public static int self_selected_image_OS16 = 0x7f110384;
        public static int setting_wallpaper_cancel = 0x7f11038a;
        public static int try_again = 0x7f1103ec;
        public static int wallpaper_realme_meowkuku = 0x7f110537;
        private string() {
        }
    }

    /**
     * Each int[] lists attribute resource ids for one styleable, and the matching Name_attr int is
     * that attribute's index into the array, used with TypedArray lookups after
     * obtainStyledAttributes.
     */
    public static final class styleable {
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * Order matters: CircleView_hasRing is index 0 and CircleView_ringColor index 1, so reordering
         * this array without renumbering the index fields reads the wrong attribute.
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
         * Nine entries, matching indices 0 through 8 declared above; the array length must stay in
         * step with the highest index plus one.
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
         * Empty array: no attributes are declared for this styleable, so obtainStyledAttributes with
         * it returns a TypedArray with no readable indices.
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
        /**
         * Eight entries for indices 0 through 7; isCustomImageView at index 7 maps to the last id.
         */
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
         * Ten entries for indices 0 through 9; VerticalTextView_textStyle at 9 is the last element.
         */
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * Holder for constants only; never instantiated.
         */
        private styleable() {
        }
    }

    /**
     * Resource ids for XML files, passed to Resources XML loaders by id.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
