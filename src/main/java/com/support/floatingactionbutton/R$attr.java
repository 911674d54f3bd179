package com.support.floatingactionbutton;

/**
 * Each id appears in exactly one of the two R$styleable arrays. fabBackgroundColor, the fabLabel
 * ids and srcCompat go in COUIFloatingButtonLabel, and the rest go in COUIFloatingButton.
 */
public final class R$attr {
    public static int fabBackgroundColor = 2130969828;
    public static int fabButtonSize = 2130969829;
    public static int fabExpandAnimationEnable = 2130969834;
    public static int fabLabel = 2130969835;
    public static int fabLabelBackgroundColor = 2130969836;
    public static int fabLabelColor = 2130969837;
    public static int fabLabelNeedVibrate = 2130969838;
    public static int fabNeedElevation = 2130969839;
    public static int fabNeedVibrate = 2130969840;
    public static int fabScaleAnimation = 2130969841;
    public static int fabTranslateEnhancementRatio = 2130969843;
    public static int mainFloatingButtonBackgroundColor = 2130970188;
    public static int mainFloatingButtonSrc = 2130970189;
    public static int srcCompat = 2130970559;

    private R$attr() {
    }
}
