package com.support.scrollview;

public final class R {
    private R() {
    }

    /**
     * Attribute IDs that the styleable arrays below refer to by value.
     */
    public static final class attr {
      public static int couiScrollViewEnableVibrator = 0x7f01032b;

      public static int scrollViewMaxHeight = 0x7f01076a;

      public static int scrollViewMinHeight = 0x7f01076b;

      private attr() {
      }
    }

    /**
     * Index constants point into the arrays further down; for example,
     * COUIMaxHeightScrollView_scrollViewMinHeight = 1 selects 0x7f01076b.
     */
    public static final class styleable {
      /**
       * Three styleables each hold only 0x7f01032b, so each index constant for the vibrator attribute
       * is 0.
       */
      public static int COUIHorizontalScrollView_couiScrollViewEnableVibrator = 0;

      public static int COUIMaxHeightScrollView_scrollViewMaxHeight = 0;

      public static int COUIMaxHeightScrollView_scrollViewMinHeight = 1;

      public static int COUINestedScrollView_couiScrollViewEnableVibrator = 0;

      public static int COUIScrollView_couiScrollViewEnableVibrator = 0;

      public static int[] COUIHorizontalScrollView = new int[] {
        0x7f01032b
      };

      /**
       * The entries must stay in the order of the index constants, max height at 0 and min height at
       * 1, or the attributes are read into the wrong fields.
       */
      public static int[] COUIMaxHeightScrollView = new int[] {
        0x7f01076a,
        0x7f01076b
      };

      public static int[] COUINestedScrollView = new int[] {
        0x7f01032b
      };

      public static int[] COUIScrollView = new int[] {
        0x7f01032b
      };

      private styleable() {
      }
    }
}
