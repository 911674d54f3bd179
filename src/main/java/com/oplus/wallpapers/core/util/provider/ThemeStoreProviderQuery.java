/*
 * Talks to the theme-store content provider, whose authority comes from ThemeStoreAuthorities,
 * through the provider-level call method rather than row queries. applyWallpaper turns old and new
 * lock and home identifiers into a clear bundle and an apply bundle. notifyThemeStore sends them
 * as "removeResource" then "applyResource", each wrapped under the "wallpaper" key. The two
 * preview getters each call one method name with no arguments and return the provider's Bundle, or
 * null. No state is kept between calls: each call acquires a fresh client from the context's
 * ContentResolver.
 */
package com.oplus.wallpapers.core.util.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.os.BundleKt;

import com.oplus.wallpapers.core.util.ThemeStoreAuthorities;
import com.oplus.wallpapers.rely.utils.LogUtils;

import kotlin.TuplesKt;

public final class ThemeStoreProviderQuery {
    /**
     * The private constructor makes this the only instance, and the class has no fields that
     * change.
     */
    public static final ThemeStoreProviderQuery INSTANCE = new ThemeStoreProviderQuery();
    public static final String AOD_IMAGE_KEY = "aod_image";
    public static final String LIVE_WALLPAPER_IMAGE_KEY = "live_wallpaper_image";
    public static final String LIVE_WALLPAPER_GIF_KEY = "live_wallpaper_gif";

    private ThemeStoreProviderQuery() {
    }

