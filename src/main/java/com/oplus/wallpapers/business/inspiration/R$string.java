package com.oplus.wallpapers.business.inspiration;

import androidx.annotation.StringRes;

/**
 * Resource identifiers for this module's string resources. Each field holds the integer that
 * Resources.getString and similar calls take, not the text itself. The fields are static but not
 * final, so javac treats them as plain fields rather than constants. Code that reads them cannot
 * use them as case labels in a switch; use if/else comparisons instead. The class is final and its
 * only constructor is private, so it works purely as a holder of static ids.
 */
public final class R$string {
  @StringRes
  public static int adjust_wallpaper_area_on_watch = 2131820572;
  
  @StringRes
  public static int agile_window_manager_button = 2131820573;
  
  @StringRes
  public static int agile_window_manager_button_v2 = 2131820574;
  
  @StringRes
  public static int agile_window_setting_title = 2131820575;
  
  @StringRes
  public static int ai_beta_tag = 2131820576;
  
  @StringRes
  public static int ai_card_ai_film_generation_failed = 2131820577;
  
  @StringRes
  public static int ai_card_ai_film_wallpaper_generating = 2131820578;
  
  @StringRes
  public static int ai_card_auth_code = 2131820579;
  
  @StringRes
  public static int ai_card_generating_progress = 2131820580;
  
  @StringRes
  public static int ai_card_generation_completed = 2131820581;
  
  @StringRes
  public static int ai_card_generation_failed = 2131820582;
  
  @StringRes
  public static int ai_card_generation_not_saved = 2131820583;
  
  @StringRes
  public static int ai_card_stop_generation = 2131820584;
  
  @StringRes
  public static int ai_card_view_in_ai_film_page = 2131820585;
  
  @StringRes
  public static int ai_quotes_prompt_unavailable = 2131820586;
  
  @StringRes
  public static int ai_state_handling_generation_failed = 2131820587;
  
  @StringRes
  public static int ai_state_handling_image_failed = 2131820588;
  
  @StringRes
  public static int ai_state_handling_network_connection_timed_out = 2131820589;
  
  @StringRes
  public static int ai_video_depth_unavailable = 2131820590;
  
  @StringRes
  public static int ai_wallpaper_Incomplete_picture_display = 2131820591;
  
  @StringRes
  public static int ai_wallpaper_background_greneration = 2131820592;
  
  @StringRes
  public static int ai_wallpaper_build_fail = 2131820593;
  
  @StringRes
  public static int ai_wallpaper_build_fail_ai = 2131820594;
  
  @StringRes
  public static int ai_wallpaper_canncel_title = 2131820595;
  
  @StringRes
  public static int ai_wallpaper_chooser_title = 2131820596;
  
  @StringRes
  public static int ai_wallpaper_client_pending_error_message = 2131820597;
  
  @StringRes
  public static int ai_wallpaper_clip_toast = 2131820598;
  
  @StringRes
  public static int ai_wallpaper_clip_toast_overload = 2131820599;
  
  @StringRes
  public static int ai_wallpaper_clip_toast_processing = 2131820600;
  
  @StringRes
  public static int ai_wallpaper_clip_toast_queued = 2131820601;
  
  @StringRes
  public static int ai_wallpaper_colose_title = 2131820602;
  
  @StringRes
  public static int ai_wallpaper_delete_title = 2131820603;
  
  @StringRes
  public static int ai_wallpaper_entrance = 2131820604;
  
  @StringRes
  public static int ai_wallpaper_entrance_message = 2131820605;
  
  @StringRes
  public static int ai_wallpaper_entrance_unavailable = 2131820606;
  
  @StringRes
  public static int ai_wallpaper_estimated_time_required = 2131820607;
  
  @StringRes
  public static int ai_wallpaper_failed_connect_server = 2131820608;
  
  @StringRes
  public static int ai_wallpaper_generate_new_hint = 2131820609;
  
  @StringRes
  public static int ai_wallpaper_guide_message = 2131820610;
  
  @StringRes
  public static int ai_wallpaper_knew_title = 2131820611;
  
  @StringRes
  public static int ai_wallpaper_login_too_frequently_error_toast = 2131820612;
  
  @StringRes
  public static int ai_wallpaper_no_generation_record = 2131820613;
  
  @StringRes
  public static int ai_wallpaper_photo_clip_generate_bt = 2131820614;
  
  @StringRes
  public static int ai_wallpaper_photo_denial = 2131820615;
  
  @StringRes
  public static int ai_wallpaper_photo_upload_error = 2131820616;
  
  @StringRes
  public static int ai_wallpaper_queue = 2131820617;
  
  @StringRes
  public static int ai_wallpaper_reselect_no = 2131820618;
  
  @StringRes
  public static int ai_wallpaper_stop_generating = 2131820619;
  
  @StringRes
  public static int ai_wallpaper_stop_title = 2131820620;
  
  @StringRes
  public static int ai_wallpaper_style_2d = 2131820621;
  
  @StringRes
  public static int ai_wallpaper_style_3d = 2131820622;
  
  @StringRes
  public static int ai_wallpaper_style_original = 2131820623;
  
  @StringRes
  public static int ai_wallpaper_try_it_now = 2131820624;
  
  @StringRes
  public static int ai_wallpaper_waiting_image_analysis = 2131820625;
  
  @StringRes
  public static int ai_wallpaper_waiting_queue_tips_message = 2131820626;
  
  @StringRes
  public static int ai_wallpaper_waiting_queue_tips_title = 2131820627;
  
  @StringRes
  public static int ai_wallpaper_will_not_save = 2131820628;
  
  @StringRes
  public static int all_theme_button_text = 2131820629;
  
  /**
   * Ids are not contiguous; 2131820629 is followed here by 2131820631. Never compute one id by
   * adding an offset to another; always refer to the named field.
   */
  @StringRes
  public static int animation_blurry = 2131820631;
  
  @StringRes
  public static int animation_blurry_hint_long = 2131820632;
  
  @StringRes
  public static int animation_blurry_hint_short = 2131820633;
  
  @StringRes
  public static int aod = 2131820634;
  
  @StringRes
  public static int aod_classics = 2131820635;
  
  @StringRes
  public static int aod_classics_clock = 2131820636;
  
  @StringRes
  public static int aod_full_clock_480 = 2131820637;
  
  @StringRes
  public static int aod_full_oplus_clock_480 = 2131820638;
  
  @StringRes
  public static int aod_full_view = 2131820639;
  
  @StringRes
  public static int aod_inspiration = 2131820640;
  
  @StringRes
  public static int aod_inspiration_clock = 2131820641;
  
  @StringRes
  public static int aod_inspiration_one_oplus_clock = 2131820642;
  
  @StringRes
  public static int aod_inspiration_tips = 2131820643;
  
  @StringRes
  public static int aod_off_hint = 2131820644;
  
  @StringRes
  public static int aod_open = 2131820645;
  
  @StringRes
  public static int aod_open_toast_hint = 2131820646;
  
  @StringRes
  public static int app_name_size_keywords = 2131820651;
  
  @StringRes
  public static int appbar_scale_behavior = 2131820653;
  
  @StringRes
  public static int appbar_scale_behavior_refresh = 2131820654;
  
  @StringRes
  public static int application_name = 2131820656;
  
  @StringRes
  public static int apply = 2131820657;
  
  @StringRes
  public static int apply_as_wallpaper = 2131820658;
  
  @StringRes
  public static int apply_as_watch_dial = 2131820659;
  
  @StringRes
  public static int apply_process_description = 2131820661;
  
  @StringRes
  public static int architecture_wallpaper = 2131820662;
  
  @StringRes
  public static int art_font = 2131820663;
  
  @StringRes
  public static int art_font_style = 2131820664;
  
  @StringRes
  public static int art_wallpaper = 2131820666;
  
  @StringRes
  public static int art_wallpaper_icon_ratio = 2131820667;
  
  @StringRes
  public static int art_wallpaper_item_ratio = 2131820668;
  
  @StringRes
  public static int art_wallpaper_label = 2131820669;
  
  @StringRes
  public static int art_wallpaper_thumbnail_ratio = 2131820670;
  
  @StringRes
  public static int art_wallpaper_v2 = 2131820671;
  
  @StringRes
  public static int back_shell_color = 2131820672;
  
  @StringRes
  public static int big_screen_scrolling_enabled = 2131820673;
  
  @StringRes
  public static int blur_effect_summary = 2131820674;
  
  @StringRes
  public static int blur_wallpaper_switch_off = 2131820675;
  
  @StringRes
  public static int blur_wallpaper_switch_on = 2131820676;
  
  @StringRes
  public static int blurred_texture = 2131820677;
  
  @StringRes
  public static int blurred_vision = 2131820678;
  
  @StringRes
  public static int blurred_vision_hint = 2131820679;
  
  @StringRes
  public static int bottom_recommended_header_title = 2131820680;
  
  @StringRes
  public static int breath_screen_title = 2131820687;
  
  @StringRes
  public static int cancel_recognize_video_depth = 2131820698;
  
  @StringRes
  public static int category_title_other = 2131820699;
  
  @StringRes
  public static int category_title_screen = 2131820700;
  
  @StringRes
  public static int change_color = 2131820701;
  
  @StringRes
  public static int change_color_export = 2131820702;
  
  @StringRes
  public static int change_wallpaper = 2131820703;
  
  @StringRes
  public static int check = 2131820707;
  
  @StringRes
  public static int choice_album_entrance_message = 2131820708;
  
  @StringRes
  public static int choice_album_entrance_message_from_lightweight_os = 2131820709;
  
  @StringRes
  public static int choose_theme = 2131820710;
  
  @StringRes
  public static int choose_wallpaper_apply_scope = 2131820711;
  
  @StringRes
  public static int choose_wallpaper_title = 2131820712;
  
