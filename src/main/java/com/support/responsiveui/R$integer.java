package com.support.responsiveui;

/**
 * Integer resource IDs; the entries run 0x7f0a0036 to 0x7f0a003f with 0x7f0a003c absent, so the
 * index sequence is not contiguous.
 */
public final class R$integer {
  public static int inner_responsive_ui_column_12 = 0x7f0a0036;

  public static int inner_responsive_ui_column_2 = 0x7f0a0037;

  public static int inner_responsive_ui_column_4 = 0x7f0a0038;

  public static int inner_responsive_ui_column_8 = 0x7f0a0039;

  public static int inner_responsive_ui_extend_hierarchy_parent_width_300 = 0x7f0a003a;

  public static int inner_responsive_ui_extend_hierarchy_parent_width_360 = 0x7f0a003b;

  public static int layout_grid_column_12 = 0x7f0a003d;

  public static int layout_grid_column_4 = 0x7f0a003e;

  public static int layout_grid_column_8 = 0x7f0a003f;

  /**
   * Sits at index 0x84 in the same integer type, well apart from the column and parent-width
   * entries above.
   */
  public static int responsive_ui_column_count = 0x7f0a0084;

  public static int responsive_ui_extend_hierarchy_child_weight = 0x7f0a0085;

  public static int responsive_ui_extend_hierarchy_parent_weight = 0x7f0a0086;

  private R$integer() {
  }
}
