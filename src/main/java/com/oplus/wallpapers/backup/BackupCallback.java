package com.oplus.wallpapers.backup;

import android.os.Bundle;

/**
 * This is an interface that is used to create, store and restore data back to {@link Bundle}
 */
public interface BackupCallback {

    /** 通过 [bundle] 数据回调恢复组件。 */
    void onRestore(Bundle bundle);

    /** 回调数据保存。 */
    void onSave(Bundle bundle);

    /**
     * 数据转换。
     *
     * @param bundle 原始数据 Bundle。
     * @return 转换后的数据 Bundle。
     */
    Bundle transformBundle(Bundle bundle);

    /** 创建数据 Bundle。*/
    Bundle createBundle();

    /** 数据 Bundle。*/
    Bundle getBundle();

    /** 应用 [bundle] 数据。*/
    void applyBundle(Bundle bundle);

    /** 清空数据。*/
    void clear();

}
