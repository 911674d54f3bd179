package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo

/**
 * A lockscreen template view that exposes its layers and wallpaper editing hooks. Each getter may
 * return null when that layer is absent.
 */
interface LockscreenView : TemplateView {

    fun getInsideView(): View?

    fun getLayerViewById(viewId: Int): View?

    fun getImageBounds(targetView: ImageView): Rect

    /**
     * Lists the layers this view supports; a nullable getter is expected to return null for a
     * layer that is not listed.
     */
    fun getLayers(): List<LockscreenLayer>

    fun getWallpaperView(): View?

    fun getWallpaperPreviewView(): View?

    fun getClockView(): OplusKeyguardStyleClock?

    fun getClockTextView(): TextView?

    fun getDepthView(): View?

    fun getStickyView(): View?

    /**
     * The card shown over the wallpaper for an AI camera-movement lock wallpaper (the sticky
     * layer); hidden while the AI copywriter runs.
     */
    val recommendCard: View? get() = getStickyView()

    /**
     * Writes the edited wallpaper state back into the theme data when [isModified]; with
     * [saveLargeScreen] it also becomes the in-memory config the other fold screen maps from.
     */
    fun save(saveLargeScreen: Boolean, isModified: Boolean)

    fun getNoticeView(): View?

    fun getInsideCoeView(): View?

    fun resetEditState()

    fun onConfigurationChanged(newConfig: Configuration)

    fun refreshLayers()

    /**
     * Returns a Boolean for the given raw bytes, load level and matrix.
     */
    fun adjustBitmapMatrix(rawBytes: ByteArray?, loadLevel: Int, matrix: Matrix): Boolean

    fun setWallpaperEditable(isEditable: Boolean)

    fun setClockText(text: String)

    /**
     * With no argument, visible defaults to true.
     */
    fun checkDepthVisible(visible: Boolean = true)

    /**
     * Defaults to false, so implementations must opt in to depth editing.
     */
    fun canEditDepth(): Boolean = false

    /**
     * With no argument, isEdit defaults to false.
     */
    fun resizeClockView(isEdit: Boolean = false)

    fun isValidImage(rawBytes: ByteArray?): Boolean

    fun isImageInBounds(rawBytes: ByteArray?, loadLevel: Int, mapRect: RectF): Boolean

    /**
     * The default returns the same matrix instance unchanged.
     */
    fun adjustMatrix(matrix: Matrix) = matrix

    fun getPreviewData(): Any?

    fun getColorInfo(): WallpaperColorInfo?

    fun getImageView(): ImageView?

    fun setEditMode(isEditMode: Boolean, isWallpaperEditMode: Boolean)

    fun refreshLayout()

    fun init()

    fun setWallpaperFrameVisible(visible: Boolean)

    fun setSceneViewClickable(clickable: Boolean)

    fun setWallpaperVisible(visible: Boolean)

    fun recoverPlayableWallpaper()
}
