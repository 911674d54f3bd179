package com.support.tips;

public final class R$styleable {
    /**
     * Attribute IDs in ascending order. Each COUIToolTips_ index below is a position in this
     * array, so reordering it without renumbering misreads every attribute.
     */
    public static int[] COUIToolTips = new int[]{2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969596, 2130969597, 2130969598, 2130969599};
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
     * Index 13 holds 2130969590 (couiToolTipsMinWidth) because the three style attributes after
     * ContentTextColor are left out of the array.
     */
    public static int COUIToolTips_couiToolTipsMinWidth = 13;
    public static int COUIToolTips_couiToolTipsPaddingBottom = 14;
    public static int COUIToolTips_couiToolTipsPaddingEnd = 15;
    public static int COUIToolTips_couiToolTipsPaddingStart = 16;
    public static int COUIToolTips_couiToolTipsPaddingTop = 17;
    /**
     * Index 18 holds 2130969596 because couiToolTipsStyle (2130969595) is also left out.
     */
    public static int COUIToolTips_couiToolTipsViewportOffsetBottom = 18;
    public static int COUIToolTips_couiToolTipsViewportOffsetEnd = 19;
    public static int COUIToolTips_couiToolTipsViewportOffsetStart = 20;
    public static int COUIToolTips_couiToolTipsViewportOffsetTop = 21;

    private R$styleable() {
    }
}
