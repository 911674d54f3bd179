/*
 * Declares a style-picking ability: refreshItems follows the Kotlin coroutine calling convention,
 * delivering a list of bitmaps through its Continuation, while bindAdapter attaches a list adapter
 * at a scroll position and the getters report scroll and selection state.
 */
package com.oplus.wallpapers.core.ability.style;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 风格数据处理处理能力
 */
public interface StylePicker {

    /**
     * 刷新数据源
     */
    Object refreshItems(Continuation<? super List<Bitmap>> continuation);

    /**
     * 绑定列表适配器
     * @param stylePickerListAdapter Adapter
     * @param position 滚动位置
     */
    void bindAdapter(@NonNull StylePickerListAdapter stylePickerListAdapter, int position);

    /**
     * 当前水平方向滚动位置
     */
    Integer getCurrentPosition();

    /**
     * 获取选中选中项
     * @return 返回的在列表中的绝对位置，可以使用StylePickerListAdapter.getItem(getSelectedPosition())来获取项
     */
    Integer getSelectedPosition();

    /**
     * Reports whether an item is selected; the result is a boxed Boolean, so unboxing a null
     * return would throw.
     */
    Boolean isSelected();
}
