/*
 * Finds and loads the wallpaper resources stored on the device's company or product partitions:
 * inspiration templates, style folders, default theme lists and AI camera movement media. Paths
 * are built through getInspirationRootPath, getInspirationResourcePath and getStyleFolderName,
 * which switch folders by display type (lid fold configuration, large fold, pad). The loaders join
 * those paths with a file name, then decode an SVG, a bitmap, a point list or a Gson config, or
 * copy the file to a target. The two root properties are fixed once when the object is first used,
 * so later changes on disk are not seen until the process restarts. Most loaders log and return
 * null or an empty list for empty names, missing files or IO errors instead of throwing, and the
 * context-first functions at the end forward to the Context extensions.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.net.toUri
import com.caverock.androidsvg.SVG
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * The two root properties below are computed in the object's initializer, so the first access to
 * any member runs their existence checks on disk.
 */
object AssetsUtil {
    const val TAG = "AssetsUtil"
    const val DEFAULT_THEMES_BASE = "default_themes"
    const val LOW_DEVICES_DEFAULT_THEMES_BASE = "low_devices_default_themes"
    const val DEFAULT_THEME_RESOURCE_ID_RATE = 2
    const val DEFAULT_THEME_DATA = "default_theme_data.json"
    const val DEFAULT_THEME_DATA_REPLACE = "default_theme_data_replace.json"
    const val PAD_LAND_SUFFIX = "_land"
    const val PAD_LAND_THEME_DATA = "default_theme_data_land.json"
    const val PAD_LAND_THEME_DATA_REPLACE = "default_theme_data_land_replace.json"

    const val DEFAULT_INSPIRATION_THEME_CONFIG_JSON = "inspiration_theme_templates.json"
    const val DEFAULT_INSPIRATION_THEME_CONFIG_JSON_16 = "inspiration_theme_templates_os16.json"
    const val DEFAULT_INSPIRATION_THEME_RESOURCE = "inspiration_theme_resource"
    const val DEFAULT_INSPIRATION_THEME_STYLE_BASE = "inspiration_theme_styles"

    const val DEFAULT_INSPIRATION_THEME_STYLE_BASE_FOLD = "inspiration_theme_styles_sw480dp"
    const val DEFAULT_INSPIRATION_THEME_STYLE_BASE_PAD = "inspiration_theme_styles_sw600dp"
    const val DEFAULT_INSPIRATION_THEME_STYLE_BASE_WHITESWAN_FOLD = "inspiration_theme_styles_sw637dp"

    const val DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE = "inspiration_theme_templates"
    /**
     * Where both roots are consulted, the company root wins when its path exists. The AI guide
     * video and data source lookups read the product root only.
     */
    const val DEFAULT_MY_COMPANY_ROOT = "/my_company/decouping_wallpaper"
    const val DEFAULT_MY_PRODUCT_ROOT = "/my_product/decouping_wallpaper"
    const val DEFAULT_MY_PRODUCT_INSPIRATION_LARGE = "inspiration_theme_resource_large"

    /**
     * Evaluated once at object initialization: the company inspiration folder is taken when it
     * exists, otherwise the product one, whether or not that exists. Example: with no company
     * folder, the root is /my_product/decouping_wallpaper/inspiration_theme_resource.
     */
    private val INSPIRATION_RESOURCE_ROOT = if (File("$DEFAULT_MY_COMPANY_ROOT/$DEFAULT_INSPIRATION_THEME_RESOURCE").exists()) {
        "$DEFAULT_MY_COMPANY_ROOT/$DEFAULT_INSPIRATION_THEME_RESOURCE"
    } else {
        "$DEFAULT_MY_PRODUCT_ROOT/$DEFAULT_INSPIRATION_THEME_RESOURCE"
    }

    /**
     * Checked independently of INSPIRATION_RESOURCE_ROOT, so styles and inspiration resources can
     * come from different partitions.
     */
    private val STYLES_ROOT = if (!File("$DEFAULT_MY_COMPANY_ROOT/styles").exists()) {
        "$DEFAULT_MY_PRODUCT_ROOT/styles"
    } else {
        "$DEFAULT_MY_COMPANY_ROOT/styles"
    }

    const val DEFAULT_FILES = "file.json"
    const val DEFAULT_FILES_REPLACE = "file_replace.json"
    const val DEFAULT_COMMON_WALLPAPER_GROUP = "common/wallpaper_group/"
    const val AI_GUIDE_VIDEO_PATH = "ai_camera_movement/guideVideo/"
    const val AI_DATA_SOURCE = "ai_camera_movement/dataSource/"
    const val AI_VIDEO_FILE_TYPE = ".mp4"
    const val LARGE_EXTENSION = "large"

    /**
     * Loads an svg template at its density-scaled size.
     */
    fun Context.loadInspirationTemplateSvgDrawable(fileName: String,
                                                   baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
                                                   forceStyles: Boolean = false, allowSizeSuffix: Boolean = true): Drawable? {
        // Width and height stay at their defaults of 0, so the SVG's own size scaled by the screen
        // density decides the bitmap size.
        return loadSpecifiedSvgDrawable(fileName, baseRoot = baseRoot, forceStyles = forceStyles,
            allowSizeSuffix = allowSizeSuffix)
    }