  @StringRes
  public static int class_tab_title_video_ringtone = 2131820714;
  
  @StringRes
  public static int classical_wallpaper = 2131820715;
  
  @StringRes
  public static int classical_wallpaper_desc = 2131820716;
  
  @StringRes
  public static int classical_wallpaper_oos = 2131820717;
  
  @StringRes
  public static int clock_image = 2131820719;
  
  @StringRes
  public static int close = 2131820720;
  
  @StringRes
  public static int close_art_warning_negativie_text = 2131820721;
  
  @StringRes
  public static int cn_comma = 2131820723;
  
  @StringRes
  public static int collection_info_disclosure_list_ai_quote = 2131820724;
  
  @StringRes
  public static int collection_info_disclosure_list_ai_quote_movie = 2131820725;
  
  @StringRes
  public static int collection_info_disclosure_list_background_service = 2131820726;
  
  @StringRes
  public static int collection_info_disclosure_list_collection_status = 2131820727;
  
  @StringRes
  public static int collection_info_disclosure_list_frequency = 2131820728;
  
  @StringRes
  public static int collection_info_disclosure_list_image = 2131820729;
  
  @StringRes
  public static int collection_info_disclosure_list_image_edit = 2131820730;
  
  @StringRes
  public static int collection_info_disclosure_list_info_content = 2131820731;
  
  @StringRes
  public static int collection_info_disclosure_list_no_content = 2131820732;
  
  @StringRes
  public static int collection_info_disclosure_list_online_status = 2131820733;
  
  @StringRes
  public static int collection_info_disclosure_list_os_version = 2131820734;
  
  @StringRes
  public static int collection_info_disclosure_list_resource_distribution = 2131820735;
  
  @StringRes
  public static int collection_info_disclosure_list_rom_version = 2131820736;
  
  @StringRes
  public static int collection_info_disclosure_list_title = 2131820737;
  
  @StringRes
  public static int collection_info_disclosure_list_usage_purpose = 2131820738;
  
  @StringRes
  public static int collection_info_disclosure_list_usage_scenario = 2131820739;
  
  @StringRes
  public static int collection_info_disclosure_list_user_edit_image = 2131820740;
  
  @StringRes
  public static int collection_info_disclosure_list_user_edit_video = 2131820741;
  
  @StringRes
  public static int collection_info_disclosure_list_video = 2131820742;
  
  @StringRes
  public static int collection_info_disclosure_list_video_edit = 2131820743;
  
  @StringRes
  public static int collection_wallpaper = 2131820744;
  
  @StringRes
  public static int color_pick_dialog_btn_confirm = 2131820745;
  
  @StringRes
  public static int color_pick_dialog_title = 2131820746;
  
  @StringRes
  public static int color_pick_panel_gradient = 2131820747;
  
  @StringRes
  public static int color_pick_panel_pure = 2131820748;
  
  @StringRes
  public static int color_runtime_dialog_msg = 2131820749;
  
  @StringRes
  public static int color_runtime_dialog_msg_new = 2131820750;
  
  @StringRes
  public static int color_runtime_dialog_msg_news = 2131820751;
  
  @StringRes
  public static int color_setting_title = 2131820752;
  
  @StringRes
  public static int color_setting_title_keywords = 2131820754;
  
  @StringRes
  public static int color_support_value = 2131820756;
  
  @StringRes
  public static int color_wallpaper = 2131820757;
  
  @StringRes
  public static int colorful_wallpaper = 2131820758;
  
  @StringRes
  public static int content_desc_preview_homescreen = 2131820759;
  
  @StringRes
  public static int content_desc_preview_lockscreen = 2131820760;
  
  @StringRes
  public static int content_desc_preview_wallpaper = 2131820761;
  
  @StringRes
  public static int continue_edit = 2131820762;
  
  @StringRes
  public static int cos15_wallpaper = 2131820764;
  
  @StringRes
  public static int cos_wallpaper = 2131820765;
  
  @StringRes
  public static int create_new_window = 2131820815;
  
  @StringRes
  public static int create_new_window_success_tip = 2131820816;
  
  @StringRes
  public static int create_new_window_title = 2131820817;
  
  @StringRes
  public static int create_talkback_manage_edit_cancel = 2131820818;
  
  @StringRes
  public static int create_talkback_manage_edit_select_all = 2131820819;
  
  @StringRes
  public static int create_talkback_manage_edit_unselect_all = 2131820820;
  
  @StringRes
  public static int create_talkback_take_photo = 2131820821;
  
  @StringRes
  public static int create_talkback_to_gallery = 2131820822;
  
  @StringRes
  public static int create_talkback_to_manage = 2131820823;
  
  @StringRes
  public static int create_wallpaper_action_title = 2131820824;
  
  @StringRes
  public static int create_wallpaper_choose_no_items = 2131820825;
  
  @StringRes
  public static int create_wallpaper_delete = 2131820826;
  
  @StringRes
  public static int create_wallpaper_delete_tips = 2131820827;
  
  @StringRes
  public static int create_wallpaper_edit = 2131820828;
  
  @StringRes
  public static int create_wallpaper_empty_text = 2131820829;
  
  @StringRes
  public static int create_wallpaper_fail = 2131820830;
  
  @StringRes
  public static int create_wallpaper_fail_to_load_image = 2131820831;
  
  @StringRes
  public static int create_wallpaper_goto_page = 2131820832;
  
  @StringRes
  public static int create_wallpaper_guid_content = 2131820833;
  
  @StringRes
  public static int create_wallpaper_guid_title = 2131820834;
  
  @StringRes
  public static int create_wallpaper_manager_title = 2131820835;
  
  @StringRes
  public static int create_wallpaper_privacy_policy = 2131820836;
  
  @StringRes
  public static int create_wallpaper_setting_wallpaper = 2131820837;
  
  @StringRes
  public static int create_wallpaper_space_not_enough = 2131820838;
  
  @StringRes
  public static int create_wallpaper_statement_continue = 2131820839;
  
  @StringRes
  public static int create_wallpaper_statement_long = 2131820840;
  
  @StringRes
  public static int create_wallpaper_statement_summary = 2131820841;
  
  @StringRes
  public static int creating_ringtones = 2131820842;
  
  @StringRes
  public static int crop = 2131820843;
  
  @StringRes
  public static int curved_surface = 2131820844;
  
  @StringRes
  public static int custom_icon_size_keywords = 2131820847;
  
  @StringRes
  public static int data_error_message = 2131820850;
  
  @StringRes
  public static int depth_conflict_button = 2131820853;
  
  @StringRes
  public static int depth_conflict_message = 2131820854;
  
  @StringRes
  public static int depth_conflict_title = 2131820855;
  
  @StringRes
  public static int design_exclusive_style = 2131820861;
  
  @StringRes
  public static int desktop = 2131820862;
  
  @StringRes
  public static int desktop_and_lockscreen = 2131820863;
  
  @StringRes
  public static int desktop_lockscreen_and_personalized = 2131820864;
  
  @StringRes
  public static int desktop_setting_title = 2131820865;
  
  @StringRes
  public static int dialog_app_forbidden_detail = 2131820868;
  
  @StringRes
  public static int dialog_app_forbidden_enable = 2131820869;
  
  @StringRes
  public static int dialog_app_forbidden_title = 2131820870;
  
  @StringRes
  public static int disallow_set_wallpaper_warning = 2131820873;
  
  @StringRes
  public static int download = 2131820874;
  
  @StringRes
  public static int download_ai_copywriter_wallpaper_plugin_downloading = 2131820875;
  
  @StringRes
  public static int download_ai_copywriter_wallpaper_plugin_message = 2131820876;
  
  @StringRes
  public static int download_ai_copywriter_wallpaper_plugin_title = 2131820877;
  
  @StringRes
  public static int download_ai_plugin_apply = 2131820878;
  
  @StringRes
  public static int download_ai_plugin_message = 2131820879;
  
  @StringRes
  public static int download_ai_plugin_title = 2131820880;
  
  @StringRes
  public static int download_ai_wallpaper_plugin_downloading = 2131820881;
  
  @StringRes
  public static int download_ai_wallpaper_plugin_message = 2131820882;
  
  @StringRes
  public static int download_ai_wallpaper_plugin_title = 2131820883;
  
  @StringRes
  public static int download_error = 2131820884;
  
  @StringRes
  public static int download_error_with_retry_notice = 2131820885;
  
  @StringRes
  public static int download_wallpaper = 2131820887;
  
  @StringRes
  public static int download_with_mobile_network_statement_new = 2131820888;
  
  @StringRes
  public static int downloading = 2131820889;
  
  @StringRes
  public static int downloading_ai_unit_plugin = 2131820890;
  
  @StringRes
  public static int downloading_video_matting_plugin = 2131820891;
  
  @StringRes
  public static int dynamic_wallpaper = 2131820892;
  
  @StringRes
  public static int edit_theme = 2131820893;
  
  @StringRes
  public static int enable_wallpaper_scale_animation = 2131820894;
  
  @StringRes
  public static int enlarge_wallpaper = 2131820895;
  
  @StringRes
  public static int enlarge_wallpaper_tip = 2131820896;
  
  @StringRes
  public static int external_screen_description = 2131820910;
  
  @StringRes
  public static int external_screen_stick_wallpaper = 2131820911;
  
  @StringRes
  public static int external_screen_style_title = 2131820912;
  
  @StringRes
  public static int fashion_pick_panel_color = 2131820915;
  
  @StringRes
  public static int fashion_pick_panel_pic = 2131820916;
  
  @StringRes
  public static int fashion_pick_panel_title = 2131820917;
  
  @StringRes
  public static int filter_type_1 = 2131820919;
  
  @StringRes
  public static int filter_type_2 = 2131820920;
  
  @StringRes
  public static int filter_type_3 = 2131820921;
  
  @StringRes
  public static int filter_type_4 = 2131820922;
  
