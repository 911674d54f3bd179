package com.support.floatingactionbutton;

/**
 * Style ids in the Tiny, Small and Medium families. Each family has a base style plus Main,
 * Secondary and Translate variants. The ids run in ascending order.
 */
public final class R$style {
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

    private R$style() {
    }
}
