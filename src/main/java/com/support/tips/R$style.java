package com.support.tips;

/**
 * Style resource IDs, each with a Dark variant for some styles; never instantiated.
 */
public final class R$style {
    public static int COUIToolTips = 2131886702;
    public static int COUIToolTips_Dark = 2131886703;
    public static int COUIToolTips_DetailFloating = 2131886704;
    public static int COUIToolTips_DetailFloating_Dark = 2131886705;
    public static int COUIToolTips_Icon = 2131886706;
    public static int COUIToolTips_Image = 2131886707;

    private R$style() {
    }
}