  @StringRes
  public static int filter_type_5 = 2131820923;
  
  @StringRes
  public static int filter_type_6 = 2131820924;
  
  @StringRes
  public static int filter_type_no = 2131820925;
  
  @StringRes
  public static int fingerprint_style = 2131820926;
  
  @StringRes
  public static int finish = 2131820927;
  
  @StringRes
  public static int first_guide_panel_lottie_file = 2131820928;
  
  @StringRes
  public static int first_guide_panel_subtitle = 2131820929;
  
  @StringRes
  public static int first_guide_panel_title = 2131820930;
  
  @StringRes
  public static int first_guide_panel_try_btn = 2131820931;
  
  @StringRes
  public static int first_set_wallpaper_tips = 2131820932;
  
  @StringRes
  public static int flip_wallpaper_also_apply_to_outside_screen = 2131820933;
  
  @StringRes
  public static int flip_wallpaper_confirm_btn = 2131820934;
  
  @StringRes
  public static int flip_wallpaper_confirm_item_color_black = 2131820935;
  
  @StringRes
  public static int flip_wallpaper_confirm_item_color_custom = 2131820936;
  
  @StringRes
  public static int flip_wallpaper_confirm_item_color_white = 2131820937;
  
  @StringRes
  public static int flip_wallpaper_confirm_subtitle = 2131820938;
  
  @StringRes
  public static int flip_wallpaper_confirm_title = 2131820939;
  
  @StringRes
  public static int flip_wallpaper_generate_main_screen_style = 2131820940;
  
  @StringRes
  public static int flip_wallpaper_git_not_availability = 2131820941;
  
  @StringRes
  public static int flip_wallpaper_set_static_wallpaper = 2131820942;
  
  @StringRes
  public static int flip_wallpaper_set_success_toast = 2131820943;
  
  @StringRes
  public static int flip_wallpaper_stick_preview_tip = 2131820944;
  
  @StringRes
  public static int flip_wallpaper_stick_title = 2131820945;
  
  @StringRes
  public static int flip_wallpaper_stick_toast_no_support_custom_clock_styles = 2131820946;
  
  @StringRes
  public static int flip_wallpaper_support_gif_main_screen_style_disable = 2131820947;
  
  @StringRes
  public static int flip_wallpaper_title_dynamic_gif = 2131820948;
  
  @StringRes
  public static int flowers_wallpaper = 2131820949;
  
  @StringRes
  public static int folder_screen_area = 2131820950;
  
  @StringRes
  public static int follow_big_screen = 2131820951;
  
  @StringRes
  public static int follow_lock_wallpaper = 2131820952;
  
  @StringRes
  public static int follow_small_screen = 2131820953;
  
  @StringRes
  public static int font_and_display = 2131820954;
  
  @StringRes
  public static int freehand_brushstrokes = 2131820960;
  
  @StringRes
  public static int full_aod_tips_msg = 2131820961;
  
  @StringRes
  public static int full_open_tips_dialog_msg = 2131820962;
  
  @StringRes
  public static int full_open_tips_dialog_msg_new = 2131820963;
  
  @StringRes
  public static int full_open_tips_dialog_title = 2131820964;
  
  @StringRes
  public static int fuzzy_search_art_plus_en = 2131820965;
  
  @StringRes
  public static int fuzzy_search_inspiration_en = 2131820966;
  
  @StringRes
  public static int fuzzy_search_live_wallpaper_en = 2131820967;
  
  @StringRes
  public static int fuzzy_search_online_wallpaper_en = 2131820968;
  
  @StringRes
  public static int fuzzy_search_recent_art_plus = 2131820969;
  
  @StringRes
  public static int fuzzy_search_recent_inspiration = 2131820970;
  
  @StringRes
  public static int fuzzy_search_recent_live_wallpaper = 2131820971;
  
  @StringRes
  public static int fuzzy_search_recent_online_wallpaper = 2131820972;
  
  @StringRes
  public static int fuzzy_search_recent_static_wallpaper = 2131820973;
  
  @StringRes
  public static int fuzzy_search_recent_use = 2131820974;
  
  @StringRes
  public static int fuzzy_search_recent_use_en = 2131820975;
  
  @StringRes
  public static int fuzzy_search_static_wallpaper_en = 2131820976;
  
  @StringRes
  public static int fuzzy_search_wallpaper = 2131820977;
  
  @StringRes
  public static int gallery = 2131820978;
  
  @StringRes
  public static int generate_wallpaper_copywriter = 2131820979;
  
  @StringRes
  public static int generating_video_depth = 2131820980;
  
  @StringRes
  public static int give_up = 2131820984;
  
  @StringRes
  public static int got_it = 2131820985;
  
  @StringRes
  public static int goto_download = 2131820986;
  
  @StringRes
  public static int graffiti_add_widgets = 2131820987;
  
  @StringRes
  public static int graffiti_art_text = 2131820988;
  
  @StringRes
  public static int graffiti_custom_text = 2131820989;
  
  @StringRes
  public static int guide_dialog_positive_btn_text = 2131820995;
  
  @StringRes
  public static int guide_display_next = 2131820997;
  
  @StringRes
  public static int guide_display_start = 2131820998;
  
  @StringRes
  public static int guide_theme_title_first = 2131820999;
  
  @StringRes
  public static int guide_theme_title_second = 2131821000;
  
  @StringRes
  public static int guide_theme_title_third = 2131821001;
  
  @StringRes
  public static int guide_theme_title_third_pad = 2131821002;
  
  @StringRes
  public static int home_entrance_item_ratio = 2131821004;
  
  @StringRes
  public static int home_online_wallpaper_item_ratio = 2131821005;
  
  @StringRes
  public static int home_screen_and_lock_screen_wallpaper = 2131821006;
  
  @StringRes
  public static int homescreen_wallpaper = 2131821007;
  
  @StringRes
  public static int humanities_wallpaper = 2131821008;
  
  @StringRes
  public static int icon_title = 2131821018;
  
  @StringRes
  public static int icon_title_keywords = 2131821019;
  
  @StringRes
  public static int inspiration_all_theme = 2131821021;
  
  @StringRes
  public static int inspiration_apply_hint_description_big_to_small = 2131821022;
  
  @StringRes
  public static int inspiration_apply_hint_description_big_to_small_new = 2131821023;
  
  @StringRes
  public static int inspiration_apply_hint_description_flip = 2131821024;
  
  @StringRes
  public static int inspiration_apply_hint_description_flip_new = 2131821025;
  
  @StringRes
  public static int inspiration_apply_hint_description_small_to_big = 2131821026;
  
  @StringRes
  public static int inspiration_apply_hint_description_small_to_big_new = 2131821027;
  
  @StringRes
  public static int inspiration_apply_hint_just_to_big = 2131821028;
  
  @StringRes
  public static int inspiration_apply_hint_just_to_flip_inner = 2131821029;
  
  @StringRes
  public static int inspiration_apply_hint_just_to_small = 2131821030;
  
  @StringRes
  public static int inspiration_apply_hint_title_big_to_small = 2131821031;
  
  @StringRes
  public static int inspiration_apply_hint_title_flip = 2131821032;
  
  @StringRes
  public static int inspiration_apply_hint_title_small_to_big = 2131821033;
  
  @StringRes
  public static int inspiration_apply_hint_together_to_big = 2131821034;
  
  @StringRes
  public static int inspiration_apply_hint_together_to_flip_out = 2131821035;
  
  @StringRes
  public static int inspiration_apply_hint_together_to_small = 2131821036;
  
  @StringRes
  public static int inspiration_apply_to_big = 2131821037;
  
  @StringRes
  public static int inspiration_apply_to_out = 2131821038;
  
  @StringRes
  public static int inspiration_apply_to_small = 2131821039;
  
  @StringRes
  public static int inspiration_architecture_wallpaper = 2131821040;
  
  @StringRes
  public static int inspiration_classical = 2131821041;
  
  @StringRes
  public static int inspiration_color_os15_wallpaper = 2131821042;
  
  @StringRes
  public static int inspiration_color_wallpaper = 2131821043;
  
  @StringRes
  public static int inspiration_component = 2131821044;
  
  @StringRes
  public static int inspiration_do_now_wallpaper = 2131821045;
  
  @StringRes
  public static int inspiration_do_now_wallpaper_description = 2131821046;
  
  @StringRes
  public static int inspiration_dynamic_rhythm_wallpaper = 2131821047;
  
  @StringRes
  public static int inspiration_fashion = 2131821048;
  
  @StringRes
  public static int inspiration_flowers_wallpaper = 2131821049;
  
  @StringRes
  public static int inspiration_graffiti = 2131821050;
  
  @StringRes
  public static int inspiration_healing_moment_wallpaper = 2131821051;
  
  @StringRes
  public static int inspiration_highlight_features = 2131821052;
  
  @StringRes
  public static int inspiration_history_themes = 2131821053;
  
  @StringRes
  public static int inspiration_imprint = 2131821054;
  
  @StringRes
  public static int inspiration_in_use_delete_hint = 2131821055;
  
  @StringRes
  public static int inspiration_light_poem_wallpaper = 2131821056;
  
  @StringRes
  public static int inspiration_live_clock_wallpaper = 2131821057;
  
  @StringRes
  public static int inspiration_live_clock_wallpaper_description = 2131821058;
  
  @StringRes
  public static int inspiration_meditation_galaxy_wallpaper = 2131821059;
  
  @StringRes
  public static int inspiration_minimalist_time = 2131821060;
  
  @StringRes
  public static int inspiration_mountain_tao_wallpaper = 2131821061;
  
  @StringRes
  public static int inspiration_mountain_tao_wallpaper_description = 2131821062;
  
  @StringRes
  public static int inspiration_mountain_tao_wallpaper_description_v2 = 2131821063;
  
