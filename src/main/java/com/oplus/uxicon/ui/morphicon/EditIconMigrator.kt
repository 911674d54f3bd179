/*
 * Replaces a user-edited icon of one hard-coded activity with the most similar icon from an icon
 * pack, and leaves a migrated file so later calls return early. migrateEditIcon decodes the edited
 * bitmap and loads the pack's items and drawables. It scales each bitmap drawable to the edited
 * icon's size with scaleBitmap and scores it with countMismatchedPixels, which sums per-channel
 * differences through pixelDifference. The lowest score under the mismatch limit goes to
 * IconFileHelper.applyMigratedIcon. Scaled bitmaps are recycled inside the loop, and the decoded
 * edited icon is recycled only on success.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.oplus.uxicon.ui.util.IconFileHelper
import com.oplus.uxicon.ui.util.IconPackCache
import com.oplus.uxicon.ui.util.IconPackFacade
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import java.util.HashMap
import kotlin.math.abs

class EditIconMigrator {
    companion object {
        private const val TAG = "MorphIcon_Migrate"

        /**
         * The only component migrateEditIcon accepts; ComponentName equality means both the
         * package and the class must match.
         */
        private val hideLauncherActivity =
            ComponentName.unflattenFromString("com.oplus.safecenter/.privacy.view.space.AppHideLauncherActivity")
    }

    /**
     * Returns true when a migrated file already exists or migration just succeeded. Returns false
     * for any other component, a missing or undecodable edited icon, an empty pack or no
     * acceptable match.
     */
    fun migrateEditIcon(context: Context, cn: ComponentName): Boolean {
        // Only migrate editIcon for Privacy's AppHideLauncherActivity
        if (cn != hideLauncherActivity) {
            return false
        }

        val editIconFile = IconFileHelper.getEditIconFile("com.oplus.safecenter")
        if (!editIconFile.exists()) {
            return false
        }

        // Already migrated
        if (IconFileHelper.getMigratedIconFile("com.oplus.safecenter").exists()) {
            // This check runs after the edited-file check, so a missing edited icon returns false
            // even when a migrated file exists.
            return true
        }

        val startTime = SystemClock.uptimeMillis()
        // Parse editIcon first
        val editIcon = try {
            // decodeFile returns null for undecodable data instead of throwing; the elvis turns
            // that into an exception so both failures take the same log-and-return-false path.
            BitmapFactory.decodeFile(editIconFile.absolutePath)
                ?: throw IllegalArgumentException("Bitmap is null!")
        } catch (tr: Throwable) {
            UxLogger.warn(TAG, "Failed to parse editIcon:${editIconFile.absolutePath}. $tr")
            return false
        }

        // Then load from icon pack
        val iconPackName = "com.oplus.safecenter"
        val iconPack = IconPackFacade.getIconPackItems(context, iconPackName)
        // `?.isEmpty() == true` is true only for a non-null empty result; a null result passes
        // this check.
        if (iconPack?.isEmpty() == true) {
            UxLogger.warn(TAG, "Icon pack[$iconPackName] is empty!")
            return false
        }

        // The items just loaded are passed in, and the resulting map's keys are those items, which
        // is why the loop casts each key to IconPackItem.
        val iconDrawableMap =
            IconPackFacade.getIconPackIcons(context, iconPackName, 0, iconPack)
        if (iconDrawableMap?.isEmpty() == true) {
            UxLogger.warn(TAG, "Icon pack [$iconPackName] drawable is empty!")
            return false
        }

        // Then compare and get most similar item
        val compareResult = HashMap<IconPackCache.IconPackItem, Int>()
        for (iconItem in iconDrawableMap) {
            // Value previously stored for this item, if any
            val previous = run {
                val sourceDrawable = iconItem.value
                // Only BitmapDrawable entries can be compared; any other drawable gives null,
                // scaleBitmap then returns null, and the item gets no score.
                val drawable: Bitmap? = if (sourceDrawable is BitmapDrawable) {
                    sourceDrawable.bitmap
                } else {
                    null
                }

                // Scaling to editIcon's size is required because countMismatchedPixels returns
                // Int.MAX_VALUE whenever the dimensions differ.
                val iconPackIcon: Bitmap? = scaleBitmap(drawable, editIcon)
                try {
                    if (iconPackIcon == null || iconPackIcon.isRecycled) {
                        return@run null
                    }
                    // A pixel counts as mismatched when its channel-sum difference exceeds 100,
                    // and over 30% mismatched pixels scores Int.MAX_VALUE. For example, a 192x192
                    // icon has 36864 pixels, so at most 11059 may differ.
                    return@run compareResult.put(
                        iconItem.key as IconPackCache.IconPackItem,
                        countMismatchedPixels(
                            editIcon,
                            iconPackIcon,
                            100,
                            0.3f
                        )
                    )
                } finally {
                    // Runs whether scoring returned early, finished or threw, so each scaled
                    // bitmap is released before the next item.
                    iconPackIcon?.recycle()
                }
            }
            if (previous != null) {
                break
            }
        }

        // A lower value means fewer differing pixels. Entries that exceeded the mismatch limit
        // score Int.MAX_VALUE and are never chosen.
        val bestMatch = compareResult.filterValues { it != Int.MAX_VALUE }.minByOrNull { it.value }?.key
        if (bestMatch == null) {
            val cost = SystemClock.uptimeMillis() - startTime
            UxLogger.warn(TAG, "No match item found for:${editIconFile.absolutePath}, cost:$cost ms")
            return false
        }

        // bestMatch is a key of compareResult, and those keys came from iconDrawableMap, so this
        // finds the drawable that was scored.
        val matchedIconDrawable = iconDrawableMap[bestMatch] as Drawable
        IconFileHelper.applyMigratedIcon(
            matchedIconDrawable,
            iconPackName,
            "com.oplus.safecenter",
            bestMatch.name
        )
        val cost = SystemClock.uptimeMillis() - startTime
        // The logged value is the mismatched-pixel count, so 0 means every pixel was within
        // tolerance.
        val similarValue = compareResult[bestMatch]
        UxLogger.info(
            TAG,
            "Success migrate editIcon for:${bestMatch.name} @ com.oplus.safecenter, similarValue:$similarValue, cost:$cost ms"
        )
        // runCatching keeps a failure while recycling from turning a completed migration into an
        // exception.
        runCatching {
            editIcon.recycle()
        }
        return true
    }

    /**
     * Returns a bitmap sized to target's width and height and drawn from source. Returns null when
     * either input is null, source has no config, or scaling throws. Only the target's size is
     * used. For example, a 96x96 source with a 192x192 target scales by 2.0 on both axes.
     */
    fun scaleBitmap(
        source: Bitmap?,
        target: Bitmap?,
        filter: Boolean = true
    ): Bitmap? {
        if (source == null || target == null || source.config == null) {
            return null
        }

        val targetWidth = target.width
        val targetHeight = target.height
        if (source.width == targetWidth && source.height == targetHeight) {
            // For equal sizes a copy is returned, so the caller's recycle leaves source untouched.
            return source.copy(source.config!!, source.isMutable)
        }

        return try {
            val matrix = Matrix()
            // Separate axis factors let a non-square target stretch the source, e.g. 100x100 to
            // 200x100 gives factors 2.0 and 1.0.
            matrix.postScale(
                targetWidth.toFloat() / source.width,
                targetHeight.toFloat() / source.height,
            )
            Bitmap.createBitmap(
                source, 0, 0, source.width, source.height,
                matrix, filter
            )
        } catch (tr: Throwable) {
            UxLogger.warn(
                TAG,
                "Failed to scale bitmap. source[${source.width}x${source.height}, target[${target.width}x${target.height}"
            )
            null
        }
    }

    /**
     * @param allowedMismatchPercentage 0.0~1.0, the percentage of different pixels allowed
     * @param maxMismatchPixelCount the maximum number of different pixels allowed
     */
    private fun countMismatchedPixels(
        bitmap1: Bitmap?,
        bitmap2: Bitmap?,
        perPixelDifferenceMax: Int = 0,
        allowedMismatchPercentage: Float = 0.0f,
        maxMismatchPixelCount: Int = 0
    ): Int {
        // Int.MAX_VALUE means both "not comparable" and "too different", so null inputs and size
        // mismatches never win.
        if (bitmap1 == null || bitmap2 == null || bitmap1.width != bitmap2.width || bitmap1.height != bitmap2.height) {
            return Int.MAX_VALUE
        }

        // The sameAs shortcut applies only with zero per-pixel tolerance; with tolerance the full
        // scan runs, and identical bitmaps still score 0.
        if (perPixelDifferenceMax == 0 && bitmap1.sameAs(bitmap2)) {
            return 0
        }

        if (allowedMismatchPercentage !in 0.0f..1.0f) {
            UxLogger.error(TAG, "allowedMismatchPercentage must be in 0.0~1.0")
            return Int.MAX_VALUE
        }

        val pixelsCount = bitmap1.width * bitmap1.height

        // An explicit pixel cap wins over the percentage and is clamped to the pixel count. With
        // neither, a single mismatch fails. For example, 100x100 at 0.3 allows 3000, and the
        // 3001st mismatch returns Int.MAX_VALUE.
        val maxAllowedMismatchPixels = when {
            maxMismatchPixelCount > 0 -> maxMismatchPixelCount.coerceAtMost(pixelsCount)
            allowedMismatchPercentage > 0.0F -> {
                (pixelsCount * allowedMismatchPercentage).toInt()
            }

            else -> 0
        }

        // Two ARGB arrays of width*height ints are allocated for each call.
        val pixels1 = IntArray(pixelsCount)
        val pixels2 = IntArray(pixelsCount)

        bitmap1.getPixels(pixels1, 0, bitmap1.width, 0, 0, bitmap1.width, bitmap1.height)
        bitmap2.getPixels(pixels2, 0, bitmap2.width, 0, 0, bitmap2.width, bitmap2.height)

        var mismatchCount = 0
        for (i in 0 until pixelsCount) {
            if (pixelDifference(pixels1[i], pixels2[i]) > perPixelDifferenceMax) {
                // The early return ends the scan once the cap is passed, so a poor candidate costs
                // less than a full pass.
                if (++mismatchCount > maxAllowedMismatchPixels) {
                    return Int.MAX_VALUE
                }
            }
        }

        return mismatchCount
    }

    /**
     * Sum of absolute per-channel ARGB differences, in the range 0..1020. For example, opaque
     * white against opaque black gives 0+255+255+255 = 765, far above the 100 used by
     * migrateEditIcon.
     */
    private fun pixelDifference(pixel1: Int, pixel2: Int): Int {
        val a1 = Color.alpha(pixel1)
        val r1 = Color.red(pixel1)
        val g1 = Color.green(pixel1)
        val b1 = Color.blue(pixel1)

        val a2 = Color.alpha(pixel2)
        val r2 = Color.red(pixel2)
        val g2 = Color.green(pixel2)
        val b2 = Color.blue(pixel2)

        return abs(a1 - a2) + abs(r1 - r2) + abs(g1 - g2) + abs(b1 - b2)
    }
}
