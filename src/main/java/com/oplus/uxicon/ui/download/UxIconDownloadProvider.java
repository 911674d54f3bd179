/*
 * Content provider whose query, insert, update, delete and getType are inert, returning null, 0 or
 * an empty string, so its only working entry point is call. A call with the download-callback
 * method name unpacks an event id and a data string from the extras, logs them and forwards both
 * to IconLauncher.INSTANCE.deliverResponse.
 */
package com.oplus.uxicon.ui.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.uxicon.ui.util.UxLogger;

public class UxIconDownloadProvider extends ContentProvider {
    public static final String LOG_TAG = "UxIconDownload_Provider";
    public static final String METHOD_UXDESIGN_DOWNLOAD_CALLBACK = "uxdesign_download_callback";
    public static final String MY_AUTHORITIES = "com.oplus.uxicon.ui.download.UxIconDownloadProvider";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        Bundle result = new Bundle();
        if (METHOD_UXDESIGN_DOWNLOAD_CALLBACK.equals(method)) {
            // The key is "even_id" as written; a null bundle or a missing key yields
            // ILLEGAL_EVENT's id, which is still forwarded below, together with a null data
            // string.
            int eventId = bundle != null ? bundle.getInt("even_id", EventType.ILLEGAL_EVENT.getId()) : EventType.ILLEGAL_EVENT.getId();
            String string = bundle != null ? bundle.getString("data") : null;
            UxLogger.INSTANCE.info(LOG_TAG, "OnCall method:" + method + ", eventId:" + eventId + ", hasData?:" + !TextUtils.isEmpty(string));
            IconLauncher.INSTANCE.deliverResponse(eventId, string);
        }
        // An empty Bundle comes back for every method name, matched or not.
        return result;
    }
}
