/*
 * Shows a bottom-sheet panel with two swatch groups, pure colors and gradients, and loads both
 * from the same wallpaper bitmap. A pick in either group forwards the old color, new color and
 * entity to colorSelect and drops the theme value. It then hides the other group's seek bar and
 * clears its chosen state, so the other group no longer shows a selection. selectEntity applies
 * the same split from outside, and S3 chooses the panel width from the screen height level.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import com.garberex.appcompat.textview.COUITextView
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.view.BaseBlurBackgroundPanel
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LazyUtils

@SuppressLint("InflateParams")
class ColorPickPanel(
    context: Context,
    bitmap: Bitmap?,
    private val colorSelect: (
        oldColor: Int,
        newColor: Int,
        entity: WidgetColorEntity
    ) -> Unit
) : BaseBlurBackgroundPanel(
    context,
    themeResId = com.support.panel.R.style.COUIHandleBottomSheetDialog
) {
    companion object {
        const val TAG = "ColorPickGroupView"
    }

    /**
     * Views are looked up by id in the panel's content. Every access below comes after
     * setContentView in init, so the inflated layout supplies them.
     */
    private val gradientGroup by LazyUtils.createLazy<ColorPickGroupView?> {
        this@ColorPickPanel.findViewById(
            R.id.color_group_gradient
        )
    }
    private val pureGroup by LazyUtils.createLazy<ColorPickGroupView?> {
        findViewById(
            R.id.color_group_pure
        )
    }

    private val titleView by LazyUtils.createLazy<COUITextView?> { findViewById(R.id.color_pick_panel_title) }

    init {
        setContentView(
            LayoutInflater
                .from(context)
                .inflate(R.layout.color_pick_panel, null)
        )

        // The non-null assertion throws if the layout has no title view.
        if (!DeviceUtils.isEnabledByDefault()) {
            titleView!!.text =
                context.getString(R.string.change_color_export)
        }

        pureGroup?.setCallBackListener(object :
            ColorPickGroupView.CallBackListener {
            override fun onColorChanged(
                oldColor: Int,
                newColor: Int,
                entity: WidgetColorEntity,
                theme: Int
            ) {
                colorSelect(oldColor, newColor, entity)
                gradientGroup?.hideSeekBarAnimated()
                gradientGroup?.clearChosenState()
            }
        })

        // The pure group gets the bitmap with both pure flags set. The gradient group below passes
        // only the bitmap and keeps the other defaults.
        pureGroup?.loadWallpaperEntity(
            bitmap = bitmap,
            isPure = true,
            pureOrigin = true
        )

        gradientGroup?.setCallBackListener(object :
            ColorPickGroupView.CallBackListener {
            override fun onColorChanged(
                oldColor: Int,
                newColor: Int,
                entity: WidgetColorEntity,
                theme: Int
            ) {
                colorSelect(oldColor, newColor, entity)
                pureGroup?.hideSeekBarAnimated()
                pureGroup?.clearChosenState()
            }
        }
        )

        gradientGroup?.loadWallpaperEntity(
            bitmap = bitmap
        )
    }


    /**
     * Sets nothing for levels other than 1, 2 and 3. Each chosen dimension is converted to whole
     * pixels by toInt, which drops the fraction, before it is passed to o3.
     */
    override fun S3() {
        val screenHeightLevel = DisplayUtils.getScreenHeightLevel(context)

        when (screenHeightLevel) {
            1 -> {
                o3(
                    context.resources.getDimension(
                        R.dimen.lock_pattern_small_panel_width
                    ).toInt()
                )
            }

            // For level 2, pads use the landscape middle width. Other devices use the middle width
            // only when they have a lid fold config and are not folded closed; otherwise nothing
            // is passed.
            2 -> {
                if (DisplayUtils.isPadDevice()) {
                    o3(
                        context.resources.getDimension(
                            R.dimen.lock_pattern_middle_panel_width_land
                        ).toInt()
                    )
                } else if (DisplayUtils.hasLidFoldConfig(context.resources)) {
                    // The panel width stays unchanged while the fold device is closed
                    if (!DisplayUtils.hasFoldConfigAndClosed(context)) {
                        o3(
                            context.resources.getDimension(
                                R.dimen.lock_pattern_middle_panel_width
                            ).toInt()
                        )
                    }
                }
            }

            3 -> {
                o3(
                    context.resources.getDimension(
                        R.dimen.lock_pattern_large_panel_width
                    ).toInt()
                )
            }
        }
    }

    /**
     * Routes the entity by its color. A color of 0 is treated as a gradient entry, so the gradient
     * group selects it and the pure group is cleared. Any other color goes to the pure group and
     * clears the gradient group. A null entity also takes that path, because null == 0 is false.
     */
    fun selectEntity(entity: WidgetColorEntity?) {
        if (entity?.color == 0) {
            gradientGroup?.setDefaultSelectColor(entity, "ColorPickPanel gradient")
            pureGroup?.clearChosenState()
        } else {
            pureGroup?.setDefaultSelectColor(entity, "ColorPickPanel pure")
            gradientGroup?.clearChosenState()
        }

    }
}
