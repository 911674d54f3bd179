package com.support.seekbar;

/**
 * One boolean resource ID, of type 0x05.
 */
public final class R$bool {
  public static int is_seek_bar_support_progress_highlight = 0x7f050012;

  private R$bool() {
  }
}
