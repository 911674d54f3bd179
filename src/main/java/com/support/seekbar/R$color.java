package com.support.seekbar;

/**
 * Seek bar color IDs, consecutive from 0x7f060899 to 0x7f0608c3.
 */
public final class R$color {
  public static int coui_seekbar_active_mark_disable_color = 0x7f060899;

  public static int coui_seekbar_active_mark_selector = 0x7f06089a;

  public static int coui_seekbar_background_color_disabled = 0x7f06089b;

  public static int coui_seekbar_background_color_disabled_dark = 0x7f06089c;

  public static int coui_seekbar_background_color_disabled_light = 0x7f06089d;

  public static int coui_seekbar_background_color_normal = 0x7f06089e;

  public static int coui_seekbar_background_color_normal_dark = 0x7f06089f;

  public static int coui_seekbar_background_highlight_color = 0x7f0608a0;

  /**
   * The selector, dark and light variants are three separate IDs, so a caller has to choose one of
   * them explicitly.
   */
  public static int coui_seekbar_background_selector = 0x7f0608a1;

  public static int coui_seekbar_background_selector_dark = 0x7f0608a2;

  public static int coui_seekbar_background_selector_light = 0x7f0608a3;

  public static int coui_seekbar_glitter_effect_max_color = 0x7f0608a4;

  public static int coui_seekbar_glitter_effect_min_color = 0x7f0608a5;

  public static int coui_seekbar_inactive_mark_disable_color = 0x7f0608a6;

  public static int coui_seekbar_inactive_mark_selector = 0x7f0608a7;

  public static int coui_seekbar_mark_active_anim_end = 0x7f0608a8;

  public static int coui_seekbar_mark_inactive_anim_end = 0x7f0608a9;

  public static int coui_seekbar_popup_text_color = 0x7f0608aa;

  public static int coui_seekbar_progress_color_disabled = 0x7f0608ab;

  public static int coui_seekbar_progress_color_disabled_dark = 0x7f0608ac;

  public static int coui_seekbar_progress_color_disabled_light = 0x7f0608ad;

  public static int coui_seekbar_progress_color_normal = 0x7f0608ae;

  public static int coui_seekbar_progress_color_normal_dark = 0x7f0608af;

  public static int coui_seekbar_progress_dark_color_disabled = 0x7f0608b0;

  public static int coui_seekbar_progress_light_color_disabled = 0x7f0608b1;

  public static int coui_seekbar_progress_selector = 0x7f0608b2;

  public static int coui_seekbar_progress_selector_dark = 0x7f0608b3;

  public static int coui_seekbar_progress_selector_light = 0x7f0608b4;

  public static int coui_seekbar_secondary_progress_color = 0x7f0608b5;

  public static int coui_seekbar_shadow_color = 0x7f0608b6;

  public static int coui_seekbar_text_color = 0x7f0608b7;

  public static int coui_seekbar_thumb_color = 0x7f0608b8;

  public static int coui_seekbar_thumb_color_disabled = 0x7f0608b9;

  public static int coui_seekbar_thumb_color_disabled_dark = 0x7f0608ba;

  public static int coui_seekbar_thumb_color_selector = 0x7f0608bb;

  public static int coui_seekbar_thumb_color_selector_dark = 0x7f0608bc;

  public static int coui_seekbar_thumb_disable_color = 0x7f0608bd;

  public static int coui_seekbar_thumb_selector = 0x7f0608be;

  public static int coui_seekbar_thumb_shadow_color = 0x7f0608bf;

  public static int coui_seekbar_thumb_shadow_color_dark = 0x7f0608c0;

  public static int coui_seekbar_thumb_shadow_color_light = 0x7f0608c1;

  public static int coui_seekbar_tick_mark_color = 0x7f0608c2;

  public static int coui_seekbar_tick_mark_color_dark = 0x7f0608c3;

  private R$color() {
  }
}
