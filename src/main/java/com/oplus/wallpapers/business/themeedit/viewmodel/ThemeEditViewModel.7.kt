package com.oplus.wallpapers.business.themeedit.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.ViewState
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.business.themeedit.edit.func.ability.AbilityManager
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel

// This excerpt is part 7 of 8 of the ThemeEditViewModel class. It covers the live photo and
// Olive state checks, the reset of live photo parameters, play and pause, and teardown.
// Members used here but declared in other parts of the class:
//   private fun isCurrentLivePhotoOpen(): Boolean
//   val event: MutableLiveData<ThemeViewEvent>
//   val themeData: InspirationThemeData?
//   val viewState: LiveData<ViewState>
class ThemeEditViewModel : BaseViewModel<ViewState, ThemeViewEvent>() {
    private val context: Context
    private val abilityMgr: AbilityManager
    val isMainScreenState: Boolean = false
    private var currentAbilityScene = AbilityScene.LOCK
    private var oLockPlayable: Boolean = false
    private var oDeskPlayable: Boolean = false
    private val _viewState = MediatorLiveData<ViewState>()

    var isOnLoadingEnd = false
        private set
    var isLockLivePhotoAnimation: Boolean = false
        private set

    var isInChooseColor = false
        private set
    var isLockTouchChangeGlass = false
        private set
    var isLockTwofingerTouch = false
        private set
    var isHomeTwofingerTouch = false
        private set

    // 主题类型 1 和 3 不支持动态效果
    fun isThemeSupportLive(): Boolean = themeData?.themeType?.let { it != 1 && it != 3 } ?: false
    /**
     * 桌面是否跟随锁屏 true：桌面跟随
     */
    val isFollowLockScreenHalf: Boolean
        get() = themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0
    /**
     * homeCheckBoxInitIndex 1 means a color background and 0 means the desktop follows the lock
     * screen. A missing theme gives false for both.
     */
    val isHomeWallpaperTypeColor: Boolean
        get() {
            val homeBackgroundType =
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
            return homeBackgroundType
        }

    val isLockLivePhoto: Boolean
        get() {
            val lockOLivePhoto =
                themeData?.inspirationTheme?.lockWallpaperStyle?.isLockOLivePhoto == true
            return lockOLivePhoto
        }
    val isHomeLivePhoto: Boolean
        get() {
            val homeOLivePhoto =
                themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeOLivePhoto == true
            return homeOLivePhoto
        }
    val isLockOliveOpen: Boolean
        get() {
            val lockOliveIsOpen =
                themeData?.inspirationTheme?.lockWallpaperStyle?.getLockOliveIsOpen() == true
            return  lockOliveIsOpen
        }
    val isHomeOliveOpen: Boolean
        get() {
            val homeOliveIsOpen =
                themeData?.inspirationTheme?.homeWallpaperStyle?.getHomeOliveIsOpen() == true
            return homeOliveIsOpen
        }

    // 判断是否是全屏的状态
    val isInFullPreview: Boolean
        get() {
            // Display mode 1 means full preview. A null view state counts as not full preview.
            return viewState.value?.displayMode == 1
        }

    /**
     * Recycles the lock depth bitmap before releasing all abilities. Nothing may draw that bitmap
     * after this call.
     */
    fun onDestroy() {
        _viewState.value?.data?.inspirationTheme?.lockWallpaperStyle?.difference?.depthBitmap?.recycle()
        abilityMgr.releaseAll()
    }



    /**
     * Clears the lock live photo state: turns both flags off, deletes each stored content URI that
     * is not empty, then blanks the matrix and drops the bitmap. A URI field is set to "" only
     * after its delete call, so a delete that throws leaves the URI in place.
     */
    fun resetLockLivePhotoParam() {
        themeData?.inspirationTheme?.lockWallpaperStyle?.isLockOLivePhoto = false
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockOliveIsOpen = false
        // The takeIf skips the delete when the URI is empty, because parsing "" would give no
        // usable content URI. A null themeData or style makes the whole step do nothing.
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri), null)
                themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoUri = ""
            }
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri), null)
                themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoImageUri = ""
            }
        themeData?.inspirationTheme?.lockWallpaperStyle?.lockLivePhotoMatrix = ""
        themeData?.inspirationTheme?.lockWallpaperStyle?.setLivePhotoBitmap(null)
    }

    /**
     * Does the same reset for the home screen style. It must stay in step with
     * resetLockLivePhotoParam, field for field.
     */
    fun resetHomeLivePhotoParam() {
        themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeOLivePhoto = false
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeOliveIsOpen = false
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri), null)
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoUri = ""
            }
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri?.takeIf { it.isNotEmpty() }?.let {
                context.contentResolver.delete(Uri.parse(themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri), null)
                themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoImageUri = ""
            }
        themeData?.inspirationTheme?.homeWallpaperStyle?.homeLivePhotoMatrix = ""
        themeData?.inspirationTheme?.homeWallpaperStyle?.setLivePhotoBitmap(null)
    }

    /**
     * Pause and resume only post events for the current scene, and only when its live photo is
     * open. Otherwise they do nothing.
     */
    fun pauseLivePhoto() {
        if (isCurrentLivePhotoOpen()) {
            event.value = ThemeViewEvent.LivePhotoPause(currentAbilityScene)
        }
    }

    fun resumeLivePhoto() {
        if (isCurrentLivePhotoOpen()) {
            // Resume is sent as a page selected event for the current scene, not as a play event.
            event.value = ThemeViewEvent.OnPageSelected(currentAbilityScene)
        }
    }

    /**
     * Every scene except LOCK falls back to the desktop flag, not only DESKTOP.
     */
    fun oLivePlayable(scene: AbilityScene): Boolean {
        return when (scene) {
            AbilityScene.LOCK -> oLockPlayable
            else -> oDeskPlayable
        }
    }

    fun playCurrentLivePhoto(scene: AbilityScene) {
        // Guard so that no play event is posted for a scene that is not in live photo mode.
        if (!isLivePhotoMode(scene)) return
        DebugLog.d("ThemeEditViewModel", "playCurrentLivePhoto scene:$scene")
        event.value = ThemeViewEvent.LivePhotoPlay(scene, true)
    }


    /**
     * A scene counts as live photo mode only when the photo is a live photo and Olive is also
     * switched on. Scenes other than LOCK and DESKTOP always return false.
     */
    fun isLivePhotoMode(scene: AbilityScene) =
        when (scene) {
            AbilityScene.LOCK ->
                isLockLivePhoto && isLockOliveOpen
            AbilityScene.DESKTOP ->
                isHomeLivePhoto && isHomeOliveOpen
            else -> false
        }


}
