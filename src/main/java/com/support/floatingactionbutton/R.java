package com.support.floatingactionbutton;

public final class R {
    private R() {
    }

    /**
     * Each id appears in exactly one of the two R$styleable arrays. fabBackgroundColor, the fabLabel
     * ids and srcCompat go in COUIFloatingButtonLabel, and the rest go in COUIFloatingButton.
     */
    public static final class attr {
        public static int fabBackgroundColor = 2130773220;
        public static int fabButtonSize = 2130773221;
        public static int fabExpandAnimationEnable = 2130773226;
        public static int fabLabel = 2130773227;
        public static int fabLabelBackgroundColor = 2130773228;
        public static int fabLabelColor = 2130773229;
        public static int fabLabelNeedVibrate = 2130773230;
        public static int fabNeedElevation = 2130773231;
        public static int fabNeedVibrate = 2130773232;
        public static int fabScaleAnimation = 2130773233;
        public static int fabTranslateEnhancementRatio = 2130773235;
        public static int mainFloatingButtonBackgroundColor = 2130773580;
        public static int mainFloatingButtonSrc = 2130773581;
        public static int srcCompat = 2130773951;

        private attr() {
        }
    }

    /**
     * Color ids for the floating button and its label. The main, secondary and translate buttons each
     * have their own color selector id.
     */
    public static final class color {
        public static int coui_floating_button_disabled_color = 2131101665;
        public static int coui_floating_button_elevation_color = 2131101666;
        public static int coui_floating_button_label_broader_color = 2131101667;
        public static int coui_floating_button_label_ripple_color = 2131101668;
        public static int coui_floating_button_label_text_color = 2131101669;
        public static int coui_floating_button_label_text_color_disable = 2131101670;
        public static int coui_floating_button_label_text_color_enable = 2131101671;
        public static int coui_floating_button_main_button_color_selector = 2131101672;
        public static int coui_floating_button_secondary_button_color_selector = 2131101673;
        public static int coui_floating_button_text_color_selector = 2131101674;
        public static int coui_floating_button_translate_button_color_selector = 2131101675;

        private color() {
        }
    }

    /**
     * Dimension ids for the floating button and its label item. The names separate mini, normal and
     * large sizes, the first item's bottom margin from the normal one, and open from close elevation.
     * Each is its own id, read at run time.
     */
    public static final class dimen {
        public static int coui_floating_button_close_elevation = 2131165914;
        public static int coui_floating_button_fab_mini_size = 2131165915;
        public static int coui_floating_button_fab_normal_size = 2131165916;
        public static int coui_floating_button_fab_side_margin = 2131165917;
        public static int coui_floating_button_item_first_bottom_margin = 2131165918;
        public static int coui_floating_button_item_label_background_radius = 2131165919;
        public static int coui_floating_button_item_label_label_text_margin_bottom = 2131165920;
        public static int coui_floating_button_item_label_label_text_margin_end = 2131165921;
        public static int coui_floating_button_item_label_label_text_margin_start = 2131165922;
        public static int coui_floating_button_item_label_label_text_margin_top = 2131165923;
        public static int coui_floating_button_item_label_label_text_max_width = 2131165924;
        public static int coui_floating_button_item_label_label_text_size = 2131165925;
        public static int coui_floating_button_item_normal_bottom_margin = 2131165926;
        public static int coui_floating_button_item_stroke_width = 2131165927;
        public static int coui_floating_button_large_size = 2131165928;
        public static int coui_floating_button_normal_size = 2131165929;
        public static int coui_floating_button_open_elevation = 2131165930;
        public static int coui_floating_button_press_z = 2131165931;
        public static int coui_floating_button_size = 2131165932;

        private dimen() {
        }
    }

    /**
     * View ids for the main and child buttons and for the label and its container.
     */
    public static final class id {
        public static int coui_floating_button_child_fab = 2131296597;
        public static int coui_floating_button_label = 2131296598;
        public static int coui_floating_button_label_container = 2131296599;
        public static int coui_floating_button_main_fab = 2131296600;

        private id() {
        }
    }

    /**
     * Holds one integer resource id for the label text's maximum line count.
     */
    public static final class integer {
        public static int coui_floating_button_item_label_label_text_max_line = 2131361821;

        private integer() {
        }
    }

    /**
     * Holds one layout resource id, for the floating button item label.
     */
    public static final class layout {
        public static int coui_floating_button_item_label = 2131492974;

        private layout() {
        }
    }

    /**
     * Style ids in the Tiny, Small and Medium families. Each family has a base style plus Main,
     * Secondary and Translate variants. The ids run in ascending order.
     */
    public static final class style {
        public static int FloatingButton_Icon = 2131886736;
        public static int FloatingButton_Icon_Medium = 2131886737;
        public static int FloatingButton_Icon_Medium_Main = 2131886738;
        public static int FloatingButton_Icon_Medium_Secondary = 2131886739;
        public static int FloatingButton_Icon_Medium_Translate = 2131886740;
        public static int FloatingButton_Icon_Small = 2131886741;
        public static int FloatingButton_Icon_Small_Main = 2131886742;
        public static int FloatingButton_Icon_Small_Secondary = 2131886743;
        public static int FloatingButton_Icon_Small_Translate = 2131886744;
        public static int FloatingButton_Icon_Tiny = 2131886745;
        public static int FloatingButton_Icon_Tiny_Main = 2131886746;
        public static int FloatingButton_Icon_Tiny_Secondary = 2131886747;
        public static int FloatingButton_Icon_Tiny_Translate = 2131886748;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * The COUIFloatingButton_ constants index this array. For example, fabButtonSize at index 1
         * holds 2130773221, which equals R$attr.fabButtonSize.
         */
        public static int[] COUIFloatingButton = {16842766, 2130773221, 2130773226, 2130773231, 2130773232, 2130773233, 2130773235, 2130773580, 2130773581};
        /**
         * Both arrays keep an android-namespace entry at index 0.
         */
        public static int COUIFloatingButtonLabel_android_src = 0;
        public static int COUIFloatingButtonLabel_fabBackgroundColor = 1;
        public static int COUIFloatingButtonLabel_fabLabel = 2;
        public static int COUIFloatingButtonLabel_fabLabelBackgroundColor = 3;
        public static int COUIFloatingButtonLabel_fabLabelColor = 4;
        public static int COUIFloatingButtonLabel_fabLabelNeedVibrate = 5;
        public static int COUIFloatingButtonLabel_srcCompat = 6;
        public static int COUIFloatingButton_android_enabled = 0;
        public static int COUIFloatingButton_fabButtonSize = 1;
        public static int COUIFloatingButton_fabExpandAnimationEnable = 2;
        public static int COUIFloatingButton_fabNeedElevation = 3;
        public static int COUIFloatingButton_fabNeedVibrate = 4;
        public static int COUIFloatingButton_fabScaleAnimation = 5;
        public static int COUIFloatingButton_fabTranslateEnhancementRatio = 6;
        public static int COUIFloatingButton_mainFloatingButtonBackgroundColor = 7;
        public static int COUIFloatingButton_mainFloatingButtonSrc = 8;
        /**
         * The COUIFloatingButtonLabel_ constants index this array. For example, fabLabel at index 2
         * holds 2130773227, which equals R$attr.fabLabel.
         */
        public static int[] COUIFloatingButtonLabel = {16843033, 2130773220, 2130773227, 2130773228, 2130773229, 2130773230, 2130773951};

        private styleable() {
        }
    }
}
