package com.oplus.aisubsystem.sdk.common.constant

/**
 *
 * <p>
 *  通用常量
 * </p>
 * <p>
 *  配置所有的常量字段
 * </p>
 *
 */
object AiSubSystemConstants {

    /**
     * <P>服务</P>
     * <ul>
     *      <li>AIUnit的服务Service的Action</li>
     * </ul>
     *
     */
    const val AIUNIT_SERVICE_ACTION = "oplus.intent.action.AIUNIT_SERVICE"

    /**
     * <P>服务</P>
     * <ul>
     *      <li>AIUnit的服务Serivce依融的应用名称</li>
     * </ul>
     *
     */
    const val AIUNIT_PACKAGE_NAME = "com.oplus.aiunit"

    /**
     * <P>服务</P>
     * <ul>
     *      <li>AIUnit的服务Serivce的类名</li>
     * </ul>
     *
     */
    const val AIUNIT_SERVICE_CLASS_NAME = "com.oplus.aiunit.core.AIUnitService"

    /**
     * <P>通知绑定</P>
     * <ul>
     *     <li>是否要通知AiSubSystem 启动</li>
     * </ul>
     */
    const val BUNDLE_KEY_AISUBSYSTEM_ENABLE = "aisubsystem_enable"


}
