package com.oplus.wallpapers.core.ability.glasseffect;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.wallpapers.rely.model.EffectResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 玻璃效果控制器
 */
public interface GlassEffectProcessor {

    /**
     * 初始化
     * @param context 上下文
     * @param target target
     */
    void init(@NonNull Context context, @Nullable Object target);

    /**
     * 是否可用
     */
    boolean isEnabled();

    /**
     * Helper for calling notifySourceBitmapChanged with default arguments from Java.
     */
    abstract class GlassEffectDefaults {
        /**
         * Bit 1 (value 2) of defaultMask marks the callback as omitted; handler must be null.
         */
        public static void notifySourceBitmapChanged(GlassEffectProcessor glassEffectProcessor, Bitmap bitmap, Function1 function1, int defaultMask, Object handler) {
            // A non-null handler means a super call with defaults, which is rejected.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifySourceBitmapChanged");
            }
            // When the callback is omitted it defaults to null.
            if ((defaultMask & 2) != 0) {
                function1 = null;
            }
            glassEffectProcessor.notifySourceBitmapChanged(bitmap, function1);
        }
    }

    /**
     * 源图变化处理
     * @param bitmap bitmap
     * @param callBack callBack
     */
    void notifySourceBitmapChanged(@NonNull Bitmap bitmap, @Nullable Function1<EffectResult, Unit> callBack);

    /**
     * 释放资源
     */
    void release();
}
