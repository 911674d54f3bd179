package com.support.seekbar;

/**
 * Drawable IDs with gaps between them (0x7f080374, 0x7f080376 to 0x7f080378), following this
 * package's share of the table.
 */
public final class R$drawable {
  public static int coui_progress_horizontal = 0x7f080373;

  public static int coui_progressbar_bg_full = 0x7f080375;

  public static int coui_progressbar_progress_full = 0x7f080379;

  public static int coui_seek_thumb = 0x7f080394;

  public static int coui_seek_thumb_disable = 0x7f080395;

  public static int coui_seek_thumb_normal = 0x7f080396;

  private R$drawable() {
  }
}
