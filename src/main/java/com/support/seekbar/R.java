package com.support.seekbar;

public final class R {
    private R() {
    }

    /**
     * Seek bar attribute IDs; the horizontal group runs from 0x7f01033c and the vertical group from
     * 0x7f010407.
     */
    public static final class attr {
      public static int couiIntentSeekBarStyle = 0x7f0102d1;

      public static int couiSectionSeekBarStyle = 0x7f01033b;

      public static int couiSeekBarAdaptiveVibrator = 0x7f01033c;

      public static int couiSeekBarBackGroundEnlargeScale = 0x7f01033d;

      public static int couiSeekBarBackgroundColor = 0x7f01033e;

      public static int couiSeekBarBackgroundHeight = 0x7f01033f;

      public static int couiSeekBarBackgroundHighlightColor = 0x7f010340;

      public static int couiSeekBarBackgroundRadius = 0x7f010341;

      public static int couiSeekBarBackgroundRoundCornerWeight = 0x7f010342;

      public static int couiSeekBarDeformation = 0x7f010343;

      public static int couiSeekBarEnableVibrator = 0x7f010344;

      public static int couiSeekBarInnerShadowSize = 0x7f010345;

      public static int couiSeekBarIsFollowThumb = 0x7f010346;

      public static int couiSeekBarMaxWidth = 0x7f010347;

      public static int couiSeekBarMinHeight = 0x7f010348;

      public static int couiSeekBarPhysicsEnable = 0x7f010349;

      public static int couiSeekBarProgressColor = 0x7f01034a;

      /**
       * 0x7f01034b is skipped between ProgressColor and ProgressEnlargeScale, so IDs cannot be
       * computed by adding the field position.
       */
      public static int couiSeekBarProgressEnlargeScale = 0x7f01034c;

      public static int couiSeekBarProgressFull = 0x7f01034d;

      public static int couiSeekBarProgressHeight = 0x7f01034e;

      public static int couiSeekBarProgressPaddingHorizontal = 0x7f01034f;

      public static int couiSeekBarProgressRadius = 0x7f010350;

      public static int couiSeekBarProgressRoundCornerWeight = 0x7f010351;

      public static int couiSeekBarProgressScaleRadius = 0x7f010352;

      public static int couiSeekBarSecondaryProgressColor = 0x7f010353;

      public static int couiSeekBarShadowColor = 0x7f010354;

      public static int couiSeekBarShadowSize = 0x7f010355;

      public static int couiSeekBarShowGlitterEffect = 0x7f010356;

      public static int couiSeekBarShowProgress = 0x7f010357;

      public static int couiSeekBarShowText = 0x7f010358;

      public static int couiSeekBarShowThumb = 0x7f010359;

      public static int couiSeekBarStartMiddle = 0x7f01035a;

      /**
       * couiSeekBarStyle (0x7f01035b) is absent from the COUISeekBar array, so it has no matching
       * index constant.
       */
      public static int couiSeekBarStyle = 0x7f01035b;

      public static int couiSeekBarText = 0x7f01035c;

      public static int couiSeekBarTextColor = 0x7f01035d;

      public static int couiSeekBarTextMarginTop = 0x7f01035e;

      public static int couiSeekBarThumbColor = 0x7f01035f;

      public static int couiSeekBarThumbOutRadius = 0x7f010360;

      public static int couiSeekBarThumbShadowColor = 0x7f010361;

      public static int couiSeekBarThumbShadowSize = 0x7f010362;

      public static int couiVerticalSeekBarAdaptiveVibrator = 0x7f010407;

      public static int couiVerticalSeekBarBackGroundEnlargeScale = 0x7f010408;

      public static int couiVerticalSeekBarBackGroundRadiusEnlargeScale = 0x7f010409;

      public static int couiVerticalSeekBarBackgroundColor = 0x7f01040a;

      public static int couiVerticalSeekBarBackgroundHighlightColor = 0x7f01040b;

      public static int couiVerticalSeekBarBackgroundRadius = 0x7f01040c;

      public static int couiVerticalSeekBarBackgroundRoundCornerWeight = 0x7f01040d;

      public static int couiVerticalSeekBarBackgroundWidth = 0x7f01040e;

