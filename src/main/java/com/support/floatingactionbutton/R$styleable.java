package com.support.floatingactionbutton;

final public class R$styleable {
    /**
     * The COUIFloatingButton_ constants index this array. For example, fabButtonSize at index 1
     * holds 2130969829, which equals R$attr.fabButtonSize.
     */
    public static int[] COUIFloatingButton = {16842766, 2130969829, 2130969834, 2130969839, 2130969840, 2130969841, 2130969843, 2130970188, 2130970189};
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
     * holds 2130969835, which equals R$attr.fabLabel.
     */
    public static int[] COUIFloatingButtonLabel = {16843033, 2130969828, 2130969835, 2130969836, 2130969837, 2130969838, 2130970559};

    private R$styleable() {
    }
}
