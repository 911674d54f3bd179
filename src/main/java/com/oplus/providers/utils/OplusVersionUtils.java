/*
 * Reports whether the running system version is at least the value of OplusBuild's OplusOS_11_3
 * field, which is read by reflection; any exception is logged and the method returns false.
 */
package com.oplus.providers.utils;

import android.util.Log;

import com.oplus.os.OplusBuild;

public abstract class OplusVersionUtils {
    public static boolean isOsVersion11_3() {
        try {
            Class oplusBuildClazz = OplusBuild.class;
            int version11_3 = (Integer) oplusBuildClazz.getField("OplusOS_11_3").get(null);
            if (OplusBuild.getOplusOSVERSION() >= version11_3) {
                return true;
            }
        } catch (Exception e) {
            Log.w("OplusVersionUtils", "isOsVersion_11_3: " + e);
        }
        return false;
    }
}
