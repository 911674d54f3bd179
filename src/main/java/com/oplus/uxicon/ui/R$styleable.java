package com.oplus.uxicon.ui;

/**
 * Attribute arrays for obtainStyledAttributes, each paired with the indexes that map into the
 * returned TypedArray.
 */
public final class R$styleable {
    /**
     * The entries match the R$attr IDs for background_drawable, foreground_drawable, mask and
     * tint_list; the index constants below count their positions, 0 to 3.
     */
    public static int[] UxCustomAdaptiveIconView = {2130968706, 2130969906, 2130970194, 2130970781};
    public static int UxCustomAdaptiveIconView_background_drawable = 0;
    public static int UxCustomAdaptiveIconView_foreground_drawable = 1;
    public static int UxCustomAdaptiveIconView_mask = 2;
    public static int UxCustomAdaptiveIconView_tint_list = 3;
    /**
     * The single entry is should_scroll, so its index is 0.
     */
    public static int[] UxCustomScrollView = {2130970510};
    public static int UxCustomScrollView_should_scroll = 0;
    public static int[] UxForceRoundedRectanglesLayout = {2130970437};
    public static int UxForceRoundedRectanglesLayout_radius = 0;
    /**
     * foreground comes first and view_tag second; reordering the array without also updating the
     * indexes reads the wrong attribute.
     */
    public static int[] UxShapeView = {2130969904, 2130970859};
    public static int UxShapeView_foreground = 0;
    public static int UxShapeView_view_tag = 1;
    /**
     * Private so the class is never instantiated.
     */
    private R$styleable() {
    }
}