  @StringRes
  public static int inspiration_mountain_tao_wallpaper_v2 = 2131821064;
  
  @StringRes
  public static int inspiration_never_settle_wallpaper = 2131821065;
  
  @StringRes
  public static int inspiration_no_definition_wallpaper = 2131821066;
  
  @StringRes
  public static int inspiration_no_definition_wallpaper_description = 2131821067;
  
  @StringRes
  public static int inspiration_photo_frame = 2131821068;
  
  @StringRes
  public static int inspiration_quenching_wallpaper = 2131821069;
  
  @StringRes
  public static int inspiration_quenching_wallpaper_description = 2131821070;
  
  @StringRes
  public static int inspiration_relaxed_wallpaper = 2131821071;
  
  @StringRes
  public static int inspiration_shadow_wallpaper = 2131821072;
  
  @StringRes
  public static int inspiration_tail_gather_wallpaper = 2131821073;
  
  @StringRes
  public static int inspiration_theme = 2131821074;
  
  @StringRes
  public static int inspiration_theme_applying = 2131821075;
  
  @StringRes
  public static int inspiration_theme_description = 2131821076;
  
  @StringRes
  public static int inspiration_theme_description_new = 2131821077;
  
  @StringRes
  public static int inspiration_theme_downloading_ai_plugin = 2131821078;
  
  @StringRes
  public static int inspiration_theme_experience = 2131821080;
  
  @StringRes
  public static int inspiration_theme_manage_explanation = 2131821081;
  
  @StringRes
  public static int inspiration_theme_setting = 2131821082;
  
  @StringRes
  public static int inspiration_title_name_sunyingsha = 2131821083;
  
  @StringRes
  public static int inspiration_type_album = 2131821084;
  
  @StringRes
  public static int inspiration_type_classical = 2131821085;
  
  @StringRes
  public static int inspiration_type_magazine = 2131821086;
  
  @StringRes
  public static int inspiration_type_photo_frame = 2131821087;
  
  @StringRes
  public static int inspiration_use_color_wallpaper = 2131821088;
  
  @StringRes
  public static int inspiration_walk_with_light_wallpaper = 2131821089;
  
  @StringRes
  public static int inspiration_walk_with_light_wallpaper_description = 2131821090;
  
  @StringRes
  public static int inspiration_wallpaper = 2131821091;
  
  @StringRes
  public static int inspiration_wallpaper_guide_desc = 2131821092;
  
  @StringRes
  public static int inspiration_wallpaper_guide_desc_v2 = 2131821093;
  
  @StringRes
  public static int inspiration_wallpaper_guide_title = 2131821094;
  
  @StringRes
  public static int inspiration_wallpaper_lost_hint = 2131821095;
  
  @StringRes
  public static int inspiration_wallpaper_upgrade = 2131821097;
  
  @StringRes
  public static int install_video_matting_plugin_description = 2131821098;
  
  @StringRes
  public static int install_video_matting_plugin_title = 2131821099;
  
  @StringRes
  public static int is_loading = 2131821100;
  
  @StringRes
  public static int is_show_app_name_keywords = 2131821102;
  
  @StringRes
  public static int keyguard_quick_entry = 2131821107;
  
  @StringRes
  public static int know_confirm = 2131821110;
  
  @StringRes
  public static int live_icon = 2131821111;
  
  @StringRes
  public static int live_icon_loading = 2131821112;
  
  @StringRes
  public static int live_photo_wallpaper_conflict_desc = 2131821113;
  
  @StringRes
  public static int live_photo_wallpaper_conflict_title = 2131821114;
  
  @StringRes
  public static int live_photo_wallpaper_play_not_support_notification = 2131821115;
  
  @StringRes
  public static int live_photo_wallpaper_theme_not_support_notification = 2131821116;
  
  @StringRes
  public static int live_wallpaper_category = 2131821117;
  
  @StringRes
  public static int live_wallpaper_depth_notification = 2131821118;
  
  @StringRes
  public static int live_wallpaper_unavailable = 2131821119;
  
  @StringRes
  public static int livephoto_background_download = 2131821120;
  
  @StringRes
  public static int livephoto_disable = 2131821121;
  
  @StringRes
  public static int livephoto_download_completed = 2131821122;
  
  @StringRes
  public static int livephoto_download_permissions = 2131821123;
  
  @StringRes
  public static int livephoto_downloading_completed = 2131821124;
  
  @StringRes
  public static int livephoto_downloading_plugin = 2131821125;
  
  @StringRes
  public static int livephoto_network_timeout = 2131821126;
  
  @StringRes
  public static int livephoto_network_timeout_close = 2131821127;
  
  @StringRes
  public static int livephoto_notification_message = 2131821128;
  
  @StringRes
  public static int livephoto_notification_name = 2131821129;
  
  @StringRes
  public static int livephoto_notification_title = 2131821130;
  
  @StringRes
  public static int livephoto_notification_updating = 2131821131;
  
  @StringRes
  public static int livephoto_optimization_dialog_agree = 2131821132;
  
  @StringRes
  public static int livephoto_optimization_dialog_install = 2131821133;
  
  @StringRes
  public static int livephoto_optimization_dialog_message = 2131821134;
  
  @StringRes
  public static int livephoto_optimization_dialog_title = 2131821135;
  
  @StringRes
  public static int livephoto_permission_and_downloade_plugin = 2131821136;
  
  @StringRes
  public static int livephoto_try_again = 2131821137;
  
  @StringRes
  public static int livephoto_try_disable_title = 2131821138;
  
  @StringRes
  public static int livephoto_try_use = 2131821139;
  
  @StringRes
  public static int livephoto_try_use_tips = 2131821140;
  
  @StringRes
  public static int livephoto_updating_try_again = 2131821141;
  
  @StringRes
  public static int loading_button_dots = 2131821142;
  
  @StringRes
  public static int lock_and_desktop = 2131821143;
  
  @StringRes
  public static int lock_screen_component = 2131821144;
  
  @StringRes
  public static int lock_screen_dual_clock_hint = 2131821145;
  
  @StringRes
  public static int lock_screen_dual_clock_title = 2131821146;
  
  @StringRes
  public static int lock_screen_plug_in = 2131821147;
  
  @StringRes
  public static int lock_screen_shortcut_function = 2131821148;
  
  @StringRes
  public static int lock_screen_tile = 2131821149;
  
  @StringRes
  public static int lock_screen_week_format = 2131821150;
  
  @StringRes
  public static int lock_screen_widget = 2131821151;
  
  @StringRes
  public static int lock_screen_widgets = 2131821152;
  
  @StringRes
  public static int lock_wallpaper_material = 2131821153;
  
  @StringRes
  public static int lockscreen = 2131821154;
  
  @StringRes
  public static int lockscreen_apply_unsupported = 2131821155;
  
  @StringRes
  public static int lockscreen_setting_title = 2131821156;
  
  @StringRes
  public static int lockscreen_wallpaper = 2131821157;
  
  @StringRes
  public static int lottie_theme_editor_guide = 2131821158;
  
  @StringRes
  public static int lottie_theme_editor_guide_dark = 2131821159;
  
  @StringRes
  public static int lottie_theme_editor_guide_light = 2131821160;
  
  @StringRes
  public static int lottie_theme_library_guide = 2131821161;
  
  @StringRes
  public static int lottie_theme_library_guide_dart = 2131821162;
  
  @StringRes
  public static int lottie_theme_library_guide_light = 2131821163;
  
  @StringRes
  public static int lottie_theme_library_guide_light_dark = 2131821164;
  
  @StringRes
  public static int lottie_theme_switching_guide = 2131821165;
  
  @StringRes
  public static int lottie_theme_switching_guide_dark = 2131821166;
  
  @StringRes
  public static int material_wallpaper = 2131821205;
  
  @StringRes
  public static int meditation_wallpaper = 2131821206;
  
  /**
   * Despite its name, this is declared a string resource id. Its value has to be read as text
   * through the string resource APIs, and any numeric use means parsing that text.
   */
  @StringRes
  public static int minOsdkVersion = 2131821209;
  
  @StringRes
  public static int mobile_network_notice = 2131821212;
  
  @StringRes
  public static int mobile_network_notice_title = 2131821213;
  
  @StringRes
  public static int more = 2131821214;
  
  @StringRes
  public static int more_setting_title = 2131821215;
  
  @StringRes
  public static int more_theme = 2131821216;
  
  @StringRes
  public static int my_theme = 2131821282;
  
  @StringRes
  public static int my_theme_appling = 2131821283;
  
  @StringRes
  public static int my_theme_apply = 2131821284;
  
  @StringRes
  public static int my_theme_check = 2131821285;
  
  @StringRes
  public static int my_theme_edit = 2131821286;
  
  @StringRes
  public static int my_theme_manager = 2131821288;
  
  @StringRes
  public static int network_required = 2131821289;
  
  @StringRes
  public static int network_timeout = 2131821290;
  
  @StringRes
  public static int new_inspiration_theme = 2131821291;
  
  @StringRes
  public static int no_internet = 2131821293;
  
  @StringRes
  public static int no_internet_item_ratio = 2131821294;
  
  @StringRes
  public static int no_object = 2131821295;
  
  @StringRes
  public static int not_support_editing_lock_hint = 2131821297;
  
  @StringRes
  public static int not_support_video_depth = 2131821298;
  
  @StringRes
  public static int notice_center_title = 2131821299;
  
  @StringRes
  public static int online_theme = 2131821304;
  
  @StringRes
  public static int online_wallpaper = 2131821305;
  
  @StringRes
  public static int online_wallpaper_download_continue = 2131821306;
  
  @StringRes
  public static int online_wallpaper_download_error = 2131821307;
  
  @StringRes
  public static int online_wallpaper_download_error_retry = 2131821308;
  
  @StringRes
  public static int online_wallpaper_download_with_mobile_network_continue = 2131821309;
  
