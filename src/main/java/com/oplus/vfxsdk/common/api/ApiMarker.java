package com.oplus.vfxsdk.common.api;

/**
 * 接口标记
 */
public interface ApiMarker {
}
