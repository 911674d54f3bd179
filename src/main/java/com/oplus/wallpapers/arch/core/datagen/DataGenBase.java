package com.oplus.wallpapers.arch.core.datagen;

/**
 * 数据生成基类。
 */
public abstract class DataGenBase {

}
