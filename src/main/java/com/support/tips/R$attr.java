package com.support.tips;

/**
 * Attribute resource IDs. R$styleable.COUIToolTips repeats these values as literals rather than
 * referencing the fields, so changing an ID here means changing the matching array entry too.
 */
public final class R$attr {
    public static int couiToolTipsArrowDownDrawable = 2130969574;
    public static int couiToolTipsArrowLeftDrawable = 2130969575;
    public static int couiToolTipsArrowOverflowOffset = 2130969576;
    public static int couiToolTipsArrowRightDrawable = 2130969577;
    public static int couiToolTipsArrowUpDrawable = 2130969578;
    public static int couiToolTipsBackground = 2130969579;
    public static int couiToolTipsBackgroundColor = 2130969580;
    public static int couiToolTipsContainerLayoutGravity = 2130969581;
    public static int couiToolTipsContainerLayoutMarginBottom = 2130969582;
    public static int couiToolTipsContainerLayoutMarginEnd = 2130969583;
    public static int couiToolTipsContainerLayoutMarginStart = 2130969584;
    public static int couiToolTipsContainerLayoutMarginTop = 2130969585;
    public static int couiToolTipsContentTextColor = 2130969586;
    /**
     * These three IDs and couiToolTipsStyle are not in R$styleable.COUIToolTips, so no
     * COUIToolTips_ index points at them.
     */
    public static int couiToolTipsDetailFloatingStyle = 2130969587;
    public static int couiToolTipsIconStyle = 2130969588;
    public static int couiToolTipsImageStyle = 2130969589;
    public static int couiToolTipsMinWidth = 2130969590;
    public static int couiToolTipsPaddingBottom = 2130969591;
    public static int couiToolTipsPaddingEnd = 2130969592;
    public static int couiToolTipsPaddingStart = 2130969593;
    public static int couiToolTipsPaddingTop = 2130969594;
    public static int couiToolTipsStyle = 2130969595;
    public static int couiToolTipsViewportOffsetBottom = 2130969596;
    public static int couiToolTipsViewportOffsetEnd = 2130969597;
    public static int couiToolTipsViewportOffsetStart = 2130969598;
    public static int couiToolTipsViewportOffsetTop = 2130969599;

    /**
     * Holds only static IDs and is never instantiated.
     */
    private R$attr() {
    }
}
