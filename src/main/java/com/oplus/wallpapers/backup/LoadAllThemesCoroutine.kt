/*
 * Loads every theme from the inspiration theme repository into a caller-supplied list, and writes
 * the repository's row count into a shared integer reference that the caller reads afterwards.
 */
package com.oplus.wallpapers.backup

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlin.jvm.internal.Ref

internal class LoadAllThemesCoroutine(
    private val nextId: Ref.IntRef, private val themes: MutableList<InspirationThemeData>,
) {
    suspend fun run(): Boolean {
        val dbRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        nextId.element = dbRepo.getAllThemeRows()
        val themesRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        // Returns true only when the repository yielded at least one theme, because addAll reports
        // whether the list changed.
        return themes.addAll(themesRepo.getAllThemes())
    }
}
