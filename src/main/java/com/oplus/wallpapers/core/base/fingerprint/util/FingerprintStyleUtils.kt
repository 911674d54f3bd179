/*
 * Loads fingerprint style visuals into views and moves style settings between storage locations.
 * Images come either from a URI through Glide with all caching off, or from an emoji string drawn
 * to a bitmap. Both image paths start on a two-thread pool and hand their results back through a
 * main-thread handler. Animations are routed by URI scheme, read as JSON text, checked, and then
 * posted to the main thread to loop, with a 350 ms debounce kept in one shared timestamp. Settings
 * are copied per user from live keys to temp keys, and a new style is sent to a content provider
 * as a bundle.
 */
package com.oplus.wallpapers.core.base.fingerprint.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.core.base.R
import com.oplus.wrapper.provider.Settings
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.Executors
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton, so lastLoadTime, the executor and mainHandler are shared by every caller in the
 * process.
 */
object FingerprintStyleUtils {
    /**
     * The patch file name, anim style and custom image selection keys are read by
     * backupFingerprintSettings, and their temp counterparts receive the copies; the selection,
     * image and anim URL keys label the bundle sent by saveStyleConfig.
     */
    const val KEY_FINGER_STYLE_PATCH_FILE_NAME = "finger_style_patch_file_name"
    const val SETTINGS_KEY_OPTICAL_FP_ANIM_STYLE = "optical_fp_anim_style"
    const val KEY_FINGER_STYLE_CUSTOM_SELECTION = "key_finger_style_custom_image_selection"
    const val KEY_FINGER_STYLE_IMAGE_URL = "key_finger_style_image_url"
    const val KEY_FINGER_STYLE_ANIM_URL = "key_finger_style_anim_url"
    const val KEY_TEMP_PATCH_FILE_NAME = "temp_patch_file_name"
    const val SETTINGS_KEY_TEMP_OPTICAL_FP_ANIM_STYLE = "temp_optical_fp_anim_style"

    /**
     * Two selection keys exist: this is the settings key read during backup, while
     * KEY_FINGER_STYLE_CUSTOM_SELECTION names the int inside the provider bundle.
     */
    const val KEY_FINGER_STYLE_CUSTOM_IMAGE_SELECTION = "custom_image_selection"
    const val KEY_TEMP_SELECTION = "temp_style_custom_image_selection"

    /**
     * Time in ms of the last accepted loadAnimationFromUri call; it starts at 0, so the first call
     * always passes the debounce.
     */
    private var lastLoadTime = 0L

