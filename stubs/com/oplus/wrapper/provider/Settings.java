// Stand-in for the maker's wrapper of the per-user settings calls: reads and writes the calling user's android.provider.Settings tables.
package com.oplus.wrapper.provider;

import android.content.ContentResolver;

public final class Settings {
    private Settings() {
    }

    /**
     * Every ForUser call in System and Secure ignores userId and acts on the calling user, unlike
     * the platform ForUser methods.
     */
    public static final class System {
        private System() {
        }

        public static String getStringForUser(ContentResolver resolver, String name, int userId) {
            return android.provider.Settings.System.getString(resolver, name);
        }

        public static boolean putStringForUser(ContentResolver resolver, String name, String value, int userId) {
            return android.provider.Settings.System.putString(resolver, name, value);
        }

        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return android.provider.Settings.System.getInt(resolver, name, def);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return android.provider.Settings.System.putInt(resolver, name, value);
        }
    }

    public static final class Secure {
        private Secure() {
        }

        public static String getStringForUser(ContentResolver resolver, String name, int userId) {
            return android.provider.Settings.Secure.getString(resolver, name);
        }

        public static boolean putStringForUser(ContentResolver resolver, String name, String value, int userId) {
            return android.provider.Settings.Secure.putString(resolver, name, value);
        }
    }
}
