/*
 * Answers identifier lookups from a local provider or a remote service, chosen by shared static
 * flags that this class reads but never sets. getIdValue checks initialization, then reads the
 * local map or, once the service checks pass, validates the request type and queries
 * OuidProvider's single instance. Failed checks are logged and return an empty string or false,
 * but a rejected request type throws.
 */
package com.oplus.stdid.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import stdid.internal.core.util.ActivityExtKt;
import stdid.internal.core.util.LocalIdProvider;

public abstract class IdHelper {
    private static final String TAG = "IDHelper";
    public static Context appContext;
    public static boolean initialized;
    public static boolean serviceReady;
    public static boolean useRemote;

    /**
     * Returns "" when uninitialized, when the service checks fail, or when idName is absent from
     * the map.
     */
    public static String getIdValue(int requestType, String idName) {
        if (!initialized) {
            Log.e(TAG, "1001");
            return "";
        }
        HashMap<String, String> idMap;
        if (!useRemote) {
            idMap = LocalIdProvider.readIds(requestType);
        } else {
            if (!isServiceAvailable()) {
                return "";
            }
            idMap = getIdMap(requestType);
        }
        return idMap.get(idName) != null ? idMap.get(idName) : "";
    }

    public static HashMap<String, String> getIdMap(int requestType) {
        int errorCode = ActivityExtKt.checkRequest(requestType);
        // Any other code becomes a RuntimeException carrying that code, which escapes getIdValue
        // rather than yielding "".
        if (errorCode != 10000) {
            throw new RuntimeException("" + errorCode);
        }
        List<String> idList = ActivityExtKt.getIdNames(requestType);
        return OuidProvider.InstanceHolder.instance.queryIds(appContext, idList);
    }

    // The remote service must be bound and may not be queried from the main thread
    public static boolean isServiceAvailable() {
        if (!serviceReady) {
            Log.e(TAG, "1002");
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(TAG, "1003");
            return false;
        }
        return true;
    }

    public static boolean isSupported() {
        if (!initialized) {
            Log.e(TAG, "1001");
            return false;
        }
        if (!useRemote) {
            if (!LocalIdProvider.initialized) {
                Log.e(TAG, "1001");
            }
            // The uninitialized warning only logs, so either local flag still reports support.
            return LocalIdProvider.primarySupported || LocalIdProvider.secondarySupported;
        } else {
            return serviceReady;
        }
    }
}
