package com.support.emptyview;

public final class R {
    private R() {
    }

    /**
     * Attribute ids for the empty state view. All of them appear in R$styleable.COUIEmptyStateView.
     */
    public static final class attr {
        public static int actionText = 2130772008;
        public static int animHeight = 2130772034;
        public static int animWidth = 2130772036;
        public static int anim_autoPlay = 2130772037;
        public static int anim_fileName = 2130772044;
        public static int anim_rawRes = 2130772049;
        public static int emptyViewSizeType = 2130773162;
        public static int subtitleText = 2130773988;
        public static int titleText = 2130774186;

        private attr() {
        }
    }

    /**
     * Dimension ids for the empty view, including width and height thresholds with small and medium
     * variants. The fields are not final and are read at run time.
     */
    public static final class dimen {
        public static int center_empty_view_scroll_fading_edge_length = 2131165454;
        public static int coui_alert_emptyview_scroll_padding_bottom_message_tallDialog = 2131165576;
        public static int coui_alert_emptyview_scroll_padding_top_message_tallDialog = 2131165577;
        public static int coui_component_empty_anim_view_height_normal = 2131165734;
        public static int coui_component_empty_anim_view_width_normal = 2131165735;
        public static int coui_component_empty_group_width = 2131165736;
        public static int coui_component_empty_text_scroll_max_height = 2131165737;
        public static int coui_component_empty_view_action_margin_top = 2131165738;
        public static int coui_component_empty_view_subtitle_margin_top = 2131165739;
        public static int coui_component_height_threshold_medium = 2131165740;
        public static int coui_component_height_threshold_small = 2131165741;
        public static int coui_component_width_threshold_medium = 2131165823;

        private dimen() {
        }
    }

    /**
     * Holds one drawable resource id, read at run time like the other R fields.
     */
    public static final class drawable {
        public static int coui_emptyview_handle_vertical = 2131231533;

        private drawable() {
        }
    }

    /**
     * View ids with the empty_view_ prefix, plus the ids large, medium and small.
     */
    public static final class id {
        public static int empty_view_action = 2131296729;
        public static int empty_view_anim = 2131296730;
        public static int empty_view_content = 2131296731;
        public static int empty_view_subtitle = 2131296732;
        public static int empty_view_title = 2131296733;
        public static int large = 2131296998;
        public static int medium = 2131297115;
        public static int small = 2131297478;

        private id() {
        }
    }

    /**
     * Holds one layout resource id, which is read at run time.
     */
    public static final class layout {
        public static int coui_component_empty_state = 2131492953;

        private layout() {
        }
    }

    /**
     * Holds one style resource id. It is not final, so its value is not compiled into callers.
     */
    public static final class style {
        public static int COUIAlertEmptyViewMessageScrollViewStyle = 2131886480;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Entries are in ascending order, and the index constants are positions here. For example,
         * actionText is index 1, which holds 2130772008, the same as R$attr.actionText. android_src is
         * at index 0.
         */
        public static int[] COUIEmptyStateView = {16843033, 2130772008, 2130772034, 2130772036, 2130772037, 2130772044, 2130772049, 2130773162, 2130773988, 2130774186};
        public static int COUIEmptyStateView_actionText = 1;
        public static int COUIEmptyStateView_android_src = 0;
        public static int COUIEmptyStateView_animHeight = 2;
        public static int COUIEmptyStateView_animWidth = 3;
        public static int COUIEmptyStateView_anim_autoPlay = 4;
        public static int COUIEmptyStateView_anim_fileName = 5;
        public static int COUIEmptyStateView_anim_rawRes = 6;
        public static int COUIEmptyStateView_emptyViewSizeType = 7;
        public static int COUIEmptyStateView_subtitleText = 8;
        public static int COUIEmptyStateView_titleText = 9;

        private styleable() {
        }
    }
}
