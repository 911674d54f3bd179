/*
 * Keeps one in-memory template list per theme and checks whether the theme template JSON file
 * exists on disk. refreshTemplates replaces the lists from a map, and getTemplates hands out the
 * list for one theme. The lists are plain process-wide ArrayLists with no locking here.
 * getTemplates returns the backing list itself, so a caller holding it sees the contents change on
 * the next refresh.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate.Theme
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isSubDisplayRtl
import java.io.File
import java.util.EnumMap

object InspirationTemplateStore {

    private const val TAG = "AssetsUtil"

    /**
     * There is one list per supported theme. Any other Theme value has no list and gets an empty
     * result from getTemplates.
     */
    private val classicalTemplates = ArrayList<TemplateDetail>()
    private val fashionTemplates = ArrayList<TemplateDetail>()
    private val graffitiTemplates = ArrayList<TemplateDetail>()
    private val photoFrameTemplates = ArrayList<TemplateDetail>()
    private val bigClockTemplates = ArrayList<TemplateDetail>()

    /**
     * The path built here is the inspiration resource path for the chosen mode, then
     * "/inspiration_theme_templates/", then jsonName, for example
     * ".../inspiration_theme_templates/inspiration_theme_templates_os16.json". Only existence is
     * checked, not whether the file is readable or valid.
     */
    @JvmStatic
    fun Context.isTemplateAssetPresent(
        isPadMode: Boolean = isSubDisplayRtl(this),
        jsonName: String = "inspiration_theme_templates_os16.json"
    ): Boolean {
        val path = buildString {
            append(AssetsUtil.getInspirationResourcePath(isPadMode))
            append(File.separator)
            append("inspiration_theme_templates")
            append(File.separator)
            append(jsonName)
        }
        LogUtils.info(TAG, "padAdapt loadInspirationDataFromAsset filePath $path")
        val file = File(path)
        if (!file.exists()) {
            LogUtils.error(TAG, "File does not exist at path222: $path")
            return false
        }
        return true
    }

    /**
     * This returns the live backing list typed as List rather than a copy. Unlisted themes get a
     * fresh empty list.
     */
    fun getTemplates(theme: Theme): List<TemplateDetail> = when (theme) {
        Theme.CLASSICAL -> classicalTemplates
        Theme.FASHION -> fashionTemplates
        Theme.GRAFFITI -> graffitiTemplates
        Theme.PHOTO_FRAME -> photoFrameTemplates
        Theme.BIG_CLOCK -> bigClockTemplates
        else -> emptyList()
    }

    /**
     * Each known theme's list is cleared even when the map has no key for it, so a missing theme
     * ends up empty. Elements that are not TemplateDetail are dropped silently. For example,
     * {CLASSICAL: [d1, "x"]} leaves classical as [d1] and the other four lists empty.
     */
    fun refreshTemplates(map: EnumMap<Theme, out List<*>>) {
        for (theme in Theme.entries) {
            when (theme) {
                Theme.CLASSICAL -> {
                    classicalTemplates.clear()
                    map[theme]?.forEach { (it as? TemplateDetail)?.let { detail -> classicalTemplates.add(detail) } }
                }
                Theme.FASHION -> {
                    fashionTemplates.clear()
                    map[theme]?.forEach { (it as? TemplateDetail)?.let { detail -> fashionTemplates.add(detail) } }
                }
                Theme.GRAFFITI -> {
                    graffitiTemplates.clear()
                    map[theme]?.forEach { (it as? TemplateDetail)?.let { detail -> graffitiTemplates.add(detail) } }
                }
                Theme.PHOTO_FRAME -> {
                    photoFrameTemplates.clear()
                    map[theme]?.forEach { (it as? TemplateDetail)?.let { detail -> photoFrameTemplates.add(detail) } }
                }
                Theme.BIG_CLOCK -> {
                    bigClockTemplates.clear()
                    map[theme]?.forEach { (it as? TemplateDetail)?.let { detail -> bigClockTemplates.add(detail) } }
                }
                else -> Unit
            }
        }
    }
}
