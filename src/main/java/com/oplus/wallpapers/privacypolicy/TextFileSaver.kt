/*
 * Saves a string as a file in the Documents folder of external storage. On success it shows a
 * snackbar whose action sends a file-manager browse intent carrying the file's path.
 * saveTextToDocuments is the entry point: it requests write permission when the check fails and
 * then calls writeTextFile. The snackbar appears only after a successful write.
 */
package com.oplus.wallpapers.privacypolicy

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garberex.appcompat.snackbar.COUISnackBar
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object TextFileSaver {

    private fun showSavedSnackBar(view: View, activity: Activity, file: File) {
        val bar: COUISnackBar = COUISnackBar.make(
            view.rootView,
            activity.resources.getString(R.string.wallpaper_privacy_compliance_save),
            20000)
        bar.y(
            activity.resources.getString(R.string.wallpaper_privacy_compliance_check)
        ) { openInFileManager(activity, file, it) }
        bar.z()
    }

    private fun openInFileManager(activity: Activity, file: File, view: View) {
        val intent = Intent()
        intent.action = "oplus.intent.action.filemanager.BROWSER_FILE"
        intent.putExtra("CurrentDir", file.path)
        activity.startActivity(intent)
    }

    private fun writeTextFile(
        view: View,
        activity: Activity,
        text: String,
        fileName: String
    ): Boolean {
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // throws FileNotFoundException, which is an IOException, and that leads to the false path.
        val directory = File(Environment.getExternalStorageDirectory(), "Documents")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, fileName)
        return try {
            // A file with the same name is overwritten. toByteArray encodes as UTF-8, and use
            // closes the stream even if the write throws.
            FileOutputStream(file).use { it.write(text.toByteArray()) }
            showSavedSnackBar(view, activity, file)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtils.log("FileUtils", "The current model is abnormal AI copywriter")
            false
        }
    }

    fun saveTextToDocuments(view: View, activity: Activity, data: String, fileName: String) {
        if (ContextCompat.checkSelfPermission(
                activity,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != 0) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                100
            )
        }
        // The Boolean returned by writeTextFile is dropped here.
        writeTextFile(view, activity, data, fileName)
    }
}