    /**
     * Renders an svg template into a [BitmapDrawable]. Positive width and height set the document size,
     * otherwise the svg's own size is scaled by the screen density.
     */
    fun Context.loadSpecifiedSvgDrawable(
        fileName: String,
        width: Int = 0, height: Int = 0,
        baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
        forceStyles: Boolean, allowSizeSuffix: Boolean = true
    ): Drawable? {
        // An empty name returns null before any path is built or any file is touched.
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return null
        }
        // Any baseRoot other than the style base, including an empty or custom one, resolves to
        // the templates folder. Only the style base asks getStyleFolderName for a fold, pad or
        // base folder.
        val folderName = if (baseRoot != DEFAULT_INSPIRATION_THEME_STYLE_BASE) {
            DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE
        } else {
            getStyleFolderName(this, forceStyles, allowSizeSuffix)
        }
        // The baseRoot string itself never appears in the path. An empty baseRoot puts the file
        // straight under the inspiration root, the style base uses STYLES_ROOT plus the chosen
        // style folder, and anything else uses the templates folder. Example: baseRoot "foo" with
        // "a.svg" gives the inspiration root followed by inspiration_theme_templates/a.svg.
        // getInspirationRootPath runs with its default large flag, so lid fold screens read the
        // large subfolder.
        val filePath = if (baseRoot.isEmpty()) {
            getInspirationRootPath(applicationContext) + File.separator + fileName
        } else if (baseRoot == DEFAULT_INSPIRATION_THEME_STYLE_BASE) {
            STYLES_ROOT + File.separator + folderName + File.separator + fileName
        } else {
            getInspirationRootPath(applicationContext) + File.separator + folderName + File.separator + fileName
        }
        LogUtils.d(
            TAG,
            "padAdapt loadInspirationTemplateSvgSpecifyDrawable filePath $filePath"
        )
        val file = File(filePath)
        // Existence is checked before the stream is opened, so a missing file only logs and
        // returns null.
        if (!file.exists()) {
            LogUtils.e(TAG, "File does not exist at path333: $filePath")
            return null
        }
        // The stream is opened before the try block and is closed once the svg is parsed.
        val inputStream = FileInputStream(file)
        LogUtils.d(TAG, "$folderName${File.separator}$fileName")
        return try {
            val density = resources.displayMetrics.density
            val svg = inputStream.use { SVG.getFromInputStream(it) }
            // The given sizes are used only when both are positive; otherwise the SVG's own
            // document size is multiplied by density. Example: a 24 by 24 document at density 3.0
            // becomes 72 by 72, and width 100 with height 0 is ignored and also gives 72 by 72.
            if (width > 0 && height > 0) {
                svg.setDocumentWidth(width.toFloat())
                svg.setDocumentHeight(height.toFloat())
            } else {
                svg.setDocumentWidth(svg.getDocumentWidth() * density)
                svg.setDocumentHeight(svg.getDocumentHeight() * density)
            }
            // The float document size is truncated to whole pixels, so 72.9 becomes 72.
            val bitmap =
                createBitmap(svg.getDocumentWidth().toInt(), svg.getDocumentHeight().toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The SVG is recorded into a Picture and played onto a canvas backed by the new
            // bitmap. The drawable therefore holds a fixed raster at the document size, and the
            // vector is not re-rendered when the drawable is drawn at other bounds.
            val picture = svg.renderToPicture()
            canvas.drawPicture(picture)
            BitmapDrawable(resources, bitmap)
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
            null
        }
    }

    /**
     * Copies a default theme file to targetFile. Style files come from the styles root, wallpaper group files
     * from the company or product root, the rest from the inspiration resource folder, the large-screen one
     * when largeResource is set.
     */
    fun Context.saveDefaultThemeAssetsFile(
        assetsFile: String?,
        targetFile: String,
        largeResource: Boolean,
    ) {
        LogUtils.d(TAG, "padAdapt assetsFile $assetsFile")
        LogUtils.d(TAG, "padAdapt targetFile $targetFile")
        // If either name is empty, the method returns before any file is created.
        if (TextUtils.isEmpty(assetsFile) || TextUtils.isEmpty(targetFile)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return
        }
        // Branch order matters, and the checks are substring matches. Any name containing the
        // style base, such as inspiration_theme_styles_sw600dp/x.png, goes to STYLES_ROOT even if
        // it also contains the wallpaper group folder.
        var filePath: String = if (assetsFile!!.contains(DEFAULT_INSPIRATION_THEME_STYLE_BASE)) {
            STYLES_ROOT + File.separator + assetsFile
        } else if(assetsFile.contains(DEFAULT_COMMON_WALLPAPER_GROUP)){
            LogUtils.d(TAG, "padAdapt assetsFile $assetsFile")
            // Unlike the cached roots, the company copy is checked for each file, so one group
            // file can come from the company root and another from the product root.
            if (File("$DEFAULT_MY_COMPANY_ROOT${File.separator}$assetsFile").exists()) {
                "$DEFAULT_MY_COMPANY_ROOT${File.separator}$assetsFile"
            } else {
                "$DEFAULT_MY_PRODUCT_ROOT${File.separator}$assetsFile"
            }
        } else {
            // Every other name comes from the inspiration resource folder, with largeResource
            // alone picking the large subfolder. No display check is made here.
            getInspirationResourcePath(largeResource) + File.separator + assetsFile
        }
        LogUtils.d(
            TAG,
            "padAdapt saveDefaultThemeAssetsFile filePath $filePath"
        )
        val inputFile = File(filePath)
        val outputFile = File(targetFile)
        // The target is created before copying and outside the try block, so an IOException from
        // createNewFile, for example when the parent folder is missing, reaches the caller.
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }
        LogUtils.d(TAG, "padAdapt inputFilePath: ${inputFile.absolutePath}")
        LogUtils.d(TAG, "saveAssetsFile${File.separator}$assetsFile")
        val buffer = ByteArray(8192)
        try {
            // The source stream is opened first, so a missing source throws FileNotFoundException,
            // which is logged and leaves the target untouched (empty if it was just created).
            // Otherwise FileOutputStream truncates the target, which ends up holding exactly the
            // source bytes.
            FileInputStream(inputFile).use { fileInput ->
                FileOutputStream(outputFile).use { fileOutput ->
                    var length: Int
                    // read returns -1 only at end of file. Each chunk writes only the length
                    // actually read, so a short final read copies no stale buffer bytes.
                    while ((fileInput.read(buffer).also { length = it }) != -1) {
                        fileOutput.write(buffer, 0, length)
                        fileOutput.flush()
                    }
                }
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
        }
    }

