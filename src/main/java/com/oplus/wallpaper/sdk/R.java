package com.oplus.wallpaper.sdk;

/**
 * SDK's R, it's auto generated
 */
public final class R {

    private R() {
    }
}
