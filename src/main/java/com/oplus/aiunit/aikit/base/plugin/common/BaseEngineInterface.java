/*
 * Contract for a plugin engine: report plugin and algorithm versions, dispatch a named method with
 * a frame package and a messenger, and release.
 */
package com.oplus.aiunit.aikit.base.plugin.common;

import com.oplus.aiunit.core.FramePackage;
import com.oplus.aiunit.core.callback.IAIMessenger;

public interface BaseEngineInterface {
    // 插件版本号
    String getPluginVersion();

    // 算法版本号
    String getAlgorithmVersion();

    int handleMethod(FramePackage framePackage, String method, IAIMessenger aiMessenger);

    void release();
}