    /**
     * Save the style resources to the targetFile.
     */
    @Throws(IOException::class)
    fun Context.saveAssetsFileToTarget(
        assetsFile: String,
        targetFile: String,
        largeResource: Boolean
    ) {
        // Same empty-name guard as saveDefaultThemeAssetsFile; nothing is created on the target
        // side.
        if (TextUtils.isEmpty(assetsFile) || TextUtils.isEmpty(targetFile)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return
        }
        // The source is always looked up in the base style folder under STYLES_ROOT; no fold or
        // pad folder is chosen here.
        val inputFile = File("$STYLES_ROOT${File.separator}$DEFAULT_INSPIRATION_THEME_STYLE_BASE/${File.separator}$assetsFile")
        LogUtils.d(TAG, "padAdapt saveAssetsFile filePath $STYLES_ROOT$DEFAULT_INSPIRATION_THEME_STYLE_BASE/${File.separator}$assetsFile")
        val outputFile = File(targetFile)
        // createNewFile runs outside the try block, so this is where the declared IOException can
        // come from. The copy below only logs its own IO errors.
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }
        LogUtils.d(TAG, "padAdapt inputFilePath11: ${inputFile.absolutePath}")
        LogUtils.d(TAG, "padAdapt saveAssetsFile targetFile: ${targetFile}")
        val buffer = ByteArray(8192)
        try {
            // Same 8 KB copy as saveDefaultThemeAssetsFile: a missing source is logged and leaves
            // the target untouched, and a successful copy overwrites the target completely.
            FileInputStream(inputFile).use { fileInput ->
                FileOutputStream(outputFile).use { fileOutput ->
                    var length: Int
                    while ((fileInput.read(buffer).also { length = it }) != -1) {
                        fileOutput.write(buffer, 0, length)
                        fileOutput.flush()
                    }
                }
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
        }
    }

