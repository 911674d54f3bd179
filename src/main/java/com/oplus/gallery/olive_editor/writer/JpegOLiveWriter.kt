/*
 * Rewrites a JPEG file in place so that its XMP metadata and its MPF segment carry motion-photo or
 * micro-video tags and a container directory. At construction the file's sections are read into
 * the mutable `sections` field, and the XMP namespace prefixes used later are registered.
 * writeXmpInfo and writeMpfInfo each build one new section and splice it into `sections`, either
 * by replacing the first matching section or by inserting it after the nearest APP segment. They
 * then truncate the file and rewrite it through writeSections, which re-parses the file from disk
 * afterwards, so `sections` tracks what was last written.
 */
package com.oplus.gallery.olive_editor.writer

import android.content.Context
import com.adobe.xmp.XMPException
import com.adobe.xmp.XMPMeta
import com.adobe.xmp.XMPMetaFactory
import com.adobe.xmp.options.PropertyOptions
import com.adobe.xmp.options.SerializeOptions
import com.oplus.gallery.olive_decoder.jpeg.JpegSection
import com.oplus.gallery.olive_decoder.jpeg.JpegSectionParser
import com.oplus.gallery.olive_decoder.jpeg.JpegXmpParser
import com.oplus.gallery.olive_decoder.mpf.MpfInfo
import com.oplus.gallery.olive_decoder.mpf.MpfParser
import com.oplus.gallery.olive_decoder.reader.JpegReader
import com.oplus.gallery.olive_decoder.source.PathSource
import com.oplus.gallery.olive_decoder.xmp.ContainerKeys
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_editor.utils.Logger
import com.oplus.gallery.utils.OliveStreamFinder
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class JpegOLiveWriter (private var context: Context,
                       private val path: String) {

    companion object {
        private const val TAG = "OLIVE.JpegOLiveWriter"
    }

    /**
     * Sections are read once, at construction; `sections` may be null, and every public write
     * checks for that before doing anything.
     */
    val reader = JpegReader(PathSource(path))
    var sections: MutableList<JpegSection>? = reader.readSections()

    init {
        // The XMP schema registry is process-wide, so these prefixes apply to all XMPMeta use. A
        // registration failure is only logged, and construction continues.
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera")
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.oplus.com/photos/1.0/camera/", "OpCamera")
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/", "Container")
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item")
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm")
        } catch (e: XMPException) {
            Logger.warn(TAG, "[init] failed xmp registerNamespace")
        }
    }

    // After the last APP1 section, else after the last APP0, else at the start.
    private fun findXmpInsertPosition(list: List<JpegSection>): Int {
        // The returned index is one past the last match, so the new section goes after it
        // when it is used in subList. 225 is APP1 and 224 is APP0.
        var insert = lastIndexOfMarker(list, 225)
        if (insert == -1) {
            insert = lastIndexOfMarker(list, 224)
        }
        // Example: [APP0, APP1, DQT] gives last APP1 at index 1, returned as 2, so the new XMP
        // sits between APP1 and DQT; a list with no APP0 or APP1 gives 0.
        if (insert == -1) {
            insert = 0
        } else {
            insert += 1
        }
        return insert
    }

    // After the last APP2 section, else the last APP1, else the last APP0, else at the start.
    private fun findMpfInsertPosition(list: List<JpegSection>): Int {
        // APP2 (226) is tried first, so the MPF segment follows any existing APP2. Example: [APP0,
        // APP1, APP2, DQT] returns 3, and [APP0, DQT] returns 1.
        var insert = lastIndexOfMarker(list, 226)
        if (insert == -1) {
            insert = lastIndexOfMarker(list, 225)
        }
        if (insert == -1) {
            insert = lastIndexOfMarker(list, 224)
        }
        if (insert == -1) {
            insert = 0
        } else {
            insert += 1
        }
        return insert
    }

    /**
     * Scans the whole list forward and keeps overwriting the index, so the last match wins;
     * returns -1 for an empty list or an absent marker.
     */
    private fun lastIndexOfMarker(list: List<JpegSection>, marker: Int): Int {
        var index = -1
        val length = list.size
        for (i in 0..<length) {
            if (list[i].marker == marker) {
                index = i
            }
        }
        return index
    }

    fun openInputStream(): InputStream = FileInputStream(path)

    /**
     * With append false the file is truncated as soon as the stream opens, before any section is
     * written.
     */
    fun openOutputStream(append: Boolean = false): OutputStream {
        return FileOutputStream(path, append)
    }

    private fun upsertXmpSection(sections: MutableList<JpegSection>, xmpMeta: XMPMeta): MutableList<JpegSection>? {
        // A list of one section or none is refused with null, which both callers treat as a failed
        // write.
        if (sections.size <= 1) {
            return null
        }
        val metaData = try {
            // Omitting the packet wrapper and using compact form keep the payload small enough for
            // one 16-bit-length segment.
            XMPMetaFactory.serializeToBuffer(xmpMeta, SerializeOptions().apply {
                setOmitPacketWrapper(true)
                setUseCompactFormat(true)
            })
        } catch (ex: XMPException) {
            return null
        }
        // The stored length is packet + 29 header bytes + 2 length bytes and must fit in 16 bits;
        // the largest accepted packet, 65502 bytes, gives a stored length of 65533.
        if (metaData.size > (0xFFFF - 33)) {
            return null
        }
        val length = metaData.size
        // 29 bytes of XMP namespace header precede the packet; the stored length adds 2 length bytes.
        val data = ByteArray(length + 29)
        // The namespace string is 28 ASCII characters plus a NUL terminator, which is exactly the
        // 29 bytes copied.
        val buffer = "http://ns.adobe.com/xap/1.0/\u0000".toByteArray()
        System.arraycopy(buffer, 0, data, 0, 29)
        System.arraycopy(metaData, 0, data, 29, metaData.size)

        val section = JpegSection().apply {
            marker = 225
            // The length counts the two length bytes themselves, matching writeSections, which
            // emits the length and then only `data`.
            this.length = length + 31
            this.data = data
        }

        // Only the first APP1 that JpegXmpParser recognises as XMP is replaced in the same list;
        // other APP1 sections are kept. Without a match, a new list is built with the section
        // inserted.
        var found = false
        for (i in sections.indices) {
            if (sections[i].marker == 225) {
                if (JpegXmpParser.isXmpSection(sections[i].data)) {
                    sections[i] = section
                    found = true
                    break
                }
            }
        }

        if (!found) {
            val list = mutableListOf<JpegSection>()
            val position = findXmpInsertPosition(sections)
            list.addAll(sections.subList(0, position))
            list.add(section)
            list.addAll(sections.subList(position, sections.size))
            return list
        }
        return sections
    }

    private fun upsertMpfSection(sections: MutableList<JpegSection>, metaData: MpfInfo): MutableList<JpegSection>? {
        if (sections.size <= 1) {
            return null
        }
        val data = metaData.data
        // The MPF bytes are taken unchanged from MpfInfo; as with XMP, the length adds 2 for the
        // length field.
        val section = JpegSection().apply {
            marker = 226
            length = data.size + 2
            this.data = data
        }

        var found = false
        // Same replace-or-insert rule as for XMP, but the first APP2 is accepted only when
        // MpfParser recognises it as MPF.
        for (i in sections.indices) {
            if (sections[i].marker == 226) {
                if (MpfParser.isMpf(sections[i].data)) {
                    sections[i] = section
                    found = true
                    break
                }
            }
        }

        if (!found) {
            val list = mutableListOf<JpegSection>()
            val position = findMpfInsertPosition(sections)
            list.addAll(sections.subList(0, position))
            list.add(section)
            list.addAll(sections.subList(position, sections.size))
            return list
        }
        return sections
    }

    private fun writeMicroVideoProps(xmpMeta: XMPMeta, xmpInfo: XmpInfo) {
        // In this schema mediaFlag goes to the version property and videoFlag to MicroVideo, the
        // reverse of writeMotionPhotoProps.
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MicroVideoVersion", xmpInfo.mediaFlag)
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MicroVideo", xmpInfo.videoFlag)
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MicroVideoPresentationTimestampUs",
            xmpInfo.presentationTimestampUs)
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MicroVideoOffset", xmpInfo.microVideoOffset)
    }

    private fun saveXmpMeta(xmpMeta: XMPMeta): Boolean {
        // The result of upsertXmpSection replaces `sections` even when it is null, in which case
        // later writes on this instance see no sections.
        if (sections == null || sections!!.isEmpty()) {
            return false
        }
        try {
            sections?.let {
                sections = upsertXmpSection(it, xmpMeta)
                if (sections == null || sections!!.isEmpty()) {
                    return false
                }
                // writeSections closes the stream itself and then reloads `sections` from the
                // rewritten file.
                openOutputStream().use { outputStream ->
                    sections?.let { sections ->
                        writeSections(outputStream, sections)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including I/O errors during the rewrite, is logged and reported as
            // false.
            Logger.error(TAG, "[writeXMPMeta] failed:", e)
            return false
        }
        return true
    }

    private fun writeMotionPhotoProps(xmpMeta: XMPMeta, xmpInfo: XmpInfo) {
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhoto", xmpInfo.mediaFlag)
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhotoVersion", xmpInfo.videoFlag)
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhotoPresentationTimestampUs",
            xmpInfo.presentationTimestampUs)
        // The OpCamera fields below are written only when set (not -1 or null); owner, OLive
        // version and video length are always written.
        if (xmpInfo.primaryPresentationTimestampUs != -1L) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoPrimaryPresentationTimestampUs",
                xmpInfo.primaryPresentationTimestampUs)
        }
        if (xmpInfo.videoStart != null) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoVideoStart", xmpInfo.videoStart)
        }
        if (xmpInfo.videoEnd != null) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoVideoEnd", xmpInfo.videoEnd)
        }
        if (xmpInfo.enable != null) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoEnable", xmpInfo.enable)
        }
        if (xmpInfo.soundEnable != null) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoSoundEnable", xmpInfo.soundEnable)
        }
        if (xmpInfo.editorFlag != null) {
            xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoEditorFlag", xmpInfo.editorFlag)
        }
        xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoOwner", xmpInfo.owner)
        xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:OLivePhotoVersion", xmpInfo.oLivePhotoVersion)
        xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:VideoLength", xmpInfo.videoLength)

        // When no hdrVersion is supplied, an existing hdrgm:Version is moved to
        // OpCamera:hdrVersion and removed from the hdrgm schema; a non-empty hdrVersion leads to
        // nothing being written here.
        if (xmpInfo.hdrVersion == "") {
            if (xmpMeta.doesPropertyExist("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm:Version")) {
                val property = xmpMeta.getProperty("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm:Version")
                xmpMeta.setProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:hdrVersion" , property?.value)
                xmpMeta.deleteProperty("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm:Version")
            }
        }

        // The directory is deleted and recreated as an empty ordered array, so entries from the
        // file are replaced, not merged. When `containers` is null the directory stays empty.
        xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/container/", "Container:Directory")
        xmpMeta.setProperty("http://ns.google.com/photos/1.0/container/", "Container:Directory", null,
            PropertyOptions().setArrayOrdered(true))
        val containers = xmpInfo.containers
        containers?.forEachIndexed { index, container ->
            xmpMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/", "Container:Directory", null, null,
                PropertyOptions().setStruct(true))
            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", ContainerKeys.itemPath(index),
                "http://ns.google.com/photos/1.0/container/item/", "Item:Mime", container.mime)

            xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", ContainerKeys.itemPath(index),
                "http://ns.google.com/photos/1.0/container/item/", "Item:Semantic", container.semantic)

            if (container.length != -1) {
                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", ContainerKeys.itemPath(index),
                    "http://ns.google.com/photos/1.0/container/item/", "Item:Length", container.length.toString())
            }

            if (container.padding != -1) {
                xmpMeta.setStructField("http://ns.google.com/photos/1.0/container/", ContainerKeys.itemPath(index),
                    "http://ns.google.com/photos/1.0/container/item/", "Item:Padding", container.padding.toString())
            }
        }
    }

    fun writeSections(os: OutputStream, sections: List<JpegSection>) {
        // Writes the SOI marker FF D8, then for each section FF, its marker and, when length > 0,
        // the length big-endian, then its data. Example: length 300 is written as 0x01, 0x2C. A
        // section whose length is 0 gets only its marker before its data.
        os.use {
            os.write(0xFF)
            os.write(0xD8)

            for (section in sections) {
                os.write(0xFF)
                os.write(section.marker)
                if (section.length > 0) {
                    val len1 = (section.length shr 8) and 0xFF
                    val len2 = section.length and 0xFF
                    os.write(len1)
                    os.write(len2)
                }
                os.write(section.data)
            }
        }
        // This must run after os.use has closed the stream so that the bytes are on disk;
        // `sections` is then replaced with what the parser reads back.
        openInputStream().use {
            this.sections = JpegSectionParser.parse(it)
        }
    }

    fun writeMpfInfo(mpfInfo: MpfInfo): Boolean {
        // Mirrors saveXmpMeta: upsert the MPF section into `sections`, rewrite the file, and
        // return false on a null list, an empty list or any throwable.
        if (sections == null || sections!!.isEmpty()) {
            Logger.warn(TAG, "[writeMpfInfo] jpeg file sections is empty")
            return false
        }
        try {
            sections?.let {
                sections = upsertMpfSection(it, mpfInfo)
                if (sections == null || sections!!.isEmpty()) {
                    return false
                }
                openOutputStream().use { outputStream ->
                    sections?.let { sections ->
                        writeSections(outputStream, sections)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "[writeXMPMeta] failed:", e)
            return false
        }
        return true
    }

    fun writeXmpInfo(xmpInfo: XmpInfo): Boolean {
        // findJpegPair runs on `sections` before the null check. Its first element, when present,
        // is edited instead of a fresh XMPMeta, and its second element's isMicroVideo picks the
        // schema.
        val existingMetaInfo = OliveStreamFinder.findJpegPair(sections)
        if (sections == null || sections!!.isEmpty()) {
            Logger.warn(TAG, "jpeg sections is empty, not valid jpeg data.")
            return false
        }
        val metaInfo = existingMetaInfo?.first ?: XMPMetaFactory.create()

        // The motion-photo schema is used unless the existing metadata is explicitly micro-video,
        // so a file without a found pair gets motion-photo tags.
        if (existingMetaInfo?.second?.isMicroVideo != true) {
            writeMotionPhotoProps(metaInfo, xmpInfo)
        } else {
            writeMicroVideoProps(metaInfo, xmpInfo)
        }
        return saveXmpMeta(metaInfo)
    }
}
