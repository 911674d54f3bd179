package com.support.seekbar;

/**
 * Seek bar attribute IDs; the horizontal group runs from 0x7f04033c and the vertical group from
 * 0x7f040407.
 */
public final class R$attr {
  public static int couiIntentSeekBarStyle = 0x7f0402d1;

  public static int couiSectionSeekBarStyle = 0x7f04033b;

  public static int couiSeekBarAdaptiveVibrator = 0x7f04033c;

  public static int couiSeekBarBackGroundEnlargeScale = 0x7f04033d;

  public static int couiSeekBarBackgroundColor = 0x7f04033e;

  public static int couiSeekBarBackgroundHeight = 0x7f04033f;

  public static int couiSeekBarBackgroundHighlightColor = 0x7f040340;

  public static int couiSeekBarBackgroundRadius = 0x7f040341;

  public static int couiSeekBarBackgroundRoundCornerWeight = 0x7f040342;

  public static int couiSeekBarDeformation = 0x7f040343;

  public static int couiSeekBarEnableVibrator = 0x7f040344;

  public static int couiSeekBarInnerShadowSize = 0x7f040345;

  public static int couiSeekBarIsFollowThumb = 0x7f040346;

  public static int couiSeekBarMaxWidth = 0x7f040347;

  public static int couiSeekBarMinHeight = 0x7f040348;

  public static int couiSeekBarPhysicsEnable = 0x7f040349;

  public static int couiSeekBarProgressColor = 0x7f04034a;

  /**
   * 0x7f04034b is skipped between ProgressColor and ProgressEnlargeScale, so IDs cannot be
   * computed by adding the field position.
   */
  public static int couiSeekBarProgressEnlargeScale = 0x7f04034c;

  public static int couiSeekBarProgressFull = 0x7f04034d;

  public static int couiSeekBarProgressHeight = 0x7f04034e;

  public static int couiSeekBarProgressPaddingHorizontal = 0x7f04034f;

  public static int couiSeekBarProgressRadius = 0x7f040350;

  public static int couiSeekBarProgressRoundCornerWeight = 0x7f040351;

  public static int couiSeekBarProgressScaleRadius = 0x7f040352;

  public static int couiSeekBarSecondaryProgressColor = 0x7f040353;

  public static int couiSeekBarShadowColor = 0x7f040354;

  public static int couiSeekBarShadowSize = 0x7f040355;

  public static int couiSeekBarShowGlitterEffect = 0x7f040356;

  public static int couiSeekBarShowProgress = 0x7f040357;

  public static int couiSeekBarShowText = 0x7f040358;

  public static int couiSeekBarShowThumb = 0x7f040359;

  public static int couiSeekBarStartMiddle = 0x7f04035a;

  /**
   * couiSeekBarStyle (0x7f04035b) is absent from the COUISeekBar array, so it has no matching
   * index constant.
   */
  public static int couiSeekBarStyle = 0x7f04035b;

  public static int couiSeekBarText = 0x7f04035c;

  public static int couiSeekBarTextColor = 0x7f04035d;

  public static int couiSeekBarTextMarginTop = 0x7f04035e;

  public static int couiSeekBarThumbColor = 0x7f04035f;

  public static int couiSeekBarThumbOutRadius = 0x7f040360;

  public static int couiSeekBarThumbShadowColor = 0x7f040361;

  public static int couiSeekBarThumbShadowSize = 0x7f040362;

  public static int couiVerticalSeekBarAdaptiveVibrator = 0x7f040407;

  public static int couiVerticalSeekBarBackGroundEnlargeScale = 0x7f040408;

  public static int couiVerticalSeekBarBackGroundRadiusEnlargeScale = 0x7f040409;

  public static int couiVerticalSeekBarBackgroundColor = 0x7f04040a;

  public static int couiVerticalSeekBarBackgroundHighlightColor = 0x7f04040b;

  public static int couiVerticalSeekBarBackgroundRadius = 0x7f04040c;

  public static int couiVerticalSeekBarBackgroundRoundCornerWeight = 0x7f04040d;

  public static int couiVerticalSeekBarBackgroundWidth = 0x7f04040e;

  public static int couiVerticalSeekBarDeformation = 0x7f04040f;

  public static int couiVerticalSeekBarEnableVibrator = 0x7f040410;

  public static int couiVerticalSeekBarMaxHeight = 0x7f040411;

  public static int couiVerticalSeekBarMinWidth = 0x7f040412;

  public static int couiVerticalSeekBarPhysicsEnable = 0x7f040413;

  public static int couiVerticalSeekBarProgressColor = 0x7f040414;

  public static int couiVerticalSeekBarProgressEnlargeScale = 0x7f040415;

  public static int couiVerticalSeekBarProgressFull = 0x7f040416;

  public static int couiVerticalSeekBarProgressPaddingVertical = 0x7f040417;

  public static int couiVerticalSeekBarProgressRadius = 0x7f040418;

  public static int couiVerticalSeekBarProgressRadiusEnlargeScale = 0x7f040419;

  public static int couiVerticalSeekBarProgressRoundCornerWeight = 0x7f04041a;

  public static int couiVerticalSeekBarProgressScaleRadius = 0x7f04041b;

  public static int couiVerticalSeekBarProgressWidth = 0x7f04041c;

  public static int couiVerticalSeekBarShowProgress = 0x7f04041d;

  public static int couiVerticalSeekBarShowText = 0x7f04041e;

  public static int couiVerticalSeekBarShowThumb = 0x7f04041f;

  /**
   * couiVerticalSeekBarStyle (0x7f040420) is likewise left out of the COUIVerticalSeekBar array.
   */
  public static int couiVerticalSeekBarStyle = 0x7f040420;

  public static int couiVerticalSeekBarText = 0x7f040421;

  public static int couiVerticalSeekBarTextColor = 0x7f040422;

  public static int couiVerticalSeekBarTextMarginTop = 0x7f040423;

  public static int couiVerticalSeekBarThumbColor = 0x7f040424;

  public static int couiVerticalSeekBarThumbOutRadius = 0x7f040425;

  private R$attr() {
  }
}
