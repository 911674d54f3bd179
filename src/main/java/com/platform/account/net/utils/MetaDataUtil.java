/*
 * Reads one string entry from the application's manifest meta-data. When the bundle is missing or
 * the entry is null or empty, it logs an error and returns an empty string, so callers never get
 * null.
 */
package com.platform.account.net.utils;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.platform.account.net.log.CloudNetLog;

public abstract class MetaDataUtil {
    public static String getMetaDataString(Context context, String metaDataKey) {
        String str = "";
        BaseBundle applicationMetaData = ManifestMetaData.getApplicationMetaData(context);
        if (applicationMetaData == null) {
            CloudNetLog.error("PackageSignUtil", "APP SDK could not found <meta-data>");
            return str;
        } else {
            // getString returns null both for an absent key and for a non-string value, and both
            // cases fall into the empty check below.
            String metaData = applicationMetaData.getString(metaDataKey);
            if (TextUtils.isEmpty(metaData)) {
                StringBuilder sb = new StringBuilder();
                sb.append("APP SDK found an invalid ");
                sb.append(metaDataKey);
                sb.append(": null.");
                CloudNetLog.error("PackageSignUtil", sb.toString());
                return str;
            }
            return metaData;
        }
    }
}
