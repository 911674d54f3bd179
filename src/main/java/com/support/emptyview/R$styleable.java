package com.support.emptyview;

public final class R$styleable {
    /**
     * Entries are in ascending order, and the index constants are positions here. For example,
     * actionText is index 1, which holds 2130968616, the same as R$attr.actionText. android_src is
     * at index 0.
     */
    public static int[] COUIEmptyStateView = {16843033, 2130968616, 2130968642, 2130968644, 2130968645, 2130968652, 2130968657, 2130969770, 2130970596, 2130970794};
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

    private R$styleable() {
    }
}
