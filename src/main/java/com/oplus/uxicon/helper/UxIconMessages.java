/*
 * Defines the codes and Bundle keys of a Message-based protocol and builds the Messages that a
 * sender hands over. Each factory takes a Message from the shared pool with Message.obtain() and
 * sets what to one MSG_ code. It then fills the Bundle with the matching KEY_ entries and attaches
 * it with setData. All factories except the bind-success one also carry KEY_EDIT_ACTIVITY_HASH
 * alongside their other data. getMessageName turns a what value back into a readable name.
 */
package com.oplus.uxicon.helper;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

public abstract class UxIconMessages {
    public static final String KEY_HOST_TOKEN = "host_token";
    public static final String KEY_SURFACE_PACKAGE = "surface_package";
    public static final String KEY_DISPLAY_ID = "display_id";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_HASH_CODE = "hash_code";
    public static final String KEY_SUPPORT_MONO_ICON = "key_theme_support_mono_icon";
    /**
     * Two keys carry wallpaper brightness: MSG_SEND_SURFACE_INFO uses KEY_WALLPAPER_IS_BRIGHT,
     * while MSG_EDIT_MAIN_SCREEN uses KEY_DESKTOP_EDIT_WALLPAPER_BRIGHT. A receiver must therefore
     * read the key that matches the message's what.
     */
    public static final String KEY_DESKTOP_EDIT_WALLPAPER_BRIGHT = "key_desktop_edit_wallpaper_bright";
    public static final String KEY_DESKTOP_EDIT_MAIN_SCREEN = "key_desktop_edit_screen";
    public static final String KEY_WALLPAPER_IS_BRIGHT = "key_wallpaper_is_bright";
    public static final String KEY_DESKTOP_ICON_STYLE = "desktop_icon_style";
    public static final String KEY_CLIENT_PACKAGE = "client_package";
    public static final String KEY_THEME_EDIT_SWITCH_TO_MAIN = "key_theme_edit_switch_to_main";
    public static final String KEY_EDIT_ACTIVITY_HASH = "key_wallpaper_edit_activity_hash";

    /**
     * The codes run from 0 to 7 and are compared against Message.what, so each must stay distinct.
     */
    public static final int MSG_BIND_SUCCESS = 0x0;

    public static final int MSG_REG_CLIENT = 0x1;

    public static final int MSG_SEND_SURFACE_INFO = 0x2;

    public static final int MSG_REC_SUBPACKAGE = 0x3;

    public static final int MSG_APPLY_DESKTOP_ICON_STYLE = 0x4;

    public static final int MSG_EDIT_MAIN_SCREEN = 0x5;

    public static final int MSG_THEME_EDIT_SWITCH_ALPHA = 0x6;

    public static final int MSG_RELEASE_SURFACE_HOST = 0x7;

    /**
     * Maps a what value to the name of its constant; any code without a case here, for example 42,
     * returns UNKNOWN_MESSAGE.
     */
    public static String getMessageName(int what) {
        switch (what) {
            case MSG_BIND_SUCCESS:
                return "MSG_BIND_SUCCESS";
            case MSG_REG_CLIENT:
                return "MSG_REG_CLIENT";
            case MSG_SEND_SURFACE_INFO:
                return "MSG_SEND_SURFACE_INFO";
            case MSG_REC_SUBPACKAGE:
                return "MSG_REC_SUBPACKAGE";
            case MSG_APPLY_DESKTOP_ICON_STYLE:
                return "MSG_APPLY_DESKTOP_ICON_STYLE";
            case MSG_EDIT_MAIN_SCREEN:
                return "MSG_EDIT_MAIN_SCREEN";
            default:
                return "UNKNOWN_MESSAGE";
        }
    }

    public static Message createApplyDesktopIconStyleMessage(int hashCode,
                                                             DesktopIconStyle desktopIconStyle, int activityHash) {
        // A pooled Message belongs to the caller until it is sent and must not be reused after
        // delivery, since the pool recycles it.
        Message message = Message.obtain();
        message.what = MSG_APPLY_DESKTOP_ICON_STYLE;
        // Filling the Bundle from getData() and then calling setData keeps the entries attached,
        // whichever branch supplied the Bundle.
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        data.putInt(KEY_HASH_CODE, hashCode);
        data.putInt(KEY_EDIT_ACTIVITY_HASH, activityHash);
        // A null style is left out rather than stored, so the receiver sees the key as absent.
        // putSerializable requires DesktopIconStyle to be Serializable.
        if (desktopIconStyle != null) {
            data.putSerializable(KEY_DESKTOP_ICON_STYLE, desktopIconStyle);
        }
        message.setData(data);
        return message;
    }

