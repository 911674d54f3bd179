package com.oplus.wallpapers.arch.core.initialization;

/**
 * 初始化接口。
 */
public interface Initializer {
    /** 初始化。 */
    void initialize();
}
