/*
 * Loads the magazine cover images as plain Bitmaps from the app's assets, with no color
 * processing, choosing one of four asset-path lists by device brand and region. loadBitmaps asks
 * getStyleIndex for an index from 0 to 3, loadBitmapsForType sends that index to one loader, and
 * each loader decodes its list's paths in order. Nothing is cached, so every call opens and
 * decodes each file again. Paths that fail to open or decode are dropped, so the result can be
 * shorter than its list.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.oplus.wallpapers.rely.utils.DeviceUtils
import java.io.IOException

/**
 * Holds no state apart from the four path lists, which are built once when the object is first
 * used. The lists are declared below the functions, but object initialization finishes before any
 * function can run.
 */
object MagazineBitmapLoader {

    /**
     * 返回用于显示的 Bitmap 列表，不包含任何颜色处理
     * 根据不同品牌和地区加载不同的资源
     */
    fun loadBitmaps(context: Context): List<Bitmap> {
        // Example: a brand check that passes with an area other than "domestic" gives index 3, and
        // loadBitmapsForType sends that to the ten-path list at the bottom of this object.
        return loadBitmapsForType(context, getStyleIndex())
    }

    /**
     * 根据品牌和地区获取杂志封面类型：
     * - 国内非一加版 = 0
     * - 国内一加版 = 1
     * - 海外非一加版 = 2
     * - 海外一加版 = 3
     */
    private fun getStyleIndex(): Int {
        // Exact, case-sensitive string equality, so any other brand value, including different
        // capitalization, counts as the non-matching brand.
        val isSystemExtOneplusBrand = DeviceUtils.getSystemExtBrand() == "oneplus"
        // Any area other than exactly "domestic" is treated as overseas, which selects index 2 or
        // 3.
        val isDomesticBusiness = DeviceUtils.getSystemExtArea() == "domestic"
        // 根据不同品牌和地区加载不同的资源
        return if (isDomesticBusiness) {
            // Region is decided first and brand second, so the domestic indexes are 0 and 1 and
            // the overseas indexes are 2 and 3.
            if (isSystemExtOneplusBrand) 1 else 0
        } else {
            if (isSystemExtOneplusBrand) 3 else 2
        }
    }

    /**
     * getStyleIndex returns only 0 to 3, so the else branch is reached only by other callers. It
     * falls back to the domestic list.
     */
    private fun loadBitmapsForType(context: Context, styleIndex: Int): List<Bitmap> {
        return when (styleIndex) {
            0 -> loadDomesticBitmaps(context)
            // Index 1 selects the mixed list, not a variant of the domestic list. That list begins
            // with a common cover the domestic list lacks and then repeats most domestic and
            // export covers.
            1 -> loadGlobalMixBitmaps(context)
            2 -> loadOplusExportBitmaps(context)
            3 -> loadOnePlusExportBitmaps(context)
            else -> loadDomesticBitmaps(context)
        }
    }

    /**
     * Nineteen paths, and their order fixes the order of the returned bitmaps. Inserting or
     * reordering entries shifts the position of every later bitmap for any code that indexes the
     * result.
     */
    private val STYLE_RES_LIST_DOMESTIC = listOf(
        "inspiration_theme_styles/fashion/magazine_domestic_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_1.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_8.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_3.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_8.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_5.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_common_num_0.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_4.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_5.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_6.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_7.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_1.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_3.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_4.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_6.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_7.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_9.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_10.webp"
    )

    /**
     * 加载国内品牌的Magazine原始的Bitmap资源列表
     *
     * @param context 上下文，用于获取资源路径
     * @return 返回国内品牌的原始Bitmap资源列表，加载失败的资源不包含在内
     */
    private fun loadDomesticBitmaps(context: Context): List<Bitmap> = STYLE_RES_LIST_DOMESTIC.map {
        // Runs once per path, and use closes the asset stream even when decoding throws.
        try {
            // decodeStream returns null for data it cannot decode. filterNotNull removes those
            // nulls along with failed opens, so positions in the result may not match positions in
            // the list.
            context.assets.open(it).use { stream -> BitmapFactory.decodeStream(stream) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }.filterNotNull()

    /**
     * Ten paths, mostly export covers. Like every list here, it ends with domestic_num_10.
     */
    private val STYLE_RES_LIST_OPLUS_EXPORT = listOf(
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_6.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_3.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_8.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_5.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_7.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_common_num_0.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_1.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_4.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_10.webp"
    )

    /**
     * 加载海外非一加版的Magazine原始的Bitmap资源列表。
     *
     * @param context 上下文对象，用于获取资产资源。
     * @return 返回加载成功的 Bitmap 列表。
     */
    private fun loadOplusExportBitmaps(context: Context): List<Bitmap> = STYLE_RES_LIST_OPLUS_EXPORT.map {
        // Uses the same open, decode and drop pattern as loadDomesticBitmaps, so failed entries
        // shorten the result.
        try {
            context.assets.open(it).use { stream -> BitmapFactory.decodeStream(stream) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }.filterNotNull()

    /**
     * Nineteen paths: one leading common cover, then domestic and export covers, with export_num_8
     * placed among the domestic ones.
     */
    private val STYLE_RES_LIST_GLOBAL_MIX = listOf(
        "inspiration_theme_styles/fashion/magazine_oneplus_common_num_0.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_1.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_8.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_3.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_8.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_4.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_5.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_6.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_7.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_1.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_3.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_4.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_5.webp",
        "inspiration_theme_styles/fashion/magazine_oplus_export_num_6.webp",

        "inspiration_theme_styles/fashion/magazine_oplus_export_num_7.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_9.webp",
        "inspiration_theme_styles/fashion/magazine_domestic_num_10.webp"
    )

    /**
     * 加载国内一加版的Magazine原始的Bitmap资源列表
     *
     * @param context 上下文对象，用于获取资源文件路径
     * @return 返回加载成功的Bitmap列表，加载失败的资源不包含在内
     */
    private fun loadGlobalMixBitmaps(context: Context): List<Bitmap> = STYLE_RES_LIST_GLOBAL_MIX.map {
        try {
            context.assets.open(it).use { stream -> BitmapFactory.decodeStream(stream) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }.filterNotNull()

    /**
     * Ten paths, drawn mostly from a separate export file set that none of the other three lists
     * uses.
     */
    private val STYLE_RES_LIST_ONEPLUS_EXPORT = listOf(
        "inspiration_theme_styles/fashion/magazine_oneplus_common_num_0.webp",

        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_8.webp",
        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_7.webp",

        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_2.webp",
        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_6.webp",
        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_5.webp",

        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_1.webp",
        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_3.webp",
        "inspiration_theme_styles/fashion/magazine_oneplus_export_num_4.webp",

        "inspiration_theme_styles/fashion/magazine_domestic_num_10.webp"
    )

    /**
     * 加载海外一加版的Magazine原始的Bitmap资源列表
     *
     * @param context 上下文对象，用于获取资源文件路径
     * @return 返回加载成功的Bitmap列表，加载失败的资源不包含在内
     */
    private fun loadOnePlusExportBitmaps(context: Context): List<Bitmap> = STYLE_RES_LIST_ONEPLUS_EXPORT.map {
        try {
            context.assets.open(it).use { stream -> BitmapFactory.decodeStream(stream) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }.filterNotNull()

}
