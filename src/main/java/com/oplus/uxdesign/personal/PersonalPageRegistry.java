/*
 * Maps string page keys to the controller classes that implement those pages, so callers can go
 * from a key to a class. The map is filled once in the static initializer when the class is first
 * used, and afterwards it is only read through findPageClass.
 */
package com.oplus.uxdesign.personal;

import com.oplus.wallpapers.business.personalize.ipc.AodController;
import com.oplus.wallpapers.business.personalize.ipc.ThemeController;
import com.oplus.wallpapers.business.personalize.launcherview.FontStyleController;
import com.oplus.wallpapers.business.personalize.launcherview.LaunchMoreSettingController;
import com.oplus.wallpapers.business.personalize.launcherview.LauncherIconStyleController;
import com.oplus.wallpapers.business.personalize.local.BreathingLightController;
import com.oplus.wallpapers.business.personalize.local.ExternalScreenController;
import com.oplus.wallpapers.business.personalize.local.VideoRingController;
import com.oplus.wallpapers.business.personalize.local.InnerWallpaperController;

import java.util.HashMap;
import java.util.Map;

public abstract class PersonalPageRegistry {

  /**
   * Plain HashMap with no locking. It is written only during class initialization, which the JVM
   * finishes before any caller can reach findPageClass.
   */
  private static Map<String, Class<?>> pageClassMap = new HashMap<>();

  static {
    // Any exception during registration is swallowed, so class loading still succeeds; keys put
    // before the failing line stay registered and later ones are missing.
    try {
      pageClassMap.put("preference_font_display", FontStyleController.class);
      pageClassMap.put("wall_paper", InnerWallpaperController.class);
      pageClassMap.put("video_ring", VideoRingController.class);
      pageClassMap.put("preference_more_setting", LaunchMoreSettingController.class);
      pageClassMap.put("preference_icon_style", LauncherIconStyleController.class);
      pageClassMap.put("key_breathing_light", BreathingLightController.class);
      pageClassMap.put("key_theme", ThemeController.class);
      pageClassMap.put("key_aod", AodController.class);
      pageClassMap.put("external_screen_style", ExternalScreenController.class);

    } catch (Exception ignored) {
    }
  }

  /** 通过pageKey找到对应的page class */
  public static Class<?> findPageClass(String pageKey) {
    // Returns null for a key that was never registered, including null.
    return pageClassMap.get(pageKey);
  }
}
