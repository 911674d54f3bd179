package com.support.emptyview;

/**
 * Attribute ids for the empty state view. All of them appear in R$styleable.COUIEmptyStateView.
 */
public final class R$attr {
    public static int actionText = 2130968616;
    public static int animHeight = 2130968642;
    public static int animWidth = 2130968644;
    public static int anim_autoPlay = 2130968645;
    public static int anim_fileName = 2130968652;
    public static int anim_rawRes = 2130968657;
    public static int emptyViewSizeType = 2130969770;
    public static int subtitleText = 2130970596;
    public static int titleText = 2130970794;

    private R$attr() {
    }
}
