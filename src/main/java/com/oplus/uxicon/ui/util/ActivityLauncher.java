/*
 * Finds which of four candidate theme store packages is installed, checks that it can handle an
 * intent or action and that it is enabled, and launches it. startMoreIconActivity drives the main
 * path: it builds a deep-link intent, chooses between that deep link and the icon action, requires
 * the store to be enabled, then starts the chosen target. When the store is installed but
 * disabled, a dialog offers to re-enable it and then opens the icon action. No state is kept, and
 * each check resolves the package again, so results follow what is installed at call time.
 */
package com.oplus.uxicon.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.oplus.uxicon.ui.R;

import java.util.List;

public abstract class ActivityLauncher {
    public static final String PACKAGE_THEMESTORE = "com.nearme.themestore";
    public static final String PACKAGE_THEMESTORE_OVERSEA = "com.oplus.themestore";
    public static final String PACKAGE_HEYTAP = "com.heytap.themestore";
    public static final String PACKAGE_THEMESPACE = "com.nearme.themespace";
    public static final String EXTRA_FROM_VALUE = "extra_from_uxiconstyle";
    public static final String EXTRA_FROM_VALUE_UXDESIGN = "extra_from_uxdesign";
    public static final String EXTRA_FROM_TAG = "extra_from_tag";
    public static final String TAG = "UxThemeStoreHelper";
    public static final String DP_MORE_ICON =
            "oaps://theme_individuation/classify?resType=19&callingPackage=com.oplus.uxdesign&enterId=100059";
    public static final String ACTION_MORE_ICON = "com.oplus.themestore.action.icon";
    public static final String ACTION_THEME_STORE = "com.nearme.themespace.SET_THEME";

