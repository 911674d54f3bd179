/*
 * Overlays two COERuntimeShaderView effects on the theme editor: one inside a FrameLayout taken
 * from the lockscreen template, and one in the activity's themeEditContainer, constrained over the
 * view pager. startCoe creates and attaches both views, sizes them from the width and height set
 * beforehand, then loads and starts each on a coroutine, switching to the main thread for the view
 * calls. endCoe sends each view its end flag, and the listeners bound at start detach the views
 * when those animators finish. Pause, resume and resize act only on views still attached, so they
 * do nothing after removal.
 */
package com.oplus.wallpapers.themes.edit

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.vfxsdk.common.Animator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeEditCoeViewManager(private val activity: ThemeEditActivity) {

    companion object {
        private const val TAG = "ThemeEditCOEViewManager"

        private const val ANIMATOR_FLAG_START = "lizi-start"
        private const val ANIMATOR_FLAG_END = "lizi-end"
        private const val ANIMATOR_FLAG_TAKE_UP_START = "guangxiao-start"
        private const val ANIMATOR_FLAG_TAKE_UP_END = "guangxiao-end"
        private const val COE_FILE_ENTER_NAME = "ai_depth.coz"
    }

    /**
     * Both stay null until setWidth/setHeight are called; every reader treats null as 0, so they
     * must be set before startCoe or the views get zero-sized layout params.
     */
    private var height: Int? = null
    private var width: Int? = null
    /**
     * Null means no instance exists; a non-null view may still be detached, which is why the
     * attach checks also look at the parent.
     */
    private var glowView: COERuntimeShaderView? = null
    private var particleView: COERuntimeShaderView? = null

    /**
     * 添加特效粒子View
     */
    private fun addParticleView() {
        // An attached view is removed and nulled, so a fresh instance is created below. An
        // existing instance that is not attached is dropped and replaced the same way.
        if (isParticleAttached()) {
            //移除旧的View
            removeParticleView()
        } else {
            particleView = null
        }
        // After the branch above this is always null, so a new view is created on every call; if
        // no FrameLayout is found it is kept but not added anywhere.
        if (particleView == null) {
            particleView = COERuntimeShaderView(activity)
            getPagerFrameLayout()?.addView(particleView)
        }
    }

    /**
     * 获取锁屏FrameLayout
     */
    private fun getPagerFrameLayout(): FrameLayout? {
        (activity.getMainPagerAdapter()?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getInsideCoeView()
            ?.run {
                // Yields null when the adapter, holder, template or inner view is missing, or when
                // the inner view is not a FrameLayout.
                return this as? FrameLayout
            }
        return null
    }

    /**
     * 判断粒子特效是否已添加到父View
     * @return true为已经添加到了父View，false未添加到父View
     */
    private fun isParticleAttached(): Boolean {
        return if (particleView != null) {
            val parent = getPagerFrameLayout()
            // Attached means the current FrameLayout lists the view as a direct child; a view
            // inside a different holder's layout counts as detached.
            parent != null && parent.indexOfChild(particleView) != -1
        } else {
            false
        }
    }

    /**
     * 移除粒子特效View
     */
    private fun removeParticleView() {
        (particleView)?.run {
            getPagerFrameLayout()?.removeView(this)
            // Nulling the field lets the next addParticleView create a new instance instead of
            // reusing a detached one.
            particleView = null
        }
    }

    /**
     * 添加光效View
     */
    private fun addGlowView() {
        if (isGlowAttached()) {
            //移除旧的View
            removeGlowView()
        }
        // Unlike the particle path, an existing glow view that is not attached is kept and not
        // re-added to the container.
        if (glowView == null) {
            glowView = COERuntimeShaderView(activity)
            activity.binding.themeEditContainer.addView(glowView)
        }
    }

    /**
     * 判断光效是否已添加到父View
     * @return true为已经添加到了父View，false未添加到父View
     */
    private fun isGlowAttached(): Boolean {
        return if (glowView != null) {
            val parent = activity.binding.themeEditContainer
            parent.indexOfChild(glowView) != -1
        } else {
            false
        }
    }

    /**
     * 移除光效View
     */
    private fun removeGlowView() {
        (glowView)?.run {
            activity.binding.themeEditContainer.removeView(this)
            glowView = null
        }
    }

    /**
     * 设置裁剪属性
     */
    private fun applyCutParams(cutW: Float, cutH: Float, view: COERuntimeShaderView?) {
        view?.apply {
            // The cut center is half the cut size, e.g. 1080x2400 gives a center of (540, 1200).
            this.k("CutCenter", arrayOf(cutW / 2, cutH / 2))
            this.k("Cutsize", arrayOf(cutW, cutH))
            // Extra per-device values are chosen by device type: pads by current orientation,
            // other devices only when the fold check passes; any other case keeps just the cut
            // values.
            if (DisplayUtils.isPadDevice()) {
                val orientation = DisplayUtils.getOrientation(context)
                if (orientation == ORIENTATION_PORTRAIT) {
                    LogUtils.debug(TAG, "isPadDevice ORIENTATION_PORTRAIT")
                    k("ColorGlow", arrayOf(0.08f))
                    k("particleSpacing", arrayOf(70F))
                    k("u_pow", arrayOf(6F))
                } else if (orientation == ORIENTATION_LANDSCAPE) {
                    LogUtils.debug(TAG, "isPadDevice ORIENTATION_LANDSCAPE")
                    k("Light3DAlpha", arrayOf(0.8F))
                    k("particleSpacing", arrayOf(60F))
                    k("u_pow", arrayOf(6F))
                }
            } else {
                if (DisplayUtils.isFoldDeviceOpen(activity)) {
                    LogUtils.debug(TAG, "isBigFoldExpand")
                    k("ColorGlow", arrayOf(0.08f))
                    k("particleSpacing", arrayOf(60F))
                    k("u_pow", arrayOf(6F))
                }
            }
        }
    }

    /**
     * 绑定动画结束监听器
     */
    private fun bindAnimEndListeners(view: COERuntimeShaderView?) {
        view?.run {
            // The listener is matched on the map key, so only the two end flags lead to removal;
            // every other animator finishing does nothing here.
            getAnimators()?.entries?.forEach { entry ->
                val animator = entry.value as Animator
                animator.setAnimEndListener {
                    if (entry.key == ANIMATOR_FLAG_TAKE_UP_END) {
                        removeGlowView()
                    } else if (entry.key == ANIMATOR_FLAG_END) {
                        removeParticleView()
                    }
                }
            }
        }
    }

    /**
     * 设置尺寸
     */
    private fun applySize(view: COERuntimeShaderView?) {
        // Missing sizes fall back to 0, giving a cut of 0x0 centered at (0, 0).
        val w = width ?: 0
        val h = height ?: 0
        applyCutParams(w.toFloat(), h.toFloat(), view)
    }

    /**
     * 应用 粒子 layout
     */
    private fun applyParticleLayout(w: Int, h: Int) {
        // FrameLayout params because this view's parent is the lockscreen FrameLayout.
        val params = FrameLayout.LayoutParams(
            w,
            h
        )
        particleView?.layoutParams = params
    }

    /**
     * 应用 光效 layout
     */
    private fun applyGlowLayout(w: Int, h: Int) {
        // With all four edges constrained to the pager and a fixed size, ConstraintLayout centers
        // the glow view over the pager.
        val params = ConstraintLayout.LayoutParams(
            w, h
        )
        params.topToTop = R.id.theme_edit_view_pager
        params.bottomToBottom = R.id.theme_edit_view_pager
        params.startToStart = R.id.theme_edit_view_pager
        params.endToEnd = R.id.theme_edit_view_pager
        glowView?.layoutParams = params
    }

    /**
     * 应用布局
     */
    private fun applyLayoutParams() {
        val w = width ?: 0
        val h = height ?: 0
        applyParticleLayout(w, h)
        applyGlowLayout(w, h)

        // Both launches run concurrently; neither waits for the other, so their start order is not
        // fixed.
        launchShaderStart(particleView, ANIMATOR_FLAG_START)
        launchShaderStart(glowView, ANIMATOR_FLAG_TAKE_UP_START)
    }

    /**
     * 开始着色器
     */
    private fun launchShaderStart(view: COERuntimeShaderView?, flag: String) {
        view?.run {
            // File loading and frame rate setup run off the main thread; the view calls after it
            // are moved back to Main.
            CoroutineScope(Dispatchers.IO).launch {
                // 第二个参数使用默认值
                g(COE_FILE_ENTER_NAME, autoPlay = false)
                setFPS(30)
                withContext(Dispatchers.Main) {
                    // Here width and height resolve to the view's own measured size, not the
                    // manager's fields, so they can be 0 if layout has not yet run.
                    shaders.forEach {
                        it.setFloatUniform(
                            "u_resolution",
                            width.toFloat(),
                            height.toFloat()
                        )
                    }
                    l()
                    // Listeners are bound only after loading finishes; an endCoe call before that
                    // reaches no listener, and the view is not removed.
                    bindAnimEndListeners(this@run)
                    applySize(this@run)
                    i(flag)
                }
            }
        }
    }

    fun startCoe() {
        try {
            // Views must exist before applyLayoutParams, which reads both fields to set params and
            // launch the shaders.
            addGlowView()
            addParticleView()
            applyLayoutParams()
        } catch (e: Exception) {
            LogUtils.debug(TAG, "startCOE error, e=$e")
        }
    }

    fun endCoe() {
        try {
            // Removal is not done here; it happens in the end listeners bound during
            // launchShaderStart.
            glowView?.i(ANIMATOR_FLAG_TAKE_UP_END)
            particleView?.i(ANIMATOR_FLAG_END)
        } catch (e: Exception) {
            LogUtils.debug(TAG, "endCOE error, e=$e")
        }
    }

    fun pauseCoe() {
        // Each view is checked separately, so one detached view does not stop the other from
        // pausing.
        if (isParticleAttached()) {
            particleView?.m()
        }
        if (isGlowAttached()) {
            glowView?.m()
        }
    }

    fun resumeCoe() {
        // Resume replays the start flags, the same ones used in applyLayoutParams.
        if (isParticleAttached()) {
            particleView?.apply {
                l()
                i(ANIMATOR_FLAG_START)
            }
        }
        if (isGlowAttached()) {
            glowView?.apply {
                l()
                i(ANIMATOR_FLAG_TAKE_UP_START)
            }
        }
    }

    fun resizeShaders() {
        // Runs only when both views are attached; if either has been removed, no size is updated.
        if (isParticleAttached() && isGlowAttached()) {
            val w = width ?: 0
            val h = height ?: 0

            val params = particleView?.layoutParams
            // The particle view switches to MATCH_PARENT here, while the glow view keeps its
            // fixed-size params.
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            particleView?.setLayoutParams(params)
            particleView?.requestLayout()

            // Integer sizes are divided as floats, so an odd width such as 1081 gives a center of
            // 540.5.
            particleView?.k(
                "CutCenter",
                arrayOf(w / 2f, h / 2f)
            )
            particleView?.k(
                "Cutsize",
                arrayOf(w.toFloat(), h.toFloat())
            )

            // Only the glow cut size is updated; its cut center keeps the value set by
            // applyCutParams.
            val cutSize = arrayOf(w.toFloat(), h.toFloat())
            glowView?.k("Cutsize", cutSize)
        }
    }

    /**
     * Stores the value only; running views pick it up on the next startCoe or resizeShaders.
     */
    fun setWidth(w: Int) {
        width = w
    }

    fun setHeight(h: Int) {
        height = h
    }
}
