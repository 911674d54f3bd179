package com.support.responsiveui;

/**
 * Holds color resource IDs for this package; the fields are non-final, so the values can be
 * reassigned at runtime instead of being inlined as constants.
 */
public final class R$color {
  public static int responsive_ui_column_hint_column = 0x7f060c11;

  public static int responsive_ui_column_hint_margin = 0x7f060c12;

  private R$color() {
  }
}
