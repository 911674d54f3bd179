package com.support.cardview;

public final class R$styleable {
    /**
     * Entries are in ascending order, and each index constant below is a position in this array.
     * For example, cardBackgroundColor is index 2, and the entry there, 2130968802, equals
     * R$attr.cardBackgroundColor.
     */
    public static int[] COUICardView = {16843071, 16843072, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130969002, 2130969003, 2130969005, 2130969006, 2130969008, 2130969070, 2130969074};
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

    private R$styleable() {
    }
}
