package com.oplus.wallpapers.business.apply;

public final class R$xml {
  public static int file_paths = 0;
  
  public static int keyguard_style_feature_config = 0;
  
  public static int network_security_config = 0;
  
  static {
    file_paths = 2132017152;
    keyguard_style_feature_config = 2132017153;
    network_security_config = 2132017154;
  }
  
  private R$xml() {}
}
