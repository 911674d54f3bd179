package com.oplus.wallpapers.business.ai;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ai_clip_toast_text_color_dark = 0x7f060098;
        public static int ai_clip_toast_text_color_light = 0x7f060099;
        public static int page_background = 0x7f060bf5;
        public static int theme_manager_icon_delete_color = 0x7f060c59;
        private color() {
        }
    }

    public static final class dimen {
        public static int ai_wallpaper_ftb_margin_end = 0x7f070060;
        public static int ai_wallpaper_ftb_margin_fold_device_end = 0x7f070061;
        public static int ai_wallpaper_ftb_margin_pad_end = 0x7f070062;
        public static int ai_wallpaper_shadow1_margin_wallpaper_top = 0x7f070070;
        public static int ai_wallpaper_shadow2_margin_wallpaper_top = 0x7f070071;
        public static int clip_ai_wallpaper_top_margin = 0x7f070122;
        public static int home_item_inner_padding = 0x7f070794;
        public static int preview_thumbnail_item_margin = 0x7f070be2;
        public static int preview_thumbnail_radius = 0x7f070be4;
        public static int theme_manager_item_gap_top = 0x7f070d03;
        public static int wall_paper_list_horizontal_out_padding = 0x7f070dbd;
        public static int wall_paper_list_horizontal_out_padding_rtl = 0x7f070dc1;
        public static int wallpaper_list_bottom_padding = 0x7f070dec;
        public static int wearable_wallpaper_crop_button_end_padding = 0x7f070e37;
        private dimen() {
        }
    }

    /**
     * Holds the drawable resource IDs this package refers to, one static int per drawable. Each value
     * follows the Android resource ID layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry
     * index. For example, 0x7f08028c is package 0x7f, type 0x08, entry 0x028c. Every field here shares
     * the 0x7f08 prefix, so they all sit in one package and one resource type. Within that, the entry
     * indices rise in the order the fields are listed.
     */
    public static final class drawable {
      /**
       * The fields are not final, so the Java compiler cannot inline them as constants. Code that
       * reads them gets whatever value is stored at run time. Because of this, they cannot be used as
       * switch case labels or annotation arguments. Writing to any of them would change which drawable
       * every later lookup resolves to.
       */
      public static int ai_arrow_back = 0x7f08028c;

      public static int ai_beta_icon = 0x7f08028d;

      public static int ai_first_gradients = 0x7f08028e;

      public static int ai_wallpaper_2d_style_icon = 0x7f08028f;

      public static int ai_wallpaper_3d_style_icon = 0x7f080290;

      public static int ai_wallpaper_item_default = 0x7f080291;

      public static int ai_wallpaper_item_tag_icon = 0x7f080292;

      public static int ai_wallpaper_original_style_icon = 0x7f080293;

      public static int all_theme_button_bottom_shadow = 0x7f080294;

      public static int all_theme_button_shape_background = 0x7f080295;

      public static int all_theme_button_shape_lightos_background = 0x7f080296;

      public static int all_theme_image_background = 0x7f080297;

      public static int aod_classics_bg = 0x7f080298;

      public static int aod_clock = 0x7f080299;

      public static int aod_clock_1 = 0x7f08029a;

      public static int aod_clock_export = 0x7f08029b;

      public static int aod_clock_hk = 0x7f08029c;

      public static int aod_full_clock_480 = 0x7f08029d;

      public static int aod_full_clock_export_480 = 0x7f08029e;

      public static int aod_full_clock_hk_480 = 0x7f08029f;

      public static int aod_full_oplus_clock_480 = 0x7f0802a0;

      public static int aod_full_oplus_clock_export_480 = 0x7f0802a1;

      public static int aod_full_oplus_clock_hk_480 = 0x7f0802a2;

      public static int aod_inspiration_clock = 0x7f0802a3;

      public static int aod_inspiration_clock_export = 0x7f0802a4;

      public static int aod_inspiration_clock_hk = 0x7f0802a5;

      public static int aod_inspiration_one_oplus_clock = 0x7f0802a6;

      public static int aod_inspiration_one_oplus_clock_export = 0x7f0802a7;

      public static int aod_other_screen = 0x7f0802a8;

      /**
       * Entry indices are not contiguous; 0x02a8 is followed by 0x02aa. Code must look IDs up by field
       * name and never compute one by adding an offset to another.
       */
      public static int apply_button_bg = 0x7f0802aa;

      public static int art = 0x7f0802ab;

      public static int art_name_text_view_bg = 0x7f0802ac;

      public static int background_entry_conner_white = 0x7f0802af;

      public static int bg_breathing_light_defualt = 0x7f0802b0;

      public static int btn_cancel_bg = 0x7f0802b4;

      public static int checkbox_preview = 0x7f0802bd;

      public static int checkbox_preview_dark = 0x7f0802be;

      public static int choose_wallpaper_picture_svg = 0x7f0802bf;

      public static int classical_wallpaper = 0x7f0802c0;

      public static int clock_text_color_picker_circle_background = 0x7f0802c1;

      public static int clock_text_color_picker_circle_bg_selected = 0x7f0802c2;

      public static int clock_text_color_picker_circle_bg_unselected = 0x7f0802c3;

      public static int clock_text_color_picker_icon_background = 0x7f0802c4;

      public static int clock_text_color_picker_ring_foreground = 0x7f0802c5;

      public static int color_black_arrow = 0x7f0802c6;

      public static int color_menu_ic_cancel = 0x7f0802c7;

      public static int color_menu_ic_cancel_disable = 0x7f0802c8;

      public static int color_menu_ic_cancel_normal = 0x7f0802c9;

      public static int color_tool_menu_ic_delete_disabled = 0x7f0802ca;

      public static int color_tool_menu_ic_delete_normal = 0x7f0802cb;

      public static int color_tool_menu_ic_delete_pressed = 0x7f0802cc;

      public static int color_white_arrow = 0x7f0802cd;

      /**
       * The entry index jumps here from 0x02cd to 0x03c8. Neighbouring fields therefore do not imply
       * neighbouring IDs.
       */
      public static int crop_button_bg = 0x7f0803c8;

      public static int crop_picture_pick_bg = 0x7f0803c9;

      public static int def_fingerprint = 0x7f0803ca;

      public static int default_fold_main_lock_time = 0x7f0803cd;

      public static int default_fold_sub_lock_time = 0x7f0803ce;

      public static int default_wallpaper = 0x7f0803d2;

      public static int depth = 0x7f0803d3;

      public static int depth_high_light = 0x7f0803d4;

      public static int dialog_open_tips_image_radius = 0x7f0803db;

      public static int download_mask = 0x7f0803de;

      public static int edit_page_exit_preview = 0x7f0803df;

      public static int edit_page_exit_preview_reverse = 0x7f0803e0;

      public static int empty_img = 0x7f0803e2;

      public static int fashion_font_blossom = 0x7f0803e4;

      public static int fashion_font_light = 0x7f0803e5;

      public static int fashion_layer_bg = 0x7f0803e6;

      public static int fashion_pannel_font_item_bg = 0x7f0803e7;

      public static int fashion_pannel_font_item_pressed_bg = 0x7f0803e8;

      public static int fashion_pannel_font_item_selector_bg = 0x7f0803e9;

      public static int fb_icon_stop = 0x7f0803ea;

      public static int flip_main_screen_clock_text_h = 0x7f0803ed;

      public static int flip_main_screen_clock_text_h_m = 0x7f0803ee;

      public static int flip_preview_switch_bg = 0x7f0803ef;

      public static int flip_preview_switch_bg_auto_mirror = 0x7f0803f0;

      public static int flip_secondary_screen_clock_text_h = 0x7f0803f1;

      public static int flip_secondary_screen_clock_text_h_agile = 0x7f0803f2;

      public static int flip_secondary_screen_clock_text_h_m_d = 0x7f0803f3;

      public static int flip_wallpaper_confirm_panel_corner_background = 0x7f0803f4;

      public static int flip_wallpaper_confirm_panel_more_icon = 0x7f0803f5;

      public static int flip_wallpaper_confirm_preview_img_corner_background = 0x7f0803f6;

      public static int flip_wallpaper_confirm_preview_layout_bg = 0x7f0803f7;

      public static int floating_button_icon_add = 0x7f0803f8;

      public static int fold_depth = 0x7f0803f9;

      public static int fold_depth_high_light = 0x7f0803fa;

      public static int fold_origin = 0x7f0803fb;

      public static int fold_preview_switch_bg = 0x7f0803fc;

      public static int fold_preview_switch_bg_auto_mirror = 0x7f0803fd;

      public static int fold_preview_switch_button = 0x7f0803fe;

      public static int frame_phone = 0x7f080400;

      public static int freehand_font_style1 = 0x7f080401;

      public static int freehand_font_style2 = 0x7f080402;

      public static int freehand_font_style3 = 0x7f080403;

      public static int freehand_font_style4 = 0x7f080404;

      public static int freehand_font_style5 = 0x7f080405;

      public static int freehand_font_style6 = 0x7f080406;

      public static int freehand_font_style7 = 0x7f080407;

      public static int freehand_font_style8 = 0x7f080408;

      public static int freehand_font_style_more = 0x7f080409;

      public static int full_page_guides_icon = 0x7f08040a;

      public static int fullscreen_clock_en = 0x7f08040b;

      public static int fullscreen_clock_zh = 0x7f08040c;

      public static int gallery_auto_mirrored = 0x7f08040d;

      public static int gallery_icon = 0x7f08040e;

      public static int gallery_icon_1 = 0x7f08040f;

      public static int graffiti_ai_icon = 0x7f080411;

      public static int graffiti_alignment_column_center = 0x7f080412;

      public static int graffiti_alignment_column_left = 0x7f080413;

      public static int graffiti_alignment_column_right = 0x7f080414;

      public static int graffiti_alignment_row_center = 0x7f080415;

      public static int graffiti_alignment_row_left = 0x7f080416;

      public static int graffiti_alignment_row_right = 0x7f080417;

      public static int graffiti_edit_frame = 0x7f080418;

      public static int graffiti_edit_frame_trans = 0x7f080419;

      public static int graffiti_edit_text_delete = 0x7f08041a;

      public static int history_theme_item_cos = 0x7f08041b;

      public static int history_theme_item_oos = 0x7f08041c;

      public static int humanities_wallpaper = 0x7f08041d;

      public static int ic_aod_classical = 0x7f08041e;

      public static int ic_aod_full_screen = 0x7f08041f;

      public static int ic_aod_inspiration = 0x7f080420;

      public static int ic_arrow = 0x7f080421;

      public static int ic_arrow_jump = 0x7f080424;

      public static int ic_back = 0x7f080425;

      public static int ic_back_arrow_white = 0x7f080426;

      public static int ic_blur_wallpaper_off = 0x7f080427;

      public static int ic_blur_wallpaper_on = 0x7f080428;

      public static int ic_cancel_crop = 0x7f080430;

      public static int ic_choose = 0x7f080431;

      public static int ic_color_pick = 0x7f080435;

      public static int ic_confirm_crop = 0x7f080436;

      public static int ic_crop = 0x7f080438;

      public static int ic_delete_selector = 0x7f08043a;

      public static int ic_depth = 0x7f08043b;

      public static int ic_desktop_blur = 0x7f08043c;

      public static int ic_desktop_scroll = 0x7f08043d;

      public static int ic_download = 0x7f08043e;

      public static int ic_download_error = 0x7f08043f;

      public static int ic_download_pause = 0x7f080440;

      public static int ic_drag = 0x7f080441;

      public static int ic_gallery = 0x7f080447;

      public static int ic_gallery_disabled = 0x7f080448;

      public static int ic_gallery_normal = 0x7f080449;

      public static int ic_home_follow_lock_disabled = 0x7f08044a;

      public static int ic_icon = 0x7f08044b;

      public static int ic_inspiration_wallpaper = 0x7f08044c;

      public static int ic_inspiration_wallpaper_disabled = 0x7f08044d;

      public static int ic_inspiration_wallpaper_normal = 0x7f08044e;

      public static int ic_live_photo = 0x7f080451;

      public static int ic_live_wallpaper_pair = 0x7f080452;

      public static int ic_lock_change_wallpaper = 0x7f080454;

      public static int ic_lock_wallpaper_depth = 0x7f080456;

      public static int ic_lock_wallpaper_style = 0x7f080457;

      public static int ic_mix_wallpaper = 0x7f08045d;

      public static int ic_open_color_picker = 0x7f080462;

      public static int ic_paired_wallpaper = 0x7f080463;

      public static int ic_project_inspiration_icon = 0x7f080466;

      public static int ic_recent = 0x7f080467;

      public static int ic_recent_wallpaper = 0x7f080468;

      public static int ic_recent_wallpaper_disabled = 0x7f080469;

      public static int ic_recent_wallpaper_normal = 0x7f08046a;

      public static int ic_reset = 0x7f08046d;

      public static int ic_scale_wallpaper_off = 0x7f08046e;

      public static int ic_scale_wallpaper_on = 0x7f08046f;

      public static int ic_scroll_wallpaper_off = 0x7f080470;

      public static int ic_scroll_wallpaper_on = 0x7f080471;

      public static int ic_select_img = 0x7f080475;

      public static int ic_selected = 0x7f080476;

      public static int ic_selected_dark = 0x7f080477;

      public static int ic_shuffling_wallpaper = 0x7f080478;

      public static int ic_shuffling_wallpaper_disabled = 0x7f080479;

      public static int ic_shuffling_wallpaper_normal = 0x7f08047a;

      public static int ic_style = 0x7f08047b;

      public static int ic_take_photo = 0x7f08047c;

      public static int ic_to_be_download = 0x7f08047e;

      public static int ic_unselected = 0x7f08047f;

      public static int ic_unselected_dark = 0x7f080480;

      public static int ic_user_color_pic = 0x7f080481;

      public static int ic_wallpaper = 0x7f080485;

      /**
       * The filter icons run 0 to 6 with consecutive IDs 0x7f080486 to 0x7f08048c. Indexing them by
       * base plus n would depend on that order holding. Selecting the field by name does not.
       */
      public static int ic_wallpaper_filter_0 = 0x7f080486;

      public static int ic_wallpaper_filter_1 = 0x7f080487;

      public static int ic_wallpaper_filter_2 = 0x7f080488;

      public static int ic_wallpaper_filter_3 = 0x7f080489;

      public static int ic_wallpaper_filter_4 = 0x7f08048a;

      public static int ic_wallpaper_filter_5 = 0x7f08048b;

      public static int ic_wallpaper_filter_6 = 0x7f08048c;

      public static int icon_ai_wallpaper = 0x7f08048d;

      public static int icon_clear = 0x7f08048e;

      public static int icon_down_arrow = 0x7f08048f;

      public static int icon_entry = 0x7f080490;

      public static int icon_entry_36dp = 0x7f080491;

      public static int icon_livephoto_off = 0x7f080492;

      public static int icon_livephoto_on = 0x7f080493;

      public static int icon_red_dot_delete = 0x7f080494;

      public static int icon_up_arrow = 0x7f080496;

      public static int individuation_art_black = 0x7f080498;

      public static int inspiration_background = 0x7f08049a;

      public static int inspiration_clock = 0x7f08049c;

      public static int inspiration_template_classical_entry_icon = 0x7f08049d;

      public static int inspiration_template_fashion_entry_icon = 0x7f08049e;

      public static int inspiration_template_graffiti_entry_icon = 0x7f08049f;

      public static int inspiration_template_photo_frame_entry_icon = 0x7f0804a0;

      public static int inspiration_wallpaper = 0x7f0804a2;

      public static int inspiration_wallpaper_auto_mirrored = 0x7f0804a3;

      public static int inspiration_wallpaper_bg = 0x7f0804a4;

      public static int layer_drawbale_gray = 0x7f0804a6;

      public static int live_paper_temporary = 0x7f0804a7;

      public static int livewallpaper_placeholder = 0x7f0804a8;

      public static int loading_img = 0x7f0804a9;

      public static int mix_color_icon = 0x7f0804c1;

      public static int more_btn_bg = 0x7f0804c2;

      public static int my_theme_card_bottom_shadow = 0x7f0804ed;

      public static int my_theme_card_bottom_shadow_pad = 0x7f0804ee;

      public static int my_theme_card_bottom_shadow_pad_land = 0x7f0804ef;

      public static int my_theme_icon_theme_store = 0x7f0804f0;

      public static int my_theme_viewpager_mask = 0x7f0804f1;

      public static int my_theme_wallpaper_background_large = 0x7f0804f2;

      public static int mytheme_used_background = 0x7f0804f5;

      public static int no_content = 0x7f0804f7;

      public static int origin = 0x7f080509;

      public static int photo_back_icon_selector = 0x7f080511;

      public static int photo_frame_mask_icon1 = 0x7f080512;

      public static int photo_frame_mask_icon2 = 0x7f080513;

      public static int photo_frame_mask_icon3 = 0x7f080514;

      public static int photo_frame_mask_icon4 = 0x7f080515;

      public static int photo_frame_mask_icon5 = 0x7f080516;

      public static int photo_frame_template_mask_d = 0x7f080517;

      public static int photo_frame_template_mask_d_depth = 0x7f080518;

      public static int photo_frame_template_mask_diamond = 0x7f080519;

      public static int photo_frame_template_mask_diamond_depth = 0x7f08051a;

      public static int photo_frame_template_mask_flower = 0x7f08051b;

      public static int photo_frame_template_mask_flower_depth = 0x7f08051c;

      public static int photo_frame_template_mask_oval = 0x7f08051d;

      public static int photo_frame_template_mask_oval_depth = 0x7f08051e;

      public static int photo_frame_template_mask_quad = 0x7f08051f;

      public static int photo_frame_template_mask_quad_depth = 0x7f080520;

      public static int placeholder_art_wallpaper = 0x7f080521;

      public static int placeholder_default = 0x7f080522;

      public static int preview_switch_button_bg = 0x7f080524;

      public static int preview_wearable_wallpaper_layout_bg = 0x7f080525;

      public static int recent_wallpaper_auto_mirrored = 0x7f080526;

      public static int red_dot_background = 0x7f080528;

      public static int reverse_color_icon = 0x7f08052a;

      public static int review_confirm_drawable = 0x7f08052b;

      public static int review_retake_drawable = 0x7f08052c;

      public static int seekbar_background = 0x7f08052e;

      public static int seekbar_thumb = 0x7f080530;

      public static int self_selected_image_bg = 0x7f080535;

      public static int shape_card_blur_background_color = 0x7f080536;

      public static int shape_theme_manager_in_use_bg = 0x7f080538;

      public static int shuffling_wallpaper_auto_mirrored = 0x7f08053a;

      public static int statusbar_bg = 0x7f08053b;

      public static int stick_wallpaper_panel_introduction_image_src = 0x7f08053c;

      public static int system_color_icon = 0x7f080547;

      public static int table_depth = 0x7f080548;

      public static int table_depth_high_light = 0x7f080549;

      public static int table_origin = 0x7f08054a;

      public static int textured_wallpaper = 0x7f08054d;

      public static int theme_edit_page_switch_bg = 0x7f08054e;

      public static int theme_edit_page_switch_button = 0x7f08054f;

      public static int theme_edit_page_switch_button_bg = 0x7f080550;

      public static int to_manage = 0x7f080552;

      public static int to_manage_night = 0x7f080553;

      public static int toolbar_bg = 0x7f080554;

      public static int video_matting_stop = 0x7f08056f;

      public static int wallpaper_cancel = 0x7f080571;

      public static int wallpaper_confirm = 0x7f080572;

      public static int wallpaper_item_background = 0x7f080573;

      public static int wallpaper_statusbar_bg = 0x7f080574;

      public static int wallpaper_windows_bg = 0x7f080575;

      public static int wallpapers_icon = 0x7f080576;

      public static int widget_color_adjust_ring_foreground = 0x7f080577;

      /**
       * The private constructor means no instance can be created. The class is only a holder for its
       * static fields.
       */
      private drawable() {}
    }

    public static final class id {
        public static int ai_item_wallpaper = 0x7f090059;
        public static int ai_item_wallpaper_foreground = 0x7f09005a;
        public static int ai_item_wallpaper_shadow_1 = 0x7f09005b;
        public static int ai_item_wallpaper_shadow_2 = 0x7f09005c;
        public static int ai_item_widget = 0x7f09005d;
        public static int ai_wallpaper_container = 0x7f09005f;
        public static int ai_wallpaper_delete_bg = 0x7f0906dd;
        public static int ai_wallpaper_delete_btn = 0x7f0906de;
        public static int ai_wallpaper_edit_cancel = 0x7f0905fd;
        public static int ai_wallpaper_edit_choose_all = 0x7f0905fe;
        public static int ai_wallpaper_edit_choose_title = 0x7f0905ff;
        public static int ai_wallpaper_edit_layout = 0x7f0906df;
        public static int ai_wallpaper_edit_rl = 0x7f090600;
        public static int ai_wallpaper_select = 0x7f09006a;
        public static int ai_wallpaper_store_label = 0x7f09006b;
        public static int appBarLayout = 0x7f090085;
        public static int bt_cancel = 0x7f0906e0;
        public static int bt_next = 0x7f0906e1;
        public static int divider_line = 0x7f0901ab;
        public static int eaWallpaperEmpty = 0x7f0901c1;
        public static int eaWallpaperIconEnd1 = 0x7f0906e2;
        public static int eaWallpaperIconEnd2 = 0x7f0906e3;
        public static int eaWallpaperIconStart = 0x7f0906e4;
        public static int edit = 0x7f0901cb;
        public static int fb_ai_wallpaper_add = 0x7f0906e5;
        public static int fb_ai_wallpaper_back = 0x7f0906e6;
        public static int fb_ai_wallpaper_task_stop = 0x7f0906e7;
        public static int iv_coz = 0x7f0906e8;
        public static int iv_wallpaper_img = 0x7f0906e9;
        public static int large_circle_progress_bar_on_convert = 0x7f0902eb;
        public static int list_layout = 0x7f09031d;
        public static int ll_empty = 0x7f090321;
        public static int ll_icon_layout = 0x7f090325;
        public static int ll_progress = 0x7f0906ea;
        public static int next_btn = 0x7f090691;
        public static int recyclerview = 0x7f090455;
        public static int rl_container = 0x7f090461;
        public static int rl_toolbar = 0x7f0906eb;
        public static int texture_custom_surface = 0x7f0906c0;
        public static int toolbar = 0x7f09056d;
        public static int tv_convert_message = 0x7f0906ec;
        public static int tv_convert_progress = 0x7f0906ed;
        public static int tv_convert_state = 0x7f090588;
        public static int tv_coz = 0x7f0906ee;
        public static int view_loading = 0x7f0905d3;
        private id() {
        }
    }

    public static final class layout {
        public static int ai_wallpaper_clip_photo_activity = 0x7f0c01db;
        public static int ai_wallpaper_convert_activity = 0x7f0c01dc;
        public static int ai_wallpaper_first_dailog_layout = 0x7f0c01c9;
        public static int ai_wallpaper_manager_activity = 0x7f0c01dd;
        public static int ai_wallpaper_manager_adapter_item_icon = 0x7f0c0028;
        public static int item_ai_wallpaper_manager_adapter = 0x7f0c0117;
        private layout() {
        }
    }

    public static final class menu {
        public static int menu_subtitle_edit = 0x7f0e0005;
        private menu() {
        }
    }

    public static final class plurals {
        public static int add_ai_wallpaper_limit_toast = 0x7f0f0000;
        public static int ai_wallpaper_count = 0x7f0f0002;
        public static int ai_wallpaper_delete_tips = 0x7f0f0003;
        private plurals() {
        }
    }

    public static final class raw {
        public static int ai_empty = 0x7f100003;
        private raw() {
        }
    }

    public static final class string {
        public static int ai_card_ai_film_generation_failed = 0x7f110021;
        public static int ai_card_ai_film_wallpaper_generating = 0x7f110022;
        public static int ai_card_generating_progress = 0x7f110024;
        public static int ai_card_generation_completed = 0x7f110025;
        public static int ai_card_generation_failed = 0x7f110026;
        public static int ai_card_generation_not_saved = 0x7f110027;
        public static int ai_card_stop_generation = 0x7f110028;
        public static int ai_card_view_in_ai_film_page = 0x7f110029;
        public static int ai_state_handling_network_connection_timed_out = 0x7f11002d;
        public static int ai_wallpaper_Incomplete_picture_display = 0x7f11002f;
        public static int ai_wallpaper_build_fail = 0x7f110031;
        public static int ai_wallpaper_build_fail_ai = 0x7f110032;
        public static int ai_wallpaper_chooser_title = 0x7f110034;
        public static int ai_wallpaper_client_pending_error_message = 0x7f110035;
        public static int ai_wallpaper_clip_toast_overload = 0x7f110037;
        public static int ai_wallpaper_clip_toast_processing = 0x7f110038;
        public static int ai_wallpaper_clip_toast_queued = 0x7f110039;
        public static int ai_wallpaper_colose_title = 0x7f11003a;
        public static int ai_wallpaper_entrance = 0x7f11003c;
        public static int ai_wallpaper_failed_connect_server = 0x7f110040;
        public static int ai_wallpaper_knew_title = 0x7f110043;
        public static int ai_wallpaper_login_too_frequently_error_toast = 0x7f110044;
        public static int ai_wallpaper_photo_denial = 0x7f110047;
        public static int ai_wallpaper_photo_upload_error = 0x7f110048;
        public static int ai_wallpaper_reselect_no = 0x7f11004a;
        public static int ai_wallpaper_waiting_image_analysis = 0x7f110051;
        public static int ai_wallpaper_waiting_queue_tips_message = 0x7f110052;
        public static int ai_wallpaper_waiting_queue_tips_title = 0x7f110053;
        public static int application_name = 0x7f110070;
        public static int create_talkback_manage_edit_select_all = 0x7f110113;
        public static int create_talkback_manage_edit_unselect_all = 0x7f110114;
        public static int create_wallpaper_fail_to_load_image = 0x7f11011f;
        public static int download_ai_plugin_apply = 0x7f11014e;
        public static int download_ai_wallpaper_plugin_downloading = 0x7f110151;
        public static int download_ai_wallpaper_plugin_message = 0x7f110152;
        public static int download_ai_wallpaper_plugin_title = 0x7f110153;
        public static int got_it = 0x7f1101b9;
        public static int setting_wallpaper_cancel = 0x7f11038a;
        public static int theme_edit_cancel = 0x7f1103b8;
        public static int theme_remove_confirm = 0x7f1103c0;
        public static int video_depth_generate_busy = 0x7f110428;
        private string() {
        }
    }

    /**
     * Style resource IDs for this module. The values are fields, not constants, so code reading them
     * picks up whatever is assigned at run time rather than a number fixed at build time.
     */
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
        /**
         * IDs are not contiguous across the list, so never derive one style's ID from a neighbour's by
         * arithmetic.
         */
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

        /**
         * Private constructor: the class is only a holder of static IDs and is never instantiated.
         */
        private style() {
        }
    }

    /**
     * Styleable arrays list attribute IDs in a fixed order. Each companion index names a slot in its
     * array, e.g. RoundImageView_customType = 6 reads the seventh entry of RoundImageView.
     */
    public static final class styleable {
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        public static int ColorPickGroupView_color_list_type = 0;
        public static int ColorPickGroupView_endL = 1;
        public static int ColorPickGroupView_isPickColorPure = 2;
        public static int ColorPickGroupView_isPure = 3;
        public static int ColorPickGroupView_middleIndex = 4;
        public static int ColorPickGroupView_resource1 = 5;
        public static int ColorPickGroupView_resource2 = 6;
        public static int ColorPickGroupView_showSeekBar = 7;
        public static int ColorPickGroupView_startL = 8;
        public static int CustomCircleProgressBar_circleBackgroundColor = 0;
        public static int CustomCircleProgressBar_circleHeight = 1;
        public static int CustomCircleProgressBar_circleMax = 2;
        public static int CustomCircleProgressBar_circleProgress = 3;
        public static int CustomCircleProgressBar_circleProgressColor = 4;
        public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;
        public static int CustomCircleProgressBar_circleStrokeWidth = 6;
        public static int CustomCircleProgressBar_circleWidth = 7;
        public static int Feature_name = 0;
        public static int Feature_package_dependent = 1;
        /**
         * Empty array, so there is no index field for this styleable and reading any slot from it
         * would fail.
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
        public static int RoundRectImageView_roundRadius = 0;
        public static int RoundRectImageView_roundWeight = 1;
        public static int RoundedConstraintLayout_bgColor = 0;
        public static int RoundedConstraintLayout_borderColor = 1;
        public static int RoundedConstraintLayout_borderWidth = 2;
        public static int RoundedConstraintLayout_cornerRadius = 3;
        public static int RoundedConstraintLayout_cornerWeight = 4;
        public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
        public static int StaticColorClockView_sizeScale = 0;
        public static int UxColorPickView_color_center_radius = 0;
        public static int UxColorPickView_color_pointer_halo_radius = 1;
        public static int UxColorPickView_color_pointer_radius = 2;
        public static int UxColorPickView_color_wheel_radius = 3;
        public static int UxColorPickView_color_wheel_thickness = 4;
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
         * Array lengths must match the index fields above: CircleView has two entries for indexes 0
         * and 1, and VerticalTextView has ten for indexes 0 to 9. Reordering an array without
         * renumbering its indexes would read the wrong attributes.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        /**
         * Feature_name reads slot 0 and Feature_package_dependent reads slot 1 of this array.
         */
        public static int[] Feature = {2130773717, 2130773751};
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int[] StaticColorClockView = {2130773929};
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * Never instantiated; it only holds static lookup data.
         */
        private styleable() {
        }
    }

    /**
     * XML resource IDs, numbered in sequence from file_paths.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
