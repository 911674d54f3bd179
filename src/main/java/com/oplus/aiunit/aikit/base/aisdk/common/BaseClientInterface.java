/*
 * Declares getters through which a client reports its plugin scene name, detect name, plugin
 * version, algorithm version and SDK version.
 */
package com.oplus.aiunit.aikit.base.aisdk.common;

public interface BaseClientInterface {
    /**
     * 获取场景推理插件 插件名称
     */
    String getPluginSceneName();

    /**
     * 获取推理插件的识别名称
     */
    String getPluginDetectName();

    /**
     * 获取推理插件的版本号
     */
    String getPluginVersion();

    /**
     * 获取算法版本
     */
    String getAlgorithmVersion();

    /**
     * 获取sdkVersion
     */
    String getSdkVersion();

}
