package com.support.scrollbar;

/**
 * The vertical handle and its dark variant are separate drawables, 0x7f080384 and 0x7f080385.
 */
public final class R$drawable {
  public static int coui_scrollbar_handle_vertical = 0x7f080384;

  public static int coui_scrollbar_handle_vertical_dark = 0x7f080385;

  public static int coui_scrollbar_thumb = 0x7f080386;

  private R$drawable() {
  }
}
