package com.support.scrollview;

/**
 * Attribute IDs that the styleable arrays below refer to by value.
 */
public final class R$attr {
  public static int couiScrollViewEnableVibrator = 0x7f04032b;

  public static int scrollViewMaxHeight = 0x7f04076a;

  public static int scrollViewMinHeight = 0x7f04076b;

  private R$attr() {
  }
}
