package com.oplus.wallpapers.business.themeedit.viewholder

import android.app.WallpaperInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.service.wallpaper.WallpaperService
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.createLockParams
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.EditUtils
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockViewHolder : WallpaperEditViewHolder<LockscreenView>() {

    private var depthEnable: Boolean = false
    private var depthEnabled3: Boolean = false
    private var animationEnabled: Boolean = false
    private var isDepthReady2: Boolean = false
    private var capsuleView2: ProgressCapsuleStateView? = null
    private var job: Job? = null
    private var capsuleJob: Job? = null
    private val viewModel: ViewModelAggregator
    private val editCallback: MirrorTiltShiftFunction.EditCallback

    private fun applyWallpaperWithEffect(
        currentWallpaperBitmap2: Bitmap,
        doAnim: Boolean,
        isFromInit2: Boolean
    ) {
        // Runs in a new scope, so this returns before the effect has been applied.
        CoroutineScope(Dispatchers.Default).launch {
            mirrorTiltShiftFunction().applyTiltShiftEffect(
                functionWrapper(),
                themeViewModel().themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity,
                mirrorTiltShiftFunction().createTiltShiftParams(editViewModel().themeData, currentWallpaperBitmap2),
                effectJob(),
                screenType = 3,
                reloadCallback = ReloadEditCallback(isFromInit2, currentWallpaperBitmap2, doAnim),
                editCallback = editCallback
            )
        }
    }

    private fun syncLockDataOnFilterChange(newWallpaperView2: ScalableView) {
        AppLogger.d(tag, "syncLockDataWhenFilterChanged")
        CoroutineScope(Dispatchers.Main).launch {
            ScreenEventHelper.dispatchWallpaperView(viewModel, newWallpaperView2)
        }
    }

    private suspend fun changeWallpaperLimited(
        currentWallpaperBitmap: Bitmap,
        newMatrix: Matrix,
        doAnim: Boolean,
        needSyncData: Boolean
    ) {
        AppLogger.d(tag, "changeWallpaperLimited, fromInit:$needSyncData")
        // Stays the caller's bitmap when neither limit below applies.
        var tempWallpaper = currentWallpaperBitmap
        // True only when there is no depth bitmap and applyType is not 0. It also needs either a
        // call that is not from init, or, from init, currentValue other than 3 and themeStyleType
        // other than 1.
        val themeStoreWallpaperLimit =
            editViewModel().themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null && (
                    editViewModel().themeData?.applyType != 0 &&
                            (
                                    !needSyncData || (
                                            needSyncData && editViewModel().currentValue != 3 &&
                                                    editViewModel().themeStyleType != 1)
                                    )
                    )

        val curThemeStyleIsFromOtherMobile =
            editViewModel().themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhotoRestore == true

        // Also requires no depth bitmap, so a style that has a depth bitmap is never resized here.
        // applyType 0 qualifies unless the media was restored as a live photo.
        val normalCondition =
            editViewModel().themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null &&
                    (editViewModel().themeData?.applyType == 0 && !curThemeStyleIsFromOtherMobile)
        AppLogger.d(tag, "changeWallpaperLimited, themeStoreWallpaperLimit: $themeStoreWallpaperLimit, curThemeStyleIsFromOtherMobile: $curThemeStyleIsFromOtherMobile, normalCondition: $normalCondition")

        // 限制壁纸尺寸
        if (normalCondition || themeStoreWallpaperLimit) {
            // On a fold-only device state the bitmap is bounded by 4000 and by the hardware
            // wallpaper maximum. Otherwise it is scaled to fit the largest display area.
            tempWallpaper = if (DeviceUtil.isFoldOnlyDeviceState(itemView.context)) {
                val drawable = BitmapDrawable(itemView.context.resources, tempWallpaper)
                val mMaxHardware: Int = WallpaperBitmapUtils.getMaxWallpaperSize(itemView.context)
                BitmapUtils2.drawableToLimitedBitmap(drawable, 4000, mMaxHardware)
            } else {
                val currentSize = DeviceUtils.getMaxDisplaySize(itemView.context)
                BitmapUtils2.scaleBitmapToArea(tempWallpaper, currentSize.x, currentSize.y)
            }
        }

        // Resizing runs on the caller's dispatcher; building the drawable and updating the view
        // are switched to the main thread.
        withContext(Dispatchers.Main) {
            val wallpaperDrawable = BitmapDrawable(itemView.context.resources, tempWallpaper)
            val safeNewMatrix = calculateWallpaperMatrix(needSyncData, newMatrix, wallpaperDrawable)
            updateWallpaperDrawable(wallpaperDrawable, safeNewMatrix, doAnim, needSyncData)
        }
    }

    private fun syncLockscreenWallpaperData() {
        AppLogger.d(tag, "syncLockscreenWallpaperData")
        // With the glass effect on, the plain wallpaper view is sent, otherwise the depth view. A
        // null view sends nothing.
        val newWallpaperView2 = if (getGlassEffectHelper().isGlassEffectEnabled()) {
            getWallpaperView()
        } else {
            getDepthWallpaperView()
        }
        newWallpaperView2?.let {
            ScreenEventHelper.dispatchWallpaperView(viewModel, it)
        }
    }

    companion object {

        private fun onChangeWallpaperState(
            holder: LockViewHolder,
            itemView: View,
            newWallpaperView: LockscreenView,
            viewState: ChangeWallpaperViewState
        ) {
            AppLogger.d(holder.tag, "ChangeWallpaperObserver, state: ${viewState.state}, isMainScreen: ${holder.viewModel.isMainScreen}")

            // The !! throws if themeData is null, so themeData must be set before any event
            // reaches this observer, even events that never read these styles.
            val lockWallpaperStyle =
                holder.viewModel.themeData!!.inspirationTheme.lockWallpaperStyle
            val extLockWallpaperStyle =
                holder.viewModel.themeData!!.extThemeData.extLockWallpaperStyle

            val enlargeStaticWallpaper = lockWallpaperStyle.enlargeStaticWallpaperOn

            when (viewState.state) {
                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    holder.updateLockWallpaperViews(lockWallpaperStyle)

                    // Clears the old drawable, depth texture and live photo flags so the new
                    // wallpaper starts from an empty view.
                    holder.currentWallpaperView()?.setImageDrawable(null)
                    holder.depthTextureView()?.release()
                    holder.livePhotoFunction()?.setLoadingState(false)
                    holder.livePhotoFunction()?.setVideoPreparedState(false)
                    holder.depthEditView()?.visibility = View.GONE

                    holder.changeWallpaper(
                        viewState.args,
                        lockWallpaperStyle,
                        needUpdateEnlargeWallpaperState = true,
                        enlargeStaticWallpaperOn = enlargeStaticWallpaper
                    )
                    // Cached matrices are dropped only after changeWallpaper has received the new
                    // args.
                    holder.clearCachedMatrices()
                }

                // Only the first sync event changes state; later ones reach the end of this branch
                // and do nothing.
                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_SYNC -> {
                    // 首次同步事件只记录, 不处理
                    if (!holder.depthEnabled3) {
                        holder.depthEnabled3 = true
                        return
                    }
                }

                ChangeWallpaperStatus.EVENT_FOLLOW_LOCKSCREEN_WALLPAPER -> {
                    holder.syncLockscreenWallpaperData()
                }

                ChangeWallpaperStatus.EVENT_LOCK_FOLLOW_OTHER_SCREEN -> {
                    holder.updateLockWallpaperViews(lockWallpaperStyle)
                    holder.currentWallpaperView()?.setImageDrawable(null)
                    // A missing or non-Boolean arg counts as false.
                    holder.animationEnabled = viewState.args.arg1 as? Boolean ?: false
                    holder.isDepthReady2 = viewState.args.arg2 as? Boolean ?: false

                    // The glass effect is rebuilt with lock params only when animation or depth
                    // readiness was requested.
                    if (holder.animationEnabled || holder.isDepthReady2) {
                        holder.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                            holder.initGlassEffect(it.createLockParams(), true, holder.originBitmap)
                        }
                    }

                    val themeData = ThemeViewStateArgs().apply {
                        if (lockWallpaperStyle.lockWallpaperType == 3) {
                            arg1 = BitmapDrawable(
                                itemView.resources,
                                extLockWallpaperStyle.difference?.wallpaperBitmap
                            )
                            val intent = Intent(WallpaperService.SERVICE_INTERFACE)
                            intent.component = ComponentName.unflattenFromString(
                                lockWallpaperStyle.lockWallpaperComponentName
                            )
                            val resolveInfo = itemView.context.packageManager.queryIntentServices(
                                intent,
                                PackageManager.GET_META_DATA
                            )
                            // Only the first resolved service is used; if none resolves, arg2 is
                            // left unset.
                            resolveInfo.getOrNull(0)?.apply {
                                arg2 = WallpaperInfo(itemView.context, this)
                            }
                            holder.depthEditView()?.visibility = View.GONE
                        } else if (lockWallpaperStyle.lockWallpaperType == 1 &&
                            lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                        ) {
                            // A temp lock file replaces the media uri. The depth uri is cleared so
                            // it no longer pairs with the replaced media, and the depth rule is
                            // rechecked on the new file.
                            if (lockWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()
                                && MediaVideoUtil.isTempLockFile(lockWallpaperStyle.lockWallpaper)
                            ) {
                                arg1 = lockWallpaperStyle.lockWallpaper
                                lockWallpaperStyle.playableMediaDBEntity.apply {
                                    playableMediaUri = lockWallpaperStyle.lockWallpaper
                                    videoDepthMediaUri = ""
                                }
                                val legalComposition = MediaVideoUtil.isLegalForDepthGeneration(
                                    itemView.context,
                                    lockWallpaperStyle.lockWallpaper
                                )
                                lockWallpaperStyle.depthRuleCheckPass = legalComposition
                                holder.updateDepthSwitchState(holder.depthEnable, false)
                            } else if (lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.isEmpty()) {
                                arg1 =
                                    lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                                val legalComposition = MediaVideoUtil.isLegalForDepthGeneration(
                                    itemView.context,
                                    lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                                )
                                lockWallpaperStyle.depthRuleCheckPass = legalComposition
                                holder.updateDepthSwitchState(holder.depthEnable, false)
                            } else {
                                // An existing depth video is shown directly and the depth switch
                                // is forced on.
                                arg1 =
                                    lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
                                holder.updateDepthViewEnable(true)
                                holder.updateDepthSwitchState(true, true)
                            }
                            newWallpaperView.refreshMediaState()
                        } else {
                            holder.depthEditView()?.visibility = View.GONE
                            arg1 = lockWallpaperStyle.lockWallpaper
                        }
                    }

                    // Edit state is reset before the init-path changeWallpaper.
                    EditUtils.resetState()
                    holder.changeWallpaper(
                        themeData,
                        lockWallpaperStyle,
                        fromInit = true
                    )
                    // Runs after changeWallpaper so the icon follows the newly applied live photo.
                    if (lockWallpaperStyle.playableMediaDBEntity.isLivePhoto) {
                        holder.livePhotoFunction()?.updateLockIconVisibility(holder.depthEditView())
                    }
                }

                else -> {}
            }
        }
    }
}
