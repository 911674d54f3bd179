package com.oplus.uxdesign.common;

/**
 * Resource id constants for attributes. The private constructor keeps the class from being
 * instantiated.
 */
public final class R$attr {
  public static int compactWindowConfig = 2130968983;

  private R$attr() {}
}