  @StringRes
  public static int online_wallpaper_download_with_mobile_network_file_size = 2131821310;
  
  @StringRes
  public static int online_wallpaper_download_with_mobile_network_statement = 2131821311;
  
  @StringRes
  public static int online_wallpaper_live_wallpaper_category = 2131821312;
  
  @StringRes
  public static int online_wallpaper_live_wallpaper_live_effect_close_got = 2131821313;
  
  @StringRes
  public static int online_wallpaper_live_wallpaper_live_effect_close_statement = 2131821314;
  
  @StringRes
  public static int online_wallpaper_live_wallpaper_live_effect_close_title = 2131821315;
  
  @StringRes
  public static int online_wallpaper_live_wallpaper_live_effect_tips = 2131821316;
  
  @StringRes
  public static int online_wallpaper_no_network = 2131821317;
  
  @StringRes
  public static int online_wallpaper_no_space = 2131821318;
  
  @StringRes
  public static int online_wallpaper_no_space_release_button = 2131821319;
  
  @StringRes
  public static int online_wallpaper_no_space_release_statement = 2131821320;
  
  @StringRes
  public static int online_wallpaper_not_support_dof = 2131821321;
  
  @StringRes
  public static int online_wallpaper_not_support_filter = 2131821322;
  
  @StringRes
  public static int open_tips_dialog_cancel = 2131821323;
  
  @StringRes
  public static int open_tips_dialog_msg = 2131821324;
  
  @StringRes
  public static int open_tips_dialog_msg_new = 2131821325;
  
  @StringRes
  public static int open_tips_dialog_open = 2131821326;
  
  @StringRes
  public static int open_tips_dialog_title = 2131821327;
  
  @StringRes
  public static int overlooking_wallpaper = 2131821328;
  
  @StringRes
  public static int past_wallpapers = 2131821351;
  
  @StringRes
  public static int permission_block_camera = 2131821360;
  
  @StringRes
  public static int permission_block_camera_message = 2131821361;
  
  @StringRes
  public static int permission_block_cancel = 2131821362;
  
  @StringRes
  public static int permission_block_exit = 2131821363;
  
  @StringRes
  public static int permission_block_plural_permissions_message = 2131821364;
  
  @StringRes
  public static int permission_block_setting = 2131821365;
  
  @StringRes
  public static int permission_block_storage = 2131821366;
  
  @StringRes
  public static int permission_block_storage_message = 2131821367;
  
  @StringRes
  public static int permission_block_storage_message_v2 = 2131821368;
  
  @StringRes
  public static int permission_block_title_all = 2131821369;
  
  @StringRes
  public static int permission_block_title_camera = 2131821370;
  
  @StringRes
  public static int permission_block_title_storage = 2131821371;
  
  @StringRes
  public static int permission_statement_new = 2131821372;
  
  @StringRes
  public static int permission_statement_v3 = 2131821373;
  
  @StringRes
  public static int permission_statement_v4 = 2131821374;
  
  @StringRes
  public static int permission_video_and_image_name = 2131821375;
  
  @StringRes
  public static int personalized_customization = 2131821377;
  
  @StringRes
  public static int phone_frame_for_preview_ratio = 2131821380;
  
  @StringRes
  public static int photo_frame_clock = 2131821381;
  
  @StringRes
  public static int photo_frame_clock_type = 2131821382;
  
  @StringRes
  public static int photo_frame_color = 2131821383;
  
  @StringRes
  public static int photo_frame_geometry = 2131821384;
  
  @StringRes
  public static int photo_frame_mask = 2131821385;
  
  @StringRes
  public static int photo_frame_style_update_content = 2131821386;
  
  @StringRes
  public static int photo_frame_style_update_title = 2131821387;
  
  @StringRes
  public static int placeholder = 2131821388;
  
  @StringRes
  public static int plug_in = 2131821389;
  
  @StringRes
  public static int preview_applied_effect = 2131821393;
  
  @StringRes
  public static int progress_new = 2131821394;
  
  @StringRes
  public static int pull_down_refresh = 2131821395;
  
  @StringRes
  public static int quick_entry = 2131821396;
  
  @StringRes
  public static int quick_entry_unsupported = 2131821397;
  
  @StringRes
  public static int quick_function = 2131821398;
  
  @StringRes
  public static int quit = 2131821399;
  
  @StringRes
  public static int realme15_wallpaper = 2131821400;
  
  @StringRes
  public static int recently_used_wallpaper = 2131821401;
  
  @StringRes
  public static int recognize_wallpaper_copywriter = 2131821402;
  
  @StringRes
  public static int recognizing_video_depth = 2131821403;
  
  @StringRes
  public static int relaxed_wallpaper = 2131821407;
  
  @StringRes
  public static int rtl_mark = 2131821409;
  
  /**
   * Fields follow the lexical order of their names, so rule_10 through rule_19 sit between rule_1
   * and rule_2. Their ids rise in that same order. A loop over "rule_" + i cannot assume rule_2
   * has the id right after rule_1; look each one up by name or list the fields explicitly.
   */
  @StringRes
  public static int rule_1 = 2131821410;
  
  @StringRes
  public static int rule_10 = 2131821411;
  
  @StringRes
  public static int rule_11 = 2131821412;
  
  @StringRes
  public static int rule_12 = 2131821413;
  
  @StringRes
  public static int rule_13 = 2131821414;
  
  @StringRes
  public static int rule_14 = 2131821415;
  
  @StringRes
  public static int rule_15 = 2131821416;
  
  @StringRes
  public static int rule_16 = 2131821417;
  
  @StringRes
  public static int rule_17 = 2131821418;
  
  @StringRes
  public static int rule_18 = 2131821419;
  
  @StringRes
  public static int rule_19 = 2131821420;
  
  @StringRes
  public static int rule_2 = 2131821421;
  
  @StringRes
  public static int rule_20 = 2131821422;
  
  @StringRes
  public static int rule_21 = 2131821423;
  
  @StringRes
  public static int rule_22 = 2131821424;
  
  @StringRes
  public static int rule_23 = 2131821425;
  
  @StringRes
  public static int rule_24 = 2131821426;
  
  @StringRes
  public static int rule_25 = 2131821427;
  
  @StringRes
  public static int rule_3 = 2131821428;
  
  @StringRes
  public static int rule_4 = 2131821429;
  
  @StringRes
  public static int rule_5 = 2131821430;
  
  @StringRes
  public static int rule_6 = 2131821431;
  
  @StringRes
  public static int rule_7 = 2131821432;
  
  @StringRes
  public static int rule_8 = 2131821433;
  
  @StringRes
  public static int rule_9 = 2131821434;
  
  @StringRes
  public static int scenery_wallpaper = 2131821435;
  
  @StringRes
  public static int select_applied_places = 2131821441;
  
  @StringRes
  public static int select_from_gallery = 2131821442;
  
  @StringRes
  public static int self_selected_image = 2131821443;
  
  @StringRes
  public static int self_selected_image_OS16 = 2131821444;
  
  @StringRes
  public static int setting_online_theme_more = 2131821445;
  
  @StringRes
  public static int setting_open_permission_title = 2131821446;
  
  @StringRes
  public static int setting_wallpaper_apply = 2131821447;
  
  @StringRes
  public static int setting_wallpaper_both_large_screen = 2131821448;
  
  @StringRes
  public static int setting_wallpaper_both_small_screen = 2131821449;
  
  @StringRes
  public static int setting_wallpaper_cancel = 2131821450;
  
  @StringRes
  public static int setting_wallpaper_homescreen = 2131821451;
  
  @StringRes
  public static int setting_wallpaper_homescreen_and_lockscreen = 2131821452;
  
  @StringRes
  public static int setting_wallpaper_loading_title = 2131821453;
  
  @StringRes
  public static int setting_wallpaper_lockscreen = 2131821454;
  
  @StringRes
  public static int setting_wallpaper_more = 2131821455;
  
  @StringRes
  public static int setting_wallpaper_scroll_with_launcher = 2131821456;
  
  @StringRes
  public static int shadow_wallpaper = 2131821457;
  
  @StringRes
  public static int shuffling_wallpaper = 2131821458;
  
  @StringRes
  public static int shuffling_wallpaper_explore = 2131821459;
  
  @StringRes
  public static int sim_enabled = 2131821462;
  
  @StringRes
  public static int small_and_big_screen_scrolling_enabled = 2131821463;
  
  @StringRes
  public static int small_screen_scrolling_enabled = 2131821464;
  
  @StringRes
  public static int statement_dialog_message_OS14 = 2131821465;
  
  @StringRes
  public static int statement_title = 2131821466;
  
  @StringRes
  public static int static_wallpaper_category = 2131821467;
  
  @StringRes
  public static int static_wallpaper_title = 2131821468;
  
  @StringRes
  public static int stick_introduction_panel_description = 2131821470;
  
  @StringRes
  public static int succeed_to_apply_wallpaper = 2131821471;
  
  @StringRes
  public static int support_blur_wallpaper_have_a_try = 2131821478;
  
  @StringRes
  public static int system_wallapper = 2131821482;
  
  @StringRes
  public static int tab_theme = 2131821483;
  
  @StringRes
  public static int template_preset_slogan = 2131821484;
  
  @StringRes
  public static int textured_wallpaper = 2131821487;
  
  @StringRes
  public static int them_manager_item_in_use = 2131821488;
  
  @StringRes
  public static int theme_edit_apply = 2131821495;
  
  @StringRes
  public static int theme_edit_cancel = 2131821496;
  
  @StringRes
  public static int theme_manager_dialog_remove_theme_hint = 2131821497;
  
  @StringRes
  public static int theme_manager_dialog_remove_theme_hint_not_aod = 2131821498;
  
  @StringRes
  public static int theme_manager_dialog_remove_theme_title = 2131821499;
  
