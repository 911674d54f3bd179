/*
 * Float value with a separate cached copy and a time; the value and the cache can both be set.
 */
package com.oplus.vfxsdk.common;

/**
 * 动画值接口
 */
public interface AnimatedValue {
    public abstract float getCacheValue();

    public abstract float getTime();

    public abstract float getValue();

    public abstract void setCacheValue(float value);

    public abstract void setValue(float value);
}
