package com.support.tips;

public final class R {
    private R() {
    }

    /**
     * Attribute resource IDs. R$styleable.COUIToolTips repeats these values as literals rather than
     * referencing the fields, so changing an ID here means changing the matching array entry too.
     */
    public static final class attr {
        public static int couiToolTipsArrowDownDrawable = 2130772966;
        public static int couiToolTipsArrowLeftDrawable = 2130772967;
        public static int couiToolTipsArrowOverflowOffset = 2130772968;
        public static int couiToolTipsArrowRightDrawable = 2130772969;
        public static int couiToolTipsArrowUpDrawable = 2130772970;
        public static int couiToolTipsBackground = 2130772971;
        public static int couiToolTipsBackgroundColor = 2130772972;
        public static int couiToolTipsContainerLayoutGravity = 2130772973;
        public static int couiToolTipsContainerLayoutMarginBottom = 2130772974;
        public static int couiToolTipsContainerLayoutMarginEnd = 2130772975;
        public static int couiToolTipsContainerLayoutMarginStart = 2130772976;
        public static int couiToolTipsContainerLayoutMarginTop = 2130772977;
        public static int couiToolTipsContentTextColor = 2130772978;
        /**
         * These three IDs and couiToolTipsStyle are not in R$styleable.COUIToolTips, so no
         * COUIToolTips_ index points at them.
         */
        public static int couiToolTipsDetailFloatingStyle = 2130772979;
        public static int couiToolTipsIconStyle = 2130772980;
        public static int couiToolTipsImageStyle = 2130772981;
        public static int couiToolTipsMinWidth = 2130772982;
        public static int couiToolTipsPaddingBottom = 2130772983;
        public static int couiToolTipsPaddingEnd = 2130772984;
        public static int couiToolTipsPaddingStart = 2130772985;
        public static int couiToolTipsPaddingTop = 2130772986;
        public static int couiToolTipsStyle = 2130772987;
        public static int couiToolTipsViewportOffsetBottom = 2130772988;
        public static int couiToolTipsViewportOffsetEnd = 2130772989;
        public static int couiToolTipsViewportOffsetStart = 2130772990;
        public static int couiToolTipsViewportOffsetTop = 2130772991;

        /**
         * Holds only static IDs and is never instantiated.
         */
        private attr() {
        }
    }

    /**
     * Color resource IDs for tool tips and top tips; never instantiated.
     */
    public static final class color {
        public static int coui_tool_tips_background_color = 2131101936;
        public static int coui_tool_tips_delete_icon_bg_color = 2131101937;
        public static int coui_tool_tips_delete_icon_color = 2131101938;
        public static int coui_tool_tips_shadow_color = 2131101939;
        public static int coui_toptips_background = 2131101941;

        private color() {
        }
    }