      public static int couiVerticalSeekBarDeformation = 0x7f01040f;

      public static int couiVerticalSeekBarEnableVibrator = 0x7f010410;

      public static int couiVerticalSeekBarMaxHeight = 0x7f010411;

      public static int couiVerticalSeekBarMinWidth = 0x7f010412;

      public static int couiVerticalSeekBarPhysicsEnable = 0x7f010413;

      public static int couiVerticalSeekBarProgressColor = 0x7f010414;

      public static int couiVerticalSeekBarProgressEnlargeScale = 0x7f010415;

      public static int couiVerticalSeekBarProgressFull = 0x7f010416;

      public static int couiVerticalSeekBarProgressPaddingVertical = 0x7f010417;

      public static int couiVerticalSeekBarProgressRadius = 0x7f010418;

      public static int couiVerticalSeekBarProgressRadiusEnlargeScale = 0x7f010419;

      public static int couiVerticalSeekBarProgressRoundCornerWeight = 0x7f01041a;

      public static int couiVerticalSeekBarProgressScaleRadius = 0x7f01041b;

      public static int couiVerticalSeekBarProgressWidth = 0x7f01041c;

      public static int couiVerticalSeekBarShowProgress = 0x7f01041d;

      public static int couiVerticalSeekBarShowText = 0x7f01041e;

      public static int couiVerticalSeekBarShowThumb = 0x7f01041f;

      /**
       * couiVerticalSeekBarStyle (0x7f010420) is likewise left out of the COUIVerticalSeekBar array.
       */
      public static int couiVerticalSeekBarStyle = 0x7f010420;

      public static int couiVerticalSeekBarText = 0x7f010421;

      public static int couiVerticalSeekBarTextColor = 0x7f010422;

      public static int couiVerticalSeekBarTextMarginTop = 0x7f010423;

      public static int couiVerticalSeekBarThumbColor = 0x7f010424;

      public static int couiVerticalSeekBarThumbOutRadius = 0x7f010425;

      private attr() {
      }
    }

    /**
     * One boolean resource ID, of type 0x05.
     */
    public static final class bool {
      public static int is_seek_bar_support_progress_highlight = 0x7f050012;

      private bool() {
      }
    }

    /**
     * Seek bar color IDs, consecutive from 0x7f060899 to 0x7f0608c3.
     */
    public static final class color {
      public static int coui_seekbar_active_mark_disable_color = 0x7f060899;

      public static int coui_seekbar_active_mark_selector = 0x7f06089a;

      public static int coui_seekbar_background_color_disabled = 0x7f06089b;

      public static int coui_seekbar_background_color_disabled_dark = 0x7f06089c;

      public static int coui_seekbar_background_color_disabled_light = 0x7f06089d;

      public static int coui_seekbar_background_color_normal = 0x7f06089e;

      public static int coui_seekbar_background_color_normal_dark = 0x7f06089f;

      public static int coui_seekbar_background_highlight_color = 0x7f0608a0;

      /**
       * The selector, dark and light variants are three separate IDs, so a caller has to choose one of
       * them explicitly.
       */
      public static int coui_seekbar_background_selector = 0x7f0608a1;

      public static int coui_seekbar_background_selector_dark = 0x7f0608a2;

      public static int coui_seekbar_background_selector_light = 0x7f0608a3;

      public static int coui_seekbar_glitter_effect_max_color = 0x7f0608a4;

      public static int coui_seekbar_glitter_effect_min_color = 0x7f0608a5;

      public static int coui_seekbar_inactive_mark_disable_color = 0x7f0608a6;

      public static int coui_seekbar_inactive_mark_selector = 0x7f0608a7;

      public static int coui_seekbar_mark_active_anim_end = 0x7f0608a8;

      public static int coui_seekbar_mark_inactive_anim_end = 0x7f0608a9;

      public static int coui_seekbar_popup_text_color = 0x7f0608aa;

      public static int coui_seekbar_progress_color_disabled = 0x7f0608ab;

      public static int coui_seekbar_progress_color_disabled_dark = 0x7f0608ac;

      public static int coui_seekbar_progress_color_disabled_light = 0x7f0608ad;

      public static int coui_seekbar_progress_color_normal = 0x7f0608ae;