    /**
     * Returns false when no application info exists for the resolved store. When the store exists
     * but is disabled, it also shows the re-enable dialog before returning false, so callers get
     * that prompt as a side effect.
     */
    public static boolean isThemeStoreEnabled(Context ctx) {
        ApplicationInfo appInfo;
        String targetPkg = findThemeStorePackage(ctx);
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(targetPkg, 512);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "checkThemeStoreEnable error: applicationInfo not exist.");
            return false;
        }
        if (!appInfo.enabled) {
            Log.w(TAG, "checkThemeStoreEnable theme store not enabled.");
            showAppDisabledDialog(ctx, appInfo.packageName, appInfo);
            return false;
        }
        return true;
    }

    /**
     * Checks the candidates in a fixed priority order, given by the nesting below, and returns the
     * first one installed. It returns null when none is installed, which callers such as
     * hasThemeStoreActivity guard against with isEmpty.
     */
    public static String findThemeStorePackage(Context ctx) {
        String resolved = PACKAGE_HEYTAP;
        if (!isPackageInstalled(ctx, PACKAGE_HEYTAP)) {
            resolved = PACKAGE_THEMESTORE_OVERSEA;
            if (!isPackageInstalled(ctx, PACKAGE_THEMESTORE_OVERSEA)) {
                resolved = PACKAGE_THEMESPACE;
                if (!isPackageInstalled(ctx, PACKAGE_THEMESPACE)) {
                    resolved = PACKAGE_THEMESTORE;
                    if (!isPackageInstalled(ctx, PACKAGE_THEMESTORE))
                        resolved = null;
                }
            }
        }
        return resolved;
    }

    public static boolean hasThemeStoreActivity(Context ctx, Intent i) {
        if (i == null)
            return false;
        String targetPkg = findThemeStorePackage(ctx);
        if (TextUtils.isEmpty(targetPkg))
            return false;
        PackageManager pm = ctx.getPackageManager();
        if (pm == null)
            return false;
        List<ResolveInfo> resolved = pm.queryIntentActivities(i, 512);
        if (resolved == null || resolved.size() == 0)
            return false;
        // Only an activity from the resolved store package counts, so a handler in any other app
        // still gives false.
        for (ResolveInfo resolveInfo : resolved) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null && TextUtils.equals(activityInfo.packageName, targetPkg))
                return true;
        }
        return false;
    }

    public static boolean hasThemeStoreAction(Context ctx, String action) {
        if (TextUtils.isEmpty(action))
            return false;
        return hasThemeStoreActivity(ctx, new Intent(action));
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            // A package counts as installed when getPackageInfo returns it; NameNotFoundException
            // is swallowed and means not installed.
            PackageInfo info = pm.getPackageInfo(packageName, 256);
            if (info != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {}
        return false;
    }

    private static void enableThemeStorePackage(PackageManager pm, String packageName, Context ctx, DialogInterface dialog, int which) {
        // A failure to enable is logged, not rethrown, and the icon action is launched either way.
        try {
            pm.setApplicationEnabledSetting(packageName, 1, 1);
        } catch (Exception e) {
            Log.d(TAG, "setApplicationEnable: error:" + e.getMessage());
        }
        launchThemeStoreAction(ctx, "com.oplus.themestore.action.icon");
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void showAppDisabledDialog(Context ctx, String packageName, ApplicationInfo appInfo) {
        PackageManager pm = ctx.getPackageManager();
        CharSequence appLabel = appInfo.loadLabel(pm);
        // Title and message both embed the app's label. The confirm button re-enables the package
        // and opens the icon action; cancel only dismisses.
        Dialog dialog = (new COUIAlertDialogBuilder(ctx))
                .setTitle(ctx.getString(R.string.dialog_app_cannot_open_title, appLabel))
                .setMessage(ctx.getString(R.string.dialog_app_enable_detail, appLabel))
                .setPositiveButton(R.string.app_enabled, (dialog1, which) -> enableThemeStorePackage(pm, packageName, ctx, dialog1, which))
                .setNegativeButton(R.string.app_enable_dialog_cancel, (dialog12, which) -> dismissDialog(dialog12, which))
                .show();
        // Made non-cancelable so that back presses or outside taps can't close it, and the user
        // must pick a button.
        dialog.setCancelable(false);
        View messageView = dialog.findViewById(android.R.id.message);
        if (messageView instanceof TextView)
            ((TextView) messageView).setGravity(8388627);
    }

    public static void startMoreIconActivity(Context ctx) {
        Intent i = new Intent();
        i.setData(Uri.parse(DP_MORE_ICON));
        // A non-Activity context has no task to start into, so the deep link needs a new task.
        if (!(ctx instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The deep link is used only on a device that is neither a tablet nor a fold, and only if
        // the store can resolve it. On a tablet, for example, jumpDetail is false and the icon
        // action is used instead.
        boolean jumpDetail = (!ScreenUtil.isTablet() && !ScreenUtil.isFoldDevice() && hasThemeStoreActivity(ctx, i));
        Log.d(TAG, "startMoreIconActivity jumpToNewPage=" + jumpDetail);
        // Returns when neither route exists, and does so before the enabled check, so no dialog
        // appears for a store that can serve neither.
        if (!jumpDetail && !hasThemeStoreAction(ctx, ACTION_MORE_ICON)) {
            Log.d(TAG, "startMoreIconActivity error: intent not exist.");
            return;
        }
        // A disabled store stops here; isThemeStoreEnabled has already shown the re-enable dialog.
        if (!isThemeStoreEnabled(ctx))
            return;
        if (jumpDetail) {
            try {
                ctx.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "startMoreIconActivity error: activity not found.");
            }
        } else {
            launchThemeStoreAction(ctx, ACTION_MORE_ICON);
        }
    }

    public static void launchThemeStoreAction(Context ctx, String action) {
        // Binds the action to the resolved store and always adds a new-task flag. The extras tag
        // the caller, and their literals match EXTRA_FROM_TAG and EXTRA_FROM_VALUE. Unlike the
        // deep-link branch, this does not catch exceptions from startActivity.
        String target = findThemeStorePackage(ctx);
        Intent launchIntent = new Intent(action);
        launchIntent.setPackage(target);
        launchIntent.putExtra("extra_from_tag", "extra_from_uxiconstyle");
        launchIntent.putExtra("from", ctx.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(launchIntent);
    }
}
