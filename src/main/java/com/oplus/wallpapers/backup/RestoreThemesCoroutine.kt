/*
 * Restores backed-up inspiration themes through the plugin and reports progress after each one. It
 * first computes a starting id in the shared reference, then restores parent themes in descending
 * rank. On deviceHas2Data devices each parent is paired with its first child, and each restored
 * theme gets an id offset from that start.
 */
package com.oplus.wallpapers.backup

import android.os.Bundle
import com.oplus.aiunit.vision.DebugLog
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlin.jvm.internal.Ref

internal class RestoreThemesCoroutine(
    private val nextId: Ref.IntRef, private val plugin: WallpaperRestorePlugin,
) {

    private class RankComparator : Comparator<InspirationThemeData> {
        override fun compare(o1: InspirationThemeData, o2: InspirationThemeData): Int {
            return compareValues(o2.rank, o1.rank)
        }
    }

    suspend fun run() {
        val dbRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        nextId.element = dbRepo.getNextId()
        DebugLog.debug("WallpaperRestorePlugin", "nextId: ${nextId.element}")
        // id 至少为 1
        if (nextId.element < 1) {
            nextId.element = 1
        }
        // Only a fetched id of 0 or 1 reaches here, which gives 16 with deviceHas2Data and 9
        // otherwise.
        if (nextId.element == 1) { // 避免 id 重复
            DebugLog.warn("WallpaperRestorePlugin", "wallpapers is not opened, need avoid id duplication")
            nextId.element += if (plugin.deviceHas2Data()) 15 else 8
        }

        val parentThemes =
            plugin.backupThemes.filter { isParentTheme(it) }.toMutableList()
        if (parentThemes.size > 1) {
            // 按 rank 降序排列
            parentThemes.sortWith(RankComparator())
        }
        // Any theme whose parent id is not -1 counts as a child, and only the first child matching
        // a parent is restored with it.
        val childThemes = plugin.backupThemes.filter { it.parentThemeId != -1 }
        for ((index, inspirationThemeData) in parentThemes.withIndex()) {
            DebugLog.debug("WallpaperRestorePlugin", "inspirationThemeData.id = ${inspirationThemeData.id}")
            // A parent without an id stops the whole loop, so later parents are neither restored
            // nor counted.
            val parentThemeId = inspirationThemeData.id ?: return
            if (plugin.deviceHas2Data()) {
                val inspirationSubThemeData = childThemes.firstOrNull { isChildTheme(it, parentThemeId) }
                // Ids advance by two per parent: for example, a start of 16 at index 2 gives 20.
                if (plugin.restorePadOrFold(inspirationThemeData, inspirationSubThemeData, nextId.element + 2 * index)) {
                    plugin.mCompleteCount++
                }
            } else {
                if (plugin.restoreNotPadOrFold(inspirationThemeData, nextId.element + index, parentThemeId)) {
                    plugin.mCompleteCount++
                }
            }
            // Progress is sent after every parent, whether or not its restore succeeded.
            val bundle = Bundle()
            ProgressHelper.putMaxCount(bundle, plugin.mMaxCount)
            ProgressHelper.putCompletedCount(bundle, plugin.mCompleteCount)
            plugin.mBRPluginHandler?.updateProgress(bundle)
        }
    }

    private fun isParentTheme(it: InspirationThemeData) = it.parentThemeId == -1

    private fun isChildTheme(it: InspirationThemeData, parentThemeId: Int) =
        it.parentThemeId == parentThemeId
}
