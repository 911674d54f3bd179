package com.oplus.aiunit.aikit.base.aisdk.common;

/**
     * 扩展输入插槽, 插槽中的数据类型定义为T
     */
    public interface BaseInputSlotInterface {
        /**
         * @param expendInputContent T类型变量
         */
        <T> void handleExpendInput(T expendInputContent, String version);
    }
