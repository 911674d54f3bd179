/*
 * Supplies device and app identifiers to the network layer. Implementers must provide the six
 * methods without bodies, while every other getter has a default returning an empty string, zero
 * or null, so an implementation overrides only the values it can supply.
 */
package com.platform.account.net.config;

import android.content.Context;

import java.util.Map;

public interface DeviceInfoProvider {
    String pushId();

    String instantVerson();

    String userDeviceID();

    String extApp();

    String fromPkg(Context context);

    int fromPkgVersion(Context context, String str);

    /**
     * Empty-string defaults mean an unset value shows up as empty, not as null.
     */
    default String getAcPackage() {
        return "";
    }

    default int getAcVersion() {
        return 0;
    }

    default String getApid() {
        return "";
    }

    /**
     * Null rather than an empty map by default, so callers must check before iterating;
     * getCommonHeader behaves the same way.
     */
    default Map getAppMap() {
        return null;
    }

    default String getAuid() {
        return "";
    }

    default Map getCommonHeader() {
        return null;
    }

    default String getDuid() {
        return "";
    }

    default String getGuid() {
        return "";
    }

    default String getImei() {
        return "";
    }

    default String getImei1() {
        return "";
    }

    default String getMac() {
        return "";
    }

    default String getOuid() {
        return "";
    }

    default int getPayVersion() {
        return 0;
    }

    default String getSerial() {
        return "";
    }

    default String getSerialNum() {
        return "";
    }

    default String getSerialNumberForUser() {
        return "";
    }

    default String getSlot0Iccid() {
        return "";
    }

    default String getSlot0Imsi() {
        return "";
    }

    default String getSlot0PhoneNum() {
        return "";
    }

    default String getSlot1Iccid() {
        return "";
    }

    default String getSlot1Imsi() {
        return "";
    }

    default String getSlot1PhoneNum() {
        return "";
    }

    default String getUcPackage() {
        return "";
    }

    default int getUcVersion() {
        return 0;
    }

    default String getWifiSsid() {
        return "";
    }
}
