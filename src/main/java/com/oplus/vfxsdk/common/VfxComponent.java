package com.oplus.vfxsdk.common;

/**
 * VfxComponent - VFX SDK 组件标记接口
 */
public interface VfxComponent {
}
