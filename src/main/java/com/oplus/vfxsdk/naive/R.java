package com.oplus.vfxsdk.naive;

public final class R {
    private R() {
    }

    public static final class attr {

        private attr() {
            // Utility class
        }

      /**
       * Generated resource id for the caps attribute; do not edit by hand.
       */
      public static int caps = 0x7f0100e1;

    }
}
