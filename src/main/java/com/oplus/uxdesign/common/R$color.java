package com.oplus.uxdesign.common;

/**
 * Resource id constants for colors, including the green and blue tint variants and the setting
 * backgrounds. The fields are static and not final, so they hold plain int ids. The private
 * constructor blocks instances.
 */
public final class R$color {
  public static int couiBlueTintControlNormal = 2131100036;
  public static int couiGreenTintControlNormal = 2131100203;
  public static int couiGreenTintControlNormalPreferenceBg = 2131100204;
  public static int couiGreenTintControlPressed = 2131100205;
  public static int couiGreenTintLightNormal = 2131100206;
  public static int couiGreenTintLightPressed = 2131100207;
  public static int couiTextGreenHighlight = 2131100911;
  public static int coui_color_primary_neutral = 2131101521;
  public static int coui_color_primary_neutral_dark = 2131101523;
  public static int navigation_bar_color = 2131102701;
  public static int oplus_setting_background_color = 2131102707;
  public static int oplus_setting_bottom_background_color = 2131102708;
  public static int switchCheckedGreenBarDisabledColor = 2131102768;
  public static int switchCheckedGreenInnerCircleDisabledColor = 2131102769;
  public static int uxcolor_setting_grid_background = 2131102842;

  private R$color() {}
}
