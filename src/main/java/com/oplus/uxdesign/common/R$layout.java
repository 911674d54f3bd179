package com.oplus.uxdesign.common;

/**
 * Resource id constant for the app bar with divider layout. The private constructor blocks
 * instances.
 */
public final class R$layout {
  public static int common_appbar_with_divider_layout = 2131492927;

  private R$layout() {}
}
