package com.support.seekbar;

/**
 * Style IDs; each base style has a Dark counterpart, and the vertical style also has a Light one.
 */
public final class R$style {
  public static int COUIIntentSeekBar = 0x7f1201a6;

  public static int COUIIntentSeekBar_Dark = 0x7f1201a7;

  public static int COUISectionSeekBar = 0x7f120260;

  public static int COUISectionSeekBar_Dark = 0x7f120261;

  public static int COUISeekBar = 0x7f120262;

  public static int COUISeekBar_Dark = 0x7f120263;

  public static int COUIVerticalSeekBar = 0x7f120277;

  public static int COUIVerticalSeekBar_Dark = 0x7f120278;

  public static int COUIVerticalSeekBar_Light = 0x7f120279;

  public static int Widget_COUI_SeekBar = 0x7f1205d6;

  private R$style() {
  }
}