      public static int coui_seekbar_progress_color_normal_dark = 0x7f0608af;

      public static int coui_seekbar_progress_dark_color_disabled = 0x7f0608b0;

      public static int coui_seekbar_progress_light_color_disabled = 0x7f0608b1;

      public static int coui_seekbar_progress_selector = 0x7f0608b2;

      public static int coui_seekbar_progress_selector_dark = 0x7f0608b3;

      public static int coui_seekbar_progress_selector_light = 0x7f0608b4;

      public static int coui_seekbar_secondary_progress_color = 0x7f0608b5;

      public static int coui_seekbar_shadow_color = 0x7f0608b6;

      public static int coui_seekbar_text_color = 0x7f0608b7;

      public static int coui_seekbar_thumb_color = 0x7f0608b8;

      public static int coui_seekbar_thumb_color_disabled = 0x7f0608b9;

      public static int coui_seekbar_thumb_color_disabled_dark = 0x7f0608ba;

      public static int coui_seekbar_thumb_color_selector = 0x7f0608bb;

      public static int coui_seekbar_thumb_color_selector_dark = 0x7f0608bc;

      public static int coui_seekbar_thumb_disable_color = 0x7f0608bd;

      public static int coui_seekbar_thumb_selector = 0x7f0608be;

      public static int coui_seekbar_thumb_shadow_color = 0x7f0608bf;

      public static int coui_seekbar_thumb_shadow_color_dark = 0x7f0608c0;

      public static int coui_seekbar_thumb_shadow_color_light = 0x7f0608c1;

      public static int coui_seekbar_tick_mark_color = 0x7f0608c2;

      public static int coui_seekbar_tick_mark_color_dark = 0x7f0608c3;

      private color() {
      }
    }

    /**
     * Seek bar dimension IDs; 0x7f0704b6 to 0x7f0704b9 are unused here, and the vertical entries start
     * at 0x7f070605.
     */
    public static final class dimen {
      public static int coui_section_seekbar_progress_padding_horizontal = 0x7f0704b4;

      public static int coui_section_seekbar_tick_mark_radius = 0x7f0704b5;

      public static int coui_seekbar_background_height = 0x7f0704ba;

      public static int coui_seekbar_background_radius = 0x7f0704bb;

      public static int coui_seekbar_intent_thumb_out_shade_radius = 0x7f0704bc;

      public static int coui_seekbar_popup_text_height = 0x7f0704bd;

      public static int coui_seekbar_popup_text_margin_bottom = 0x7f0704be;

      public static int coui_seekbar_popup_text_padding_end = 0x7f0704bf;

      public static int coui_seekbar_popup_text_size_small = 0x7f0704c0;

      public static int coui_seekbar_progress_height = 0x7f0704c1;

      public static int coui_seekbar_progress_padding_horizontal = 0x7f0704c2;

      public static int coui_seekbar_progress_pressed_padding_horizontal = 0x7f0704c3;

      public static int coui_seekbar_progress_radius = 0x7f0704c4;

      public static int coui_seekbar_progress_scale_radius = 0x7f0704c5;

      public static int coui_seekbar_shadow_offset_y = 0x7f0704c6;

      public static int coui_seekbar_text_margin_top = 0x7f0704c7;

      public static int coui_seekbar_text_size = 0x7f0704c8;

      public static int coui_seekbar_thumb_in_scale_radius = 0x7f0704c9;

      public static int coui_seekbar_thumb_max_radius = 0x7f0704ca;

      public static int coui_seekbar_thumb_out_radius = 0x7f0704cb;

      public static int coui_seekbar_thumb_radius = 0x7f0704cc;

      public static int coui_seekbar_thumb_shadow_size = 0x7f0704cd;

      public static int coui_seekbar_view_max_width = 0x7f0704ce;

      public static int coui_seekbar_view_min_height = 0x7f0704cf;

      public static int coui_vertical_seekbar_progress_padding_vertical = 0x7f070605;

      public static int coui_vertical_seekbar_progress_pressed_padding_vertical = 0x7f070606;

      public static int coui_vertical_seekbar_text_padding_top = 0x7f070607;

