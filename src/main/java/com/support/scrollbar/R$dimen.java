package com.support.scrollbar;

/**
 * Scrollbar dimension IDs, consecutive from 0x7f070469 to 0x7f07046e in field order.
 */
public final class R$dimen {
  public static int coui_scrollbar_drawable_default_inset = 0x7f070469;

  public static int coui_scrollbar_drawable_pressed_inset = 0x7f07046a;

  public static int coui_scrollbar_margin_bottom = 0x7f07046b;

  public static int coui_scrollbar_margin_top = 0x7f07046c;

  public static int coui_scrollbar_min_height = 0x7f07046d;

  /**
   * The field name is kept as spelled because code looks it up by this exact identifier.
   */
  public static int coui_scrollbar_wight = 0x7f07046e;

  private R$dimen() {
  }
}
