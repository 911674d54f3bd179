package com.oplus.wallpapers.arch.core.datagen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 数据生成接口。
 */
public interface DataGenerator {

    /**
     * 生成数据。
     *
     * @param block 回调函数
     */
    void generate(Function2<? super Boolean, Object, Unit> block);
}
