package com.oplus.wallpapers.business.firstguide;

/**
 * Holds the resource ids of this module's XML resources.
 */
public final class R$xml {
  public static int file_paths = 2132017152;
  
  public static int keyguard_style_feature_config = 2132017153;
  
  public static int network_security_config = 2132017154;
  
  /**
   * The private constructor prevents instances; the class only holds static ids.
   */
  private R$xml() {}
}
