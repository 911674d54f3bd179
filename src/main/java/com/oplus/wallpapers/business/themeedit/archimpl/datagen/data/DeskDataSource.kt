package com.oplus.wallpapers.business.themeedit.archimpl.datagen.data

import android.graphics.Bitmap
import com.oplus.wallpapers.arch.core.datagen.DataGenBase
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate

/**
 * @param viewModelAggr viewModel
 * @param template desk widget layout
 * @param wallpaper Desktop Wallpaper Image
 * @param oliveFunction The olive function provides the operation and display data
 *                      for the olive animation in the edit page
 * @param mirrorTiltShiftFunction The mirror tilt-shift provides the operation and display data
 *                        for the mirror effect in the edit page
 */
class DeskDataSource(val viewModelAggr: ViewModelAggregator,
                     val template: DesktopTemplate,
                     var wallpaper: Bitmap?,
                     val oliveFunction: OLiveFunction?,
                     val mirrorTiltShiftFunction: MirrorTiltShiftFunction
                     ) : DataGenBase()
