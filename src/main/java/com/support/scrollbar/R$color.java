package com.support.scrollbar;

/**
 * Single color ID for the scrollbar package; the private constructor means the class is never
 * instantiated.
 */
public final class R$color {
  public static int coui_scrollbar_color = 0x7f060876;

  private R$color() {
  }
}
