// Stand-in for the maker's app-feature reader: looks each feature up in the app-feature content provider (featurename -> parameters); absent provider or row gives the caller's default.
package com.oplus.coreapp.appfeature;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class AppFeatureProviderUtils {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.oplus.customize.coreapp.configmanager.configprovider.AppFeatureProvider/app_feature");
    public static final String COLUMN_NAME = "featurename";
    public static final String COLUMN_PARAMETERS = "parameters";

    private static final String NO_ROW = new String("no-row");

    /** The parameters of the feature, NO_ROW when it is not listed. */
    private static String query(ContentResolver resolver, String name) {
        if (resolver == null || name == null) {
            return NO_ROW;
        }
        try (Cursor cursor = resolver.query(CONTENT_URI, new String[]{COLUMN_PARAMETERS},
                COLUMN_NAME + "=?", new String[]{name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such provider on this device
        }
        return NO_ROW;
    }

    /** Whether the feature is listed. */
    public static boolean f(ContentResolver resolver, String name) {
        return query(resolver, name) != NO_ROW;
    }

    public static boolean b(ContentResolver resolver, String name, boolean def) {
        String value = query(resolver, name);
        if (value == NO_ROW) {
            return def;
        }
        return value == null || value.isEmpty() ? true : Boolean.parseBoolean(value.trim());
    }

    public static int c(ContentResolver resolver, String name, int def) {
        String value = query(resolver, name);
        if (value == NO_ROW || value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String d(ContentResolver resolver, String name, String def) {
        String value = query(resolver, name);
        return value == NO_ROW || value == null ? def : value;
    }
}
