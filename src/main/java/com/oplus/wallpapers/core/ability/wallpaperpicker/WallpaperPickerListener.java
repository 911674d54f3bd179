package com.oplus.wallpapers.core.ability.wallpaperpicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem;
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 图片加载相关能力
 */
public interface WallpaperPickerListener {

    /**
     * 创建chooseFragment
     * @param item              chooseFragment对应的数据源
     * @param selectCallBack    chooseFragment中选择项变化时的回调
     */
    @Nullable
    Fragment createFragment(@NonNull ChooseWallpaperItem item, @NonNull Function2<? super Integer, ? super ResourceItem, Unit> selectCallBack);

    /**
     * chooseFragment 选中项回调
     * @param position  chooseFragment 下标标记
     * @param item      当前选中的 {@link ResourceItem}
     * @param autoUpdate 列表刷新时是否自动覆盖更新
     */
    void onWallpaperSelect(int position, @Nullable ResourceItem item, boolean autoUpdate);

    /**
     * 当chooseFragment中删除某项壁纸时调用
     */
    void onItemRemoved(@NonNull ChooseWallpaperItem item);

    /**
     * 页面切换回调
     *
     * @param position chooseFragment 下标标记
     */
    void onPageChanged(int position);

    /**
     * 挑选器消失回调
     */
    void onPickerDismiss();

    /**
     * Default-argument helpers for Java callers of the listener.
     */
    abstract class PickerListenerDefaults {
        /**
         * Default dismissal does nothing, so implementers may ignore the event.
         */
        public static void onPickerDismiss(WallpaperPickerListener wallpaperPickerListener) {
        }

        /**
         * Bit 2 (value 4) of defaultMask marks autoUpdate as omitted; for example defaultMask = 4
         * passes true whatever autoUpdate holds, while defaultMask = 0 passes it through unchanged.
         */
        public static void onWallpaperSelect(WallpaperPickerListener wallpaperPickerListener, int position, ResourceItem item, boolean autoUpdate, int defaultMask, Object handler) {
            // Passing a non-null handler signals a super call with default arguments, which always
            // throws.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onWallpaperSelect");
            }
            // autoUpdate defaults to true when omitted
            wallpaperPickerListener.onWallpaperSelect(position, item, (defaultMask & 4) != 0 ? true : autoUpdate);
        }
    }
}
