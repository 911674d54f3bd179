package com.oplus.wallpapers.arch.core.edit.function;

/**
 * 编辑功能接口。
 */
public interface EditFunction {
    /** 释放资源。 */
    default void release() {
    }
}