    /**
     * Resolves the file path of an inspiration template; content uris are returned unchanged.
     */
    fun Context.getInspirationTemplateFilePath(fileName: String,
                                               baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
                                               forceStyles: Boolean = false, allowSizeSuffix: Boolean = true): String? {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return null
        }
        // Same folder choice as loadSpecifiedSvgDrawable. folderName is computed even when one of
        // the first two branches below does not use it.
        val folderName = if (baseRoot != DEFAULT_INSPIRATION_THEME_STYLE_BASE) {
            DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE
        } else {
            getStyleFolderName(this, forceStyles, allowSizeSuffix)
        }
        // Branches are tried in order. A content uri is returned as given, a wallpaper group name
        // resolves against the company or product root, and only then does baseRoot pick the
        // folder. allowSizeSuffix is passed to getInspirationRootPath as its large flag, so false
        // keeps lid fold screens on the plain inspiration root. Example:
        // "common/wallpaper_group/a.png" with no company copy gives
        // /my_product/decouping_wallpaper/common/wallpaper_group/a.png.
        val filePath = when {
            fileName.startsWith("content://") -> {
                fileName
            }
            fileName.contains(DEFAULT_COMMON_WALLPAPER_GROUP) -> {
                // This branch returns from the function directly, so the logging below never runs
                // for wallpaper group files.
                return if (File("$DEFAULT_MY_COMPANY_ROOT${File.separator}$fileName").exists()) {
                    "$DEFAULT_MY_COMPANY_ROOT${File.separator}$fileName"
                } else {
                    "$DEFAULT_MY_PRODUCT_ROOT${File.separator}$fileName"
                }
            }
            baseRoot.isEmpty() -> {
                getInspirationRootPath(applicationContext, allowSizeSuffix) + File.separator + fileName
            }
            baseRoot == DEFAULT_INSPIRATION_THEME_STYLE_BASE -> {
                STYLES_ROOT + File.separator + folderName + File.separator + fileName
            }
            else -> {
                getInspirationRootPath(applicationContext, allowSizeSuffix) + File.separator + folderName + File.separator + fileName
            }
        }
        LogUtils.d(
            TAG,
            "padAdapt loadInspirationTemplateBitmapAsset filePath $filePath " +
                    "fileName $fileName baseRoot $baseRoot resolvedBaseRoot $folderName"
        )
        LogUtils.d(TAG, "$folderName${File.separator}$fileName")
        // The path is not checked for existence here; loaders such as
        // loadInspirationTemplateBitmapAsset check it themselves.
        return filePath
    }

    /**
     * Decodes a template into a bitmap using the path from getInspirationTemplateFilePath. A
     * content uri goes to WallpaperBitmapUtils.loadPreviewBitmap without the options, and a file
     * path is decoded by BitmapFactory with the given options. Returns null for an empty name, a
     * missing file, undecodable data or an IOException.
     */
    fun Context.loadInspirationTemplateBitmapAsset(fileName: String, options: Options? = null,
                                                   baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
                                                   forceStyles: Boolean = false, allowSizeSuffix: Boolean = true): Bitmap? {
        val filePath = getInspirationTemplateFilePath(fileName, baseRoot, forceStyles, allowSizeSuffix) ?: return null
        if (filePath.startsWith("content://")) {
            return WallpaperBitmapUtils.loadPreviewBitmap(this, filePath.toUri())
        }
        var inputStream: InputStream? = null
        return try {
            val file = File(filePath)
            // Returning from inside the try block still runs the finally block, where the stream
            // is still null.
            if (!file.exists()) {
                LogUtils.e(TAG, "file not exists: $filePath")
                return null
            }
            inputStream = FileInputStream(file)
            // decodeStream returns null when the data cannot be decoded. If the caller set
            // inJustDecodeBounds, it also returns null but fills options.outWidth and
            // options.outHeight.
            BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
            null
        } finally {
            try {
                // Close errors are only logged, so they never replace the decoded result.
                inputStream?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "close inputStream error")
            }
        }
    }


    /**
     * Loads a template bitmap scaled to targetWidth, keeping its aspect ratio.
     */
    fun Context.loadBitmapWithFixedWidth(fileName: String, targetWidth: Float,
                                         baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
                                         forceStyles: Boolean = false): Bitmap? {
        var inputStream: InputStream? = null
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return null
        }
        val folderName = if (baseRoot != DEFAULT_INSPIRATION_THEME_STYLE_BASE) {
            DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE
        } else {
            // This loader has no allowSizeSuffix parameter, so getStyleFolderName uses its default
            // and can pick a fold or pad folder.
            getStyleFolderName(this, forceStyles)
        }
        // Same three-way path choice as loadSpecifiedSvgDrawable, including the large inspiration
        // subfolder on lid fold screens.
        val filePath = if (baseRoot.isEmpty()) {
            getInspirationRootPath(applicationContext) + File.separator + fileName
        } else if (baseRoot == DEFAULT_INSPIRATION_THEME_STYLE_BASE) {
            STYLES_ROOT + File.separator + folderName + File.separator + fileName
        } else {
            getInspirationRootPath(applicationContext) + File.separator + folderName + File.separator + fileName
        }
        LogUtils.d(
            TAG,
            "padAdapt loadBitmapAssetWithFixedWidth filePath $filePath resolvedBaseRoot $folderName"
        )
        val file = File(filePath)
        if (!file.exists()) {
            LogUtils.e(TAG, "File does not exist at path11: $filePath")
            return null
        }
        LogUtils.d(TAG, "$folderName${File.separator}$fileName")
        try {
            val options = Options()
            // The first pass decodes only the header to read the original size. use closes that
            // stream because the second pass needs a fresh one.
            options.inJustDecodeBounds = true
            file.inputStream().use {
                BitmapFactory.decodeStream(it, null, options)
            }
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight
            // One factor is applied to both sides to keep the aspect ratio. Example: a 1000 by 500
            // image with targetWidth 540 gives 0.54 and a 540 by 270 result; fractions are
            // truncated by toInt.
            val scaleFactor = targetWidth / originalWidth
            inputStream = file.inputStream()
            options.inJustDecodeBounds = false
            // The same options object is reused with bounds-only mode turned off. No inSampleSize
            // is set, so the full resolution is decoded before the filtered scale below.
            var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            // A null decode returns null; the finally block still closes the second stream.
            bitmap ?: return null
            val scaledWidth = (originalWidth * scaleFactor).toInt()
            val scaledHeight = (originalHeight * scaleFactor).toInt()
            bitmap = bitmap.scale(scaledWidth, scaledHeight, true)
            return bitmap
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "close inputStream error")
            }
        }
        // Reached only after a logged IOException.
        return null
    }

    /**
     * Loads a bitmap from a uri scaled to targetWidth, keeping its aspect ratio.
     */
    fun Context.loadUriBitmapWithFixedWidth(uri: Uri?, targetWidth: Float): Bitmap? {
        var inputStream: InputStream? = null
        if (uri == null) {
            LogUtils.e(TAG, "loadBitmapUriWithFixedWidth uri is null")
            return null
        }

        try {
            // A content stream cannot be rewound, so the bounds pass and the full decode each get
            // their own stream from the content resolver.
            inputStream = contentResolver.openInputStream(uri)
            val options = Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight
            // Example: a 2000 by 1500 image with targetWidth 1080 gives a factor of 0.54 and a
            // 1080 by 810 result.
            val scaleFactor = targetWidth / originalWidth
            // The first stream is closed before the variable is reassigned; the finally block only
            // closes the second one.
            inputStream?.close()
            inputStream = contentResolver.openInputStream(uri)
            options.inJustDecodeBounds = false
            var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            bitmap ?: return null
            val scaledWidth = (originalWidth * scaleFactor).toInt()
            val scaledHeight = (originalHeight * scaleFactor).toInt()
            bitmap = bitmap.scale(scaledWidth, scaledHeight, true)
            return bitmap
        } catch (e: IOException) {
            // Only IOException is caught here. A uri that cannot be opened, for example one
            // raising FileNotFoundException, lands here and yields null.
            LogUtils.e(TAG, e.message)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "close inputStream error")
            }
        }
        return null
    }

    /**
     * Reads the style_config.json of a theme folder under STYLES_ROOT and lets Gson build the list
     * type described by typeToken. Example: theme "t1" on a pad without a lid fold configuration
     * gives STYLES_ROOT/inspiration_theme_styles_sw600dp/t1/style_config.json. A missing file, an
     * IO error or malformed JSON each yield an empty list.
     */
    fun Context.loadInspirationStyleConfig(theme: String,
                                           typeToken: TypeToken<*>,
                                           forceStyles: Boolean = false,
                                           allowSizeSuffix: Boolean = true): List<*> {
        var inputStream: InputStream? = null
        return try {
            val folderName = getStyleFolderName(this, forceStyles, allowSizeSuffix)
            val filePath = "$STYLES_ROOT${File.separator}" +
                    "${folderName}${File.separator}" + theme + "${File.separator}" +
                    "style_config.json"
            LogUtils.d(
                TAG,
                "padAdapt loadInspirationStyleConfigFromAsset filePath $filePath"
            )
            val file = File(filePath)
            if (!file.exists()) {
                LogUtils.e(TAG, "File does not exist at path222: $filePath")
                return emptyList<Any>()
            }
            inputStream = FileInputStream(file)
            // The reader wraps inputStream, so closing the stream in finally releases the file.
            // The text is decoded as UTF-8 whatever the platform default is.
            val reader = InputStreamReader(inputStream, "UTF-8")
            // The three caught exception types each map to an empty list instead of reaching the
            // caller.
            Gson().fromJson(reader, typeToken.type)
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
            return emptyList<Any>()
        } catch (e: JsonIOException) {
            LogUtils.e(TAG, e.message)
            return emptyList<Any>()
        } catch (e: JsonSyntaxException) {
            LogUtils.e(TAG, e.message)
            return emptyList<Any>()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "close inputStream error")
            }
        }
    }

    /**
     * Load mask point data, one "x y" pair per line
     */
    fun loadDepthMaskPoints(context: Context, fileName: String, largeResource: Boolean): Array<PointF>? {
        var inputStream: InputStream? = null
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "Parameter fileName is null or empty !")
            return null
        }
        LogUtils.d(TAG, "$DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE${File.separator}$fileName")
        // Only the templates folder is used. largeResource picks the large subfolder, and it takes
        // effect only on lid fold screens.
        val filePath = getInspirationRootPath(context, largeResource) +
                "${File.separator}$DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE${File.separator}$fileName"
        LogUtils.d(
            TAG,
            "padAdapt loadDepthBitmapMaskPath filePath $filePath"
        )
        val points = ArrayList<PointF>()
        var bufferedReader: BufferedReader? = null
        try {
            var file = File(filePath)
            // When the template path is missing, fileName itself is tried as a path, so callers
            // can pass a full file path. If both are missing, the method returns null.
            if (!file.exists()) {
                LogUtils.e(TAG, "File does not exist at path: $filePath")
                file = File(fileName)
                if (!file.exists()) {
                    LogUtils.e(TAG, "File does not exist at path: $fileName")
                    return null
                }
            }
            inputStream = FileInputStream(file)
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            // Each line is split on single spaces and kept only when it has exactly two parts.
            // Example: "12.5 40" becomes PointF(12.5, 40), while "1  2" with two spaces gives
            // three parts and is skipped. A part that is not a number makes toFloat throw
            // NumberFormatException, which the IOException catch does not handle.
            while (bufferedReader.readLine().also { line = it } != null) {
                val parts = line!!.split(" ")
                if (parts.size == 2) {
                    val x = parts[0].toFloat()
                    val y = parts[1].toFloat()
                    points.add(PointF(x, y))
                }
            }
            // A file with no usable lines gives an empty array, not null. Null means the file was
            // missing or an IOException occurred.
            return points.toTypedArray()
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message)
        } finally {
            try {
                inputStream?.close()
                bufferedReader?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "close inputStream error")
            }
        }
        return null
    }


    /**
     * The large subfolder is used only when the display has a lid fold configuration and the
     * caller allows it, which the default does. Example: on a lid fold screen with the default
     * flag, the root becomes INSPIRATION_RESOURCE_ROOT/inspiration_theme_resource_large.
     */
    fun getInspirationRootPath(context: Context, largeResource: Boolean = true): String {
        val isLargeScreen = DisplayUtils.hasLidFoldConfig(context.resources)
        return if (isLargeScreen && largeResource) "$INSPIRATION_RESOURCE_ROOT/$DEFAULT_MY_PRODUCT_INSPIRATION_LARGE"
        else INSPIRATION_RESOURCE_ROOT
    }

    /**
     * Unlike getInspirationRootPath, no display check is made; the flag alone picks the large
     * subfolder.
     */
    fun getInspirationResourcePath(largeResource:Boolean): String {
        return if (largeResource) "$INSPIRATION_RESOURCE_ROOT/$DEFAULT_MY_PRODUCT_INSPIRATION_LARGE"
        else INSPIRATION_RESOURCE_ROOT
    }

    /**
     * Decodes a bitmap from an inspiration template, a uri, a file path or, failing those, a video's last frame.
     */
    fun decodeBitmapFromAnySource(context: Context, data: String,
                                  options: Options? = null,
                                  allowSizeSuffix: Boolean = true): Bitmap? {
        // Each source is tried only when the previous one returned null, all with the same
        // options. The data string is tried as a template name, then as a uri for
        // WallpaperBitmapUtils, then as a plain file path, and last as a path for
        // MediaVideoUtil.getLastFrame. An existing template therefore wins over any other reading
        // of the same string.
        var bitmap: Bitmap? = context.loadInspirationTemplateBitmapAsset(data, options, allowSizeSuffix = allowSizeSuffix)
        if (bitmap == null) {
            bitmap = WallpaperBitmapUtils.loadPreviewBitmapWithOptions(context, data.toUri(), options)
            if (bitmap == null) {
                val videoPath = data
                bitmap = BitmapFactory.decodeFile(videoPath, options)
                if (bitmap == null) {
                    bitmap = MediaVideoUtil.getLastFrame(context, videoPath)
                }
            }
        }
        return bitmap
    }

    /**
     * Picks the style folder: the base folder when forced, a fold folder on fold screens
     * when size suffixes are allowed, or the pad folder on pads.
     */
    fun getStyleFolderName(context: Context, forceStyles: Boolean = false, allowSizeSuffix: Boolean = true): String {
        // A lid fold screen with allowSizeSuffix false stays on the base folder and never reaches
        // the pad check. Example: a large fold device with allowSizeSuffix true gives
        // inspiration_theme_styles_sw637dp.
        var folderName = DEFAULT_INSPIRATION_THEME_STYLE_BASE
        if (forceStyles) {
            return DEFAULT_INSPIRATION_THEME_STYLE_BASE
        }
        if (DisplayUtils.hasLidFoldConfig(context.resources)) {
            if (allowSizeSuffix) {
                folderName = if (DisplayUtils.isLargeFoldDevice(context)) {
                    DEFAULT_INSPIRATION_THEME_STYLE_BASE_WHITESWAN_FOLD
                } else {
                    DEFAULT_INSPIRATION_THEME_STYLE_BASE_FOLD
                }
            }
        } else if (DisplayUtils.isPadDevice()) {
            folderName = DEFAULT_INSPIRATION_THEME_STYLE_BASE_PAD
        }
        return folderName
    }

    /**
     * On pads, removes the _land suffix if present, otherwise inserts it before the extension
     */
    fun toLandscapeFileName(fileName: String): String {
        // Off pads the name is returned unchanged. Example on a pad: "bg.png" becomes
        // "bg_land.png" and "bg_land.png" becomes "bg.png", so applying it twice gives back the
        // original name.
        if (!DisplayUtils.isPadDevice()) {
            return fileName
        }
        if (fileName.contains(PAD_LAND_SUFFIX)) {
            // replace removes every occurrence anywhere in the name, not only the one before the
            // extension.
            return fileName.replace(PAD_LAND_SUFFIX, "")
        }
        // The split is at the first dot, so "a.b.png" becomes "a_land.b.png", and a name without a
        // dot is returned as it is.
        val newFileName = fileName.indexOf(".")
        if (newFileName == -1) {
            // no . in the file name
            return fileName
        }
        val name = fileName.substring(0, newFileName)
        val postFix = fileName.substring(newFileName)
        return "$name${PAD_LAND_SUFFIX}$postFix"
    }

    /**
     * On pads in landscape orientation, inserts the _land suffix before the extension.
     */
    fun toLandscapeFileNameForDevice(context: Context, fileName: String): String {
        // This only adds the suffix and does not look for an existing one, unlike
        // toLandscapeFileName. Portrait pads and all other devices get the name unchanged.
        if (DisplayUtils.isPadDevice() && DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            val newFileName = fileName.indexOf(".")
            if (newFileName == -1) {
                return fileName
            }
            val name = fileName.substring(0, newFileName)
            val postFix = fileName.substring(newFileName)
            return "$name${PAD_LAND_SUFFIX}$postFix"
        }
        return fileName
    }

    /**
     * Landscape file name used for Pad devices
     */
    fun toLandscapeFileNameForPad(context: Context, fileName: String): String {
        // The current orientation is horizontal and no cut is required. Do not cut the file name.
        if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            return fileName
        }
        // The current screen is a vertical screen. Cut the file name and insert the _land suffix before the extension.
        val newFileName = fileName.indexOf(".")
        if (newFileName == -1) {
            // no . in the file name
            return fileName
        }
        val name = fileName.substring(0, newFileName)
        val postFix = fileName.substring(newFileName)
        return "$name${PAD_LAND_SUFFIX}$postFix"
    }

    /**
     * Builds the grouping key for loadAiDataSourceWallpapers by dropping the last extension and
     * then every _2d and _3d, ignoring case. Example: "sunset_2d.jpg", "sunset_3D.mp4" and
     * "sunset.jpg" all give "sunset". A name without a dot keeps its whole text, and
     * "my_2dream.png" gives "myream".
     */
    private fun stripVariantSuffix(fileName: String): String {
        return fileName.substringBeforeLast(".")
            .replace("_2d", "", ignoreCase = true)
            .replace("_3d", "", ignoreCase = true)
    }

    /**
     * Only the product root is searched. The first entry of listFiles is returned even if it is a
     * subfolder, and File.listFiles guarantees no order. A missing or empty folder returns an
     * empty string.
     */
    fun getAiGuideVideoPath(): String{
        val guidePath = "$DEFAULT_MY_PRODUCT_ROOT${File.separator}$DEFAULT_COMMON_WALLPAPER_GROUP${AI_GUIDE_VIDEO_PATH}"
        val directory = File(guidePath)
        val videoPath = if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            if (files.isNullOrEmpty())  {
                ""
            } else {
                files[0].path
            }
        }else{
            ""
        }
        return videoPath
    }

    /**
     * Groups the bundled AI camera movement files by base name and builds wallpaper data
     * for every group that has both a 2d and a 3d image.
     */
    suspend fun loadAiDataSourceWallpapers(context: Context): List<AiVideoWallpaperData> {
        // This list is returned even on errors, holding whatever was added before the failure.
        val wallpapers = mutableListOf<AiVideoWallpaperData>()
        val directory = File(
            "$DEFAULT_MY_PRODUCT_ROOT${File.separator}$DEFAULT_COMMON_WALLPAPER_GROUP$AI_DATA_SOURCE"
        )

        // A missing folder returns the empty list without touching the data service.
        if (!directory.exists() || !directory.isDirectory) {
            Log.d(TAG, "Directory does not exist: ${directory.path}")
            return wallpapers
        }

        try {
            val listFiles = directory.listFiles() ?: return wallpapers

            // A linked map keeps groups in the order listFiles returned them, so ranks follow that
            // order; subfolders are skipped.
            val groupedFiles = linkedMapOf<String, MutableList<File>>()
            for (file in listFiles) {
                if (!file.isFile) continue
                val fileName = file.name
                val uniqueKey = stripVariantSuffix(fileName)
                groupedFiles.getOrPut(uniqueKey) { mutableListOf() }.add(file)
            }

            // The !! throws when no IDataService is registered, and the Throwable catch below
            // turns that into an empty result.
            val settingService = ServiceProvider.getService(IDataService::class.java)!!
            val aiVideoWallpaperDaoRepo = settingService.aiVideoWallpaperDaoRepo
            val maxRank = aiVideoWallpaperDaoRepo.getAiVideoWallpaperMaxRank()
            // Ranks continue after the highest stored one and grow for every group, including
            // groups dropped later. Example: a stored maximum of 5 and groups a, b, c, where b has
            // no 2d image, give rank 6 to a and rank 8 to c.
            var currentRank = maxRank

            for ((uniqueKey, variantFiles) in groupedFiles) {
                currentRank++
                var originalImagePath: String? = null
                var originalVideoPath: String? = null
                var mov2dImagePath: String? = null
                var mov2dVideoPath: String? = null
                var mov3dImagePath: String? = null
                var mov3dVideoPath: String? = null

                for (file in variantFiles) {
                    val fileName = file.name
                    val extension = file.extension
                    val isImage = extension.equals("jpg", true) ||
                            extension.equals("png", true) ||
                            extension.equals("webp", true)
                    val isVideo = extension.equals("mp4", true)

                    // Matching looks for "_2d." or "_3d." in any case, so the variant tag must sit
                    // right before an extension. Files that are neither image nor video are
                    // ignored, and when two files fill the same slot, the later one in the listing
                    // wins.
                    when {
                        fileName.contains("_2d.", true) -> {
                            if (isImage) mov2dImagePath = file.path
                            else if (isVideo) mov2dVideoPath = file.path
                        }

                        fileName.contains("_3d.", true) -> {
                            if (isImage) mov3dImagePath = file.path
                            else if (isVideo) mov3dVideoPath = file.path
                        }

                        else -> {
                            if (isImage) originalImagePath = file.path
                            else if (isVideo) originalVideoPath = file.path
                        }
                    }
                }

                // A group with no image of any kind is skipped before its id is computed.
                if (originalImagePath == null && mov2dImagePath == null && mov3dImagePath == null) {
                    continue
                }

                // The id comes from FileUtils.fileToMd5 on the original image when there is one.
                // Otherwise it is the current time plus the group key, so such ids differ between
                // calls.
                val id =
                    originalImagePath?.let {
                        FileUtils.fileToMd5(
                            File(it)
                        )
                    } ?: "${System.currentTimeMillis()}$uniqueKey"

                // Only groups with both a 2d and a 3d image become wallpapers; the original image
                // and all the videos are optional.
                if (mov2dImagePath != null && mov3dImagePath != null) {
                    val data = AiVideoWallpaperData(
                        0L, "local", originalImagePath ?: "", originalVideoPath,
                        mov2dImagePath, mov2dVideoPath, mov3dImagePath, mov3dVideoPath,
                        0, 3, 100, 0.0f, 0.0f, 0L, 0L, 0, System.currentTimeMillis(),
                        id, null, currentRank, 1
                    )
                    wallpapers.add(data)
                }
            }
            Log.d(TAG, "init local wallpapers size: ${wallpapers.size}")
            return wallpapers
        } catch (e: Throwable) {
            // Any Throwable from the file system or the data service is logged, and the list built
            // so far is returned.
            Log.d(TAG, "getAiDataSource error: ${e.message}")
        }

        return wallpapers
    }

    suspend fun getAllDefaultFiles(
        context: Context,
        largeResource: Boolean,
    ): MutableList<DefaultFiles> {
        val defaultFilesList: MutableList<DefaultFiles> = ArrayList()
        // The config is read from the resource folder chosen by largeResource, with the theme
        // folder chosen by DeviceUtils.isMinimalAnimationLevel. A missing or empty config yields
        // an empty list rather than null.
        val defaultFiles: MutableList<DefaultFiles>? = parseDefaultFilesConfig(
            getInspirationResourcePath(largeResource) +
                    File.separator +
                    if (DeviceUtils.isMinimalAnimationLevel()) {
                        DEFAULT_THEMES_BASE
                    } else {
                        LOW_DEVICES_DEFAULT_THEMES_BASE
                    } +
                    File.separator +
                    DEFAULT_FILES, context
        )
        defaultFiles?.let {
            defaultFilesList.addAll(defaultFiles)
        }
        return defaultFilesList
    }

    /**
     * Returns the first entry whose rank matches, so with duplicate ranks the earlier entry wins.
     * A missing config or no match returns null, and only an empty list is logged.
     */
    suspend fun getDefaultFilesByRank(
        context: Context,
        largeResource: Boolean,
        rank: Int
    ): DefaultFiles? {
        val defaultFiles: MutableList<DefaultFiles>? = parseDefaultFilesConfig(
            getInspirationResourcePath(largeResource) +
                    File.separator +
                    if (DeviceUtils.isMinimalAnimationLevel()) {
                        DEFAULT_THEMES_BASE
                    } else {
                        LOW_DEVICES_DEFAULT_THEMES_BASE
                    } +
                    File.separator +
                    DEFAULT_FILES, context
        )
        defaultFiles?.let {
            if (defaultFiles.isNotEmpty()) {
                defaultFiles.forEach { file ->
                    if (file.rank == rank) {
                        return file
                    }
                }
            } else {
                LogUtils.e(TAG, "getDefaultFiles defaultFiles is null")
            }
        }
        return null
    }

    /**
     * Parses a default files json. On lightweight OS, entries of type 1 are dropped
     * and the entries of the replacement file are appended.
     */
    private fun parseDefaultFilesConfig(
        filePath: String,
        context: Context
    ): MutableList<DefaultFiles>? {
        LogUtils.d(TAG, "padAdapt filePath $filePath")
        val file = File(filePath)
        // A missing file returns null, which both callers treat as having no entries.
        if (!file.exists()) {
            return null
        }
        val type: Type = object : TypeToken<List<DefaultFiles>>() {}.type
        // Gson fills the list by reflection and returns null for a file with no content. Malformed
        // JSON throws JsonSyntaxException to the caller, because nothing here catches it.
        val defaultFilesList: MutableList<DefaultFiles>? =
            Gson().fromJson(FileReader(file), type)
        if (AppFeatureUtil.isLightWeightOs) {
            val defaultFilesListNew = defaultFilesList?.filter { it.type != 1 }
            if (defaultFilesList != null && defaultFilesListNew != null) {
                // The filtered entries are copied back into the parsed list, so the same
                // MutableList instance is returned.
                defaultFilesList.clear()
                defaultFilesList.addAll(defaultFilesListNew)
            }
            // The replacement file is always read from the non-large resource path and the low
            // devices folder, whatever largeResource and the animation level were. Because its
            // entries are appended last, they lose to earlier entries of the same rank in
            // getDefaultFilesByRank.
            val replaceFilePath = "${getInspirationResourcePath(false)}${File.separator}${LOW_DEVICES_DEFAULT_THEMES_BASE}${File.separator}${DEFAULT_FILES_REPLACE}"
            val replaceFile = File(replaceFilePath)
            if (replaceFile.exists()) {
                val resplaceList: MutableList<DefaultFiles> =
                    Gson().fromJson(FileReader(replaceFile), type)
                defaultFilesList?.addAll(resplaceList)
            }
        }
        return defaultFilesList
    }

    @Keep
    data class DefaultFiles(
        var rank: Int,
        var type: Int,
        var aiUnitCoreWallpaper: String?,
        var aiUnitOriginWallpaper: String?,
        var aiUnitCoreWallpaperContours: String?,
        var homeWallpaper: String?,
        var lockWallpaper: String?,
        var playableMediaImageUri: String?,
        var playableMediaUri: String?,
        var videoDepthMediaUri: String?,
        var wallpaperWithSupplement: String?,
        var thumbnail: String?,
        var thumbnailEng: String?,
        var thumbnailHk: String?,
        var aiUnitCoreWallpaperWithSupplement: String?,
        var photoBackMask: String?,
        var photoFrontMask: String?,
        var lock2aodCute:String?,
        var aod2lockCute:String?,
        var thumbnailLand: String?,
        var thumbnailEngLand: String?,
        var thumbnailHkLand: String?,
        var aodFullscreenTimeThumbnail: String?,
        var aodFullSquarePreviewThumbnail: String?,
        var aodInspirationTimeThumbnail: String?,
        var aodType: Int,
        var textureStylePath: String?,
        var customizeTextureStylePath: String?,
        var aod2lockPng: String? = null,
        var aod2lockCuteNoBg: String? = null,
        var aod2lockPngNoBg: String? = null,
        var lock2aodCuteNoBg: String? = null,
        var lock2aodPngNoBg: String? = null,
        var aodBg: String? = null,
        var aodLiveBg: String? = null,
        var ringTone: String? = null,
        var backLock: String? = null,
        var canvasJson: String? = null,
        var customThumbnail: String? = null,
        var customLiveBg: String? = null,
        var customHomeThumbnail: String? = null,
    )

    /**
     * Root folder of the style resources
     */
    fun getStylesRoot():String = STYLES_ROOT

    /** loadInspirationTemplateSvgDrawable for callers that pass the context as the first argument. */
    @JvmName("loadInspirationTemplateSvgDrawableWithContext")
    fun loadInspirationTemplateSvgDrawable(context: Context, fileName: String, baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE, forceStyles: Boolean = false, allowSizeSuffix: Boolean = true) =
        context.loadInspirationTemplateSvgDrawable(fileName = fileName, baseRoot = baseRoot, forceStyles = forceStyles, allowSizeSuffix = allowSizeSuffix)

    /** loadSpecifiedSvgDrawable for callers that pass the context as the first argument. */
    @JvmName("loadSpecifiedSvgDrawableWithContext")
    fun loadSpecifiedSvgDrawable(context: Context, fileName: String, width: Int = 0, height: Int = 0, baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE, forceStyles: Boolean, allowSizeSuffix: Boolean = true) =
        context.loadSpecifiedSvgDrawable(fileName = fileName, width = width, height = height, baseRoot = baseRoot, forceStyles = forceStyles, allowSizeSuffix = allowSizeSuffix)

    /** saveDefaultThemeAssetsFile for callers that pass the context as the first argument. */
    @JvmName("saveDefaultThemeAssetsFileWithContext")
    fun saveDefaultThemeAssetsFile(context: Context, srcPath: String?, filePath: String, isResteConfig: Boolean) =
        context.saveDefaultThemeAssetsFile(srcPath, filePath, isResteConfig)

    /** saveAssetsFileToTarget for callers that pass the context as the first argument. */
    @JvmName("saveAssetsFileToTargetWithContext")
    fun saveAssetsFileToTarget(context: Context, assetsFile: String, targetFile: String, largeResource: Boolean) =
        context.saveAssetsFileToTarget(assetsFile = assetsFile, targetFile = targetFile, largeResource = largeResource)

    /** getInspirationTemplateFilePath for callers that pass the context as the first argument. */
    @JvmName("getInspirationTemplateFilePathWithContext")
    fun getInspirationTemplateFilePath(context: Context, fileName: String, baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE, forceStyles: Boolean = false, allowSizeSuffix: Boolean = true) =
        context.getInspirationTemplateFilePath(fileName = fileName, baseRoot = baseRoot, forceStyles = forceStyles, allowSizeSuffix = allowSizeSuffix)

    /** loadInspirationTemplateBitmapAsset for callers that pass the context as the first argument. */
    @JvmName("loadInspirationTemplateBitmapAssetWithContext")
    fun loadInspirationTemplateBitmapAsset(context: Context, fileName: String, options: Options? = null, baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE, forceStyles: Boolean = false, allowSizeSuffix: Boolean = true) =
        context.loadInspirationTemplateBitmapAsset(fileName = fileName, options = options, baseRoot = baseRoot, forceStyles = forceStyles, allowSizeSuffix = allowSizeSuffix)

    /**
     * Decodes an inspiration resource bitmap: first as a template asset (baseRoot/forceStyles/
     * allowSizeSuffix as in loadInspirationTemplateBitmapAsset), else from the default theme
     * resource folder (the large one when isResteConfig). useMid decodes at half resolution; a
     * width scales the result to that width, keeping the aspect ratio.
     */
    fun decodeInspirationBitmap(context: Context, filePath: String, width: Int? = null,
                                baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE,
                                forceStyles: Boolean = false, allowSizeSuffix: Boolean = true,
                                useMid: Boolean = false, isResteConfig: Boolean = false): Bitmap? {
        // inSampleSize 2 decodes every second pixel in each direction. Example: a 1080 by 2400
        // image becomes 540 by 1200.
        val options = Options().apply { if (useMid) inSampleSize = 2 }
        // The template lookup comes first. If it returns null, the name is read directly under the
        // inspiration resource folder (the large one when isResteConfig is true) with the same
        // options.
        val bitmap = context.loadInspirationTemplateBitmapAsset(filePath, options, baseRoot, forceStyles, allowSizeSuffix)
            ?: BitmapFactory.decodeFile(getInspirationResourcePath(isResteConfig) + File.separator + filePath, options)
            ?: return null
        // No scaling happens when width is absent, not positive or already equal, so the decoded
        // bitmap is returned as it is.
        if (width == null || width <= 0 || width == bitmap.width) return bitmap
        // The height is computed in Long so that height times width cannot overflow Int, and
        // coerceAtLeast(1) keeps very flat images at least one pixel high. Example: 1000 by 500 to
        // width 300 gives 150, while 3000 by 2 to width 300 gives 0, raised to 1.
        return Bitmap.createScaledBitmap(bitmap, width, (bitmap.height.toLong() * width / bitmap.width).toInt().coerceAtLeast(1), true)
    }

    /** loadBitmapWithFixedWidth for callers that pass the context as the first argument. */
    @JvmName("loadBitmapWithFixedWidthWithContext")
    fun loadBitmapWithFixedWidth(context: Context, fileName: String, targetWidth: Float, baseRoot: String = DEFAULT_INSPIRATION_THEME_TEMPLATES_BASE, forceStyles: Boolean = false) =
        context.loadBitmapWithFixedWidth(fileName = fileName, targetWidth = targetWidth, baseRoot = baseRoot, forceStyles = forceStyles)

    /** loadUriBitmapWithFixedWidth for callers that pass the context as the first argument. */
    @JvmName("loadUriBitmapWithFixedWidthWithContext")
    fun loadUriBitmapWithFixedWidth(context: Context, uri: Uri?, targetWidth: Float) =
        context.loadUriBitmapWithFixedWidth(uri = uri, targetWidth = targetWidth)

    /** loadInspirationStyleConfig for callers that pass the context as the first argument. */
    @JvmName("loadInspirationStyleConfigWithContext")
    fun loadInspirationStyleConfig(context: Context, theme: String, typeToken: TypeToken<*>, forceStyles: Boolean = false, allowSizeSuffix: Boolean = true) =
        context.loadInspirationStyleConfig(theme = theme, typeToken = typeToken, forceStyles = forceStyles, allowSizeSuffix = allowSizeSuffix)
}
