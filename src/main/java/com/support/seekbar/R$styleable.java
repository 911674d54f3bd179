package com.support.seekbar;

/**
 * Each index constant gives a position in the int array of the same prefix and must match the
 * attribute ID at that position.
 */
public final class R$styleable {
  public static int COUIIntentSeekBar_couiSeekBarIsFollowThumb = 0;

  public static int COUIIntentSeekBar_couiSeekBarSecondaryProgressColor = 1;

  /**
   * Index 0 is 0x7f040346 (IsFollowThumb) and index 1 is 0x7f040353 (SecondaryProgressColor), in
   * ascending ID order.
   */
  public static int[] COUIIntentSeekBar = new int[] {
    0x7f040346,
    0x7f040353
  };

  /**
   * Empty array, so reading attributes with it yields no values and no index constants exist for
   * it.
   */
  public static int[] COUISectionSeekBar = new int[] {};

  public static int COUISeekBar_couiSeekBarAdaptiveVibrator = 0;

  public static int COUISeekBar_couiSeekBarBackGroundEnlargeScale = 1;

  public static int COUISeekBar_couiSeekBarBackgroundColor = 2;

  public static int COUISeekBar_couiSeekBarBackgroundHeight = 3;

  public static int COUISeekBar_couiSeekBarBackgroundHighlightColor = 4;

  public static int COUISeekBar_couiSeekBarBackgroundRadius = 5;

  public static int COUISeekBar_couiSeekBarBackgroundRoundCornerWeight = 6;

  public static int COUISeekBar_couiSeekBarDeformation = 7;

  public static int COUISeekBar_couiSeekBarEnableVibrator = 8;

  public static int COUISeekBar_couiSeekBarInnerShadowSize = 9;

  public static int COUISeekBar_couiSeekBarMaxWidth = 10;

  public static int COUISeekBar_couiSeekBarMinHeight = 11;

  public static int COUISeekBar_couiSeekBarPhysicsEnable = 12;

  public static int COUISeekBar_couiSeekBarProgressColor = 13;

  public static int COUISeekBar_couiSeekBarProgressEnlargeScale = 14;

  public static int COUISeekBar_couiSeekBarProgressFull = 15;

  public static int COUISeekBar_couiSeekBarProgressHeight = 16;

  public static int COUISeekBar_couiSeekBarProgressPaddingHorizontal = 17;

  public static int COUISeekBar_couiSeekBarProgressRadius = 18;

  public static int COUISeekBar_couiSeekBarProgressRoundCornerWeight = 19;

  public static int COUISeekBar_couiSeekBarProgressScaleRadius = 20;

  public static int COUISeekBar_couiSeekBarShadowColor = 21;

  public static int COUISeekBar_couiSeekBarShadowSize = 22;

  public static int COUISeekBar_couiSeekBarShowGlitterEffect = 23;

  public static int COUISeekBar_couiSeekBarShowProgress = 24;

  public static int COUISeekBar_couiSeekBarShowText = 25;

  public static int COUISeekBar_couiSeekBarShowThumb = 26;

  public static int COUISeekBar_couiSeekBarStartMiddle = 27;

  public static int COUISeekBar_couiSeekBarText = 28;

  public static int COUISeekBar_couiSeekBarTextColor = 29;

  public static int COUISeekBar_couiSeekBarTextMarginTop = 30;

  public static int COUISeekBar_couiSeekBarThumbColor = 31;

  public static int COUISeekBar_couiSeekBarThumbOutRadius = 32;

  public static int COUISeekBar_couiSeekBarThumbShadowColor = 33;

  public static int COUISeekBar_couiSeekBarThumbShadowSize = 34;

  /**
   * 35 entries in ascending ID order, matching indices 0 to 34; 0x7f04034b and 0x7f04035b are
   * absent, so positions from ProgressEnlargeScale onward are shifted relative to the raw ID.
   */
  public static int[] COUISeekBar = new int[] {
    0x7f04033c,
    0x7f04033d,
    0x7f04033e,
    0x7f04033f,
    0x7f040340,
    0x7f040341,
    0x7f040342,
    0x7f040343,
    0x7f040344,
    0x7f040345,
    0x7f040347,
    0x7f040348,
    0x7f040349,
    0x7f04034a,
    0x7f04034c,
    0x7f04034d,
    0x7f04034e,
    0x7f04034f,
    0x7f040350,
    0x7f040351,
    0x7f040352,
    0x7f040354,
    0x7f040355,
    0x7f040356,
    0x7f040357,
    0x7f040358,
    0x7f040359,
    0x7f04035a,
    0x7f04035c,
    0x7f04035d,
    0x7f04035e,
    0x7f04035f,
    0x7f040360,
    0x7f040361,
    0x7f040362
  };

  public static int COUIVerticalSeekBar_couiVerticalSeekBarAdaptiveVibrator = 0;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundEnlargeScale = 1;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundRadiusEnlargeScale = 2;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundColor = 3;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundHighlightColor = 4;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRadius = 5;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRoundCornerWeight = 6;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundWidth = 7;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarDeformation = 8;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarEnableVibrator = 9;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarMaxHeight = 10;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarMinWidth = 11;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarPhysicsEnable = 12;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressColor = 13;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressEnlargeScale = 14;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressFull = 15;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressPaddingVertical = 16;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadius = 17;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadiusEnlargeScale = 18;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressRoundCornerWeight = 19;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressScaleRadius = 20;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarProgressWidth = 21;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarShowProgress = 22;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarShowText = 23;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarShowThumb = 24;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarText = 25;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarTextColor = 26;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarTextMarginTop = 27;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarThumbColor = 28;

  public static int COUIVerticalSeekBar_couiVerticalSeekBarThumbOutRadius = 29;

  /**
   * 30 entries for indices 0 to 29; 0x7f040420 is skipped, so Text is at index 25 with ID
   * 0x7f040421.
   */
  public static int[] COUIVerticalSeekBar = new int[] {
    0x7f040407,
    0x7f040408,
    0x7f040409,
    0x7f04040a,
    0x7f04040b,
    0x7f04040c,
    0x7f04040d,
    0x7f04040e,
    0x7f04040f,
    0x7f040410,
    0x7f040411,
    0x7f040412,
    0x7f040413,
    0x7f040414,
    0x7f040415,
    0x7f040416,
    0x7f040417,
    0x7f040418,
    0x7f040419,
    0x7f04041a,
    0x7f04041b,
    0x7f04041c,
    0x7f04041d,
    0x7f04041e,
    0x7f04041f,
    0x7f040421,
    0x7f040422,
    0x7f040423,
    0x7f040424,
    0x7f040425
  };

  private R$styleable() {
  }
}
