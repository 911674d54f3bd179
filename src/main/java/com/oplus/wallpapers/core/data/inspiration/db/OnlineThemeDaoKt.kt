/*
 * Computes which online themes to add, remove or update by comparing the online list with the
 * stored rows. Online themes are keyed by id in a map, and each one is then taken out of the map
 * when it is DISUSED or when its version differs from the newest stored row. Whatever stays in the
 * map becomes an addition.
 */
package com.oplus.wallpapers.core.data.inspiration.db

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 比较在线数据与本地数据库数据，找出需要添加、移除和更新的主题
 * @param onlineThemes 在线数据的主题列表
 * @param oldData 待比较的旧数据集合
 * @return ThemeDataUpdateInfo 包含添加、删除和更新的主题
 */
internal fun diffThemes(
    onlineThemes: List<OnlineTheme>, oldData: List<OnlineTheme>
): ThemeDataUpdateInfo = computeThemeDiff(onlineThemes, oldData)

private fun computeThemeDiff(
    onlineThemes: List<OnlineTheme>, oldThemes: List<OnlineTheme>
): ThemeDataUpdateInfo {
    // Every online theme starts as a candidate for adding; later steps remove ids from this map.
    val diffOldData = mutableMapOf<String, OnlineTheme>().apply {
        for (theme in onlineThemes) {
            put(theme.id, theme)
        }
    }

    val deletedDataTheme = mutableListOf<OnlineTheme>()
    val updatedDataTheme = mutableListOf<OnlineTheme>()
    LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: onlineDataThemes=${onlineThemes}")
    LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: oldData=${oldThemes}")

    // 找出已停用的主题
    onlineThemes.forEach { theme ->
        if (theme.status == OnlineTheme.ThemeStatus.DISUSED) {
            diffOldData.remove(theme.id)
            deletedDataTheme.add(theme)
        }

        LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: oldData=${oldThemes}")

        //保留每个aid最新的版本，其他旧版本删掉删除
        val latestThemes = oldThemes.groupBy { it.aid }.mapNotNull { (_, themes) ->
            themes.maxWithOrNull(Comparator { o1, o2 ->
                val v1 = o1.versionCode?.toIntOrNull() ?: 0
                // A versionCode that is null or not numeric counts as 0, so "12" ranks above both
                // null and "abc".
                val v2 = o2.versionCode?.toIntOrNull() ?: 0
                v1.compareTo(v2)
            })?.also {
                themes.filter { theme -> theme != it }.forEach { deletedDataTheme.add(it) }
            }
        }

        // An online theme moves to the update list only if it is still a candidate and one of the
        // newest stored rows has the same id and a different versionCode. For example, a stored id
        // "7" with v"2" and an online id "7" with v"3" becomes an update. An online id "7" with
        // v"2" stays a candidate and is re-added.
        if (latestThemes.isNotEmpty()) {
            latestThemes.forEach { themes ->
                if (diffOldData.containsKey(theme.id) && theme.isUpdatedFrom(themes)) {
                    diffOldData.remove(theme.id)
                    updatedDataTheme.add(theme)
                }
            }
        }

    }

    // 需要新增的主题
    val themesToAdd = onlineThemes.filter { diffOldData.containsKey(it.id) }
    LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: themesToAdd=${themesToAdd}")
    LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: themesToRemove=${deletedDataTheme}")
    LogUtils.debug("OnlineThemeDao", "findRemovedAndNewThemes: themeToUpdate=${updatedDataTheme}")
    return ThemeDataUpdateInfo(themesToAdd, deletedDataTheme, updatedDataTheme)
}

/**
 * 判断主题是否需要更新
 * @param theme 待比较的主题对象
 * @return 如果需要更新返回true，否则返回false
 */
fun OnlineTheme.isUpdatedFrom(theme: OnlineTheme): Boolean =
    id == theme.id && (versionCode != theme.versionCode)