      public static int coui_vertical_seekbar_view_max_height = 0x7f070608;

      public static int coui_vertical_seekbar_view_min_width = 0x7f070609;

      private dimen() {
      }
    }

    /**
     * Drawable IDs with gaps between them (0x7f080374, 0x7f080376 to 0x7f080378), following this
     * package's share of the table.
     */
    public static final class drawable {
      public static int coui_progress_horizontal = 0x7f080373;

      public static int coui_progressbar_bg_full = 0x7f080375;

      public static int coui_progressbar_progress_full = 0x7f080379;

      public static int coui_seek_thumb = 0x7f080394;

      public static int coui_seek_thumb_disable = 0x7f080395;

      public static int coui_seek_thumb_normal = 0x7f080396;

      private drawable() {
      }
    }

    /**
     * String ID, used as the accessibility role description per its name.
     */
    public static final class string {
      public static int coui_seek_bar_role_description = 0x7f110108;

      private string() {
      }
    }

    /**
     * Style IDs; each base style has a Dark counterpart, and the vertical style also has a Light one.
     */
    public static final class style {
      public static int COUIIntentSeekBar = 0x7f1201a6;

      public static int COUIIntentSeekBar_Dark = 0x7f1201a7;

      public static int COUISectionSeekBar = 0x7f120260;

      public static int COUISectionSeekBar_Dark = 0x7f120261;

      public static int COUISeekBar = 0x7f120262;

      public static int COUISeekBar_Dark = 0x7f120263;

      public static int COUIVerticalSeekBar = 0x7f120277;

      public static int COUIVerticalSeekBar_Dark = 0x7f120278;

      public static int COUIVerticalSeekBar_Light = 0x7f120279;

      public static int Widget_COUI_SeekBar = 0x7f1205d6;

      private style() {
      }
    }

    /**
     * Each index constant gives a position in the int array of the same prefix and must match the
     * attribute ID at that position.
     */
    public static final class styleable {
      public static int COUIIntentSeekBar_couiSeekBarIsFollowThumb = 0;

      public static int COUIIntentSeekBar_couiSeekBarSecondaryProgressColor = 1;

      /**
       * Index 0 is 0x7f010346 (IsFollowThumb) and index 1 is 0x7f010353 (SecondaryProgressColor), in
       * ascending ID order.
       */
      public static int[] COUIIntentSeekBar = new int[] {
        0x7f010346,
        0x7f010353
      };

      /**
       * Empty array, so reading attributes with it yields no values and no index constants exist for
       * it.
       */
      public static int[] COUISectionSeekBar = new int[] {};

      public static int COUISeekBar_couiSeekBarAdaptiveVibrator = 0;

      public static int COUISeekBar_couiSeekBarBackGroundEnlargeScale = 1;

      public static int COUISeekBar_couiSeekBarBackgroundColor = 2;

      public static int COUISeekBar_couiSeekBarBackgroundHeight = 3;

      public static int COUISeekBar_couiSeekBarBackgroundHighlightColor = 4;

      public static int COUISeekBar_couiSeekBarBackgroundRadius = 5;

      public static int COUISeekBar_couiSeekBarBackgroundRoundCornerWeight = 6;

      public static int COUISeekBar_couiSeekBarDeformation = 7;

      public static int COUISeekBar_couiSeekBarEnableVibrator = 8;

      public static int COUISeekBar_couiSeekBarInnerShadowSize = 9;

      public static int COUISeekBar_couiSeekBarMaxWidth = 10;

      public static int COUISeekBar_couiSeekBarMinHeight = 11;

      public static int COUISeekBar_couiSeekBarPhysicsEnable = 12;

      public static int COUISeekBar_couiSeekBarProgressColor = 13;

      public static int COUISeekBar_couiSeekBarProgressEnlargeScale = 14;

      public static int COUISeekBar_couiSeekBarProgressFull = 15;

      public static int COUISeekBar_couiSeekBarProgressHeight = 16;

      public static int COUISeekBar_couiSeekBarProgressPaddingHorizontal = 17;

      public static int COUISeekBar_couiSeekBarProgressRadius = 18;

      public static int COUISeekBar_couiSeekBarProgressRoundCornerWeight = 19;

