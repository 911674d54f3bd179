package com.support.cardview;

/**
 * Attribute ids for the card view. Every value here also appears in R$styleable.COUICardView, so
 * the two must stay in step.
 */
public final class R$attr {
    public static int cardBackgroundColor = 2130968802;
    public static int cardCornerRadius = 2130968803;
    public static int cardElevation = 2130968804;
    public static int cardMaxElevation = 2130968806;
    public static int cardPreventCornerOverlap = 2130968807;
    public static int cardUseCompatPadding = 2130968808;
    public static int contentPadding = 2130969002;
    public static int contentPaddingBottom = 2130969003;
    public static int contentPaddingLeft = 2130969005;
    public static int contentPaddingRight = 2130969006;
    public static int contentPaddingTop = 2130969008;
    public static int couiCardCornerWeight = 2130969070;
    public static int couiCardRoundCornerRadius = 2130969074;

    private R$attr() {
    }
}
