package com.support.seekbar;

/**
 * String ID, used as the accessibility role description per its name.
 */
public final class R$string {
  public static int coui_seek_bar_role_description = 0x7f110108;

  private R$string() {
  }
}
