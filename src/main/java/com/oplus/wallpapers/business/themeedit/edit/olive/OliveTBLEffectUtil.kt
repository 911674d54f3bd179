/*
 * Builds the list of player video effects from an EisInfo record. getEisInfo stores the record and
 * turns frame fill on. It then picks a key list based on the two flags and passes it to
 * setVideoEffects. That method clears the shared effectList and has getEffectByKey append at most
 * one effect per key, in list order. Each generator reads the stored eisInfo and returns null when
 * its data is missing or has the wrong length, so that effect is left out. Every non-null result
 * is the same list object, refilled in place.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import android.graphics.Rect
import android.util.Pair
import android.util.Size
import com.oplus.tbl.exoplayer2.Effect
import com.oplus.tblplayer.processor.CropEffect
import com.oplus.tblplayer.processor.FrameInterpolationEffect
import com.oplus.tblplayer.processor.HomoMatrixTransformationEffect
import com.oplus.tblplayer.processor.MultiTextureMatrixProvider
import com.oplus.tblplayer.processor.ScaleTransformation
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.JvmStatic

object OliveTBLEffectUtil {
    private const val TAG = "OliveTBLEffectUtil"
    private const val TBL_MATRIX_EFFECT = "TBL_MATRIX_EFFECT"
    private const val TBL_SCALE_EFFECT = "TBL_SCALE_EFFECT"
    private const val TBL_FRAME_FILL_EFFECT = "TBL_FRAME_FILL_EFFECT"
    private const val TBL_CROP_EFFECT = "TBL_CROP_EFFECT"
    private const val DEFAULT_VIDEO_SCALE = 1.05f
    const val TBL_KEY_MATRIX = "matrices"
    /**
     * The order of keys in each list is the order in which effects are added, so the matrix effect
     * comes before frame fill and crop.
     */
    private val defaultEffectsKeys =
        listOf(TBL_MATRIX_EFFECT, TBL_FRAME_FILL_EFFECT, TBL_CROP_EFFECT)
    private val defaultScaleEffectsKeys =
        listOf(TBL_MATRIX_EFFECT, TBL_FRAME_FILL_EFFECT, TBL_CROP_EFFECT, TBL_SCALE_EFFECT)
    private val disFrameEffectsKeys =
        listOf(TBL_MATRIX_EFFECT, TBL_CROP_EFFECT)
    /**
     * Used when the cover changed: it adds no matrix or crop effect, only frame fill and scale.
     */
    private val scaleEffectsKeys = listOf(TBL_FRAME_FILL_EFFECT, TBL_SCALE_EFFECT)
    /**
     * getEisInfo sets this to true before building, so frame fill is added whenever its key is
     * listed.
     */
    private var enableFrameFillEffect = false
    private var eisInfo: EisInfo? = null
    private val effectList = mutableListOf<Effect>()

    /**
     * A null info returns null and leaves the earlier eisInfo and effectList as they were.
     * isCoverChanged takes precedence: with both flags true, scaleEffectsKeys is used.
     */
    @JvmStatic
    @Synchronized
    fun getEisInfo(
        info: EisInfo?,
        context: Context,
        isCoverChanged: Boolean,
        isFovEffectScale: Boolean
    ): MutableList<Effect>? {
        if (info == null) {
            LogUtils.logF(TAG, "setEisInfo info null")
            return null
        }
        eisInfo = info
        setFrameEffectEnable(true)
        LogUtils.logF(TAG, "setEisInfo eisInfo ${eisInfo.toString()}")
        setVideoEffects(
            if (isCoverChanged) {
                scaleEffectsKeys
            } else if (isFovEffectScale) {
                defaultScaleEffectsKeys
            } else {
                defaultEffectsKeys
            }
        )

        return effectList
    }

    @JvmStatic
    private fun setFrameEffectEnable(enable: Boolean) {
        enableFrameFillEffect = enable
    }

    @JvmStatic
    private fun setVideoEffects(effectKeys: List<String>) {
        // Clearing first keeps effects built from an earlier record out of the new list.
        effectList.clear()
        effectKeys.forEach {
            getEffectByKey(it)
        }
        LogUtils.logF(TAG, "setVideoEffects effectList $effectList")
    }

    @JvmStatic
    private fun getEffectByKey(effectKey: String) {
        LogUtils.logF(TAG, "getVideoEffectByKey effectKey $effectKey")
        if (effectKey.isEmpty()) {
            LogUtils.logF(TAG, "getVideoEffectByKey effectKey isEmpty")
            return
        }
        // A key that matches no branch adds nothing.
        when (effectKey) {
            TBL_MATRIX_EFFECT -> {
                generateFovEffect()?.let {
                    effectList.add(it)
                }
            }

            TBL_FRAME_FILL_EFFECT -> {
                if (!enableFrameFillEffect) {
                    LogUtils.logF(TAG, "getVideoEffectByKey TBL_CROP_EFFECT  eisInfo?.cropRect = null")
                    return
                }
                generateFrameFillEffect()?.let {
                    effectList.add(it)
                }
            }

            TBL_CROP_EFFECT -> {
                // A missing crop rect skips the crop effect here, before generateCropEffect checks
                // its length.
                if (eisInfo?.cropRect == null) {
                    LogUtils.logF(TAG, "getVideoEffectByKey TBL_CROP_EFFECT  eisInfo?.cropRect = null")
                    return
                }
                generateCropEffect()?.let {
                    effectList.add(it)
                }
            }

            TBL_SCALE_EFFECT -> {
                generateScaleEffect()?.let {
                    effectList.add(it)
                }
            }
        }
    }

    private fun generateFovEffect(): Effect? {
        // Each matrices entry becomes a pair of its key as a Long and its values as a FloatArray.
        // If either matrices or videoOrientation is missing, no effect is built.
        val matrix: List<Pair<Long, FloatArray>> =
            eisInfo?.matrices?.map {
                Pair(it.key.toLong(), it.value.toFloatArray())
            } ?: return null
        val videoOrientation = eisInfo?.videoOrientation?.toInt() ?: return null
        return HomoMatrixTransformationEffect.createHomoMatrixEffect(
            MultiTextureMatrixProvider(matrix),
            false,
            videoOrientation
        )
    }

    private fun generateFrameFillEffect(): Effect? {
        if (!enableFrameFillEffect) return null
        return FrameInterpolationEffect.createBlendFrameInterpolationEffect(1)
    }

    private fun generateCropEffect(): Effect? {
        // videoSize must hold exactly two values, width then height; for example, [1920, 1080]
        // gives Size(1920, 1080).
        val videoSize = eisInfo?.videoSize?.let {
            if (it.size != 2) return null
            Size(it[0].toInt(), it[1].toInt())
        } ?: return null
        eisInfo?.cropRect?.let {
            // cropRect must hold four values in left, top, right, bottom order, for example [0, 0,
            // 1800, 1000]; any other length gives no effect.
            if (it.size != 4) return null
            val cropRect = Rect()
            cropRect.left = it[0].toInt()
            cropRect.top = it[1].toInt()
            cropRect.right = it[2].toInt()
            cropRect.bottom = it[3].toInt()
            return CropEffect.createCropEffectFromRect(
                videoSize,
                0,
                cropRect
            )
        }
        return null
    }

    private fun generateScaleEffect(): Effect? {
        // Falls back to the default scale when no valid crop factor pair is present
        val videoScale = eisInfo?.eisCropFactor?.takeIf { it.size == 2 }?.let {
            Pair(it[0], it[1])
        } ?: Pair(DEFAULT_VIDEO_SCALE, DEFAULT_VIDEO_SCALE)
        // With eisCropFactor [1.1, 1.2], setScale receives 1.1 and then 1.2; with the fallback, it
        // receives 1.05 twice.
        return ScaleTransformation.Builder()
            .setScale(videoScale.first.toFloat(), videoScale.second.toFloat()).build()
    }
}