    /**
     * Dimension resource IDs; field names are used exactly as declared, with mixed camel and snake
     * case.
     */
    public static final class dimen {
        /**
         * This ID sits apart from the contiguous 2131166656 to 2131166722 run used by the coui_
         * entries below.
         */
        public static int couiToolTipsCancelButtonInsects = 2131165507;
        public static int coui_tool_tips_delete_background_size = 2131166656;
        public static int coui_tool_tips_delete_icon_padding = 2131166657;
        public static int coui_tool_tips_delete_icon_size = 2131166658;
        public static int coui_tooltips_bubble_horizontal_padding = 2131166684;
        public static int coui_tooltips_default_background_padding_bottom = 2131166685;
        public static int coui_tooltips_default_background_padding_left = 2131166686;
        public static int coui_tooltips_default_background_padding_right = 2131166687;
        public static int coui_tooltips_default_background_padding_top = 2131166688;
        public static int coui_tooltips_edge_extra_distance = 2131166689;
        public static int coui_tooltips_floating_background_padding_left = 2131166690;
        public static int coui_tooltips_floating_background_padding_right = 2131166691;
        public static int coui_tooltips_icon_scroll_margin_top = 2131166692;
        public static int coui_tooltips_imageview_radius = 2131166693;
        public static int coui_tooltips_indicator_embed_distance = 2131166694;
        public static int coui_tooltips_navigation_margin = 2131166695;
        public static int coui_tooltips_scroll_fading_length = 2131166696;
        public static int coui_tooltips_toolbar_margin = 2131166697;
        public static int coui_tooltips_vertical_and_horizontal_gap_bottom = 2131166698;
        public static int coui_tooltips_vertical_and_horizontal_gap_start = 2131166699;
        public static int coui_tooltips_vertical_and_horizontal_gap_top = 2131166700;
        public static int coui_tooltips_with_edges_scroll_margin_top = 2131166701;
        public static int coui_top_tips_fading_edge_size = 2131166702;
        public static int coui_top_tips_scroll_speed = 2131166703;
        public static int coui_top_tips_scroll_text_interval = 2131166704;
        public static int coui_top_tips_scroll_text_start_location = 2131166705;
        public static int coui_toptips_view_btn_end_margin = 2131166706;
        public static int coui_toptips_view_btn_margin = 2131166707;
        public static int coui_toptips_view_btn_margin_right = 2131166708;
        public static int coui_toptips_view_btn_text_bottom_margin = 2131166709;
        public static int coui_toptips_view_btn_top_margin = 2131166710;
        public static int coui_toptips_view_default_text_size = 2131166711;
        public static int coui_toptips_view_icon_btn_size = 2131166712;
        public static int coui_toptips_view_multi_btn_text_bottom_margin = 2131166713;
        public static int coui_toptips_view_multi_title_top_margin = 2131166714;
        public static int coui_toptips_view_padding = 2131166715;
        public static int coui_toptips_view_padding_multi_line = 2131166716;
        public static int coui_toptips_view_radius = 2131166717;
        public static int coui_toptips_view_single_line_radius = 2131166718;
        public static int coui_toptips_view_title_end_margin = 2131166719;
        public static int coui_toptips_view_title_min_height = 2131166720;
        public static int coui_toptips_view_title_start_margin = 2131166721;
        public static int coui_toptips_view_title_top_margin = 2131166722;
        public static int detail_floating_arrow_overflow = 2131166842;
        public static int detail_floating_content_text_size = 2131166843;
        public static int detail_floating_min_width = 2131166845;
        public static int detail_floating_text_margin = 2131166846;
        public static int detail_floating_viewport_offset_bottom = 2131166847;
        public static int tool_tips_content_text_size = 2131168542;
        public static int tool_tips_dismiss_background_corner = 2131168543;
        public static int tool_tips_dismiss_background_height = 2131168544;
        public static int tool_tips_dismiss_background_width = 2131168545;
        public static int tool_tips_image_style_max_width = 2131168546;
        public static int tool_tips_max_width = 2131168547;

        /**
         * Holds only static IDs and is never instantiated.
         */
        private dimen() {
        }
    }

    /**
     * Drawable resource IDs, one arrow drawable per direction plus backgrounds and icons; never
     * instantiated.
     */
    public static final class drawable {
        public static int coui_blue_sharp_edges_arrow_up_right = 2131231462;
        public static int coui_blue_sharp_middle_arrow_up = 2131231463;
        public static int coui_detail_floating_arrow_down = 2131231514;
        public static int coui_detail_floating_arrow_up = 2131231515;
        public static int coui_detail_floating_background = 2131231516;
        public static int coui_ic_toptips_close = 2131231546;
        public static int coui_tool_tips_arrow_down = 2131231668;
        public static int coui_tool_tips_arrow_left = 2131231669;
        public static int coui_tool_tips_arrow_right = 2131231670;
        public static int coui_tool_tips_arrow_up = 2131231671;
        public static int coui_tool_tips_background = 2131231672;
        public static int coui_tool_tips_delete_icon = 2131231673;
        public static int coui_tool_tips_icon_style_background = 2131231674;
        public static int coui_white_sharp_edges_arrow_up_right = 2131231681;
        public static int coui_white_sharp_middle_arrow_up = 2131231682;

        private drawable() {
        }
    }

