/*
 * Gives a RecyclerView holder of the lock-screen preview layers a lifecycle driven by its
 * itemView's window attach and detach events, and picks an exit-preview drawable from wallpaper
 * brightness. The init block registers a listener that calls onAttached and onDetached, which move
 * the registry between CREATED and DESTROYED. applyExitPreview sets exitPreviewDrawable either at
 * once or later from an IO coroutine.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 带生命周期的 ViewHolder，随 itemView 的 attach/detach 切换生命周期状态
 * */
open class BaseLivecycleViewHolder(view: View) : RecyclerView.ViewHolder(view), LifecycleOwner {

    // 引入生命周期代理
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Built lazily on first read of lifecycle or of a state change, and starts in INITIALIZED.
     */
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    // 锁屏预览壁纸
    internal val wallpaperLayer = view.findViewById<ScalableView>(R.id.layer_wallpaper)

    // olive
    protected val oliveView = view.findViewById<OliveView>(R.id.layer_olive)

    // olive icon
    protected val oliveIconView = view.findViewById<EffectiveAnimationView>(R.id.layer_olive_icon)

    // video depth
    protected val videoDepthView = view.findViewById<VideoDepthTextureView>(R.id.layer_Video_depth)

    // depth
    protected val depthLayer = view.findViewById<ScalableView>(R.id.layer_depth)

    // aod inspiration wallpaper
    protected val aodInspirationFrame = view.findViewById<FrameLayout>(R.id.frame_aod_inspiration)

    // aod full wallpaper
    protected val aodFullFrame = view.findViewById<FrameLayout>(R.id.frame_aod_full)

    // aod image wallpaper
    protected val aodImageWallpaper = view.findViewById<ImageView>(R.id.aod_image_wallpaper)

    // full image wallpaper
    protected val fullImageWallpaper = view.findViewById<ImageView>(R.id.full_image_wallpaper)

    // full artistic image wallpaper
    protected val fullArtisticImage = view.findViewById<FashionImageView>(R.id.full_artistic_image_wallpaper)

    // full depth image wallpaper
    protected val fullDepthImage = view.findViewById<ImageView>(R.id.full_depth_image_wallpaper)

    // 时钟Widget
    protected val clockView = view.findViewById<OplusKeyguardStyleClock>(R.id.layer_clock)

    // 全时钟Widget
    protected val fullClockView = view.findViewById<OplusKeyguardStyleClock>(R.id.layer_full_clock)

    // 贴纸
    private val stickView = view.findViewById<View>(R.id.layer_stick)

    // 快速时钟
    private val quickClockView = view.findViewById<View>(R.id.layer_clock_quick)

    // 退出预览的图片，按壁纸明暗选择
    var exitPreviewDrawable: Drawable? = null
        /**
         * Only applyExitPreview assigns it, so it stays null until that method has chosen a
         * drawable.
         */
        private set

    /**
     * Empty hook for subclasses, run after the state becomes CREATED on each attach.
     */
    open fun onCreated() {}

    open fun onAttached() {
        // This class moves the registry only to CREATED and DESTROYED, so observers never see
        // STARTED or RESUMED from here.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        onCreated()
    }

    open fun onDetached() {
        // Observers are told the holder is destroyed when the view leaves the window.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    init {
        // Registered in init, after every view field has been looked up.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                this@BaseLivecycleViewHolder.onAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself on the first detach, so later attaches of the same
                // view no longer reach onAttached.
                view.removeOnAttachStateChangeListener(this)
                this@BaseLivecycleViewHolder.onDetached()
            }
        })
    }

    // 明暗未知时，在后台根据壁纸位图判断明暗
    protected fun applyExitPreview(isBright: Boolean?, backgroundBmp: Bitmap?) {
        // A known brightness picks the drawable on the calling thread with no coroutine.
        isBright?.let {
            exitPreviewDrawable = itemView.context.getDrawable(
                if (!it) {
                    // false (dark wallpaper) gives the normal drawable and true gives the reversed
                    // one.
                    R.drawable.edit_page_exit_preview
                } else {
                    R.drawable.edit_page_exit_preview_reverse
                }
            )
        } ?: CoroutineScope(Dispatchers.IO).launch {
            // A null bitmap counts as not bright, so with both arguments null the result is the
            // normal drawable.
            val isBright = backgroundBmp?.let {
                PreviewBitmapManager.getInstance()
                    .isWallpaperBright(itemView.context, it)
            } ?: false
            // Set from the IO thread once brightness is computed, so a read before then still sees
            // the earlier value or null.
            exitPreviewDrawable = itemView.context.getDrawable(
                if (!isBright) {
                    R.drawable.edit_page_exit_preview
                } else {
                    R.drawable.edit_page_exit_preview_reverse
                }
            )
        }
    }
}