    public static Message createReleaseSurfaceHostMessage(int hashCode, int activityHash) {
        Message message = Message.obtain();
        message.what = MSG_RELEASE_SURFACE_HOST;
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        data.putInt(KEY_HASH_CODE, hashCode);
        data.putInt(KEY_EDIT_ACTIVITY_HASH, activityHash);
        message.setData(data);
        return message;
    }

    /**
     * Packs the host token, display id, width, height, edit-screen value, mono-icon flag and
     * wallpaper flag into one Bundle. The style goes in only when non-null, as in
     * createApplyDesktopIconStyleMessage.
     */
    public static Message createSurfaceInfoMessage(Parcelable hostToken, int displayId, int width,
                                                   int height, int hashCode, DesktopIconStyle desktopIconStyle, int editMainScreen,
                                                   boolean supportMonoIcon, boolean isWallpaperBright, int activityHash) {
        Message message = Message.obtain();
        message.what = MSG_SEND_SURFACE_INFO;
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        data.putParcelable(KEY_HOST_TOKEN, hostToken);
        data.putInt(KEY_DISPLAY_ID, displayId);
        data.putInt(KEY_WIDTH, width);
        data.putInt(KEY_HEIGHT, height);
        data.putInt(KEY_HASH_CODE, hashCode);
        data.putInt(KEY_DESKTOP_EDIT_MAIN_SCREEN, editMainScreen);
        data.putBoolean(KEY_SUPPORT_MONO_ICON, supportMonoIcon);
        data.putBoolean(KEY_WALLPAPER_IS_BRIGHT, isWallpaperBright);
        data.putInt(KEY_EDIT_ACTIVITY_HASH, activityHash);
        if (desktopIconStyle != null) {
            data.putSerializable(KEY_DESKTOP_ICON_STYLE, desktopIconStyle);
        }
        message.setData(data);
        return message;
    }

    public static Message createBindSuccessMessage(String pkg) {
        Message message = Message.obtain();
        message.what = MSG_BIND_SUCCESS;
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        // The client package is the only entry and is read back under KEY_CLIENT_PACKAGE; a null
        // pkg is stored as a null value.
        data.putString(KEY_CLIENT_PACKAGE, pkg);
        message.setData(data);
        return message;
    }

    public static Message createEditMainScreenMessage(int editMainScreen, boolean isWallpaperBright, int activityHash) {
        Message message = Message.obtain();
        message.what = MSG_EDIT_MAIN_SCREEN;
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        // editMainScreen is an int, not a flag, and shares KEY_DESKTOP_EDIT_MAIN_SCREEN with the
        // surface-info message.
        data.putInt(KEY_DESKTOP_EDIT_MAIN_SCREEN, editMainScreen);
        data.putBoolean(KEY_DESKTOP_EDIT_WALLPAPER_BRIGHT, isWallpaperBright);
        data.putInt(KEY_EDIT_ACTIVITY_HASH, activityHash);
        message.setData(data);
        return message;
    }

    public static Message createThemeEditSwitchMessage(boolean isThemeToMainScreen, int activityHash) {
        Message message = Message.obtain();
        message.what = MSG_THEME_EDIT_SWITCH_ALPHA;
        Bundle data = message.getData() != null ? message.getData() : new Bundle();
        // The flag goes under KEY_THEME_EDIT_SWITCH_TO_MAIN while what is
        // MSG_THEME_EDIT_SWITCH_ALPHA, so receivers dispatch on what and then read this key.
        data.putBoolean(KEY_THEME_EDIT_SWITCH_TO_MAIN, isThemeToMainScreen);
        data.putInt(KEY_EDIT_ACTIVITY_HASH, activityHash);
        message.setData(data);
        return message;
    }
}
