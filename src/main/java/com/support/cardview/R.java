package com.support.cardview;

public final class R {
    private R() {
    }

    /**
     * Attribute ids for the card view. Every value here also appears in R$styleable.COUICardView, so
     * the two must stay in step.
     */
    public static final class attr {
        public static int cardBackgroundColor = 2130772194;
        public static int cardCornerRadius = 2130772195;
        public static int cardElevation = 2130772196;
        public static int cardMaxElevation = 2130772198;
        public static int cardPreventCornerOverlap = 2130772199;
        public static int cardUseCompatPadding = 2130772200;
        public static int contentPadding = 2130772394;
        public static int contentPaddingBottom = 2130772395;
        public static int contentPaddingLeft = 2130772397;
        public static int contentPaddingRight = 2130772398;
        public static int contentPaddingTop = 2130772400;
        public static int couiCardCornerWeight = 2130772462;
        public static int couiCardRoundCornerRadius = 2130772466;

        private attr() {
        }
    }

    /**
     * Color resource ids for the card background and the shadow's start and end colors.
     */
    public static final class color {
        public static int cardview_dark_background = 2131099850;
        public static int cardview_light_background = 2131099851;
        public static int cardview_shadow_end_color = 2131099852;
        public static int cardview_shadow_start_color = 2131099853;

        private color() {
        }
    }

    /**
     * Holds one dimension resource id, which is read at run time.
     */
    public static final class dimen {
        public static int cardview_compat_inset_shadow = 2131165445;

        private dimen() {
        }
    }

    public static final class styleable {
        /**
         * Entries are in ascending order, and each index constant below is a position in this array.
         * For example, cardBackgroundColor is index 2, and the entry there, 2130772194, equals
         * R$attr.cardBackgroundColor.
         */
        public static int[] COUICardView = {16843071, 16843072, 2130772194, 2130772195, 2130772196, 2130772198, 2130772199, 2130772200, 2130772394, 2130772395, 2130772397, 2130772398, 2130772400, 2130772462, 2130772466};
        /**
         * Indices 0 and 1 hold the two android-namespace entries, with minWidth before minHeight.
         */
        public static int COUICardView_android_minHeight = 1;
        public static int COUICardView_android_minWidth = 0;
        public static int COUICardView_cardBackgroundColor = 2;
        public static int COUICardView_cardCornerRadius = 3;
        public static int COUICardView_cardElevation = 4;
        public static int COUICardView_cardMaxElevation = 5;
        public static int COUICardView_cardPreventCornerOverlap = 6;
        public static int COUICardView_cardUseCompatPadding = 7;
        public static int COUICardView_contentPadding = 8;
        public static int COUICardView_contentPaddingBottom = 9;
        public static int COUICardView_contentPaddingLeft = 10;
        public static int COUICardView_contentPaddingRight = 11;
        public static int COUICardView_contentPaddingTop = 12;
        public static int COUICardView_couiCardCornerWeight = 13;
        public static int COUICardView_couiCardRoundCornerRadius = 14;

        private styleable() {
        }
    }
}
