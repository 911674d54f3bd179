/*
 * Declares the storage contract for inspiration themes, with reads, writes and deletes as suspend
 * functions that callers must run from a coroutine. getAllThemesLiveData is the one way to observe
 * the theme list over time. Themes are looked up by id or by parent id, and separate calls handle
 * backup themes, the in-use theme and "out" themes.
 */
package com.oplus.wallpapers.core.data.model.themes

import androidx.lifecycle.LiveData

interface InspirationThemeRepository {
    /**
     * The theme is nullable, so implementations have to cope with null. updateInUse defaults to
     * true when callers leave it out.
     */
    suspend fun addTheme(themeData: InspirationThemeData?, updateInUse: Boolean = true)
    suspend fun addDefaultTheme()
    suspend fun getAllThemes(): List<InspirationThemeData>
    /**
     * Entries may be null here, unlike getAllThemes, whose list holds only non-null themes.
     */
    suspend fun getAllThemesIncludeOut(): List<InspirationThemeData?>
    /**
     * This is not a suspend call, so it can be observed without a coroutine. Both the list and its
     * entries may be null.
     */
    fun getAllThemesLiveData(): LiveData<List<InspirationThemeData?>?>
    suspend fun getAllThemeRows(): Int
    suspend fun initTheme()
    /**
     * Unlike initTheme, this is not a suspend function and can be called outside a coroutine.
     */
    fun init()
    suspend fun initUpdateDefaultThemeOS16(): InspirationThemeData?
    suspend fun getLastUpdateInspirationTheme(): InspirationThemeData?
    suspend fun getLastUpdateInspirationThemeByFrom(): InspirationThemeData?
    suspend fun getInspirationThemeById(id: Int): InspirationThemeData?
    suspend fun getSupportInspirationThemeById(id: Int): InspirationThemeData?
    suspend fun getSupportBackupCount(): Int
    suspend fun getSupportBackupThemes(): List<InspirationThemeData>
    suspend fun addBackupTheme(themeData: InspirationThemeData?)
    suspend fun updateTheme(themeData: InspirationThemeData?)
    suspend fun updateThemeOutThumbnail(outThumbnail: String, id: Int)
    suspend fun updateThemeByApplyFlipSubDisplay(id: Int, applyFlipSubDisplay: Boolean)
    suspend fun deleteTheme(themeData: InspirationThemeData?)
    suspend fun deleteThemeById(id: Int)
    suspend fun deleteThemeByParentId(pid: Int)
    suspend fun deleteThemes(ids: List<Int>)
    suspend fun getNextId(): Int
    suspend fun getThemeDataByPid(pid: Int): InspirationThemeData?
    suspend fun updateInspirationTheme(vararg themeData: InspirationThemeData): Int
    suspend fun updateInUseItem(newId: Int): Int
    suspend fun addOutTheme(themeData: InspirationThemeData?)
    suspend fun getCurrentUseTheme(): InspirationThemeData?
    suspend fun getThirdParityWallpaperThemeData(): InspirationThemeData?
}
