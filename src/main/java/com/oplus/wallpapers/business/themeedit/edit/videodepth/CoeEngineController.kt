/*
 * Caches up to four COE engines for video-depth rendering, one for each pairing of main or
 * secondary state with the lock screen or the desktop scene. The public getEngine creates a
 * missing engine under the object lock, configures it from the theme data and loads the
 * depth-video resource into it. releaseEngine frees an engine and clears its slot, so the next
 * getEngine builds a new one. The object also holds a shared list of cancelled matting request
 * IDs, which the matting code reads to drop progress for those requests.
 */
package com.oplus.wallpapers.business.themeedit.edit.videodepth

import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.vfxsdk.naive.coe.model.EngineConfig
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils

object CoeEngineController {
    // 设置主锁屏和副屏锁屏的COE控制器
    @Volatile
    // 主锁屏
    private var mainLockEngine: COEEngine? = null

    @Volatile
    // 副锁屏
    private var subLockEngine: COEEngine? = null

    @Volatile
    // 主桌面
    private var mainEngine: COEEngine? = null

    @Volatile
    // 副桌面
    private var subEngine: COEEngine? = null

    // 根据状态和场景获取对应的COE控制器
    private fun getEngine(isMainState: Boolean, scene: FunctionScene): COEEngine? {
        return if (isMainState) {
            // Any scene other than LOCK falls into a desktop slot, e.g. isMainState=false with a
            // non-LOCK scene returns subEngine.
            if (scene == FunctionScene.LOCK) mainLockEngine else mainEngine
        } else {
            if (scene == FunctionScene.LOCK) subLockEngine else subEngine
        }
    }

    /**
     * Double-checked lazy creation: the first call for a slot fixes its configuration from
     * liveThemeData, and later calls return the cached engine and ignore the liveThemeData they
     * pass until releaseEngine clears the slot.
     */
    fun getEngine(
        isMainState: Boolean, scene: FunctionScene, liveThemeData: InspirationThemeData? = null
    ): COEEngine {
        // 首先尝试获取已有的engine，无需同步
        getEngine(isMainState, scene)?.let { return it }

        // 只有在需要创建新的engine时才进行同步
        synchronized(this) {
            // 双重检查，防止在等待锁的过程中其他线程已经创建了engine
            getEngine(isMainState, scene)?.let { return it }

            // 创建新的engine
            setEngine(isMainState, scene, liveThemeData)
            val engine = getEngine(isMainState, scene)
                ?: throw IllegalStateException("Failed to create engine for isMainState=$isMainState, scene=$scene")
            LogUtils.log(
                "COEEngineController",
                "getEngine, isMainState = $isMainState, scene=$scene, getEngine=$engine"
            )
            return engine
        }
    }

    // 设置指定状态和场景的COE控制器
    private fun setEngine(
        isMainState: Boolean, scene: FunctionScene, liveThemeData: InspirationThemeData?
    ) {
        // Colour standard and bit depth both come from the scene and the theme's extThemeData; a
        // null liveThemeData passes null through to LivePhotoUtil.
        var colorStandardType = LivePhotoUtil.getColorStandardType(scene, liveThemeData?.extThemeData)
        var playableBitsDepthFlag = if (LiveThemeDataUtil.isThemeSupportVideoDepth(liveThemeData)) {
            // 主题支持视频景深时固定使用16bit解码
            16
        } else {
            LivePhotoUtil.getPlayableBitsDepthFlag(scene, liveThemeData?.extThemeData)
        }
        // The name combines scene and state, so each slot's engine is labelled by where it is
        // used.
        val coeEngine = EngineConfig(
            bitsDepthFlag = playableBitsDepthFlag,
            name = "videoDepth-$scene-$isMainState",
            colorStandardType = colorStandardType
        ).let { COEEngine(AbsWallpapersApp.instance.applicationContext, it) }

        if (isMainState) {
            if (scene == FunctionScene.LOCK) {
                mainLockEngine = coeEngine
            } else {
                mainEngine = coeEngine
            }
        } else {
            if (scene == FunctionScene.LOCK) {
                subLockEngine = coeEngine
            } else {
                subEngine = coeEngine
            }
        }

        LogUtils.log(
            "COEEngineController",
            "setEngine, isMainState = ${isMainState}, scene=${scene}, engine=${getEngine(isMainState, scene)}"
        )

        // Every newly created engine loads depthvideo2.coz with overwrite and signature checking
        // turned off.
        getEngine(isMainState, scene)?.loadResource(
            resOrPath = "depthvideo2.coz",
            overwrite = false,
            useSignature = false
        )
    }

    // 释放指定状态和场景的COE控制器
    fun releaseEngine(isMainState: Boolean, scene: FunctionScene) {
        // Takes the same lock as creation, so a release cannot interleave with setEngine; an empty
        // slot makes this a no-op.
        synchronized(this) {
            val engine = getEngine(isMainState, scene)
            if (engine != null) {
                engine.release()
                LogUtils.log(
                    "COEEngineController",
                    "releaseEngine, isMainState = ${isMainState}, scene = ${scene}, engine=${getEngine(isMainState, scene)}"
                )
                // 将引用设为null
                if (isMainState) {
                    // Clearing the slot makes the next getEngine for this state and scene build a
                    // fresh engine instead of returning the released one.
                    if (scene == FunctionScene.LOCK) {
                        mainLockEngine = null
                    } else {
                        mainEngine = null
                    }
                } else {
                    if (scene == FunctionScene.LOCK) {
                        subLockEngine = null
                    } else {
                        subEngine = null
                    }
                }
            }
        }
    }

    /**
     * Shared with VideoMattingController: cancelMatting adds IDs here, and both progress paths
     * skip any request whose ID is present.
     */
    val cancelledRequests = mutableListOf<String>() // 存储已经取消的请求IDs
    var isDisabled: Boolean = false // 外部共享变量，可以在外部进行设置
}
