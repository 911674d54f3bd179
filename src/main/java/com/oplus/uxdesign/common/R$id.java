package com.oplus.uxdesign.common;

/**
 * Resource id constants for view ids. The private constructor blocks instances.
 */
public final class R$id {
  public static int actionbar_background = 2131296338;
  public static int appbar_layout = 2131296391;
  public static int divider_line = 2131296683;
  public static int toolbar = 2131297645;

  private R$id() {}
}
