package com.oplus.uxdesign.common;

/**
 * Resource id constants for styles. The private constructor blocks instances.
 */
public final class R$style {
  public static int AppNoTitleTheme = 2131886128;
  public static int WallpaperBottomSheetDialog = 2131887377;

  private R$style() {}
}
