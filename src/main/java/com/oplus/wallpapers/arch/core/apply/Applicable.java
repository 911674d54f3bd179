package com.oplus.wallpapers.arch.core.apply;

/**
 * 可应用接口。
 */
public interface Applicable {
    /** 应用。 */
    void apply();
}
