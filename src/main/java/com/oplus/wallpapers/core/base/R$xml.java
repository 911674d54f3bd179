package com.oplus.wallpapers.core.base;

/**
 * Ids of XML resources. The values must match the packaged resource table.
 */
public final class R$xml {
   public static int file_paths = 2132017152;
   public static int keyguard_style_feature_config = 2132017153;
   public static int network_security_config = 2132017154;

   private R$xml() {
   }
}
