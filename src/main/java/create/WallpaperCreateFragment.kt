/*
 * Builds the creation start page in code and routes each of its buttons. The gallery button runs a
 * content picker. The camera button checks the camera permission and then asks a camera app to
 * write into a cache file. The manage button opens the list of earlier wallpapers. A picker result
 * and a camera result both end in confirmImage, which hands the image URI to the confirm page. The
 * URI of a photo in progress lives in photoUri and survives through the saved instance state.
 */
package create

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.R
import com.oplus.wallpapers.wallpapercreate.WallpaperConfirmActivity
import com.oplus.wallpapers.wallpapercreate.manage.WallpaperCreateManagerActivity
import java.io.File

/**
 * Start page of wallpaper creation: a short guide and three ways on, picking an image from the
 * gallery, taking a photo (after the camera permission is granted) or managing the wallpapers made
 * before. A picked or taken image goes to [WallpaperConfirmActivity].
 */
class WallpaperCreateFragment : Fragment() {

    /**
     * Set just before the camera launches and read back when it returns, possibly after the
     * fragment was recreated, which is why it is saved and restored.
     */
    private var photoUri: Uri? = null

    /**
     * Launchers are registered while the fragment is constructed, because the Activity Result API
     * requires registration before the fragment is created; a null URI means the user left the
     * picker without choosing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            confirmImage(uri)
        }
    }

    /**
     * The contract reports only whether the picture was written, so the target URI comes from
     * photoUri; nothing happens when saving failed or the URI is null.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = photoUri
        if (saved && uri != null) {
            confirmImage(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a first start; otherwise restores the target of a capture still in flight.
        photoUri = savedInstanceState?.getParcelable(KEY_PHOTO_URI)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PHOTO_URI, photoUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(TextView(context).apply {
                setText(R.string.create_wallpaper_guid_title)
                textSize = TITLE_TEXT_SIZE_SP
            })
            addView(TextView(context).apply { setText(R.string.create_wallpaper_guid_content) })
            addView(Button(context).apply {
                setText(R.string.create_talkback_to_gallery)
                setOnClickListener { pickImage.launch(IMAGE_MIME_TYPE) }
            })
            addView(Button(context).apply {
                setText(R.string.create_talkback_take_photo)
                setOnClickListener { onTakePhotoClick() }
            })
            addView(Button(context).apply {
                setText(R.string.create_talkback_to_manage)
                setOnClickListener {
                    startActivity(Intent(context, WallpaperCreateManagerActivity::class.java))
                }
            })
        }
    }

    /**
     * Starts the camera at once, or waits for the permission answer, which starts the camera only
     * on a grant.
     */
    private fun onTakePhotoClick() {
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            // The host activity forwards the result to onRequestPermissionsResult below.
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
        }
    }

    @Deprecated("Results are forwarded by WallpaperCreateMainActivity")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array means the request was interrupted; a denial leaves the page
        // as it is.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

    private fun startCamera() {
        val context = requireContext()
        // mkdirs does nothing when the folder already exists; the folder must lie under a path the
        // FileProvider configuration exposes.
        val dir = File(context.cacheDir, PHOTO_DIR).apply { mkdirs() }
        // The timestamp puts each capture in its own file.
        val photo = File(dir, "photo_${System.currentTimeMillis()}.jpg")
        // The authority must match the provider declared in the manifest, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", photo)
        // Stored before launching so that the result callback can find it.
        photoUri = uri
        takePhoto.launch(uri)
    }

    private fun confirmImage(uri: Uri) {
        val intent = Intent(requireContext(), WallpaperConfirmActivity::class.java)
        intent.putExtra(EXTRA_CREATE_IMAGE_URL, uri)
        // Lets the confirm page read content URIs that come from the picker or from the
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    companion object {
        /**
         * The key under which the confirm page reads the image URI.
         */
        const val EXTRA_CREATE_IMAGE_URL = "CREATE_IMAGE_URL"
        private const val KEY_PHOTO_URI = "photo_uri"
        private const val IMAGE_MIME_TYPE = "image/*"
        private const val PHOTO_DIR = "create_photo"
        private const val REQUEST_CODE_CAMERA = 1
        private const val TITLE_TEXT_SIZE_SP = 20f
    }
}