  @StringRes
  public static int theme_manager_hold_on_and_drag_to_resort = 2131821500;
  
  @StringRes
  public static int theme_manager_title = 2131821501;
  
  @StringRes
  public static int theme_remove_confirm = 2131821504;
  
  @StringRes
  public static int theme_store_resource_use_tip = 2131821505;
  
  @StringRes
  public static int theme_store_resource_use_tip_title = 2131821506;
  
  @StringRes
  public static int themestore_font_res_load_failed = 2131821507;
  
  @StringRes
  public static int third_live_wallpaper_tips = 2131821508;
  
  @StringRes
  public static int third_party_info_sharing_list_collected_info = 2131821509;
  
  @StringRes
  public static int third_party_info_sharing_list_company_name = 2131821510;
  
  @StringRes
  public static int third_party_info_sharing_list_contact_info = 2131821511;
  
  @StringRes
  public static int third_party_info_sharing_list_function = 2131821512;
  
  @StringRes
  public static int third_party_info_sharing_list_intro = 2131821513;
  
  @StringRes
  public static int third_party_info_sharing_list_items_title = 2131821514;
  
  @StringRes
  public static int third_party_info_sharing_list_model_name = 2131821515;
  
  @StringRes
  public static int third_party_info_sharing_list_os_type = 2131821516;
  
  @StringRes
  public static int third_party_info_sharing_list_permissions = 2131821517;
  
  @StringRes
  public static int third_party_info_sharing_list_privacy_policy_link = 2131821518;
  
  @StringRes
  public static int third_party_info_sharing_list_processing_method = 2131821519;
  
  @StringRes
  public static int third_party_info_sharing_list_product_type = 2131821520;
  
  @StringRes
  public static int third_party_info_sharing_list_purpose = 2131821521;
  
  @StringRes
  public static int third_party_info_sharing_list_record_number = 2131821522;
  
  @StringRes
  public static int third_party_info_sharing_list_title = 2131821523;
  
  @StringRes
  public static int third_party_info_sharing_list_update_date = 2131821524;
  
  @StringRes
  public static int tip_fail_because_of_insufficient_watch_space = 2131821525;
  
  @StringRes
  public static int tip_fail_because_of_insufficient_watch_space_new = 2131821526;
  
  @StringRes
  public static int tip_fail_because_of_insufficient_watch_space_single = 2131821527;
  
  @StringRes
  public static int tip_fail_because_of_low_battery = 2131821528;
  
  @StringRes
  public static int tip_fail_because_of_low_battery_new = 2131821529;
  
  @StringRes
  public static int tip_fail_because_of_low_battery_single = 2131821530;
  
  @StringRes
  public static int tip_fail_because_of_watch_disconnected = 2131821531;
  
  @StringRes
  public static int tip_fail_because_of_watch_disconnected_new = 2131821532;
  
  @StringRes
  public static int tip_fail_because_of_watch_disconnected_single = 2131821533;
  
  @StringRes
  public static int tip_fail_default = 2131821534;
  
  @StringRes
  public static int tip_fail_default_new = 2131821535;
  
  @StringRes
  public static int tip_fail_default_single = 2131821536;
  
  @StringRes
  public static int tip_reverse_home_screen_first = 2131821537;
  
  @StringRes
  public static int tip_succeed_to_apply_watch_dial = 2131821538;
  
  @StringRes
  public static int title_apply_tip = 2131821539;
  
  @StringRes
  public static int too_much_agile_window_tips = 2131821541;
  
  @StringRes
  public static int too_much_agile_window_tips_v2 = 2131821542;
  
  @StringRes
  public static int try_again = 2131821548;
  
  @StringRes
  public static int try_inspiration_theme = 2131821549;
  
  @StringRes
  public static int type_setting = 2131821551;
  
  @StringRes
  public static int update_current_inspiration_theme = 2131821553;
  
  @StringRes
  public static int use_color_wallpaper = 2131821554;
  
  @StringRes
  public static int ux_permission_agree = 2131821584;
  
  @StringRes
  public static int ux_permission_message = 2131821586;
  
  @StringRes
  public static int ux_permission_message_default = 2131821587;
  
  @StringRes
  public static int ux_permission_name = 2131821588;
  
  @StringRes
  public static int ux_permission_title = 2131821589;
  
  @StringRes
  public static int ux_permission_title_new = 2131821590;
  
  @StringRes
  public static int ux_personal_no_permission_btn = 2131821591;
  
  @StringRes
  public static int ux_personal_no_permission_msg = 2131821592;
  
  @StringRes
  public static int ux_personal_no_permission_title = 2131821593;
  
  @StringRes
  public static int ux_privacy_permission_guide_btn = 2131821594;
  
  @StringRes
  public static int ux_statement_dialog_agree = 2131821597;
  
  @StringRes
  public static int ux_statement_dialog_disagree = 2131821598;
  
  @StringRes
  public static int ux_statement_dialog_message = 2131821599;
  
  @StringRes
  public static int ux_statement_dialog_message_new = 2131821600;
  
  @StringRes
  public static int ux_statement_dialog_message_news = 2131821601;
  
  @StringRes
  public static int ux_statement_dialog_title = 2131821602;
  
  @StringRes
  public static int ux_statement_privacy = 2131821603;
  
  @StringRes
  public static int video_depth_Unavailable_by_policy = 2131821607;
  
  @StringRes
  public static int video_depth_generate_busy = 2131821608;
  
  @StringRes
  public static int video_depth_generate_error = 2131821609;
  
  @StringRes
  public static int video_depth_generate_use_limit = 2131821610;
  
  @StringRes
  public static int video_depth_unavailable = 2131821611;
  
  @StringRes
  public static int wallpaper_and_personalized = 2131821617;
  
  @StringRes
  public static int wallpaper_and_personalized_keywords = 2131821618;
  
  @StringRes
  public static int wallpaper_and_personalized_new = 2131821620;
  
  @StringRes
  public static int wallpaper_blur = 2131821621;
  
  @StringRes
  public static int wallpaper_comes_with_desktop = 2131821622;
  
  @StringRes
  public static int wallpaper_crop_notification = 2131821623;
  
  @StringRes
  public static int wallpaper_depth = 2131821624;
  
  @StringRes
  public static int wallpaper_download_setting = 2131821625;
  
  @StringRes
  public static int wallpaper_fingerprint = 2131821626;
  
  @StringRes
  public static int wallpaper_grid_item_ratio = 2131821627;
  
  @StringRes
  public static int wallpaper_historical = 2131821628;
  
  @StringRes
  public static int wallpaper_homescreen = 2131821629;
  
  @StringRes
  public static int wallpaper_homescreen_and_lockscreen = 2131821630;
  
  @StringRes
  public static int wallpaper_livephoto = 2131821631;
  
  @StringRes
  public static int wallpaper_lockscreen = 2131821632;
  
  @StringRes
  public static int wallpaper_not_support_fillter = 2131821633;
  
  @StringRes
  public static int wallpaper_odd = 2131821634;
  
  @StringRes
  public static int wallpaper_odd_keywords = 2131821635;
  
  @StringRes
  public static int wallpaper_personal_info_policy_ai_quote = 2131821637;
  
  @StringRes
  public static int wallpaper_personal_info_policy_ai_quote_usage = 2131821638;
  
  @StringRes
  public static int wallpaper_personal_info_policy_ai_usage_info = 2131821639;
  
  @StringRes
  public static int wallpaper_personal_info_policy_basic_additional_functions = 2131821640;
  
  @StringRes
  public static int wallpaper_personal_info_policy_basic_functions = 2131821641;
  
  @StringRes
  public static int wallpaper_personal_info_policy_body = 2131821642;
  
  @StringRes
  public static int wallpaper_personal_info_policy_children_protection = 2131821643;
  
  @StringRes
  public static int wallpaper_personal_info_policy_collection_explanation = 2131821644;
  
  @StringRes
  public static int wallpaper_personal_info_policy_collection_usage_info = 2131821645;
  
  @StringRes
  public static int wallpaper_personal_info_policy_complaint = 2131821646;
  
  @StringRes
  public static int wallpaper_personal_info_policy_contact_for_children = 2131821647;
  
  @StringRes
  public static int wallpaper_personal_info_policy_contact_us = 2131821648;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission = 2131821649;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage = 2131821650;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_1 = 2131821651;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_10 = 2131821652;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_11 = 2131821653;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_12 = 2131821654;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_13 = 2131821655;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_2 = 2131821656;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_3 = 2131821657;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_4 = 2131821658;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_5 = 2131821659;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_6 = 2131821660;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_7 = 2131821661;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_8 = 2131821662;
  
  @StringRes
  public static int wallpaper_personal_info_policy_device_permission_usage_9 = 2131821663;
  
  @StringRes
  public static int wallpaper_personal_info_policy_different_versions = 2131821664;
  
  @StringRes
  public static int wallpaper_personal_info_policy_download = 2131821665;
  
  @StringRes
  public static int wallpaper_personal_info_policy_dynamic_depth = 2131821666;
  
  @StringRes
  public static int wallpaper_personal_info_policy_dynamic_depth_usage = 2131821667;
  
  @StringRes
  public static int wallpaper_personal_info_policy_effective_date = 2131821668;
  
  @StringRes
  public static int wallpaper_personal_info_policy_exercise_rights = 2131821669;
  