    /**
     * View ID constants; field names such as contentTv and dismissIv are the exact identifiers and
     * stay unexpanded.
     */
    public static final class id {
        public static int action = 2131296314;
        public static int close = 2131296550;
        public static int contentTv = 2131296582;
        public static int dismissIv = 2131296681;
        public static int eav_anim = 2131296713;
        public static int ignore = 2131296907;
        public static int image = 2131296909;
        public static int iv_icon = 2131296975;
        public static int iv_image = 2131296976;
        public static int scrollView = 2131297405;
        public static int title = 2131297637;
        public static int tv_dismiss = 2131297674;
        public static int tv_title = 2131297710;

        private id() {
        }
    }

    /**
     * Layout resource IDs for the top tip and the tool tip variants; never instantiated.
     */
    public static final class layout {
        public static int coui_default_toptips = 2131492970;
        public static int coui_tool_tips_icon_style_layout = 2131493069;
        public static int coui_tool_tips_image_no_edges_style_layout = 2131493070;
        public static int coui_tool_tips_image_with_edges_style_layout = 2131493071;
        public static int coui_tool_tips_layout = 2131493072;

        private layout() {
        }
    }

    /**
     * Single string resource ID; the class is never instantiated.
     */
    public static final class string {
        public static int coui_tool_tips_delete_icon_description = 2131820811;

        private string() {
        }
    }

    /**
     * Style resource IDs, each with a Dark variant for some styles; never instantiated.
     */
    public static final class style {
        public static int COUIToolTips = 2131886702;
        public static int COUIToolTips_Dark = 2131886703;
        public static int COUIToolTips_DetailFloating = 2131886704;
        public static int COUIToolTips_DetailFloating_Dark = 2131886705;
        public static int COUIToolTips_Icon = 2131886706;
        public static int COUIToolTips_Image = 2131886707;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Attribute IDs in ascending order. Each COUIToolTips_ index below is a position in this
         * array, so reordering it without renumbering misreads every attribute.
         */
        public static int[] COUIToolTips = new int[]{2130772966, 2130772967, 2130772968, 2130772969, 2130772970, 2130772971, 2130772972, 2130772973, 2130772974, 2130772975, 2130772976, 2130772977, 2130772978, 2130772982, 2130772983, 2130772984, 2130772985, 2130772986, 2130772988, 2130772989, 2130772990, 2130772991};
        public static int COUIToolTips_couiToolTipsArrowDownDrawable = 0;
        public static int COUIToolTips_couiToolTipsArrowLeftDrawable = 1;
        public static int COUIToolTips_couiToolTipsArrowOverflowOffset = 2;
        public static int COUIToolTips_couiToolTipsArrowRightDrawable = 3;
        public static int COUIToolTips_couiToolTipsArrowUpDrawable = 4;
        public static int COUIToolTips_couiToolTipsBackground = 5;
        public static int COUIToolTips_couiToolTipsBackgroundColor = 6;
        public static int COUIToolTips_couiToolTipsContainerLayoutGravity = 7;
        public static int COUIToolTips_couiToolTipsContainerLayoutMarginBottom = 8;
        public static int COUIToolTips_couiToolTipsContainerLayoutMarginEnd = 9;
        public static int COUIToolTips_couiToolTipsContainerLayoutMarginStart = 10;
        public static int COUIToolTips_couiToolTipsContainerLayoutMarginTop = 11;
        public static int COUIToolTips_couiToolTipsContentTextColor = 12;
        /**
         * Index 13 holds 2130772982 (couiToolTipsMinWidth) because the three style attributes after
         * ContentTextColor are left out of the array.
         */
        public static int COUIToolTips_couiToolTipsMinWidth = 13;
        public static int COUIToolTips_couiToolTipsPaddingBottom = 14;
        public static int COUIToolTips_couiToolTipsPaddingEnd = 15;
        public static int COUIToolTips_couiToolTipsPaddingStart = 16;
        public static int COUIToolTips_couiToolTipsPaddingTop = 17;
        /**
         * Index 18 holds 2130772988 because couiToolTipsStyle (2130772987) is also left out.
         */
        public static int COUIToolTips_couiToolTipsViewportOffsetBottom = 18;
        public static int COUIToolTips_couiToolTipsViewportOffsetEnd = 19;
        public static int COUIToolTips_couiToolTipsViewportOffsetStart = 20;
        public static int COUIToolTips_couiToolTipsViewportOffsetTop = 21;

        private styleable() {
        }
    }
}
