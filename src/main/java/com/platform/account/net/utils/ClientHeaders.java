/*
 * Builds a header map of client identifiers from a device-info provider, writing an empty string
 * for any identifier that is null or empty so all five headers are present whenever a provider is
 * given.
 */
package com.platform.account.net.utils;

import android.text.TextUtils;

import com.platform.account.net.config.DeviceInfoProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ClientHeaders {
    private static String nullToEmpty(String value) {
        return !TextUtils.isEmpty(value) ? value : "";
    }

    public static Map<String, String> buildClientHeaders(DeviceInfoProvider deviceInfo) {
        // A null provider gives an empty map rather than null. ConcurrentHashMap rejects null
        // values, which is why each value passes through nullToEmpty.
        Map hashMap = new ConcurrentHashMap<>();
        if (deviceInfo != null) {
            String guid = deviceInfo.getGuid();
            hashMap.put("X-Client-GUID", nullToEmpty(guid));
            hashMap.put("X-Client-OUID", nullToEmpty(deviceInfo.getOuid()));
            hashMap.put("X-Client-DUID", nullToEmpty(deviceInfo.getDuid()));
            hashMap.put("X-Client-AUID", nullToEmpty(deviceInfo.getAuid()));
            hashMap.put("X-Client-APID", nullToEmpty(deviceInfo.getApid()));
        }
        return hashMap;
    }
}
