/*
 * Room data-access interface over the InspirationThemeData table that inserts, updates and deletes
 * rows and reads them in several filtered orders. Most queries treat rows whose parentThemeId is
 * -1 or NULL as top-level themes, while other rows point at a parent by its id and are reached
 * through the pid and backup queries. updateInUseItem moves the in-use flag between rows by
 * clearing every other in-use row before marking the new one, all in one transaction. The
 * single-column updates default updateTime to the current clock.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

@Dao
interface InspirationThemeDao {

    /**
     * REPLACE means that inserting a row whose primary key already exists overwrites that row
     * rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTheme(inspirationThemeData: InspirationThemeData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOutTheme(inspirationThemeData: InspirationThemeData)

    @Update
    suspend fun updateTheme(themeData: InspirationThemeData): Int

    /**
     * updateTime defaults to System.currentTimeMillis() when the caller omits it, so each in-use
     * change also stamps the row.
     */
    @Query("UPDATE InspirationThemeData SET inUse = :inUse, updateTime = :updateTime WHERE id = :id")
    suspend fun updateInUseTheme(id: Int, inUse: Boolean, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE InspirationThemeData SET applyFlipSubDisplay = :applyFlipSubDisplay, updateTime = :updateTime WHERE id = :id")
    suspend fun updateThemeByApplyFlipSubDisplay(id: Int, applyFlipSubDisplay: Boolean, updateTime: Long = System.currentTimeMillis())

    @Delete
    suspend fun deleteTheme(inspirationThemeData: InspirationThemeData): Int

    /**
     * Lists only top-level rows, highest rank first; getAllThemesIncludeOut is the same query
     * without the parent filter.
     */
    @Query("SELECT * FROM InspirationThemeData  WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY rank DESC")
    suspend fun getAllThemes(): MutableList<InspirationThemeData>

    /**
     * Same query as getAllThemes, but Room re-runs it and emits a new list whenever the table
     * changes.
     */
    @Query("SELECT * FROM InspirationThemeData  WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY rank DESC")
    fun getAllThemesLiveData(): LiveData<MutableList<InspirationThemeData>>

    @Query("SELECT * From InspirationThemeData WHERE id = :id")
    suspend fun getInspirationThemeById(id: Int): InspirationThemeData?

    @Query("SELECT * From InspirationThemeData WHERE supportBackup <> 0 ORDER BY parentThemeId ASC")
    suspend fun getSupportBackupThemes(): MutableList<InspirationThemeData>

    @Query("SELECT * From InspirationThemeData WHERE parentThemeId = :id AND supportBackup == 1")
    suspend fun getSupportInspirationThemeById(id: Int): InspirationThemeData?

    @Query("SELECT * From InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY id DESC LIMIT 1")
    suspend fun getRecentData(): InspirationThemeData?

    @Query("SELECT COUNT(*) From InspirationThemeData WHERE supportBackup <> 0 AND (parentThemeId == -1 OR parentThemeId is NULL)")
    suspend fun getSupportBackupCount(): Int

    /**
     * Not suspend, so Room runs it on the calling thread; with LIMIT 1 and no ORDER BY, one of
     * several matching rows is returned.
     */
    @Query("SELECT * FROM InspirationThemeData WHERE (parentThemeId == -1 or parentThemeId is NULL ) AND inUse = :inUse LIMIT 1")
    fun getSyncCurrentTheme(inUse: Boolean): InspirationThemeData?

    @Query("SELECT * FROM InspirationThemeData WHERE (parentThemeId == -1 or parentThemeId is NULL ) AND inUse = true")
    suspend fun getCurrentUseTheme(): InspirationThemeData?

    @Query("SELECT * FROM InspirationThemeData WHERE inUse = :inUse")
    fun getCurrentInUseTheme(inUse: Boolean): MutableList<InspirationThemeData>?

    @Query("SELECT * FROM InspirationThemeData WHERE parentThemeId = :pid")
    suspend fun getThemeDataByPid(pid: Int): InspirationThemeData?

    @Query("SELECT * FROM InspirationThemeData WHERE `from` = :fromType")
    suspend fun getThirdParityWallpaperThemeData(fromType: Int = 8): InspirationThemeData?

    @Query("SELECT id FROM InspirationThemeData ORDER BY id DESC LIMIT 1")
    suspend fun getMaxId(): Int

    @Query("SELECT * FROM InspirationThemeData WHERE applyFlipSubDisplay = :applyFlipSubDisplay")
    fun getThemeByApplyFlipSubDisplay(applyFlipSubDisplay: Boolean): MutableList<InspirationThemeData>?

    @Query("SELECT * From InspirationThemeData WHERE themeTypeByFrom = :themeTypeByFrom ORDER BY updateTime ASC LIMIT 1")
    suspend fun getLastUpdateDataByFrom(themeTypeByFrom: String): InspirationThemeData?

    @Query("SELECT * From InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY updateTime ASC LIMIT 1")
    suspend fun getLastUpdateData(): InspirationThemeData?

    @Query("SELECT COUNT(*) FROM InspirationThemeData")
    suspend fun init(): Int

    @Query("SELECT * FROM InspirationThemeData ORDER BY rank DESC")
    suspend fun getAllThemesIncludeOut(): MutableList<InspirationThemeData>

    @Query("SELECT COUNT(*) FROM InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL")
    suspend fun getAllThemeRows(): Int

    @Query("UPDATE InspirationThemeData SET outThumbnail = :outThumbnail  WHERE id = :id")
    suspend fun updateThemeOutThumbnail(outThumbnail: String, id: Int)

    @Query("DELETE FROM InspirationThemeData WHERE id = :id")
    suspend fun deleteThemeById(id: Int): Int

    @Query("DELETE FROM InspirationThemeData WHERE parentThemeId = :pid")
    suspend fun deleteThemeByParentId(pid: Int)

    /**
     * Returns the number of rows removed; ids absent from the table are simply not counted.
     */
    @Query("DELETE FROM InspirationThemeData WHERE id IN(:ids)")
    suspend fun deleteThemes(ids: MutableList<Int>): Int

    /**
     * 更新主题应用的本地数据库
     * @param oldInspirationTheme 旧的主题
     * @param newInspirationTheme 新的主题
     */
    @Transaction
    suspend fun updateInUsedTheme(newInspirationTheme: InspirationThemeData, oldInspirationTheme: InspirationThemeData) {
        // The old theme is written before the new one, and @Transaction makes both writes commit
        // or roll back together.
        updateTheme(oldInspirationTheme)
        updateTheme(newInspirationTheme)
    }

    /**
     * Reads every row flagged in use, parent or child, and clears the flag on each whose id
     * differs from newId; with rows 3 and 5 in use and newId 5, only row 3 is cleared. Rows with a
     * null id are skipped.
     */
    suspend fun resetInUseTheme(newId: Int) {
        getCurrentInUseTheme(true)?.let {
            for (i in it) {
                LogUtils.d("InspirationThemeRepoImpl", "getCurrentInUseTheme $i")
                if (i.id != newId && i.inUse) {
                    i.id?.let { id -> updateInUseTheme(id, false) }
                }
            }
        }
    }

    /**
     * Clearing runs before setting, so an existing newId ends as the only row in use, and both
     * steps share one transaction. The returned value is newId whether or not a row with that id
     * exists.
     */
    @Transaction
    suspend fun updateInUseItem(newId: Int): Int {
        resetInUseTheme(newId)
        updateInUseTheme(newId, true)
        return newId
    }

    /**
     * Returns backup-enabled rows that are either children or parents with at least one
     * backup-enabled child; a NULL parentThemeId fails both comparisons in SQL, so such rows are
     * never returned.
     */
    @Query("SELECT * FROM InspirationThemeData t1 WHERE t1.supportBackup <> 0 AND ( t1.parentThemeId != -1 OR ( t1.parentThemeId = -1  AND  EXISTS ( SELECT 1 FROM InspirationThemeData t2 WHERE t2.parentThemeId = t1.id AND t2.supportBackup <> 0 )))")
    suspend fun getPadOrFoldSupportThemes(): MutableList<InspirationThemeData>

    /**
     * Counts only the parent rows that the previous query would return.
     */
    @Query("SELECT  COUNT(*) FROM InspirationThemeData t1 WHERE t1.parentThemeId = -1 AND t1.supportBackup <> 0 AND EXISTS ( SELECT 1 FROM InspirationThemeData t2  WHERE t2.parentThemeId = t1.id AND t2.supportBackup <> 0 )")
    suspend fun getPadOrFoldSupportBackupCount(): Int

}
