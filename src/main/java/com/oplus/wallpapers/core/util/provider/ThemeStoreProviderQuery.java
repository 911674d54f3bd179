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
    public static final ThemeStoreProviderQuery INSTANCE = new ThemeStoreProviderQuery();
    public static final String AOD_IMAGE_KEY = "aod_image";
    public static final String LIVE_WALLPAPER_IMAGE_KEY = "live_wallpaper_image";
    public static final String LIVE_WALLPAPER_GIF_KEY = "live_wallpaper_gif";

    private ThemeStoreProviderQuery() {
    }

    /**
     * Returns null when the provider cannot be acquired or acquisition throws, so callers must
     * null-check.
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
     * Calls removeResource and then applyResource, each wrapping its bundle under the key
     * "wallpaper". Returns false only if something threw; a null client skips both calls yet still
     * counts as success, so the caller does not retry it. The client acquired here is never
     * closed.
     */
    private final boolean notifyThemeStore(Context context, Bundle bundle, Bundle bundle2) {
        boolean z = true;
        try {
            ContentProviderClient themeStoreClient = getThemeStoreClient(context);
            if (themeStoreClient != null) {
                themeStoreClient.call("removeResource", null, BundleKt.bundleOf(TuplesKt.to("wallpaper", bundle)));
            }
            if (themeStoreClient != null) {
                themeStoreClient.call("applyResource", null, BundleKt.bundleOf(TuplesKt.to("wallpaper", bundle2)));
            }
        } catch (Throwable th) {
            LogUtils.e("ThemeStoreProviderQuery", "notify error: " + th);
            z = false;
        }
        return z;
    }

    public final void applyWallpaper(Context context, String str, String str2, String str3, String str4) {
        if (context == null) {
            LogUtils.d("ThemeStoreProviderQuery", "context empty!");
            return;
        }
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        // A non-empty str3 wins over str for the lock key: it goes into the apply set and str is
        // then ignored; only without str3 is str put into the clear set.
        if (str3 == null || str3.length() == 0) {
            if (str != null && str.length() != 0) {
                bundle2.putString("lock", str);
            }
        } else {
            bundle.putString("lock", str3);
        }
        // Same rule for the launcher key with str4 and str2.
        if (str4 == null || str4.length() == 0) {
            if (str2 != null && str2.length() != 0) {
                bundle2.putString("launcher", str2);
            }
        } else {
            bundle.putString("launcher", str4);
        }
        // Nothing is sent when all four strings are null or empty.
        if (!(bundle2.isEmpty() && bundle.isEmpty())) {
            LogUtils.d("ThemeStoreProviderQuery", "notify apply:" + bundle + ", clear:" + bundle2);
            // one retry when the first notification fails
            if (!notifyThemeStore(context, bundle2, bundle)) {
                notifyThemeStore(context, bundle2, bundle);
            }
        }
    }

    /**
     * Returns the provider's reply to queryResPreviewImage, or null on null context, missing
     * provider or any handled failure. Only a RemoteException on the first attempt triggers one
     * retry with a fresh client; SecurityException and IllegalArgumentException end the attempt at
     * once.
     */
    public final Bundle getResPreviewImage(Context context) {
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
     * Same flow as getResPreviewImage, querying queryCurrentThemePreviewImage instead.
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
