/*
 * Service contract, registrable in ServiceProvider, that supplies preload layout ids, a bitmap
 * taken from a wallpaper view, a region flag and two Gson instances.
 */
package com.oplus.wallpapers.rely.service

import android.graphics.Bitmap
import android.view.View
import com.google.gson.Gson

interface IAppService : IService {

    fun getPreloadLayoutIds(): List<Int>

    fun getTargetBitmap(wallpaperView: View, isMain : Boolean): Bitmap?

    fun isEurope(): Boolean

    val jsonHelper: Gson

    val themeJsonHelper: Gson
}
