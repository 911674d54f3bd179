package com.oplus.uxdesign.common;

/**
 * Resource id constants for boolean resources. The private constructor blocks instances.
 */
public final class R$bool {
  public static int is_status_white = 2131034132;

  private R$bool() {}
}
