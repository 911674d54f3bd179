package com.oplus.uxdesign.common;

/**
 * Resource id constants for dimensions. There are three separate ids for the recycler view top
 * padding (default, other and pad), so the caller chooses one. The private constructor blocks
 * instances.
 */
public final class R$dimen {
  public static int category_top_padding = 2131165448;
  public static int common_margin = 2131165491;
  public static int divider_background_height = 2131166851;
  public static int divider_width_change_offset = 2131166854;
  public static int divider_width_start_count_offset = 2131166855;
  public static int icon_size_end = 2131167154;
  public static int line_alpha_range_change_offset = 2131167236;
  public static int oplus_setting_bottom_bg_radius = 2131168025;
  public static int oplus_setting_padding_left = 2131168026;
  public static int recycler_view_padding_top = 2131168268;
  public static int recycler_view_padding_top_other = 2131168269;
  public static int recycler_view_padding_top_pad = 2131168270;
  public static int toolbar_margin_top = 2131168561;
  public static int toolbar_min_height = 2131168563;
  public static int ux_common_permission_desc_text_size = 2131168593;

  private R$dimen() {}
}
