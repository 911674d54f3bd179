package com.oplus.wallpapers.arch.core.edit.template;

import android.view.View;
import android.view.ViewGroup;

/**
 * 模板视图接口。
 */
public interface TemplateView {
    /**
     * 模式。
     */
    int getMode();
    /**
     * 模式。
     */
    void setMode(int value);
    /**
     * 选中状态。
     */
    void setSelected(boolean value);
    /**
     * 活动状态。
     *
     * @param value 状态。
     */
    default void setActive(boolean value) {
    }
    /**
     * 可见状态。
     *
     * @param value 状态。
     */
    default void setVisible(boolean value) {
    }

    /**
     * 刷新。
     */
    void refresh();
    /**
     * 内容视图。
     */
    View getContentView();
    /**
     * 根视图。
     */
    View getRootView();
    /**
     * 附着状态。
     *
     * @return 状态。
     */
    default boolean isAttached() {
        // Defaults to not attached; implementations that track attachment must override this.
        return false;
    }
    /**
     * 在创建。
     */
    default void onCreate() {
    }
    /**
     * 在销毁。
     */
    default void onDestroy() {
    }

    /**
     * 交互性。
     *
     * @param value 状态。
     */
    void setInteractive(boolean value);

    /**
     * 索引。
     *
     * @return 索引。
     */
    default int getIndex() {
        // Returns -1 when the view has no index, so callers should treat negative values as unset.
        return -1;
    }
    /**
     * 编辑。
     *
     * @return true 表示正在编辑，false 表示未编辑。
     */
    default boolean isEditing() {
        // Defaults to not editing unless an implementation overrides it.
        return false;
    }
    /**
     * 启用状态。
     *
     * @return 状态。
     */
    default boolean isEnabled() {
        // Enabled by default, unlike the attached and editing defaults, which are false.
        return true;
    }

    /**
     * 布局参数。
     *
     * @param width 宽。
     * @param height 高。
     * @return 布局参数。
     */
    default ViewGroup.LayoutParams createLayoutParams(int width, int height) {
        // Builds plain ViewGroup layout params; override when the parent needs a subclass such as
        // margin params.
        return new ViewGroup.LayoutParams(width, height);
    }
}
