/*
 * Builds a live photo from parts: a real JPEG encoded from a blank bitmap, and an MP4 of
 * hand-written boxes whose moov carries an lpex box of a sign string plus EIS JSON.
 * JpegOLiveWriter then adds the olive XMP. The result is read back through the edit service, the
 * olive info parser and the transcode helper, and each must agree with the JSON and with where the
 * video sits. The second test shows that a too-short extension box gives no crop factor instead of
 * an error.
 */
package com.oplus.mmediakit.mediainfo

import android.graphics.Bitmap
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_editor.writer.JpegOLiveWriter
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoTransformUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

/** Reading a live photo (olive JPEG with its MP4 appended): the EIS extension inside the video's moov box and where the video sits. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LivePhotoReaderTest {
    /**
     * Source of every expected value: size 1920×1080, orientation 90 (the rotation), crop factor
     * 1.25.
     */
    private val eis = """{"videoSize":[1920,1080],"videoOrientation":90,"eisCropFactor":[1.25]}"""

    /**
     * Each box is a 4-byte big-endian total size (ByteBuffer's default order), the 4-byte type,
     * then the payload. So box("mvhd", ByteArray(12)) is 20 bytes with a size field of 20.
     */
    private fun box(type: String, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size).putInt(8 + payload.size).put(type.toByteArray()).put(payload).array()

    /** ftyp, then moov holding mvhd and the lpex extension. */
    private fun video(lpex: String = "LivePhotoExtension"): ByteArray =
        box("ftyp", "isom\u0000\u0000\u0000\u0000".toByteArray()) +
            box("moov", box("mvhd", ByteArray(12)) + box("lpex", (lpex + eis).toByteArray()))

    @Test
    fun oliveVideoExtensionIsReadThroughTheEditService() {
        val context = RuntimeEnvironment.getApplication()
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val mp4 = video()
        val file = File(context.cacheDir, "olive.jpg").apply { writeBytes(jpeg + mp4) }
        // Writing the XMP grows the JPEG part, so video offsets are checked against the file after
        // this call, not against jpeg.size.
        JpegOLiveWriter(context, file.path).writeXmpInfo(XmpInfo.create(500_000L, mutableListOf(
            XmpInfo.ContainerItem("image/jpeg", "Primary"), XmpInfo.ContainerItem("video/mp4", "MotionPhoto", mp4.size))))

        // As the apply step asks for a live photo's EIS data.
        val service = ServiceProvider.getService(IThemeEditService::class.java)!!
        // The third element is the JSON alone, so the sign has been stripped before it is
        // returned.
        assertEquals(Triple(1920, 1080, eis), service.getLivePhotoEisSize(file.path, context))

        // As the olive edit function parses the picture it opens.
        val info = LivePhotoUtil.parseOLivePhotoInfo(file.path, context, false, null)!!
        assertEquals(64 to 48, info.width to info.height)
        // The video is the file's tail: offset = total length − MP4 size.
        assertEquals(file.length() - mp4.size, info.videoOffset)
        assertEquals(mp4.size.toLong(), info.videoLength)
        assertEquals(500_000L, info.coverTimeUS)
        // Rotation comes from videoOrientation in the EIS JSON.
        assertEquals(90, info.rotation)

        // The cut-out video's crop factor for transcoding; a video without the extension sign has none.
        val cut = File(context.cacheDir, "olive.mp4").apply { writeBytes(mp4) }
        assertEquals(1.25f, LivePhotoTransformUtil.getVideoCropFactor(cut.path)!!, 0f)
        // "SomethingElseSign!" has 18 characters, like "LivePhotoExtension", so only the sign's
        // content differs, and that alone makes readFromFile give null.
        assertNull(LivePhotoReader.readFromFile(File(context.cacheDir, "other.mp4").apply { writeBytes(video("SomethingElseSign!")) }))
    }

    @Test
    fun aVideoWithAShortExtensionBoxHasNoCropFactor() {
        val context = RuntimeEnvironment.getApplication()
        // The 4-byte payload is shorter than the sign, and the lookup gives null for it.
        val mp4 = box("ftyp", "isom\u0000\u0000\u0000\u0000".toByteArray()) +
            box("moov", box("mvhd", ByteArray(12)) + box("lpex", "Live".toByteArray()))
        val cut = File(context.cacheDir, "short.mp4").apply { writeBytes(mp4) }
        assertNull(LivePhotoTransformUtil.getVideoCropFactor(cut.path))
    }
}
