/*
 * Room callback that runs when the database is first created and starts a background job on the IO
 * dispatcher to fill it through IThemeEditService.initTheme. The job is stored in
 * InspirationThemeDataBase.initJob so other code can wait for it.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InstanceCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        LogUtils.d("InspirationThemeDataBase", "InspirationThemeDataBase onCreate")
        InspirationThemeDataBase.initJob = GlobalScope.launch(Dispatchers.IO) {
            LogUtils.d("InspirationThemeDataBase", "initJob start")
            // The !! throws inside the coroutine if no IThemeEditService is registered.
            val service = ServiceProvider.getService(IThemeEditService::class.java)!!
            service.initTheme()
            LogUtils.d("InspirationThemeDataBase", "initJob finished")
        }
        InspirationThemeDataBase.initJob?.start()
        super.onCreate(db)
    }
}