      public static int COUISeekBar_couiSeekBarProgressScaleRadius = 20;

      public static int COUISeekBar_couiSeekBarShadowColor = 21;

      public static int COUISeekBar_couiSeekBarShadowSize = 22;

      public static int COUISeekBar_couiSeekBarShowGlitterEffect = 23;

      public static int COUISeekBar_couiSeekBarShowProgress = 24;

      public static int COUISeekBar_couiSeekBarShowText = 25;

      public static int COUISeekBar_couiSeekBarShowThumb = 26;

      public static int COUISeekBar_couiSeekBarStartMiddle = 27;

      public static int COUISeekBar_couiSeekBarText = 28;

      public static int COUISeekBar_couiSeekBarTextColor = 29;

      public static int COUISeekBar_couiSeekBarTextMarginTop = 30;

      public static int COUISeekBar_couiSeekBarThumbColor = 31;

      public static int COUISeekBar_couiSeekBarThumbOutRadius = 32;

      public static int COUISeekBar_couiSeekBarThumbShadowColor = 33;

      public static int COUISeekBar_couiSeekBarThumbShadowSize = 34;

      /**
       * 35 entries in ascending ID order, matching indices 0 to 34; 0x7f01034b and 0x7f01035b are
       * absent, so positions from ProgressEnlargeScale onward are shifted relative to the raw ID.
       */
      public static int[] COUISeekBar = new int[] {
        0x7f01033c,
        0x7f01033d,
        0x7f01033e,
        0x7f01033f,
        0x7f010340,
        0x7f010341,
        0x7f010342,
        0x7f010343,
        0x7f010344,
        0x7f010345,
        0x7f010347,
        0x7f010348,
        0x7f010349,
        0x7f01034a,
        0x7f01034c,
        0x7f01034d,
        0x7f01034e,
        0x7f01034f,
        0x7f010350,
        0x7f010351,
        0x7f010352,
        0x7f010354,
        0x7f010355,
        0x7f010356,
        0x7f010357,
        0x7f010358,
        0x7f010359,
        0x7f01035a,
        0x7f01035c,
        0x7f01035d,
        0x7f01035e,
        0x7f01035f,
        0x7f010360,
        0x7f010361,
        0x7f010362
      };

      public static int COUIVerticalSeekBar_couiVerticalSeekBarAdaptiveVibrator = 0;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundEnlargeScale = 1;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundRadiusEnlargeScale = 2;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundColor = 3;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundHighlightColor = 4;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRadius = 5;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRoundCornerWeight = 6;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundWidth = 7;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarDeformation = 8;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarEnableVibrator = 9;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarMaxHeight = 10;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarMinWidth = 11;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarPhysicsEnable = 12;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressColor = 13;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressEnlargeScale = 14;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressFull = 15;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressPaddingVertical = 16;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadius = 17;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadiusEnlargeScale = 18;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRoundCornerWeight = 19;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressScaleRadius = 20;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressWidth = 21;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarShowProgress = 22;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarShowText = 23;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarShowThumb = 24;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarText = 25;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarTextColor = 26;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarTextMarginTop = 27;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarThumbColor = 28;

      public static int COUIVerticalSeekBar_couiVerticalSeekBarThumbOutRadius = 29;

      /**
       * 30 entries for indices 0 to 29; 0x7f010420 is skipped, so Text is at index 25 with ID
       * 0x7f010421.
       */
      public static int[] COUIVerticalSeekBar = new int[] {
        0x7f010407,
        0x7f010408,
        0x7f010409,
        0x7f01040a,
        0x7f01040b,
        0x7f01040c,
        0x7f01040d,
        0x7f01040e,
        0x7f01040f,
        0x7f010410,
        0x7f010411,
        0x7f010412,
        0x7f010413,
        0x7f010414,
        0x7f010415,
        0x7f010416,
        0x7f010417,
        0x7f010418,
        0x7f010419,
        0x7f01041a,
        0x7f01041b,
        0x7f01041c,
        0x7f01041d,
        0x7f01041e,
        0x7f01041f,
        0x7f010421,
        0x7f010422,
        0x7f010423,
        0x7f010424,
        0x7f010425
      };

      private styleable() {
      }
    }
}