  @StringRes
  public static int wallpaper_personal_info_policy_explanation = 2131821670;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_ai_quote = 2131821671;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_ai_quote_usage = 2131821672;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_ai_quote_usage_with_google = 2131821673;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_ai_service = 2131821674;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_child_info_handling = 2131821675;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_children_protection = 2131821676;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_collection_methods = 2131821677;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_compliance = 2131821678;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_contact_us = 2131821679;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_cross_border_transfer = 2131821680;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_customer_service = 2131821681;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_data_protection_variation = 2131821682;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_disclosure_to_affiliates = 2131821683;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_dynamic_depth = 2131821684;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_dynamic_depth_usage = 2131821685;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_feature_provision = 2131821686;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_function_diff = 2131821687;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_activation = 2131821688;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_additional_measures = 2131821689;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_ai_service = 2131821690;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_communication = 2131821691;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_compliance = 2131821692;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_consent = 2131821693;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_consent_usage = 2131821694;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_contract = 2131821695;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_customer_service = 2131821696;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_customer_survey = 2131821697;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_examples = 2131821698;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_global_transfer_intro = 2131821699;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_intro = 2131821700;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_legal_claims = 2131821701;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations = 2131821702;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations_intro = 2131821703;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest = 2131821704;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest_intro = 2131821705;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_model_contract = 2131821706;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_more_info = 2131821707;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_processing_intro = 2131821708;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_section = 2131821709;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_section_9_1 = 2131821710;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_section_9_2 = 2131821711;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_service = 2131821712;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_service_improvement = 2131821713;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_service_processing = 2131821714;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_service_security = 2131821715;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_gdpr_sufficient_country = 2131821716;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_global_operations = 2131821717;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_global_transfer = 2131821718;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_info_obtained_during_use = 2131821719;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_information_channels = 2131821720;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_information_collecting_reason = 2131821721;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_information_collection = 2131821722;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_information_disclosure = 2131821723;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_information_provision = 2131821724;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_legal_compliance = 2131821725;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_live_photos = 2131821726;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_live_photos_usage = 2131821727;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_local_device_data = 2131821728;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_local_device_data_info = 2131821729;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_local_storage = 2131821730;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_more_info = 2131821731;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_movie_effect = 2131821732;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_movie_effect_usage = 2131821733;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_necessary_information = 2131821734;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_no_child_service = 2131821735;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_non_personal_info_def = 2131821736;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oneplus_email = 2131821737;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oneplus_intro = 2131821738;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oneplus_us_state_clauses = 2131821739;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy = 2131821740;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oppo_intro = 2131821741;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_oppo_rights_platform = 2131821742;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_other_non_personal_info = 2131821743;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_parental_consent = 2131821744;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_personal_info_processing = 2131821745;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_policy_changes = 2131821746;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_policy_update_rights = 2131821747;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_policy_updates = 2131821748;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_processing_explanation = 2131821749;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_protection_policy_intro = 2131821750;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_provided_personal_info = 2131821751;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_questions_suggestions = 2131821752;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_read_policy = 2131821753;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_read_policy1 = 2131821754;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_realme_contact = 2131821755;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_realme_intro = 2131821756;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_resource_distribution = 2131821757;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_resource_distribution_usage = 2131821758;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_rights_protection = 2131821759;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_rights_section = 2131821760;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_section_1 = 2131821761;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_section_1_2 = 2131821762;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_section_4 = 2131821763;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_service_improvement = 2131821764;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_service_provision = 2131821765;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_settings_differences = 2131821766;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_shared_info_types = 2131821767;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_special_terms = 2131821768;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_storage_considerations = 2131821769;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_storage_expiry = 2131821770;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_storage_period = 2131821771;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_storage_period_intro = 2131821772;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_system_permission_settings = 2131821773;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_access_warning = 2131821774;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_collaboration = 2131821775;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_info = 2131821776;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_info_usage = 2131821777;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_information = 2131821778;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_information1 = 2131821779;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_links = 2131821780;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_policy_exemption = 2131821781;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_policy_read_notice = 2131821782;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_service_intro = 2131821783;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_third_party_service_provision = 2131821784;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_transparency_statement = 2131821785;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_usage_purposes = 2131821786;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_usage_restriction = 2131821787;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_usage_scenario = 2131821788;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_user_defined_info = 2131821789;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_user_provided_information = 2131821790;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_wallpaper_management = 2131821791;
  
  @StringRes
  public static int wallpaper_personal_info_policy_export_wallpaper_management_usage = 2131821792;
  
  @StringRes
  public static int wallpaper_personal_info_policy_function_diff = 2131821793;
  
  @StringRes
  public static int wallpaper_personal_info_policy_live_photos = 2131821794;
  
  @StringRes
  public static int wallpaper_personal_info_policy_live_photos_usage = 2131821795;
  
  @StringRes
  public static int wallpaper_personal_info_policy_more_info = 2131821796;
  
  @StringRes
  public static int wallpaper_personal_info_policy_movie_effect = 2131821797;
  
  @StringRes
  public static int wallpaper_personal_info_policy_movie_effect_usage = 2131821798;
  
  @StringRes
  public static int wallpaper_personal_info_policy_need_info = 2131821799;
  
  @StringRes
  public static int wallpaper_personal_info_policy_not_for_children = 2131821800;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oneplus = 2131821801;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oneplus_address = 2131821802;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oneplus_company = 2131821803;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oneplus_contact = 2131821804;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oneplus_zipcode = 2131821805;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oppo = 2131821806;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oppo_address = 2131821807;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oppo_company = 2131821808;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oppo_contact = 2131821809;
  
  @StringRes
  public static int wallpaper_personal_info_policy_oppo_zipcode = 2131821810;
  
  @StringRes
  public static int wallpaper_personal_info_policy_questions = 2131821811;
  
  @StringRes
  public static int wallpaper_personal_info_policy_read_carefully = 2131821812;
  
  @StringRes
  public static int wallpaper_personal_info_policy_read_carefully_1 = 2131821813;
  
  @StringRes
  public static int wallpaper_personal_info_policy_realme = 2131821814;
  
  @StringRes
  public static int wallpaper_personal_info_policy_realme_address = 2131821815;
  
  @StringRes
  public static int wallpaper_personal_info_policy_realme_company = 2131821816;
  
  @StringRes
  public static int wallpaper_personal_info_policy_realme_contact = 2131821817;
  
  @StringRes
  public static int wallpaper_personal_info_policy_realme_zipcode = 2131821818;
  
  @StringRes
  public static int wallpaper_personal_info_policy_resource_access = 2131821819;
  
  @StringRes
  public static int wallpaper_personal_info_policy_resource_distribution = 2131821820;
  
  @StringRes
  public static int wallpaper_personal_info_policy_resource_distribution_usage = 2131821821;
  
  @StringRes
  public static int wallpaper_personal_info_policy_resource_distribution_usage_info = 2131821822;
  
  @StringRes
  public static int wallpaper_personal_info_policy_rights_protection = 2131821823;
  
  @StringRes
  public static int wallpaper_personal_info_policy_section_1 = 2131821824;
  
  @StringRes
  public static int wallpaper_personal_info_policy_section_1_2 = 2131821825;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage = 2131821826;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage_location = 2131821827;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage_location_china = 2131821828;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage_location_info = 2131821829;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage_period = 2131821830;
  
  @StringRes
  public static int wallpaper_personal_info_policy_storage_time_info = 2131821831;
  
  @StringRes
  public static int wallpaper_personal_info_policy_system_permission = 2131821832;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_access_warning = 2131821833;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_exemption = 2131821834;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_info = 2131821835;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_links = 2131821836;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_read_policy = 2131821837;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_sdk_warning = 2131821838;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_service = 2131821839;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_service_url = 2131821840;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_services = 2131821841;
  
  @StringRes
  public static int wallpaper_personal_info_policy_third_party_shared_information = 2131821842;
  
  @StringRes
  public static int wallpaper_personal_info_policy_title = 2131821843;
  
  @StringRes
  public static int wallpaper_personal_info_policy_transparency = 2131821844;
  
  @StringRes
  public static int wallpaper_personal_info_policy_transparency_1 = 2131821845;
  
  @StringRes
  public static int wallpaper_personal_info_policy_update_date = 2131821846;
  
  @StringRes
  public static int wallpaper_personal_info_policy_wallpaper_management = 2131821847;
  
  @StringRes
  public static int wallpaper_personal_info_policy_wallpaper_management_usage = 2131821848;
  
  @StringRes
  public static int wallpaper_personal_info_policy_wallpaper_usage_info = 2131821849;
  
  @StringRes
  public static int wallpaper_personal_info_policy_withdraw_consent = 2131821850;
  
  @StringRes
  public static int wallpaper_preview_large_screen = 2131821851;
  
  @StringRes
  public static int wallpaper_preview_small_screen = 2131821852;
  
  @StringRes
  public static int wallpaper_privacy_compliance_agree_policy = 2131821853;
  
  @StringRes
  public static int wallpaper_privacy_compliance_ai_service_consent = 2131821854;
  
  @StringRes
  public static int wallpaper_privacy_compliance_ai_service_notice = 2131821855;
  
  @StringRes
  public static int wallpaper_privacy_compliance_check = 2131821856;
  
  @StringRes
  public static int wallpaper_privacy_compliance_details = 2131821857;
  
  @StringRes
  public static int wallpaper_privacy_compliance_details_repeated = 2131821858;
  
  @StringRes
  public static int wallpaper_privacy_compliance_device_info = 2131821859;
  
  @StringRes
  public static int wallpaper_privacy_compliance_explanation = 2131821860;
  
  @StringRes
  public static int wallpaper_privacy_compliance_information_collection = 2131821861;
  
  @StringRes
  public static int wallpaper_privacy_compliance_intro = 2131821862;
  
  @StringRes
  public static int wallpaper_privacy_compliance_network_ai_download = 2131821863;
  
  @StringRes
  public static int wallpaper_privacy_compliance_network_download = 2131821864;
  
  @StringRes
  public static int wallpaper_privacy_compliance_not_withdraw = 2131821865;
  
  @StringRes
  public static int wallpaper_privacy_compliance_notice = 2131821866;
  
  @StringRes
  public static int wallpaper_privacy_compliance_privacy_policy = 2131821867;
  
  @StringRes
  public static int wallpaper_privacy_compliance_recent_1_month = 2131821868;
  
