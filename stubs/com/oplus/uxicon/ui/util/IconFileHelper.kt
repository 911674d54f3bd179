// Stand-in for the maker's icon library class IconFileHelper: the files of an icon the user edited (picked from an icon pack) under the icon data folder: <root>/edit/<pkg>/ with edit_icon.png, migrated_icon.png and config.properties (pack and drawable chosen).
package com.oplus.uxicon.ui.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import java.io.File
import java.util.Properties

object IconFileHelper {
    private const val TAG = "IconFileHelper"
    private const val KEY_ICON_PACK = "chosse_icon_pack_name"
    private const val KEY_DRAWABLE = "choose_drawable_res_name"

    /** Folder the edited icons live in; a setting so tests can point it elsewhere. */
    @JvmStatic
    var rootDir: File = File(IconPathConfig.UX_DOWNLOAD_FILE_PATH, "edit")

    private fun dirOf(pkg: String) = File(rootDir, pkg)

    private fun configFile(pkg: String) = File(dirOf(pkg), "config.properties")

    @JvmStatic
    fun getEditIconFile(pkg: String): File = File(dirOf(pkg), "edit_icon.png")

    @JvmStatic
    fun getMigratedIconFile(pkg: String): File = File(dirOf(pkg), "migrated_icon.png")

    @JvmStatic
    fun isIconEdited(pkg: String): Boolean = configFile(pkg).exists()

    /** The saved choice (keys chosse_icon_pack_name, choose_drawable_res_name), or null when the icon was never edited. */
    @JvmStatic
    fun readConfig(pkg: String): Bundle? {
        val file = configFile(pkg)
        if (!file.exists()) return null
        return try {
            val props = Properties().apply { file.inputStream().use { load(it) } }
            Bundle().apply { props.stringPropertyNames().forEach { putString(it, props.getProperty(it)) } }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read $file: $e")
            null
        }
    }

    /** Records that [pkg]'s edited icon is [drawableName] of [iconPackName] and keeps the matched picture. */
    @JvmStatic
    fun applyMigratedIcon(drawable: Drawable, iconPackName: String, pkg: String, drawableName: String) {
        try {
            val dir = dirOf(pkg)
            if (!dir.exists() && !dir.mkdirs()) return
            val props = Properties().apply {
                setProperty(KEY_ICON_PACK, iconPackName)
                setProperty(KEY_DRAWABLE, drawableName)
            }
            configFile(pkg).outputStream().use { props.store(it, null) }
            (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                getMigratedIconFile(pkg).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } ?: getMigratedIconFile(pkg).createNewFile()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save migrated icon of $pkg: $e")
        }
    }
}
