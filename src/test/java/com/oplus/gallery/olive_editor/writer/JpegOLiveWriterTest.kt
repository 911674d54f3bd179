/*
 * Checks that the olive writer adds motion-photo XMP to a JPEG in place, leaves the appended video
 * intact, and refuses a non-JPEG file without touching it. Each test writes a temp file and runs
 * writeXmpInfo on its path. It then reads the bytes back through the decoder side, JpegReader and
 * OliveStreamFinder, instead of relying on the writer's return value.
 */
package com.oplus.gallery.olive_editor.writer

import com.oplus.gallery.olive_decoder.reader.JpegReader
import com.oplus.gallery.olive_decoder.source.PathSource
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.utils.OliveStreamFinder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JpegOLiveWriterTest {

    /**
     * Appended after EOI as the motion video; its 9 bytes are the MotionPhoto item's length and
     * the tail the last check compares against.
     */
    private val video = "VIDEODATA".toByteArray()

    /** SOI, a JFIF APP0 segment, a start-of-scan segment with scan data, EOI, then the video. */
    private fun livePhotoFile(): File {
        val jpeg = byteArrayOf(
            0xFF.toByte(), 0xD8.toByte(),
            0xFF.toByte(), 0xE0.toByte(), 0, 7, 'J'.code.toByte(), 'F'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 0,
            0xFF.toByte(), 0xDA.toByte(), 0, 4, 1, 2, 3, 4, 5, 0xFF.toByte(), 0xD9.toByte()
        )
        return File.createTempFile("olive", ".jpg").apply { writeBytes(jpeg + video) }
    }

    @Test
    fun writeXmpInfo_motionPhotoIsReadBackAndVideoKept() {
        val file = livePhotoFile()
        val writer = JpegOLiveWriter(RuntimeEnvironment.getApplication(), file.path)
        // Cover time 1234 µs, a primary image, and a MotionPhoto item whose length equals the
        // appended video.
        val info = XmpInfo.create(
            1234L,
            mutableListOf(XmpInfo.ContainerItem("image/jpeg", "Primary"), XmpInfo.ContainerItem("video/mp4", "MotionPhoto", video.size))
        ).apply { setOwner("wallpaper") }

        assertTrue(writer.writeXmpInfo(info))

        // The second element of the pair is the XMP read back; the !! makes a missing pair fail
        // the test here.
        val read = OliveStreamFinder.findJpegPair(JpegReader(PathSource(file.path)).readSections())!!.second
        assertEquals(1234L, read.coverTimeUs)
        assertEquals(listOf("Primary", "MotionPhoto"), read.containerItems!!.map { it.semantic })
        assertEquals(video.size, read.containerItems!![1].length)
        assertTrue(JpegReader(PathSource(file.path)).isOlive())
        val bytes = file.readBytes()
        // The last 9 bytes must still be the video, so the XMP went into the JPEG part and nothing
        // was written after it.
        assertArrayEquals(video, bytes.copyOfRange(bytes.size - video.size, bytes.size))
    }

    @Test
    fun writeXmpInfo_notJpeg_returnsFalse() {
        val file = File.createTempFile("plain", ".jpg").apply { writeBytes("not a jpeg".toByteArray()) }
        val writer = JpegOLiveWriter(RuntimeEnvironment.getApplication(), file.path)

        // The info's content doesn't matter here; the file's text is then checked to be unchanged.
        assertFalse(writer.writeXmpInfo(XmpInfo.create(1L, mutableListOf())))
        assertEquals("not a jpeg", file.readText())
    }
}
