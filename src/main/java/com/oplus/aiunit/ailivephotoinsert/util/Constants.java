/*
 * Fixed strings for the live photo insertion unit: a detector name, a unit ID and two progress
 * stage labels for uploading and downloading, read only through getters on one shared instance.
 */
package com.oplus.aiunit.ailivephotoinsert.util;

import androidx.annotation.Keep;

@Keep
public final class Constants {
    /**
     * 算法名称, 需要与经算法配置文件中的detector_name一致
     */
    private static final String DETECTOR_NAME = "ai_live_photo_insert";

    /**
     * 通路ID（AI编辑前自查）
     */
    private static final String UNIT_ID = "185622544";

    /**
     * 上传进度
     */
    private static final String PROGRESS_UPLOADING = "uploading";

    /**
     * 下载进度
     */
    private static final String PROGRESS_DOWNLOADING = "downloading";

    /**
     * The private constructor below blocks other instances, so callers read values through
     * Constants.INSTANCE.
     */
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    public final String getDETECTOR_NAME() {
        return DETECTOR_NAME;
    }

    public final String getPROGRESS_DOWNLOADING() {
        return PROGRESS_DOWNLOADING;
    }

    public final String getPROGRESS_UPLOADING() {
        return PROGRESS_UPLOADING;
    }

    public final String getUNIT_ID() {
        return UNIT_ID;
    }
}