  @StringRes
  public static int wallpaper_privacy_compliance_recent_1_year = 2131821869;
  
  @StringRes
  public static int wallpaper_privacy_compliance_recent_3_months = 2131821870;
  
  @StringRes
  public static int wallpaper_privacy_compliance_recent_7_days = 2131821871;
  
  @StringRes
  public static int wallpaper_privacy_compliance_save = 2131821872;
  
  @StringRes
  public static int wallpaper_privacy_compliance_settings = 2131821873;
  
  @StringRes
  public static int wallpaper_privacy_compliance_user_agreement = 2131821874;
  
  @StringRes
  public static int wallpaper_privacy_compliance_withdraw = 2131821875;
  
  @StringRes
  public static int wallpaper_privacy_compliance_withdraw_consent = 2131821876;
  
  @StringRes
  public static int wallpaper_privacy_compliance_withdraw_notice = 2131821877;
  
  @StringRes
  public static int wallpaper_realme_classical = 2131821878;
  
  @StringRes
  public static int wallpaper_realme_meowkuku = 2131821879;
  
  @StringRes
  public static int wallpaper_scale_animation_closed = 2131821880;
  
  @StringRes
  public static int wallpaper_scale_animation_closed_v2 = 2131821881;
  
  @StringRes
  public static int wallpaper_scale_animation_enabled = 2131821882;
  
  @StringRes
  public static int wallpaper_scale_animation_enabled_V2 = 2131821883;
  
  @StringRes
  public static int wallpaper_scroll = 2131821884;
  
  @StringRes
  public static int wallpaper_scroll_with_launcher_disabled = 2131821885;
  
  @StringRes
  public static int wallpaper_scroll_with_launcher_enabled = 2131821886;
  
  @StringRes
  public static int wallpaper_should_Scroll_with_screen_closed = 2131821887;
  
  @StringRes
  public static int wallpaper_should_Scroll_with_screen_enabled = 2131821888;
  
  @StringRes
  public static int wallpaper_style = 2131821889;
  
  @StringRes
  public static int wallpaper_system_color = 2131821890;
  
  @StringRes
  public static int wallpaper_system_dialog_clear = 2131821891;
  
  @StringRes
  public static int wallpaper_system_dialog_content = 2131821892;
  
  @StringRes
  public static int wallpaper_system_dialog_open = 2131821893;
  
  @StringRes
  public static int wallpaper_system_dialog_title = 2131821894;
  
  @StringRes
  public static int wallpaper_system_sub_title = 2131821895;
  
  @StringRes
  public static int wallpaper_system_title = 2131821896;
  
  @StringRes
  public static int wallpaper_talkback_back = 2131821897;
  
  @StringRes
  public static int wallpaper_user_agreement_about_service = 2131821898;
  
  @StringRes
  public static int wallpaper_user_agreement_about_service_1 = 2131821899;
  
  @StringRes
  public static int wallpaper_user_agreement_about_service_2 = 2131821900;
  
  @StringRes
  public static int wallpaper_user_agreement_about_service_3 = 2131821901;
  
  @StringRes
  public static int wallpaper_user_agreement_about_service_4 = 2131821902;
  
  @StringRes
  public static int wallpaper_user_agreement_access_service = 2131821903;
  
  @StringRes
  public static int wallpaper_user_agreement_ai_functions = 2131821904;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_oneplus_cn = 2131821905;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_oneplus_global = 2131821906;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_oppo_cn = 2131821907;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_oppo_global = 2131821908;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_realme_cn = 2131821909;
  
  @StringRes
  public static int wallpaper_user_agreement_contact_realme_global = 2131821910;
  
  @StringRes
  public static int wallpaper_user_agreement_copywriter_intro = 2131821911;
  
  @StringRes
  public static int wallpaper_user_agreement_download_install_use = 2131821912;
  
  @StringRes
  public static int wallpaper_user_agreement_license = 2131821913;
  
  @StringRes
  public static int wallpaper_user_agreement_login_required = 2131821914;
  
  @StringRes
  public static int wallpaper_user_agreement_minor_age = 2131821915;
  
  @StringRes
  public static int wallpaper_user_agreement_non_china_user = 2131821916;
  
  @StringRes
  public static int wallpaper_user_agreement_oneplus = 2131821917;
  
  @StringRes
  public static int wallpaper_user_agreement_open_source = 2131821918;
  
  @StringRes
  public static int wallpaper_user_agreement_oppo = 2131821919;
  
  @StringRes
  public static int wallpaper_user_agreement_reading_warning = 2131821920;
  
  @StringRes
  public static int wallpaper_user_agreement_realme = 2131821921;
  
  @StringRes
  public static int wallpaper_user_agreement_reason_8_2_1 = 2131821922;
  
  @StringRes
  public static int wallpaper_user_agreement_reason_8_2_2 = 2131821923;
  
  @StringRes
  public static int wallpaper_user_agreement_reason_8_2_3 = 2131821924;
  
  @StringRes
  public static int wallpaper_user_agreement_reason_8_2_4 = 2131821925;
  
  @StringRes
  public static int wallpaper_user_agreement_reason_8_2_5 = 2131821926;
  
  @StringRes
  public static int wallpaper_user_agreement_section = 2131821927;
  
  @StringRes
  public static int wallpaper_user_agreement_section_1 = 2131821928;
  
  @StringRes
  public static int wallpaper_user_agreement_section_10 = 2131821929;
  
  @StringRes
  public static int wallpaper_user_agreement_section_11 = 2131821930;
  
  @StringRes
  public static int wallpaper_user_agreement_section_11_1 = 2131821931;
  
  @StringRes
  public static int wallpaper_user_agreement_section_11_2 = 2131821932;
  
  @StringRes
  public static int wallpaper_user_agreement_section_12 = 2131821933;
  
  @StringRes
  public static int wallpaper_user_agreement_section_12_1 = 2131821934;
  
  @StringRes
  public static int wallpaper_user_agreement_section_12_2 = 2131821935;
  
  @StringRes
  public static int wallpaper_user_agreement_section_12_3 = 2131821936;
  
  @StringRes
  public static int wallpaper_user_agreement_section_13 = 2131821937;
  
  @StringRes
  public static int wallpaper_user_agreement_section_4_2 = 2131821938;
  
  @StringRes
  public static int wallpaper_user_agreement_section_4_3 = 2131821939;
  
  @StringRes
  public static int wallpaper_user_agreement_section_4_4 = 2131821940;
  
  @StringRes
  public static int wallpaper_user_agreement_section_4_5 = 2131821941;
  
  @StringRes
  public static int wallpaper_user_agreement_section_4_6 = 2131821942;
  
  @StringRes
  public static int wallpaper_user_agreement_section_5 = 2131821943;
  
  @StringRes
  public static int wallpaper_user_agreement_section_5_1 = 2131821944;
  
  @StringRes
  public static int wallpaper_user_agreement_section_5_2 = 2131821945;
  
  @StringRes
  public static int wallpaper_user_agreement_section_6 = 2131821946;
  
  /**
   * Ids do not always rise with field order. section_6_1 is 2131821948 while section_6_2 below is
   * 2131821947. Code must not sort or range-check these ids on the assumption that they track the
   * section numbering.
   */
  @StringRes
  public static int wallpaper_user_agreement_section_6_1 = 2131821948;
  
  @StringRes
  public static int wallpaper_user_agreement_section_6_1_1 = 2131821949;
  
  @StringRes
  public static int wallpaper_user_agreement_section_6_2 = 2131821947;
  
  @StringRes
  public static int wallpaper_user_agreement_section_7 = 2131821950;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8 = 2131821951;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_1 = 2131821952;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_2 = 2131821953;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_intro = 2131821954;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_item_1 = 2131821955;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_item_2 = 2131821956;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_item_3 = 2131821957;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_item_4 = 2131821958;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_3_item_5 = 2131821959;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_4 = 2131821960;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_5 = 2131821961;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_6 = 2131821962;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_7 = 2131821963;
  
  @StringRes
  public static int wallpaper_user_agreement_section_8_8 = 2131821964;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9 = 2131821965;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_intro = 2131821966;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_item_1 = 2131821967;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_item_2 = 2131821968;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_item_3 = 2131821969;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_item_4 = 2131821970;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_1_item_5 = 2131821971;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_2 = 2131821972;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_3 = 2131821973;
  
  @StringRes
  public static int wallpaper_user_agreement_section_9_4 = 2131821974;
  
  @StringRes
  public static int wallpaper_user_agreement_section_agree = 2131821975;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function = 2131821976;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function_1 = 2131821977;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function_2 = 2131821978;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function_3 = 2131821979;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function_4 = 2131821980;
  
  @StringRes
  public static int wallpaper_user_agreement_service_function_5 = 2131821981;
  
  @StringRes
  public static int wallpaper_user_agreement_service_updates = 2131821982;
  
  @StringRes
  public static int wallpaper_user_agreement_third_party_disputes = 2131821983;
  
  @StringRes
  public static int wallpaper_user_agreement_third_party_responsibility = 2131821984;
  
  @StringRes
  public static int wallpaper_user_agreement_third_party_service = 2131821985;
  
  @StringRes
  public static int wallpaper_user_agreement_third_party_use = 2131821986;
  
  @StringRes
  public static int wallpaper_user_agreement_title = 2131821987;
  
  @StringRes
  public static int wallpaper_user_agreement_updated = 2131821988;
  
  @StringRes
  public static int wallpaper_user_agreement_usage_specifications = 2131821989;
  
  @StringRes
  public static int watch_dial = 2131821990;
  
  @StringRes
  public static int wearable_device_preview_layout_ratio = 2131821991;
  
  @StringRes
  public static int whether_to_abandon = 2131821992;
  
  /**
   * Private and empty so the class can never be instantiated; every member is static.
   */
  private R$string() {}
}
