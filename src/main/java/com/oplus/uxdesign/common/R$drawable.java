package com.oplus.uxdesign.common;

/**
 * Resource id constants for drawables. The private constructor blocks instances.
 */
public final class R$drawable {
  public static int ic_external_screen_wallpaper = 2131231814;
  public static int ic_launcher = 2131231824;
  public static int oplus_setting_bottom_background = 2131232008;
  public static int uxtheme_toolbar_bg = 2131232106;

  private R$drawable() {}
}
