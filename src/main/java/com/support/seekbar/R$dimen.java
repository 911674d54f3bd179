package com.support.seekbar;

/**
 * Seek bar dimension IDs; 0x7f0704b6 to 0x7f0704b9 are unused here, and the vertical entries start
 * at 0x7f070605.
 */
public final class R$dimen {
  public static int coui_section_seekbar_progress_padding_horizontal = 0x7f0704b4;

  public static int coui_section_seekbar_tick_mark_radius = 0x7f0704b5;

  public static int coui_seekbar_background_height = 0x7f0704ba;

  public static int coui_seekbar_background_radius = 0x7f0704bb;

  public static int coui_seekbar_intent_thumb_out_shade_radius = 0x7f0704bc;

  public static int coui_seekbar_popup_text_height = 0x7f0704bd;

  public static int coui_seekbar_popup_text_margin_bottom = 0x7f0704be;

  public static int coui_seekbar_popup_text_padding_end = 0x7f0704bf;

  public static int coui_seekbar_popup_text_size_small = 0x7f0704c0;

  public static int coui_seekbar_progress_height = 0x7f0704c1;

  public static int coui_seekbar_progress_padding_horizontal = 0x7f0704c2;

  public static int coui_seekbar_progress_pressed_padding_horizontal = 0x7f0704c3;

  public static int coui_seekbar_progress_radius = 0x7f0704c4;

  public static int coui_seekbar_progress_scale_radius = 0x7f0704c5;

  public static int coui_seekbar_shadow_offset_y = 0x7f0704c6;

  public static int coui_seekbar_text_margin_top = 0x7f0704c7;

  public static int coui_seekbar_text_size = 0x7f0704c8;

  public static int coui_seekbar_thumb_in_scale_radius = 0x7f0704c9;

  public static int coui_seekbar_thumb_max_radius = 0x7f0704ca;

  public static int coui_seekbar_thumb_out_radius = 0x7f0704cb;

  public static int coui_seekbar_thumb_radius = 0x7f0704cc;

  public static int coui_seekbar_thumb_shadow_size = 0x7f0704cd;

  public static int coui_seekbar_view_max_width = 0x7f0704ce;

  public static int coui_seekbar_view_min_height = 0x7f0704cf;

  public static int coui_vertical_seekbar_progress_padding_vertical = 0x7f070605;

  public static int coui_vertical_seekbar_progress_pressed_padding_vertical = 0x7f070606;

  public static int coui_vertical_seekbar_text_padding_top = 0x7f070607;

  public static int coui_vertical_seekbar_view_max_height = 0x7f070608;

  public static int coui_vertical_seekbar_view_min_width = 0x7f070609;

  private R$dimen() {
  }
}
