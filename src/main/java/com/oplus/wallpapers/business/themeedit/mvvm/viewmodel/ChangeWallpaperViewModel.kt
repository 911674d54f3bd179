/*
 * Turns wallpaper-editing events into edits of a shared theme model and into view-state updates
 * for the edit screen. ChangeWallpaperViewModel receives a ChangeWallpaperEvent in onReceiveEvent
 * and writes into aggrViewModel.themeData in place: the chosen lock or home wallpaper, its source
 * flags, its playable-media entity and its follow flags. It then republishes viewState as a copy
 * that carries a ChangeWallpaperStatus and ThemeViewStateArgs. For the follow-other-screen events
 * it also reads and writes the counterpart aggregator from ViewModelManagerRegistry, so both
 * screens' theme data act as shared state. applyLockWallpaper and applyHomeWallpaper finish the
 * change paths that don't use a WallpaperInfo, and the nested factory builds the model for an
 * Activity.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.app.WallpaperInfo
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeWallpaperEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ChangeWallpaperViewModel(
    val context: Context,
    val aggrViewModel: ViewModelAggregator,
) : BaseViewModel<ChangeWallpaperViewState, ChangeWallpaperEvent>() {
    /**
     * Incoming events. Unlike the view state, this holder is exposed mutably through event, so
     * senders can set events on it.
     */
    private val eventLiveData = MutableLiveData<ChangeWallpaperEvent>()
    /**
     * Backing store for viewState. It starts with no value, and onReceiveEvent seeds it before any
     * branch calls copy on it.
     */
    private val viewStateLiveData = MediatorLiveData<ChangeWallpaperViewState>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so eventLiveData and
     * viewStateLiveData already exist when BaseViewModel's init() is called here. Moving this
     * block above those two fields would hand init() uninitialized fields.
     */
    init {
        init()
    }

    /**
     * Meets BaseViewModel's contract with the mutable event holder. The getter returns the same
     * instance on every access.
     */
    override val event: MutableLiveData<ChangeWallpaperEvent> get() = eventLiveData

    /**
     * Read-only view of viewStateLiveData, so states can be published only from inside this class.
     */
    override val viewState: LiveData<ChangeWallpaperViewState> get() = viewStateLiveData

    /**
     * Handles one event. Each branch edits aggrViewModel.themeData in place and then publishes a
     * copy of the current state with a new ChangeWallpaperStatus, which observers use as the
     * signal of what changed. It sets LiveData.value, which the lifecycle library allows only on
     * the main thread, so it must be called there. The runBlocking calls inside also hold that
     * thread until video cleanup finishes.
     */
    protected override fun onReceiveEvent(viewEvent: ChangeWallpaperEvent) {
        LogUtils.d(
            TAG,
            "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen()}, viewEvent = $viewEvent"
        )
        // Seeds the state with EVENT_UNKNOWN when none exists yet. Every branch publishes through
        // value?.copy(...), which on a first event would give null and publish nothing.
        val themeViewState = viewStateLiveData.value
        if (themeViewState == null) {
            viewStateLiveData.value =
                ChangeWallpaperViewState(ChangeWallpaperStatus.EVENT_UNKNOWN)
        }
        // Lock change. The item is a ThemeViewStateArgs whose slots mean different things by type.
        // For type 3, arg2 holds a WallpaperInfo and arg4 the online id. Otherwise arg1 is the new
        // wallpaper string, arg2 a ThemeStoreWallpaperItem or an online id, arg3 a group sub-path
        // and arg4 an optional WallpaperInfo.
        if (viewEvent is ChangeWallpaperEvent.LockWallpaperChange) {
            val themeData = aggrViewModel.themeData
            // Holds the new lock value for whichever branch runs. The type 3 branch stores the
            // component name here; the other branch fills it from arg1 and hands it to
            // applyLockWallpaper.
            var newLockOnlineUri: String? = null
            if (themeData != null) {
                val item = (viewEvent.item as? ThemeViewStateArgs)
                // The type is written before any validation. The early return for a missing
                // WallpaperInfo therefore still leaves this new type in themeData, together with
                // the follow-flag and depth-uri edits made just after it.
                themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType =
                    viewEvent.type
                // A lock change touches follow state only in the two cross-size edit states. There
                // the home style stops following the lock wallpaper, and a home checkbox index of
                // 0 is moved to 2. For example, 0 becomes 2 while 1 stays 1.
                when (aggrViewModel.screenState) {
                    ScreenState.SCREEN_LARGE_EDIT_SMALL,
                    ScreenState.SCREEN_SMALL_EDIT_LARGE -> {
                        // The lock keeps its follow-other-screen flag only when the event itself
                        // asks to follow; otherwise picking a wallpaper ends the following.
                        if (!viewEvent.followOtherScreen) {
                            themeData.inspirationTheme.lockWallpaperStyle.isLockFollowOtherScreen =
                                false
                        }
                        themeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper =
                            0
                        if (themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0) {
                            themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex =
                                2
                        }
                    }

                    else -> {}
                }
                // Every lock change clears the lock depth-video uri, whereas a home change takes
                // its depth uri from arg5.
                themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                    ""
                // Type 3 takes its identity from the WallpaperInfo component instead of a file
                // path. The path and extension are therefore emptied and the theme-store fields
                // reset.
                if (viewEvent.type == 3) {
                    // For type 3 the WallpaperInfo is required and sits in arg2. Anything else
                    // there ends the event after logging.
                    val wallpaperInfo = (item?.arg2 as? WallpaperInfo)
                    if (wallpaperInfo == null) {
                        LogUtils.e(
                            TAG,
                            "onReceiveEvent ChangeLockWallpaper WallpaperInfo is null, item : ${item?.arg2}"
                        )
                        // Returns without publishing any state.
                        return
                    }
                    themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper =
                        wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                    // The component's short flattened name serves as the lock component name and
                    // as lockOriginUri, and is also kept in newLockOnlineUri.
                    val lockOnlineUri = wallpaperInfo.component.flattenToShortString()
                    newLockOnlineUri = lockOnlineUri
                    // Path and extension are emptied because a component-based lock has no image
                    // file.
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = ""
                    themeData.inspirationTheme.lockWallpaperStyle.lockExtension = ""
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName =
                        lockOnlineUri
                    themeData.extThemeData.extLockWallpaperStyle.lockOriginUri =
                        lockOnlineUri
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                        (viewEvent.item as ThemeViewStateArgs).arg4?.toString() ?: ""
                    themeData.inspirationTheme.lockWallpaperStyle.themeStoreLockSkuInfo =
                        ""
                    themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore =
                        0
                    themeData.inspirationTheme.lockWallpaperStyle.lockImagePathForMixWallpaper =
                        ""
                    // Publishes the event's own item with arg3 overwritten by followOtherScreen.
                    // Because also changes that same object, the sender's item now holds the
                    // boolean in arg3 instead of its earlier value.
                    viewStateLiveData.value = viewStateLiveData.value?.copy(
                        ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER,
                        (viewEvent.item as ThemeViewStateArgs).also {
                            it.arg3 = viewEvent.followOtherScreen
                        },
                    )
                } else {
                    // A ThemeStoreWallpaperItem in arg2 marks the lock as coming from the theme
                    // store (1) and keeps its JSON; anything else gives 0 and an empty sku.
                    // applyLockWallpaper later reads this flag to decide backup support.
                    if (item?.arg2 is ThemeStoreWallpaperItem) {
                        themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore =
                            1
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreLockSkuInfo =
                            (item.arg2 as ThemeStoreWallpaperItem).toJsonString()
                    } else {
                        themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore =
                            0
                        themeData.inspirationTheme.lockWallpaperStyle.themeStoreLockSkuInfo =
                            ""
                    }
                    // The old depth bitmap is recycled before its reference is dropped, so its
                    // pixel memory is released. The depth origin path and mask path are cleared
                    // along with it because they belong to the replaced image.
                    themeData.extThemeData.extLockWallpaperStyle.difference?.depthBitmap?.recycle()
                    themeData.extThemeData.extLockWallpaperStyle.difference?.depthBitmap =
                        null
                    themeData.extThemeData.extLockWallpaperStyle.difference?.depthOriginPath =
                        ""
                    themeData.extThemeData.extLockWallpaperStyle.difference?.maskPath =
                        null
                    // The old live photo video is deleted before its uri is cleared below.
                    // Reversing the two steps would pass an empty uri to deleteLockVideo.
                    // runBlocking holds this thread until the IO work ends.
                    if (themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto()) {
                        runBlocking {
                            val currentUri =
                                themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri
                            deleteLockVideo(context, currentUri)
                        }
                    }
                    // After cleanup the lock entity no longer names a video and its media type is
                    // reset to 0.
                    themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri =
                        ""
                    themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        0
                    // Both the lock and the home AI-inserting flags are reset, not only the lock
                    // one.
                    themeData.extThemeData.extLockWallpaperStyle.isLockLivePhotoAiInserting =
                        false
                    themeData.extThemeData.extHomeWallpaperStyleData.isHomeLivePhotoAiInserting =
                        false
                    // Unlike type 3, the WallpaperInfo here is optional and sits in arg4. Without
                    // it the component name is emptied, and supportBackupLockWallpaper is left for
                    // applyLockWallpaper to set.
                    val wallpaperInfo = (item?.arg4 as? WallpaperInfo)
                    if (wallpaperInfo != null) {
                        themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName =
                            wallpaperInfo.component.flattenToShortString()
                    } else {
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName =
                            ""
                    }
                    // arg2 counts as the online id only when it is a String; a
                    // ThemeStoreWallpaperItem in arg2 leaves the id empty.
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                        item?.arg2 as? String ?: ""
                    // The group sub-path from arg3 is resolved for this screen through
                    // adjustWallpaperGroupPath, using this aggregator's isMainScreen value. A
                    // missing arg3 passes an empty string.
                    val lockGroupSubPath = item?.arg3 as? String ?: ""
                    themeData.inspirationTheme.lockWallpaperStyle.lockImagePathForMixWallpaper =
                        WallpaperPathResolver.adjustWallpaperGroupPath(
                            context,
                            lockGroupSubPath,
                            aggrViewModel.isMainScreen(),
                            false
                        )
                    // applyLockWallpaper stores arg1 (or an empty string) as lockWallpaper,
                    // derives the backup flag and extension, and publishes
                    // EVENT_CHANGE_LOCK_WALLPAPER.
                    runBlocking {
                        newLockOnlineUri = item?.arg1 as? String ?: ""
                        applyLockWallpaper(themeData, viewEvent, newLockOnlineUri)
                    }
                }
            }
        } else if (viewEvent is ChangeWallpaperEvent.DesktopWallpaperChange) {
            val themeData = aggrViewModel.themeData
            var onlineId: String? = null
            if (themeData != null) {
                // Home change. It uses the same slot meanings per type as the lock branch above,
                // plus arg5 as the depth-video uri.
                val item = (viewEvent.item as? ThemeViewStateArgs)
                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType =
                    viewEvent.type
                // Any explicit home choice ends following the lock wallpaper in every screen
                // state, whereas the lock branch does this only in the cross-size states.
                themeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
                when (aggrViewModel.screenState) {
                    ScreenState.SCREEN_LARGE_EDIT_SMALL,
                    ScreenState.SCREEN_SMALL_EDIT_LARGE -> {
                        // In the cross-size states the home follow-other-screen flag survives only
                        // when the event asks to keep following.
                        if (!viewEvent.followOtherScreen) {
                            themeData.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen =
                                false
                        }
                    }

                    else -> {}
                }
                // The checkbox index comes straight from the event. HomeFollowOtherScreen later
                // uses index 1 to choose its color path.
                themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex =
                    viewEvent.fromCheckBox
                // Snapshots the current home bitmap and wallpaper as reset data once the reset
                // state is ready and no reset data exists yet. This must run before homeWallpaper
                // is emptied or replaced further down, or the snapshot would capture the new
                // wallpaper.
                if (aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.resetDataExist == false &&
                    aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.resetStateReady == true
                ) {
                    themeData.extThemeData.extHomeWallpaperStyleData.resetHomeWallpaperBitmap =
                        themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap
                    themeData.extThemeData.extHomeWallpaperStyleData.resetWallpaper =
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                }
                themeData.inspirationTheme.homeWallpaperStyle.homeImagePathForMixWallpaper =
                    ""
                // The depth-video uri comes from arg5 and is empty when absent.
                themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                    item?.arg5 as? String ?: ""
                // Type 3 home: the identity comes from the WallpaperInfo in arg2, the file path
                // and extension are cleared, and the blur switch is turned off.
                if (viewEvent.type == 3) {
                    val wallpaperInfo = (item?.arg2 as? WallpaperInfo)
                    if (wallpaperInfo == null) {
                        LogUtils.e(
                            TAG,
                            "onReceiveEvent ChangeDesktopWallpaper WallpaperInfo is null, item : ${item?.arg2}"
                        )
                        return
                    }
                    themeData.inspirationTheme.homeWallpaperStyle.homeImagePathForMixWallpaper =
                        ""
                    themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo =
                        ""
                    themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                        wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                    // The flattened component name becomes both homeWallpaperComponentName and
                    // homeOriginUri.
                    onlineId = wallpaperInfo.component.flattenToShortString()
                    val lockOnlineId = onlineId as String
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = ""
                    themeData.inspirationTheme.homeWallpaperStyle.homeExtension = ""
                    themeData.inspirationTheme.homeWallpaperStyle.blurSwitch = false
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                        lockOnlineId
                    themeData.extThemeData.extHomeWallpaperStyleData.homeOriginUri =
                        lockOnlineId
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                        (viewEvent.item as ThemeViewStateArgs).arg4?.toString() ?: ""
                    // As in the lock branch, the event's item is published with its arg3
                    // overwritten by followOtherScreen.
                    viewStateLiveData.value = viewStateLiveData.value?.copy(
                        ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER,
                        (viewEvent.item as ThemeViewStateArgs).also {
                            it.arg3 = viewEvent.followOtherScreen
                        },
                    )
                } else {
                    // A theme-store origin gives homeFromThemeStore 1 and the item's JSON;
                    // anything else gives 0 and an empty sku. applyHomeWallpaper reads this flag.
                    if (item?.arg2 is ThemeStoreWallpaperItem) {
                        themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore =
                            1
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo =
                            (item.arg2 as ThemeStoreWallpaperItem).toJsonString()
                    } else {
                        themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore =
                            0
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo =
                            ""
                    }
                    // The depth bitmap is recycled and then dropped, and depthPath is cleared,
                    // since they belonged to the replaced home image.
                    themeData.extThemeData.extHomeWallpaperStyleData.depthBitmap?.recycle()
                    themeData.extThemeData.extHomeWallpaperStyleData.depthBitmap =
                        null
                    themeData.extThemeData.extHomeWallpaperStyleData.depthPath =
                        null
                    // Deletes the old home live photo video while its uri is still set; the uri is
                    // emptied only afterwards.
                    if (themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto()) {
                        runBlocking {
                            val currentUri =
                                themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri
                            deleteHomeVideo(context, currentUri)
                        }
                    }
                    themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri =
                        ""
                    themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        0
                    // Both AI-inserting flags are reset here too, matching the lock branch.
                    themeData.extThemeData.extHomeWallpaperStyleData.isHomeLivePhotoAiInserting =
                        false
                    themeData.extThemeData.extLockWallpaperStyle.isLockLivePhotoAiInserting =
                        false
                    // An optional WallpaperInfo in arg4 supplies the backup flag and component
                    // name; without it the component name is emptied.
                    val wallpaperInfo = (item?.arg4 as? WallpaperInfo)
                    if (wallpaperInfo != null) {
                        themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                            wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            wallpaperInfo.component.flattenToShortString()
                    } else {
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            ""
                    }
                    // Only a String arg2 becomes the online id.
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                        item?.arg2 as? String ?: ""
                    val homeGroupSubPath = item?.arg3 as? String ?: ""
                    themeData.inspirationTheme.homeWallpaperStyle.homeImagePathForMixWallpaper =
                        WallpaperPathResolver.adjustWallpaperGroupPath(
                            context,
                            homeGroupSubPath,
                            aggrViewModel.isMainScreen(),
                            false
                        )
                    // arg1 (or an empty string) becomes homeWallpaper in applyHomeWallpaper, which
                    // also publishes the change.
                    runBlocking {
                        onlineId = item?.arg1 as? String ?: ""
                        applyHomeWallpaper(themeData, viewEvent, onlineId as String)
                    }
                }
            }
        } else if (viewEvent is ChangeWallpaperEvent.LockscreenWallpaperSync) {
            // Syncs the lock wallpaper onto home. The home type is copied from the lock only when
            // the home follows the lock.
            val isHomeFollowLock = (aggrViewModel.isHomeFollowLock())
            val themeData = aggrViewModel.themeData
            if (isHomeFollowLock) {
                if (themeData != null && themeData.inspirationTheme != null) {
                    val lockType = themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType
                    // When the lock is neither type 3 nor a built-in mix video according to
                    // LiveThemeDataUtil, home takes the lock's type and an empty component name.
                    // Otherwise it also takes the lock's component name and online id.
                    if (lockType != 3 && !LiveThemeDataUtil.isLockBuiltInMixVideo(
                            aggrViewModel.themeData
                        )
                    ) {
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            ""
                    } else {
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                    }
                }
            }
            // The bitmap is stored on the lock difference data even when the home does not follow
            // the lock.
            themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap =
                viewEvent.bitmap
            if (themeData != null) {
                // Publishes the wallpaper view and the isInitSync flag, but only when themeData
                // exists.
                viewStateLiveData.value = viewStateLiveData.value?.copy(
                    ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_SYNC,
                    ThemeViewStateArgs(viewEvent.wallpaperView, viewEvent.isInitSync),
                )
            }
        } else if (viewEvent is ChangeWallpaperEvent.EmptyWallpaperEvent) {
            // Changes no data; it only signals the follow status.
            viewStateLiveData.value = viewState.value?.copy(
                ChangeWallpaperStatus.EVENT_FOLLOW_LOCKSCREEN_WALLPAPER,
            )
        } else if (viewEvent is ChangeWallpaperEvent.LockscreenDataSync) {
            // Copies the lock data onto the home style so that home shows the lock wallpaper.
            val themeData = aggrViewModel.themeData
            if (themeData != null) {
                // Index 0 and an empty component name clear any earlier home choice before the
                // lock data is copied.
                themeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 0
                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                    ""
                // Blur and effect follow the lock only when no reset data exists; otherwise home
                // keeps its own. Home receives the results of copy() rather than the lock's own
                // instances.
                if (!themeData.extThemeData.extHomeWallpaperStyleData.resetDataExist) {
                    themeData.inspirationTheme.homeWallpaperStyle.blurParams =
                        themeData.inspirationTheme.lockWallpaperStyle.blurParams.copy()
                    themeData.inspirationTheme.homeWallpaperStyle.effectMaterial =
                        themeData.inspirationTheme.lockWallpaperStyle.effectMaterial.copy()
                }
                // Lock source values 0, 1, 2 and 4 are copied to the home style together with the
                // sku. Any other value clears only the home sku and leaves homeFromThemeStore
                // unchanged.
                when (themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore) {
                    0, 2, 1, 4,
                        -> {
                        themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore =
                            themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo =
                            themeData.inspirationTheme.lockWallpaperStyle.themeStoreLockSkuInfo
                        // Records the home image's uri, type and matrix as the theme-store origin
                        // only the first time, while the field is still empty. This runs before
                        // the branches below overwrite homeWallpaper and homeWallpaperType, so the
                        // origin holds the pre-sync values.
                        if (themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri.isEmpty()) {
                            themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri =
                                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                            themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeWallpaperType =
                                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType
                            themeData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix =
                                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                        }
                    }

                    else -> {
                        themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo =
                            ""
                    }
                }
                // Type 3 lock: home gets type 3, an empty path, and the lock's component name and
                // online id.
                if (themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3) {
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = ""
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 3
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                } else if (themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia()) {
                    // Playable-media lock: home receives the lock entity through
                    // ParcelableUtils.copyParcelable rather than the same reference. It also gets
                    // type 1, the lock's path and extension, its online id and its mixed-image
                    // path.
                    val homeDBEntity =
                        (aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle)
                    if (homeDBEntity != null) {
                        homeDBEntity.playableMediaDBEntity = ParcelableUtils.copyParcelable(
                            themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
                        )
                        homeDBEntity.homeWallpaperType = 1
                        homeDBEntity.homeWallpaper =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper ?: ""
                        homeDBEntity.homeExtension =
                            themeData.inspirationTheme.lockWallpaperStyle.lockExtension ?: ""
                        // The component name is carried over only for a built-in mix video; other
                        // playable media keep the empty name set above.
                        if (themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity?.isBuiltInMixVideo() == true) {
                            homeDBEntity.homeWallpaperComponentName =
                                themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                                    ?: ""
                        }
                        homeDBEntity.homeWallpaperOnlineId =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                        homeDBEntity.homeImagePathForMixWallpaper =
                            themeData.inspirationTheme.lockWallpaperStyle.lockImagePathForMixWallpaper
                    }
                } else {
                    // Any other lock is treated as a still image: home takes its path, type 2,
                    // label and score, with no component name.
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName =
                        ""
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperLabel =
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperLabel
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperScore =
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperScore
                }
                // The event itself is published inside the args.
                viewStateLiveData.value = viewState.value?.copy(
                    ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC,
                    ThemeViewStateArgs(viewEvent),
                )
            }
        } else if (viewEvent is ChangeWallpaperEvent.SetFollowResetState) {
            // Changes no data; it only signals the reset state.
            viewStateLiveData.value = viewState.value?.copy(
                ChangeWallpaperStatus.EVENT_SET_FOLLOW_WALLPAPER_RESET_STATE,
            )
        } else if (viewEvent is ChangeWallpaperEvent.DesktopCheckBoxClick) {
            // Changes no data; it only forwards the checkbox click.
            viewStateLiveData.value = viewState.value?.copy(
                ChangeWallpaperStatus.EVENT_DESKTOP_CHECKBOX_CLICK,
            )
        } else if (viewEvent is ChangeWallpaperEvent.DesktopWallpaperScroll) {
            val themeData = aggrViewModel.themeData
            if (themeData?.inspirationTheme != null) {
                // Writes the scroll flag and republishes; the whole branch is skipped when there
                // is no theme.
                themeData.inspirationTheme.homeWallpaperStyle.rotateSwitch =
                    viewEvent.scroll
                viewStateLiveData.value = viewStateLiveData.value?.copy(
                    ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL
                )
            }
        } else if (viewEvent is ChangeWallpaperEvent.DesktopScrollEnable) {
            val themeData = aggrViewModel.themeData
            if (themeData?.inspirationTheme != null) {
                themeData.inspirationTheme.homeWallpaperStyle.rotateSwitchEnable =
                    viewEvent.enable
                // Disabling scroll also turns scrolling off, so this branch never leaves
                // rotateSwitch true while rotateSwitchEnable is false.
                if (!viewEvent.enable) {
                    themeData.inspirationTheme.homeWallpaperStyle.rotateSwitch =
                        false
                }
                viewStateLiveData.value = viewStateLiveData.value?.copy(
                    ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL_ENABLE
                )
            }
        } else if (viewEvent is ChangeWallpaperEvent.FoldStateFollowSync) {
            // Forwards the wallpaper view for the fold-state sync without touching the theme data.
            viewStateLiveData.value = viewState.value?.copy(
                ChangeWallpaperStatus.EVENT_ON_FOLD_STATE_CHANGED_FOLLOW_SYNC,
                ThemeViewStateArgs(viewEvent.wallpaperView)
            )
        } else if (viewEvent is ChangeWallpaperEvent.LockFollowOtherScreen) {
            // Lock follows the other screen: this aggregator copies lock data from the aggregator
            // that ViewModelManagerRegistry pairs with it.
            val viewModelAggr = ViewModelManagerRegistry.getViewModelAggr(aggrViewModel)
            // Marks the lock as following, drops the depth data (recycling the bitmap first) and
            // takes the other screen's online id.
            aggrViewModel.themeData?.apply {
                inspirationTheme.lockWallpaperStyle.isLockFollowOtherScreen = true
                extThemeData.extLockWallpaperStyle.difference?.depthBitmap?.recycle()
                extThemeData.extLockWallpaperStyle.difference?.depthBitmap = null
                extThemeData.extLockWallpaperStyle.difference?.depthOriginPath = ""
                extThemeData.extLockWallpaperStyle.difference?.maskPath = null
                inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                    viewModelAggr?.themeData
                        ?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId.toString()
            }
            // Both flags compare this screen's lock blur and effect with the other screen's before
            // any copying below. They therefore report whether following changed them, and are
            // published as arg1 and arg2.
            val isChangeBlurParam = aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.blurParams != viewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
            val isChangeEffectMaterial = aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.effectMaterial != viewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
            // Data is copied only in the two cross-size edit states. In the other states only the
            // flags above and the published state change.
            if (viewEvent.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE ||
                viewEvent.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL
            ) {
                if (viewModelAggr != null) {
                    // Other screen on type 3: take its component name, clear the path and
                    // extension, start a fresh PlayableMediaDBEntity, set lockOriginUri and type
                    // 3, and share its wallpaper bitmap reference. Blur and effect are not copied
                    // in this case.
                    if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperType == 3) {
                        aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                            lockWallpaperComponentName =
                            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName  ?: ""
                            lockWallpaper = ""
                            lockExtension = ""
                            playableMediaDBEntity = PlayableMediaDBEntity()
                            aggrViewModel.themeData?.extThemeData?.extLockWallpaperStyle?.apply {
                                lockOriginUri = lockWallpaperComponentName
                            }
                            lockWallpaperType = 3
                            aggrViewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap =
                                viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap
                        }
                    } else if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia() == true) {
                        // computeGroupSubPair maps the other screen's lock path for this screen.
                        // When its first value is true and its second is non-null, the second
                        // replaces the copied path. For example, a pair (true, p) stores p, while
                        // (false, p) keeps the other screen's path.
                        val lockWallpaperPathPair =
                            WallpaperPathResolver.computeGroupSubPair(context,
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper,
                                aggrViewModel.isMainScreen())
                        aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                            playableMediaDBEntity =
                                ParcelableUtils.copyParcelable(viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity!!)
                            lockWallpaperType = 1
                            lockWallpaper =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
                                    ?: ""
                            if (lockWallpaperPathPair.first && lockWallpaperPathPair.second != null) {
                                lockWallpaper = lockWallpaperPathPair.second!!
                            }
                            lockExtension =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockExtension
                                    ?: ""
                            lockWallpaperOnlineId =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
                                    ?: ""
                            lockWallpaperComponentName =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName
                                    ?: ""
                            effectMaterial =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                                    ?: EffectMaterial.noEffect
                            blurParams =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
                                    ?: BlurParams.noBlur
                            lockImagePathForMixWallpaper =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
                                    ?: ""
                            // When the pair's first value is true, the mixed-image path is also
                            // remapped with getGroupSubPathOrDefault, falling back to the unmapped
                            // path.
                            if (lockWallpaperPathPair.first) {
                                lockImagePathForMixWallpaper = WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper,
                                    aggrViewModel.isMainScreen(),
                                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
                                        ?: "")
                            }
                            // The copied entity's video and depth-video uris are remapped the same
                            // way, but only when non-empty; empty values stay as copied.
                            val tempVideoUri =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                            if (!tempVideoUri.isNullOrEmpty()) {
                                playableMediaDBEntity.playableMediaVideoUri = WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                    tempVideoUri,
                                    aggrViewModel.isMainScreen(),
                                    tempVideoUri)
                            }
                            val tempDepthMediaVideoUri =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
                            if (!tempDepthMediaVideoUri.isNullOrEmpty()) {
                                playableMediaDBEntity.videoDepthMediaUri =
                                    WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                        tempDepthMediaVideoUri,
                                        aggrViewModel.isMainScreen(),
                                        tempDepthMediaVideoUri)
                            }
                        }
                    } else {
                        // Still image: a fresh media entity, the copied path, type 2, and blur and
                        // effect copied with no-effect and no-blur defaults.
                        aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                            playableMediaDBEntity = PlayableMediaDBEntity()
                            lockWallpaper =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
                                    ?: ""
                            lockWallpaperType = 2
                            effectMaterial =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                                    ?: EffectMaterial.noEffect
                            blurParams =
                                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
                                    ?: BlurParams.noBlur
                        }
                    }
                    // A large screen editing the small one keeps the other screen's follow flag for live wallpapers
                    var resetFollowAll = true
                    // For example, LARGE_EDIT_SMALL with the other screen on type 3 keeps its
                    // follow flag, while SMALL_EDIT_LARGE with type 3, or LARGE_EDIT_SMALL with
                    // type 2, clears it.
                    if (viewEvent.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                        if (viewModelAggr.themeData
                                ?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperType == 3
                        ) {
                            resetFollowAll = false
                        }
                    }
                    // Clears the follow flag on the other screen's lock, not on this one, which
                    // was set to true above.
                    if (resetFollowAll) {
                        viewModelAggr.themeData
                            ?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen =
                            false
                    }
                }
            }
            // Published even when nothing was copied, carrying the blur and effect change flags.
            viewStateLiveData.value = viewStateLiveData.value?.copy(
                ChangeWallpaperStatus.EVENT_LOCK_FOLLOW_OTHER_SCREEN,
                ThemeViewStateArgs().also {
                    it.arg1 = isChangeBlurParam
                    it.arg2 = isChangeEffectMaterial
                }
            )
        } else if (viewEvent is ChangeWallpaperEvent.HomeFollowOtherScreen) {
            // A reference to this screen's home style, used for the blur and effect comparisons
            // below.
            val wallpaperStyle = aggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            aggrViewModel.themeData?.apply {
                // Marks the home as following, drops the home depth data (recycling the bitmap
                // first) and takes the counterpart's online id.
                inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen = true
                extThemeData.extHomeWallpaperStyleData.depthBitmap?.recycle()
                extThemeData.extHomeWallpaperStyleData.depthBitmap = null
                extThemeData.extHomeWallpaperStyleData.depthPath = null
                inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId = ViewModelManagerRegistry
                    .getInspirationData(aggrViewModel)?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId.toString()
            }
            // Compared before the copying below changes anything on the target, then published as
            // arg1 and arg2.
            val isChangeBlurParam =
                wallpaperStyle?.blurParams != ViewModelManagerRegistry
                    .getInspirationData(aggrViewModel)?.inspirationTheme?.homeWallpaperStyle?.blurParams
            val isChangeEffectMaterial =
                wallpaperStyle?.effectMaterial != ViewModelManagerRegistry
                    .getInspirationData(aggrViewModel)?.inspirationTheme?.homeWallpaperStyle?.effectMaterial
            // Assigns source and target roles. First, main is the main-screen aggregator and slave
            // the other one; then the screen state decides which of them copies into which.
            var mainAggrViewModel: ViewModelAggregator? = null
            var slaveAggrViewModel: ViewModelAggregator? = null
            if (aggrViewModel.isMainScreen()) {
                mainAggrViewModel = aggrViewModel
                slaveAggrViewModel =
                    ViewModelManagerRegistry.getViewModelAggr(mainAggrViewModel)
            } else {
                slaveAggrViewModel = aggrViewModel
                mainAggrViewModel =
                    ViewModelManagerRegistry.getViewModelAggr(slaveAggrViewModel)
            }
            // SMALL states swap the roles so that the non-main aggregator becomes the source.
            // LARGE states keep the main screen as the source. Any other state clears both, so
            // nothing is copied and no follow flag is cleared. For example, when this is the main
            // screen in SCREEN_SMALL_EDIT_LARGE, the counterpart becomes the source and this
            // screen the target.
            when (viewEvent.screenState) {
                ScreenState.SCREEN_SMALL_EDIT_SMALL,
                ScreenState.SCREEN_SMALL_EDIT_LARGE,
                    -> {
                    val mainAggrViewModelTemp = mainAggrViewModel
                    mainAggrViewModel = slaveAggrViewModel
                    slaveAggrViewModel = mainAggrViewModelTemp
                }

                ScreenState.SCREEN_LARGE_EDIT_SMALL,
                ScreenState.SCREEN_LARGE_EDIT_LARGE,
                -> {
                }

                else -> {
                    mainAggrViewModel = null
                    slaveAggrViewModel = null
                }
            }
            // A source on checkbox index 1 hands its home color to the target instead of an image.
            // This path skips the index, blur and effect copying at the end of the else branch.
            if (mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
                if (slaveAggrViewModel != null) {
                    slaveAggrViewModel.themeData?.apply {
                        this.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                        // A missing source color falls back to a new WidgetColorEntity.
                        this.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor =
                            mainAggrViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperColor
                                ?: WidgetColorEntity()
                        // applyHomeWallpaperColor writes the colors into the home style and sets
                        // index 1. WidgetColorEvents then applies the same color entity to the
                        // target's widgets.
                        applyHomeWallpaperColor(this)
                        WidgetColorEvents.applyWidgetColor(
                            slaveAggrViewModel,
                            this.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor
                        )
                    }
                }
            } else {
                // Source on type 3: the target gets its component name and origin uri, an empty
                // path and extension, blur off, type 3 and the same bitmap reference.
                if (mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3) {
                    slaveAggrViewModel?.apply {
                        themeData?.inspirationTheme?.homeWallpaperStyle?.apply {
                            homeWallpaperComponentName =
                            mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperComponentName
                                ?: ""
                            homeWallpaper = ""
                            homeExtension = ""
                            blurSwitch = false
                        }
                        this.themeData?.extThemeData?.extHomeWallpaperStyleData?.apply {
                            homeOriginUri =
                            mainAggrViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeOriginUri
                                ?: ""
                        }
                        this.themeData?.inspirationTheme?.homeWallpaperStyle?.apply {
                            homeWallpaperType = 3
                        }
                        this.themeData?.extThemeData?.extHomeWallpaperStyleData?.apply {
                            homeWallpaperBitmap =
                            mainAggrViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap
                        }
                    }
                } else {
                    // Source with playable media: the target gets a copyParcelable of the entity,
                    // type 1 and the source's fields. Its path is remapped by computeGroupSubPair
                    // using the target's isMainScreen, or true when there is no target.
                    val homeDBEntity = mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
                    if (mainAggrViewModel != null
                        && homeDBEntity != null && homeDBEntity.isPlayableMedia()
                    ) {
                        val homeWallpaperPathPair =
                            WallpaperPathResolver.computeGroupSubPair(context,
                                mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper,
                                slaveAggrViewModel?.isMainScreen() ?: true)
                        if (slaveAggrViewModel != null) {
                            slaveAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.apply {
                                playableMediaDBEntity =
                                    ParcelableUtils.copyParcelable(mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity!!)
                                homeWallpaperType = 1
                                homeWallpaper =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper
                                        ?: ""
                                if (homeWallpaperPathPair.first && homeWallpaperPathPair.second != null) {
                                    homeWallpaper = homeWallpaperPathPair.second!!
                                }
                                homeExtension =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeExtension
                                        ?: ""
                                homeWallpaperOnlineId =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId
                                        ?: ""
                                homeWallpaperComponentName =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperComponentName
                                        ?: ""
                                homeImagePathForMixWallpaper =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
                                        ?: ""
                                // As in the lock branch, the mixed-image path and the non-empty
                                // video uris are remapped for the target with
                                // getGroupSubPathOrDefault, falling back to the source values.
                                if (homeWallpaperPathPair.first) {
                                    homeImagePathForMixWallpaper =
                                        WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                            mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper,
                                            slaveAggrViewModel.isMainScreen(),
                                            mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
                                                ?: "")
                                }
                                val tempVideoUri =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                                if (!tempVideoUri.isNullOrEmpty()) {
                                    playableMediaDBEntity.playableMediaVideoUri = WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                        tempVideoUri,
                                        slaveAggrViewModel.isMainScreen(),
                                        tempVideoUri)
                                }
                                val tempDepthMediaVideoUri =
                                    mainAggrViewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
                                if (!tempDepthMediaVideoUri.isNullOrEmpty()) {
                                    playableMediaDBEntity.videoDepthMediaUri =
                                        WallpaperPathResolver.getGroupSubPathOrDefault(context,
                                            tempDepthMediaVideoUri,
                                            slaveAggrViewModel.isMainScreen(),
                                            tempDepthMediaVideoUri)
                                }
                            }
                        }
                    } else {
                        // Any other source: the target gets only the path and type 2.
                        slaveAggrViewModel?.apply {
                            themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper =
                            mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper
                                ?: ""
                            themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType =
                                2
                        }
                    }
                }
                // Checkbox index: a source at 0 leaves a target at 0 and moves any other target
                // value to 2; otherwise the target takes the source's value. For example, source 0
                // and target 1 gives 2, source 2 gives 2, and source 0 with target 0 gives 0.
                slaveAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex =
                    if (mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
                        if (slaveAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
                            0
                        } else {
                            2
                        }
                    } else {
                        mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex
                            ?: 0
                    }
                // Blur and effect are assigned by reference from the source, with no-blur and
                // no-effect defaults.
                slaveAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.blurParams =
                    mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.blurParams
                        ?: BlurParams.noBlur
                slaveAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.effectMaterial =
                    mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.effectMaterial
                        ?: EffectMaterial.noEffect
            }
            // Clears the follow flag on the source. When the source is this aggregator, that
            // includes the flag set to true at the start of this branch.
            mainAggrViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle?.apply {
                isHomeFollowOtherScreen = false
            }
            // arg3 carries the event's fromSyncLockScreen flag alongside the two change flags.
            viewStateLiveData.value = viewStateLiveData.value?.copy(
                ChangeWallpaperStatus.EVENT_HOME_FOLLOW_OTHER_SCREEN,
                ThemeViewStateArgs().also {
                    it.arg1 = isChangeBlurParam
                    it.arg2 = isChangeEffectMaterial
                    it.arg3 = viewEvent.fromSyncLockScreen
                }
            )
        } else if (viewEvent is ChangeWallpaperEvent.ApplyAble) {
            // Changes no data; it only signals that the fold view model can apply.
            viewStateLiveData.value = viewState.value?.copy(
                ChangeWallpaperStatus.EVENT_FOLD_VIEW_MODEL_APPLY_ABLE,
            )
        }
    }

    /**
     * Finishes a home change that has no WallpaperInfo: it stores the path, sets backup support,
     * derives the extension and publishes EVENT_CHANGE_DESK_TOP_WALLPAPER. homeFromThemeStore must
     * already be set, because values 1 and 2 force backup off; otherwise backup follows
     * WallpaperUtils.isOnlineWallpaperSource on the path. The published args rebuild the item with
     * arg1 as the path and arg3 as followOtherScreen, keeping arg2 and arg4 to arg6. An item that
     * isn't a ThemeViewStateArgs yields empty slots.
     */
    internal fun applyHomeWallpaper(
        themeData: InspirationThemeData,
        viewEvent: ChangeWallpaperEvent.DesktopWallpaperChange, desktopWallpaper: String
    ) {
        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper = desktopWallpaper
        if (themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 1
            || themeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 2
        ) {
            themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                false
        } else {
            themeData.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper =
                WallpaperUtils.isOnlineWallpaperSource(
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                )
        }
        // The extension is derived from the path stored above, so the two steps must stay in this
        // order.
        themeData.inspirationTheme.homeWallpaperStyle.homeExtension =
            BitmapFileUtils.getFileExtension(context, themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper)
        val desktopValueStates = (viewEvent.item as? ThemeViewStateArgs) ?: ThemeViewStateArgs()
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER,
            ThemeViewStateArgs(
                arg1 = desktopWallpaper,
                arg2 = desktopValueStates.arg2,
                arg3 = viewEvent.followOtherScreen,
                arg4 = desktopValueStates.arg4,
                arg5 = desktopValueStates.arg5,
                arg6 = desktopValueStates.arg6,
            ),
        )
    }

    /**
     * Lock counterpart of applyHomeWallpaper with the same backup, extension and publishing rules.
     * lockWallpaper must be non-null, because it is cast to String before use.
     */
    internal fun applyLockWallpaper(
        themeData: InspirationThemeData,
        viewEvent: ChangeWallpaperEvent.LockWallpaperChange,
        lockWallpaper: String?
    ) {
        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper = lockWallpaper as String
        if (themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 1
            || themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2
        ) {
            themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper =
                false
        } else {
            themeData.inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper =
                WallpaperUtils.isOnlineWallpaperSource(
                    themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
                )
        }
        // The extension is derived from the lock path stored above.
        themeData.inspirationTheme.lockWallpaperStyle.lockExtension =
            BitmapFileUtils.getFileExtension(context, themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper)
        val desktopValueStates = (viewEvent.item as? ThemeViewStateArgs) ?: ThemeViewStateArgs()
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER,
            ThemeViewStateArgs(
                arg1 = lockWallpaper,
                arg2 = desktopValueStates.arg2,
                arg3 = viewEvent.followOtherScreen,
                arg4 = desktopValueStates.arg4,
                arg5 = desktopValueStates.arg5,
                arg6 = desktopValueStates.arg6,
            ),
        )
    }

    /**
     * Turns the home color entity into style colors. A color of 0 means a gradient from startColor
     * to endColor; a non-zero color becomes startColor with endColor 0. For example, color 0 with
     * start A and end B stores A and B, while color C stores C and 0. It also stores defaultH as
     * text, turns scrolling off and sets index 1, the value HomeFollowOtherScreen checks.
     */
    private fun applyHomeWallpaperColor(themeData: InspirationThemeData) {
        themeData.inspirationTheme.homeWallpaperStyle.apply {
            if (themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor.color == 0) {
                startColor =
                    themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor.startColor
                endColor =
                    themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor.endColor
            } else {
                startColor =
                    themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor.color
                endColor = 0
            }
            defaultH =
                themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor.defaultH.toString()
            rotateSwitch = false
            rotateSwitchEnable = false
            homeCheckBoxInitIndex = 1
        }
    }

    /**
     * Runs livePhotoCleanupCoroutine on the IO dispatcher and suspends until it returns. It is
     * called inside runBlocking, so the calling thread waits for it.
     */
    private suspend fun deleteHomeVideo(context: Context, homeDeleteVideoUri: String) {
        withContext(Dispatchers.IO) {
            livePhotoCleanupCoroutine(homeDeleteVideoUri, context, this@ChangeWallpaperViewModel)
        }
    }

    /**
     * Lock counterpart that runs livePhotoCleanupRetryCoroutine, also on the IO dispatcher.
     */
    private suspend fun deleteLockVideo(context: Context, lockDeleteVideoUri: String) {
        withContext(Dispatchers.IO) {
            livePhotoCleanupRetryCoroutine(lockDeleteVideoUri, context, this@ChangeWallpaperViewModel)
        }
    }

    /**
     * Factory that passes the Activity in as the Context. It returns a ChangeWallpaperViewModel
     * for any modelClass through an unchecked cast, so it must only be asked for this class.
     */
    class ChangeWallpaperViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeWallpaperViewModel(activity, viewModelAggr) as T
        }
    }

    companion object {
        /**
         * Log tag used by the LogUtils calls in onReceiveEvent.
         */
        const val TAG = "ChangeWallpaperViewModel"
    }
}
