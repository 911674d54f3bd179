/*
 * Animates drawer content from scroll offsets. Each callback divides the offset by the total
 * distance and uses that ratio to scale and lift the theme list, lift the coe view together with
 * the card bottom shadow, and lift the all-themes button wrapper. Views are found once at
 * construction, except the coe view, which is looked up again on each call until found. Any view
 * that stays null has its part skipped.
 */
package com.oplus.wallpapers.personal

import android.view.View
import android.widget.ImageView
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.personal.views.InspirationThemeDrawerLayout
import com.oplus.wallpapers.rely.utils.setScale
import kotlin.math.abs
import kotlin.math.pow

class DrawerStateListener(private val rootView: View?) : InspirationThemeDrawerLayout.OnScrollOffsetYListener {
    private var myThemeRecyclerView: View? = rootView?.findViewById(R.id.myThemeRecyclerView)
    private var coeView: View? = null
    private var buttonShadow: View? = rootView?.findViewById(R.id.buttonShadow)
    private var buttonWrapper: View? = rootView?.findViewById(R.id.buttonWrapper)
    private var cardBottomShadow: ImageView? = rootView?.findViewById(R.id.cardBottomShadow)
    private var allThemeButtonWrapper: View? = rootView?.findViewById(R.id.allThemeButtonWrapper)

    private companion object

    private fun  ensureCoeView() {
        if (coeView == null) {
            coeView = rootView?.findViewById(R.id.coeView)
        }
    }

    override fun onOffsetChanged(totalDistance: Float, offsetYDirPos: Float) {
        ensureCoeView()
        val ratio = abs(offsetYDirPos / totalDistance)

        // 第一部分： myThemeRecyclerView
        myThemeRecyclerView?.apply {
            val rawScale = ratio.pow(0.28f).coerceIn(0.6f, 1.5f)
            setScale(rawScale)
            val raw = height / 2f
            // Unary minus applies after coerceAtMost. With height 200 and ratio 0.5, the scale is
            // about 0.82, giving -(100*0.18) ≈ -18. A ratio above 1 gives a scale over 1 and a
            // downward shift.
            val capped = -raw.coerceAtMost(raw * (1f - rawScale))
            translationY = capped
        }

        // 第二部分： coeView + cardBottomShadow
        coeView?.apply {
            val rawScale = ratio.pow(0.28f).coerceIn(0.6f, 1.5f)
            // max translate = 3*h， cap 到 (1-scale)*3h
            val maxTranslate = (height * 6f / 2f)
            val raw = -(maxTranslate.coerceAtMost(maxTranslate * (1f - rawScale)))
            translationY = raw
            cardBottomShadow?.apply {
                translationY = raw
            }
        }

        // 第三部分： buttonWrapper
        buttonWrapper?.apply {
            // buttonWrapper only gates this block and supplies the height, while the shift goes to
            // allThemeButtonWrapper. With height 50 and ratio 0.64, scale 0.8 gives min(300, 120),
            // so the translation is -120.
            val maxTranslate =height * 6f
            val rawScale = ratio.pow(0.5f).coerceIn(0.6f, 1.5f)
            val unclamped = 2 * maxTranslate * (1f - rawScale)
            val capped = maxTranslate.coerceAtMost(unclamped)
            allThemeButtonWrapper?.translationY = -capped
        }
    }
}
