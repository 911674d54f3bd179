/*
 * Sets a parameter from a variable number of untyped arguments.
 */
package com.oplus.vfxsdk.common.parameter;

/**
 * 参数设置器
 */
public interface ParameterSetter {
    void set(Object... args);
}
