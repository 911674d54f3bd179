/*
 * Opens the system content picker for images when the screen is first created. When a URI comes
 * back, it starts FlipWallpaperConfirmActivity with it and finishes; with no URI it only finishes.
 * The launcher is registered as a property, so it exists before the activity starts, as the
 * activity result API requires.
 */
package com.oplus.wallpapers.wallpaperpreview.flip

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.rely.utils.AppLogger

/**
 * Picks the image (a still image or a GIF) for a custom cover-screen wallpaper and hands it to
 * [FlipWallpaperConfirmActivity]. Closing the picker without a choice closes this screen.
 */
class FlipWallpaperCreateActivity : BaseDefaultDensityActivity() {

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onImagePicked(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the picker is already showing and its result is delivered again.
        if (savedInstanceState == null) {
            pickImage.launch(IMAGE_MIME_TYPE)
        }
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri == null) {
            AppLogger.i(TAG, "No image picked")
            finish()
            return
        }
        val intent = Intent(this, FlipWallpaperConfirmActivity::class.java).apply {
            // The URI goes both as the intent data and under the confirm screen's extra key, with
            // the custom-flip flag set.
            data = uri
            putExtra(FlipPreviewUtils.WINDOW_CREATE_ULR_KEY, uri)
            putExtra(FlipWallpaperConfirmActivity.KEY_IS_CUSTOM_FLIP_WALLPAPER, true)
            // Passes this screen's read access to the picked content on to the confirm screen.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
        // Finished straight after, so going back from the confirm screen does not return here.
        finish()
    }

    companion object {
        private const val TAG = "FlipWallpaperCreateActivity"
        private const val IMAGE_MIME_TYPE = "image/*"
    }
}
