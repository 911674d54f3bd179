/*
 * Sorts the theme store's path into a URI, which goes through as given, or a local image file. It
 * passes the chosen source to ThemeResourceSaver and returns that call's result, with all file
 * access on the IO dispatcher.
 */
package com.oplus.wallpapers.business.personalize.theme

import android.content.Context
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Custom-made ("custom_theme") themes handed over by the theme store as a path (a wallpaper file, a URI
 * or a directory holding the theme's images): the wallpaper is copied into the theme's output dir
 * and its URI returned, "" when there is none.
 */
object CustomThemeManager {
    private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "webp", "heic", "heif", "bmp")

    suspend fun getCustomThemeList(path: String, context: Context, themeSaver: ThemeResourceSaver): String =
        withContext(Dispatchers.IO) {
            if (path.isEmpty()) return@withContext ""
            // Any string containing "://" counts as a URI and is never checked on disk.
            val source = if (path.contains("://")) path else {
                val file = File(path)
                val image = if (file.isDirectory) {
                    // The extension check ignores case, so "IMG.JPG" matches. The file whose name
                    // sorts first wins, e.g. a.jpg over b.png. An unreadable directory (listFiles
                    // null) or one with no image gives "".
                    file.listFiles()?.filter { it.isFile && it.extension.lowercase() in IMAGE_EXTENSIONS }
                        ?.minByOrNull { it.name }
                } else file.takeIf { it.isFile }
                image?.absolutePath ?: return@withContext ""
            }
            themeSaver.saveDesktopWallpaperTempFromUri(source)
        }
}