    /**
     * Two worker threads are shared by emoji rendering and image loading; at most two such jobs
     * run at once and further ones queue.
     */
    private val executor = Executors.newFixedThreadPool(2)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returning false from both callbacks lets Glide carry on with its own handling, so on failure
     * the error drawable set on the request is still shown after the log line.
     */
    private class ImageLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            FingerprintLogger.error("FingerResUtils", "Glide load failed ${e?.message}")
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ) = false
    }

    private fun applyBitmap(view: ImageView?, bitmap: Bitmap) {
        view?.setImageBitmap(bitmap)
    }

    private fun showFallbackImage(view: ImageView?) {
        view?.setImageResource(R.drawable.def_fingerprint)
    }

    /**
     * Runs on a pool thread but only parses the string; the Glide request is posted to the main
     * thread because Glide's into() must be called there. A parse exception posts the default
     * drawable instead.
     */
    private fun loadSystemImage(fileName: String, context: Context?, view: ImageView?) {
        try {
            val uri = Uri.parse(fileName)
            FingerprintLogger.info("FingerResUtils", "loadSystemImageWithGlide uri\uff1a${uri}")
            mainHandler.post {
                loadImageWithGlide(context, view, uri)
            }
        } catch (e: Exception) {
            FingerprintLogger.error("FingerResUtils", "Image load error: ${e.message}")
            mainHandler.post { showDefaultImage(view) }
        }
    }

    /**
     * Returns silently if context or view is null. Memory and disk caching are both off, and the
     * time-based signature makes every request a distinct key, so an image replaced under the same
     * URI is decoded again. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and AT_LEAST
     * keeps the decoded size no smaller than the target.
     */
    private fun loadImageWithGlide(context: Context?, view: ImageView?, uri: Uri) {
        if (context == null || view == null) return
        Glide.with(context)
            .load(uri)
            .downsample(DownsampleStrategy.AT_LEAST)
            .apply(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(ObjectKey(System.currentTimeMillis().toString()))
            )
            .error(R.drawable.def_fingerprint)
            .listener(ImageLoadListener())
            .into(view)
    }

    private fun showDefaultImage(view: ImageView?) {
        view?.setImageResource(R.drawable.def_fingerprint)
    }

    // Animation handling
    private fun onAnimationError(context: Context, view: EffectiveAnimationView, e: Exception) {
        // Posts the fallback to the main thread, where view changes are made.
        FingerprintLogger.error("FingerResUtils", "Animation error: $e")
        Handler(Looper.getMainLooper()).post {
            showFallbackAnimation(view)
        }
    }

    /**
     * Swaps in the bundled no_content raw animation; if that also throws, the error is only logged
     * and the view keeps its state.
     */
    private fun showFallbackAnimation(view: EffectiveAnimationView) {
        try {
            view.setAnimation(R.raw.no_content)
            view.C()
        } catch (e: Exception) {
            FingerprintLogger.error("FingerResUtils", "Fallback failed: $e")
        }
    }

    /**
     * playAction and the loop settings run in one main-thread post, so repeatCount -1 (repeat
     * forever) and speed 1.0 are set after the new content is given. If anything in the block
     * throws, the no_content animation is set instead.
     */
    private fun playOnMainThread(view: EffectiveAnimationView, playAction: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            try {
                playAction()
                view.repeatCount = -1
                view.speed = 1.0f
                view.C()
            } catch (e: Exception) {
                FingerprintLogger.error("FingerResUtils", "Lottie play failed: $e")
                view.setAnimation(R.raw.no_content)
                view.C()
            }
        }
    }

    private fun loadAndroidResource(context: Context, view: EffectiveAnimationView, uri: Uri) {
        try {
            val lastPathSegment = uri.lastPathSegment ?: run {
                FingerprintLogger.error("FingerResUtils", "Resource ID not found in URI")
                return
            }

            // Generate unique cache key
            val cacheKey = "res_${lastPathSegment}_${System.currentTimeMillis()}"
            val resId = lastPathSegment.toInt()

            val resources = getResourcesForPackage(context, uri.host)
            val jsonString = readRawResourceText(resources, resId)

            // Blank or garbled text is dropped with a log and nothing is played.
            when {
                jsonString.isBlank() -> {
                    FingerprintLogger.error("FingerResUtils", "Empty or null JSON resource")
                    return
                }
                isGarbledText(jsonString) -> {
                    FingerprintLogger.error("FingerResUtils", "JSON resource contains garbled text")
                    return
                }
            }

            // Parsing only validates the text; the object is discarded and the raw string is what
            // gets played.
            try {
                JSONObject(jsonString)
            } catch (e: JSONException) {
                FingerprintLogger.error("FingerResUtils", "Invalid JSON format: $e")
                return
            }

            view.p()
            FingerprintLogger.info("FingerResUtils", "JSON resource load success")

            // The text reaches the view later, on the main thread, because playOnMainThread posts
            // rather than running inline.
            playOnMainThread(view) {
                view.G(jsonString, cacheKey)
            }

        } catch (e: Exception) {
            FingerprintLogger.error("FingerResUtils", "Android resource load failed: $e")
        }
    }

    /**
     * Handles file and content URIs, since ContentResolver opens both, and the stream is closed by
     * use after reading. Unlike the resource path, no blank, garbled or JSON check runs here, and
     * an IOException yields an empty string that is still passed on. The key is uri_ plus the last
     * path segment, so it stays the same across repeated loads of one file.
     */
    private fun loadFromContentOrFile(context: Context, view: EffectiveAnimationView, uri: Uri) {
        try {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                val jsonString = readStreamText(stream)

                FingerprintLogger.info("FingerResUtils", "JSON file load success")

                playOnMainThread(view) {
                    view.G(jsonString, "uri_${uri.lastPathSegment}")
                }
            } ?: run {
                FingerprintLogger.error("FingerResUtils", "Cannot open stream for URI: $uri")
                return
            }
        } catch (e: Exception) {
            FingerprintLogger.error("FingerResUtils", "Content/File load failed: $e")
        }
    }

    // Helper methods
    private fun readRawResourceText(resources: Resources, resId: Int): String {
        // Reads the whole raw resource as text in the default charset, with both readers closed by
        // use; an IOException is not caught here and reaches loadAndroidResource's catch.
        return resources.openRawResource(resId).use { stream ->
            BufferedReader(InputStreamReader(stream)).use { reader ->
                reader.readText()
            }
        }
    }

    /**
     * Reads the same way as readRawResourceText but logs an IOException and returns an empty
     * string.
     */
    private fun readStreamText(stream: InputStream): String {
        return try {
            BufferedReader(InputStreamReader(stream)).use { reader ->
                reader.readText()
            }
        } catch (e: IOException) {
            FingerprintLogger.error("FingerResUtils", "Stream read failed: $e")
            ""
        }
    }

    /**
     * True in two cases: any U+FFFD or surrogate code point, which after codePoints() pairs valid
     * surrogates can only be an unpaired half; or more than 30% of the sample above 127 with no
     * CJK anywhere. Example: 1000 chars with 400 non-ASCII gives 0.4, so garbled unless CJK
     * appears, while 200 gives 0.2 and passes. Empty text gives 0/0 = NaN, which compares false.
     */
    private fun isGarbledText(text: String): Boolean {
        // Check for replacement characters (U+FFFD), their UTF-8 bytes as one value, or surrogates
        if (text.codePoints().anyMatch { cp ->
                cp == 0xFFFD || cp == 0xEFBFBD || cp in 0xD800..0xDFFF // Surrogates
            }) return true

        // Check high non-ASCII ratio in the first 1024 code points, unless CJK text is present
        val sampleLength = text.length.coerceAtMost(1024)
        // The count is converted to Float so the ratio below is fractional rather than integer
        // division.
        val sample = text.codePoints()
            .limit(sampleLength.toLong())
            .filter { cp -> cp > 127 }
            .count()
            .toFloat()

        return sample / sampleLength > 0.3f && !containsCjk(text)
    }

    /**
     * Scans the whole text, not just the sample, so a single ideograph, kana or Hangul character
     * exempts the text from the ratio check.
     */
    private fun containsCjk(text: String): Boolean {
        return text.codePoints().anyMatch { cp ->
            cp in 0x4E00..0x9FFF || // CJK Ideographs
            cp in 0x3040..0x30FF || // Japanese Kana
            cp in 0xAC00..0xD7AF    // Korean Hangul
        }
    }

    /**
     * Uses this app's own resources when packageName is null or matches; otherwise the package
     * manager throws NameNotFoundException if the package is not installed.
     */
    private fun getResourcesForPackage(context: Context, packageName: String?): Resources {
        return if (packageName != null && packageName != context.packageName) {
            context.packageManager.getResourcesForApplication(packageName)
        } else {
            context.resources
        }
    }

    /**
     * Rendering runs on the pool and the bitmap is posted to the main thread; any exception posts
     * the default drawable instead.
     */
    fun loadEmojiImage(context: Context?, emoji: String, color: Int, view: ImageView?) {
        executor.execute {
            try {
                val bitmap = renderEmojiBitmap(emoji, color)
                mainHandler.post { applyBitmap(view, bitmap) }
            } catch (e: Exception) {
                FingerprintLogger.error("FingerResUtils", "Emoji to bitmap error: ${e.message}")
                mainHandler.post { showFallbackImage(view) }
            }
        }
    }

    /**
     * Draws the text bold at 864 px (0.8 × 1080) on a cleared, transparent 1080 px square, scales
     * the result to 216 px and recycles the large source.
     */
    private fun renderEmojiBitmap(emoji: String, color: Int): Bitmap {
        val map = HashMap<String, Any?>()
        val size = 1080
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Clear background
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Text painting configuration
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            this.color = color
            textSize = min(size, size) * 0.8f
        }

        // Measure and center text
        val textBounds = Rect()
        paint.getTextBounds(emoji, 0, emoji.length, textBounds)
        // Text bounds are measured from the baseline origin, so subtracting left and bottom
        // centres the ink. Example: left 10 and width 800 give x = (1080 - 800) / 2 - 10 = 130;
        // bottom 20 and height 860 give y = (1080 + 860) / 2 - 20 = 950.
        val baselineX = (size - textBounds.width()) / 2f - textBounds.left
        val baselineY = (size + textBounds.height()) / 2f - textBounds.bottom

        // Draw final text
        canvas.drawText(emoji, baselineX, baselineY, paint)

        // Downscale to target size
        val scaledSize = 216
        // Filtering smooths the 5:1 downscale.
        return Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true).also {
            // Release original bitmap
            bitmap.recycle()
        }
    }

    /**
     * Only URI parsing runs on the pool; loadSystemImage posts the Glide request itself back to
     * the main thread.
     */
    fun loadImageInBackground(context: Context?, fileName: String, view: ImageView?) {
        executor.execute { loadSystemImage(fileName, context, view) }
    }

    // Content provider operations
    fun backupFingerprintSettings(context: Context) {
        val userId = Process.myUserHandle().hashCode()
        context.contentResolver.run {
            // Copies three values to their temp keys: patch file name and selection from System
            // settings, anim style from Secure. A missing selection reads as 0, and missing
            // strings are passed on as null.
            val settingsKey = Settings.System.getStringForUser(
                this,
                KEY_FINGER_STYLE_PATCH_FILE_NAME,
                userId
            )
            val selection = Settings.System.getIntForUser(
                this,
                KEY_FINGER_STYLE_CUSTOM_IMAGE_SELECTION,
                0,
                userId
            )
            val animStyle = Settings.Secure.getStringForUser(
                this,
                SETTINGS_KEY_OPTICAL_FP_ANIM_STYLE,
                userId
            )

            FingerprintLogger.info("FingerResUtils", "Fingerprint settings - key:$settingsKey, value:$selection, style:$animStyle")

            Settings.System.putStringForUser(
                this,
                KEY_TEMP_PATCH_FILE_NAME,
                settingsKey,
                userId
            )
            Settings.System.putIntForUser(
                this,
                KEY_TEMP_SELECTION,
                selection,
                userId
            )
            Settings.Secure.putStringForUser(
                this,
                SETTINGS_KEY_TEMP_OPTICAL_FP_ANIM_STYLE,
                animStyle,
                userId
            )
        }
    }


    private val providerUri = Uri.parse("content://com.oplus.settings.feature.fingerprint.FingerprintAnimStyleRm.fileprovider/settings_save_provider")

    /**
     * Sets style configuration through ContentProvider Call.
     *
     * @param context          Application context used to access ContentProvider.
     * @param selectionType    Custom image selection type.
     * @param imageUrl         Image resource address.
     * @param animUrl          Animation resource address.
     *                         Logs success/failure, catches permissions/parameter exceptions.
     */
    fun saveStyleConfig(context: Context?, selectionType: Int, imageUrl: String, animUrl: String) {
        if (context == null) {
            FingerprintLogger.error("FingerResUtils", "Context is null in setFingerprintStyleConfig")
            return
        }

        FingerprintLogger.info(
            "FingerResUtils",
            "setFingerprintStyleConfig, selectionType: $selectionType imageUrl: $imageUrl animUrl=$animUrl"
        )

        val bundle = Bundle().apply {
            putInt(KEY_FINGER_STYLE_CUSTOM_SELECTION, selectionType)
            putString(KEY_FINGER_STYLE_IMAGE_URL, imageUrl)
            putString(KEY_FINGER_STYLE_ANIM_URL, animUrl)
        }

        // Sends the bundle with method method_finger_style_change; a non-null result is logged as
        // success and a null one as failure, with no retry. Security and argument exceptions get
        // their own log lines, any other exception logs its stack trace, and nothing is thrown to
        // the caller.
        try {
            val result = context.contentResolver.call(
                providerUri,
                "method_finger_style_change",
                null,
                bundle
            )

            if (result != null) {
                FingerprintLogger.info("FingerResUtils", "setFingerprintStyleConfig Call successful")
            } else {
                FingerprintLogger.info("FingerResUtils", "setFingerprintStyleConfig Call failed or returned null")
            }
        } catch (se: SecurityException) {
            FingerprintLogger.error(
                "FingerResUtils",
                "Permission denied for content provider access"
            )
        } catch (iae: IllegalArgumentException) {
            FingerprintLogger.error(
                "FingerResUtils",
                "Invalid arguments provided to content provider"
            )
        } catch (e: Exception) {
            FingerprintLogger.error(
                "FingerResUtils",
                "Unexpected error: ${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Loads Lottie animation resource from URI with debounce and content validation
     * @param context Android context
     * @param uriString Resource URI (android.resource|file|content)
     * @param lottieView Target Lottie animation view
     */
    fun loadAnimationFromUri(context: Context, uriString: String, lottieView: EffectiveAnimationView) {
        // Debounce: 350ms window
        val currentTime = System.currentTimeMillis()
        // Calls within 350 ms of the last accepted one are dropped, not queued. Example: last
        // 10000 and now 10300 differ by 300, so the call is skipped, while 10350 passes. The
        // timestamp is set before loading, so even a failed load opens a new window.
        if (currentTime - lastLoadTime < 350) {
            FingerprintLogger.info("FingerResUtils", "Skip loading due to debounce")
            return
        }
        lastLoadTime = currentTime

        try {
            val uri = Uri.parse(uriString) ?: run {
                FingerprintLogger.error("FingerResUtils", "Invalid URI: $uriString")
                return
            }

            lottieView.p()

            // The scheme picks the loader; when compares strings exactly, so any other spelling
            // hits the unsupported branch.
            when (uri.scheme) {
                "android.resource" -> loadAndroidResource(context, lottieView, uri)
                "file", "content" -> loadFromContentOrFile(context, lottieView, uri)
                else -> FingerprintLogger.error("FingerResUtils", "Unsupported URI scheme: ${uri.scheme}")
            }
        } catch (e: Exception) {
            // Only exceptions thrown from this method's own statements land here; both loaders
            // catch and log their own errors, so their failures show no fallback animation.
            onAnimationError(context, lottieView, e)
        }
    }
}