    /**
     * Returns null both when the resolver finds no provider for the authority and when acquiring
     * throws, because any Throwable is logged and swallowed here, so callers must check for null.
     */
    private final ContentProviderClient getThemeStoreClient(Context context) {
        String k = "content://" + ThemeStoreAuthorities.getIndividuationAuthority(context);
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(Uri.parse(k));
        } catch (Throwable th) {
            LogUtils.e("ThemeStoreProviderQuery", "getThemeStoreClient error: " + th);
        }
        return client;
    }

    /**
     * Returns true unless a call throws. A null client, where neither call is sent, therefore also
     * counts as success and causes no retry in applyWallpaper.
     */
    private final boolean notifyThemeStore(Context context, Bundle removeBundle, Bundle applyBundle) {
        boolean success = true;
        try {
            ContentProviderClient themeStoreClient = getThemeStoreClient(context);
            if (themeStoreClient != null) {
                // Both calls use the same client. If removeResource throws, applyResource is never
                // sent and the method reports failure.
                themeStoreClient.call("removeResource", null, BundleKt.bundleOf(TuplesKt.to("wallpaper", removeBundle)));
            }
            if (themeStoreClient != null) {
                themeStoreClient.call("applyResource", null, BundleKt.bundleOf(TuplesKt.to("wallpaper", applyBundle)));
            }
        } catch (Throwable th) {
            LogUtils.e("ThemeStoreProviderQuery", "notify error: " + th);
            success = false;
        }
        return success;
    }

    /**
     * Example: lockSkuInfo null, previousLockSkuInfo "A" and homeSkuInfo "B" give clear {lock=A}
     * and apply {launcher=B}. When all four are null or empty, both bundles stay empty and nothing
     * is sent.
     */
    public final void applyWallpaper(Context context, String previousLockSkuInfo, String previousHomeSkuInfo, String lockSkuInfo, String homeSkuInfo) {
        if (context == null) {
            LogUtils.d("ThemeStoreProviderQuery", "context empty!");
            return;
        }
        Bundle applyBundle = new Bundle();
        Bundle clearBundle = new Bundle();
        // A non-empty lockSkuInfo wins over previousLockSkuInfo for the lock key: it goes into the
        // apply set and previousLockSkuInfo is then ignored; only without lockSkuInfo is
        // previousLockSkuInfo put into the clear set.
        if (lockSkuInfo == null || lockSkuInfo.length() == 0) {
            if (previousLockSkuInfo != null && previousLockSkuInfo.length() != 0) {
                clearBundle.putString("lock", previousLockSkuInfo);
            }
        } else {
            applyBundle.putString("lock", lockSkuInfo);
        }
        // Same rule for the launcher key with homeSkuInfo and previousHomeSkuInfo.
        if (homeSkuInfo == null || homeSkuInfo.length() == 0) {
            if (previousHomeSkuInfo != null && previousHomeSkuInfo.length() != 0) {
                clearBundle.putString("launcher", previousHomeSkuInfo);
            }
        } else {
            applyBundle.putString("launcher", homeSkuInfo);
        }
        // A notification goes out as long as either bundle has an entry, and the other bundle is
        // then sent empty.
        if (!(clearBundle.isEmpty() && applyBundle.isEmpty())) {
            LogUtils.d("ThemeStoreProviderQuery", "notify apply:" + applyBundle + ", clear:" + clearBundle);
            // one retry when the first notification fails
            if (!notifyThemeStore(context, clearBundle, applyBundle)) {
                // The result of the second attempt is not checked, so a second failure shows up
                // only in the log.
                notifyThemeStore(context, clearBundle, applyBundle);
            }
        }
    }

    /**
     * Returns the Bundle from the provider's "queryResPreviewImage" call, or null when the context
     * is null, no client is available or the call fails. Only a RemoteException leads to a second
     * attempt with a newly acquired client. A SecurityException or IllegalArgumentException is
     * logged and ends the attempt, and exceptions of other types are not caught here.
     */
    public final Bundle getResPreviewImage(Context context) {
        Bundle bundle = null;
        if (context == null) {
            LogUtils.d("ThemeStoreProviderQuery", "context empty!");
            return null;
        }
        String k = "content://" + ThemeStoreAuthorities.getIndividuationAuthority(context);
        // Both clients are declared outside the try so the finally block can close whichever ones
        // were acquired, including on the retry path.
        ContentProviderClient contentProviderClient = null;
        ContentProviderClient retryClient = null;
        try {
            contentProviderClient = context.getContentResolver().acquireContentProviderClient(Uri.parse(k));
            if (contentProviderClient != null) {
                bundle = contentProviderClient.call("queryResPreviewImage", null, null);
            }
        } catch (RemoteException e) {
            LogUtils.d("ThemeStoreProviderQuery", "callProvider try again, remoteException:" + e.getMessage());
            try {
                retryClient = context.getContentResolver().acquireContentProviderClient(Uri.parse(k));
                if (retryClient != null) {
                    bundle = retryClient.call("queryResPreviewImage", null, null);
                }
            } catch (RemoteException e2) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again, remoteException:" + e2.getMessage());
            } catch (SecurityException e3) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again securityException:" + e3.getMessage());
            } catch (IllegalArgumentException e4) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again IllegalArgumentException:" + e4.getMessage());
            }
        } catch (SecurityException e5) {
            LogUtils.d("ThemeStoreProviderQuery", "callProvider securityException:" + e5.getMessage());
        } catch (IllegalArgumentException e6) {
            LogUtils.d("ThemeStoreProviderQuery", "callProvider IllegalArgumentException:" + e6.getMessage());
        } finally {
            // Runs on every path, whether the call returned a value, threw a caught exception or
            // went through the retry, so no acquired client is left open.
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
            if (retryClient != null) {
                retryClient.close();
            }
        }
        return bundle;
    }

    /**
     * Follows the same flow as getResPreviewImage but calls "queryCurrentThemePreviewImage". Here
     * the first RemoteException is logged as the whole exception rather than just its message.
     */
    public final Bundle getCurrentThemePreviewImage(Context context) {
        Bundle bundle = null;
        if (context == null) {
            LogUtils.d("ThemeStoreProviderQuery", "context empty!");
            return null;
        }
        String k = "content://" + ThemeStoreAuthorities.getIndividuationAuthority(context);
        ContentProviderClient contentProviderClient = null;
        ContentProviderClient retryClient = null;
        try {
            contentProviderClient = context.getContentResolver().acquireContentProviderClient(Uri.parse(k));
            if (contentProviderClient != null) {
                bundle = contentProviderClient.call("queryCurrentThemePreviewImage", null, null);
            }
        } catch (RemoteException e) {
            // Only this exception type leads to a second client. Security and argument errors fall
            // through to the handlers below and leave the result null.
            LogUtils.d("ThemeStoreProviderQuery", "callProvider try again, remoteException:" + e);
            try {
                retryClient = context.getContentResolver().acquireContentProviderClient(Uri.parse(k));
                if (retryClient != null) {
                    bundle = retryClient.call("queryCurrentThemePreviewImage", null, null);
                }
            } catch (RemoteException e2) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again, remoteException:" + e2.getMessage());
            } catch (SecurityException e3) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again securityException:" + e3.getMessage());
            } catch (IllegalArgumentException e4) {
                LogUtils.d("ThemeStoreProviderQuery", "callProvider again IllegalArgumentException:" + e4.getMessage());
            }
        } catch (SecurityException e5) {
            LogUtils.d("ThemeStoreProviderQuery", "callProvider securityException:" + e5.getMessage());
        } catch (IllegalArgumentException e6) {
            LogUtils.d("ThemeStoreProviderQuery", "callProvider IllegalArgumentException:" + e6.getMessage());
        } finally {
            // Closes the first client, and the retry client below, on every path, just as
            // getResPreviewImage does.
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
            if (retryClient != null) {
                retryClient.close();
            }
        }
        return bundle;
    }
}
