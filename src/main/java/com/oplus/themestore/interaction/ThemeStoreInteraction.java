/*
 * Reads rows from a settings-search content provider published by one of two packages, maps each
 * row to a DTO, and checks for or starts an activity in those packages. Both package names are
 * kept only in Base64-encoded form and are decoded through TextDecoder. In every path the first
 * package is tried before the second. The query methods read a path string by reflection from the
 * DTO class, so a DTO class needs a static String TICKET field and a no-argument constructor, and
 * must implement IBaseDto. The launch methods all end in startThemeStore, and the check methods
 * all end in canResolvePackage.
 */
package com.oplus.themestore.interaction;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.themestore.dtos.IBaseDto;
import com.oplus.themestore.utils.PackageNameUtil;
import com.oplus.themestore.utils.PackageUtil;
import com.oplus.themestore.utils.TextDecoder;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeStoreInteraction {
    /**
     * Turns a Base64 literal into plain text for the package names used below.
     */
    private static String decode(String str) {
        return TextDecoder.decodeBase64(str);
    }

    /**
     * Asks for all rows with no selection, arguments or sort order, and passes a null result from
     * query straight through.
     */
    public static List queryAll(Context context, Class aClass) {
        return query(context, aClass, null, null, null);
    }

    /** Every row of the DTO's provider path, typed; null when the theme store cannot be queried. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getDataList(Context context, Class<T> aClass) {
        return (List<T>) queryAll(context, aClass);
    }

    /**
     * Returns null when the context or resolver is missing, the class has no readable path field,
     * neither package is installed, or the provider cannot be reached or queried. It returns an
     * empty list when the cursor has no rows. The selection, selectionArgs and sortOrder values go
     * to the provider unchanged.
     */
    public static List query(Context context, Class aClass, String selection, String[] selectionArgs, String sortOrder) {
        String authority;
        if (context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        String ticket = readTicket(aClass);
        if (TextUtils.isEmpty(ticket)) {
            return null;
        }
        // The first encoded package wins when both are installed. Each package has its own
        // provider authority, and with neither installed there is nothing to query.
        if (!PackageUtil.isPackageInstalled(context, decode("Y29tLmhleXRhcC50aGVtZXN0b3Jl"))) {
            if (!PackageUtil.isPackageInstalled(context, decode("Y29tLm9wbHVzLnRoZW1lc3RvcmU="))) {
                return null;
            }
            authority = "com.oplus.themestore.basic.settings.SettingsSearchProvider";
        }
        else {
            authority = "com.oplus.themespace.settings.SettingsSearchProvider";
        }
        Uri build = Uri.parse(String.format("content://%s/%s", authority, ticket));
        ContentProviderClient acquireUnstableContentProviderClient = null;
        Cursor cursor = null;
        try {
            // An unstable client keeps a provider crash from taking the calling process down. Such
            // a failure arrives as an exception, which is printed and leaves cursor null, so query
            // returns null.
            acquireUnstableContentProviderClient = contentResolver.acquireUnstableContentProviderClient(build);
            if (acquireUnstableContentProviderClient != null) {
                cursor = acquireUnstableContentProviderClient.query(build, null, selection, selectionArgs, sortOrder);
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        finally {
            if (acquireUnstableContentProviderClient != null) {
                acquireUnstableContentProviderClient.release();
            }
        }
        if (cursor == null) {
            return null;
        }
        List arrayList = new ArrayList();
        try {
            if (cursor.moveToFirst()) {
                do {
                    IBaseDto baseDto = null;
                    try {
                        // Each row gets a fresh instance through the no-argument constructor. If
                        // that fails, the row is skipped and reading goes on with the next one.
                        baseDto = (IBaseDto) aClass.newInstance();
                    }
                    catch (final IllegalAccessException | InstantiationException e2) {
                        e2.printStackTrace();
                    }
                    if (baseDto != null) {
                        // parseCursor sees the cursor on the current row. If it moved the cursor
                        // itself, moveToNext would skip rows.
                        baseDto.parseCursor(cursor);
                        arrayList.add(baseDto);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing the cursor in finally frees it even when a parseCursor call throws.
            cursor.close();
        }
        return arrayList;
    }

    // Reads the static TICKET field that names the provider path for the DTO class.
    private static String readTicket(Class ticketHolder) {
        try {
            // Field.get ignores its argument for a static field. A missing or inaccessible field
            // gives null here, which query turns into a null result.
            return (String) ticketHolder.getDeclaredField("TICKET").get(ticketHolder);
        }
        catch (final NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the package manager for activities that match the intent, with no flags. The result is
     * true when at least one comes back, and false for a null context or intent.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        boolean b = false;
        if (context != null && intent != null) {
            final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                b = true;
            }
            return b;
        }
        return false;
    }

    /**
     * Checks a data URI alone, with no action, against both packages.
     */
    public static boolean isAvailable(final Context context, final String s) {
        return canHandle(context, null, s);
    }

    /**
     * s is the action and s2 is the data URI. The result is true when either encoded package has a
     * matching activity, and the first package is checked first.
     */
    public static boolean canHandle(final Context context, final String s, final String s2) {
        return canResolvePackage(context, "Y29tLmhleXRhcC50aGVtZXN0b3Jl", s, s2) || canResolvePackage(context, "Y29tLm9wbHVzLnRoZW1lc3RvcmU=", s, s2);
    }

    private static boolean canResolvePackage(Context context, String base64EncodedPackage, String action, String data) {
        // At least one of data or action is required; otherwise the method returns false without
        // asking the package manager.
        if (context == null || (TextUtils.isEmpty(data) && TextUtils.isEmpty(action))) {
            return false;
        }

        Intent intent = new Intent();

        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        String packageName = decode(base64EncodedPackage);
        // Setting the package limits resolution to that one app, so each call tests a single
        // package.
        intent.setPackage(packageName);

        return canResolveIntent(context, intent);
    }

    /**
     * Opens the target with a data URI only, with no action and no extra intent.
     */
    public static void openThemeStore(final Context context, final String s) {
        openThemeStoreWithIntent(context, s, null);
    }

    /**
     * Works like openThemeStore, but extras from the given intent are merged into the launch
     * intent.
     */
    public static void openThemeStoreWithIntent(final Context context, final String s, final Intent intent) {
        startThemeStore(context, null, s, intent);
    }

    /**
     * Builds one launch intent aimed at the first encoded package. When no activity there matches,
     * the intent is re-aimed at the second package before it is started. The second package is not
     * checked, so a missing target shows up as an exception from startActivity, which is caught
     * and printed. Nothing happens unless data or action is non-empty.
     */
    public static void startThemeStore(Context context, String action, String data, Intent extras) {
        final String b64PackageName = "Y29tLmhleXRhcC50aGVtZXN0b3Jl";
        if (context == null || (TextUtils.isEmpty(data) && TextUtils.isEmpty(action))) {
            return;
        }
        if (decode(b64PackageName) == null) {
            return;
        }

        Intent intent = new Intent();
        String target1 = decode(b64PackageName);
        intent.setPackage(target1);
        String packageName = PackageNameUtil.getPackageName(context);
        Log.i("ThirdPartyInteraction", packageName);
        // The caller's package name is added as package_name_key only when it is non-empty.
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra("package_name_key", packageName);
        }
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (extras != null) {
            // putExtras runs last, so a key in extras equal to package_name_key replaces the
            // caller's package name.
            intent.putExtras(extras);
        }
        // Fall back to the second package when the first cannot handle the intent.
        if (!ThemeStoreInteraction.canResolveIntent(context, intent)) {
            target1 = decode("Y29tLm9wbHVzLnRoZW1lc3RvcmU=");
            if (target1 == null) {
                return;
            }
            intent.setPackage(target1);
        }
        try {
            context.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
