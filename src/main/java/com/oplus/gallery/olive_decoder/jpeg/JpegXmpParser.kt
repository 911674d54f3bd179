/*
 * Reads the XMP packet held in a JPEG section and returns the parsed XMPMeta together with an
 * XmpInfo built from it. parse checks the section's 29-byte XMP header and cuts the packet at its
 * last closing tag. It hands those bytes to the XMP library, then picks one reading path by which
 * camera properties exist. Motion-photo packets get their camera, HDR gain map and container
 * fields copied into XmpInfo; packets with neither marker get only the container directory. The
 * init block registers the namespace prefixes that every property path here uses, and runs before
 * any member of the object is first used.
 */
package com.oplus.gallery.olive_decoder.jpeg

import com.adobe.xmp.XMPException
import com.adobe.xmp.XMPMeta
import com.adobe.xmp.XMPMetaFactory
import com.oplus.gallery.olive_decoder.xmp.ContainerKeys
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.logging.Logger

object JpegXmpParser {

    private val logger = Logger.getLogger("JpegXmpParser")

    /**
     * Reads the Mime, Semantic, Length and Padding fields of the directory entry at the zero-based
     * idx that repeat passes in. A missing field becomes an empty string or 0, so an entry that
     * lacks fields still produces an item.
     */
    private fun buildContainerItem(meta: XMPMeta, idx: Int): XmpInfo.ContainerItem {
        val item = XmpInfo.ContainerItem()
        val mime = meta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            ContainerKeys.directoryItemPath(idx),
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Mime"
        )
        item.mime = mime?.value ?: ""

        val semantic = meta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            ContainerKeys.directoryItemPath(idx),
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Semantic"
        )
        item.semantic = semantic?.value ?: ""

        val length = meta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            ContainerKeys.directoryItemPath(idx),
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Length"
        )
        // toInt throws NumberFormatException on a non-numeric value, and nothing in this object
        // catches it, so it reaches the caller of parse.
        item.length = length?.value?.toInt() ?: 0

        val padding = meta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            ContainerKeys.directoryItemPath(idx),
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Padding"
        )
        item.padding = padding?.value?.toInt() ?: 0
        return item
    }

    /**
     * Scans backwards for the first '>' whose preceding byte is not '?', so trailing
     * processing-instruction ends such as '?>' are skipped and the packet ends at the last element
     * tag. Example: size 100, data[99] is '>' after '?', so it is skipped; data[80] is '>' after
     * 'a', so the result is 81. If no such byte is found, the whole array is kept.
     */
    private fun findXmpEnd(data: ByteArray): Int {
        var i = data.size - 1
        while (i >= 1) {
            if (data[i] == '>'.code.toByte() && data[i - 1] != '?'.code.toByte()) {
                return i + 1
            }
            i--
        }
        return data.size
    }

    /**
     * The header is 28 characters plus a terminating NUL, which gives the 29 bytes that
     * isXmpSection compares and getXmpMeta skips.
     */
    private val ADOBE_XMP_PREFIX = "http://ns.adobe.com/xap/1.0/\u0000"

    /**
     * Returns null both for sections without the XMP header and for packets the library cannot
     * parse, so parse treats both cases as "no XMP".
     */
    private fun getXmpMeta(section: JpegSection): XMPMeta? {
        if (isXmpSection(section.data)) {
            return try {
                // Adobe Jpeg Xmp http://ns.adobe.com/xap/1.0/\u0000 29 chars
                val endIndex = findXmpEnd(section.data)
                // With the end of 81 from the example above, this copies bytes 29 through 80, a
                // 52-byte packet without the header.
                val xmpBytes = ByteArray(endIndex - 29)
                System.arraycopy(section.data, 29, xmpBytes, 0, endIndex - 29)
                XMPMetaFactory.parseFromBuffer(xmpBytes)
            } catch (e: Throwable) {
                logger.warning("JpegXmpParser, [getXmpMeta] failed:${e.message}")
                null
            }
        }
        return null
    }

    /**
     * The property paths below name fields by prefix, such as GCamera: or Item:, so these prefixes
     * must be registered in the library's global registry. If registration throws, the failure is
     * only logged and later lookups proceed without it.
     */
    init {
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/camera/", "GCamera"
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.oplus.com/photos/1.0/camera/", "OpCamera"
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/container/", "Container"
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/container/item/", "Item"
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm"
            )
        } catch (e: XMPException) {
            logger.warning("JpegXmpParser, [init] failed xmp registerNamespace")
        }
    }

    /**
     * Only the presence of the property matters here; its value is not read.
     */
    private fun hasMicroVideoVersion(xmpMeta: XMPMeta): Boolean {
        return xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MicroVideoVersion"
        ) != null
    }

    private fun hasMotionPhoto(xmpMeta: XMPMeta): Boolean {
        return xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MotionPhoto"
        ) != null
    }

    private fun parseMicroVideo(xmpMeta: XMPMeta): Pair<XMPMeta, XmpInfo>? {
        return null
    }

    private fun parseMotionPhoto(xmpMeta: XMPMeta): Pair<XMPMeta, XmpInfo> {
        val retInfo = XmpInfo()
        // Only this path sets xmpType; the plain container path in parse leaves it at the XmpInfo
        // default.
        retInfo.xmpType = 2

        val property = xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MotionPhoto"
        )
        // Missing numeric properties fall back to 0, except the primary timestamp, which falls
        // back to -1. That lets a caller tell an absent primary timestamp apart from a zero one.
        val isMotionPhoto = property?.value?.toInt() ?: 0

        val propertyVersion = xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MotionPhotoVersion"
        )
        val version = propertyVersion?.value ?: ""

        val propertyStampUs = xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MotionPhotoPresentationTimestampUs"
        )
        val stampUs = propertyStampUs?.value?.toLong() ?: 0

        val propertyPrimaryStampUs = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoPrimaryPresentationTimestampUs"
        )
        val primaryStampUs = propertyPrimaryStampUs?.value?.toLong() ?: -1

        val propertyHdrGainMapVersion = xmpMeta.getProperty(
            "http://ns.adobe.com/hdr-gain-map/1.0/",
            "hdrgm:Version"
        )
        // Properties with no fallback stay null when absent, so callers can distinguish missing
        // from false or 0.
        val hdrGainMapVersion = propertyHdrGainMapVersion?.value

        val propertyOwner = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoOwner"
        )
        val subOwner = propertyOwner?.value

        val propertyOLivePhotoVersion = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:OLivePhotoVersion"
        )
        val OLivePhotoVersion = propertyOLivePhotoVersion?.value?.toInt() ?: 0

        val propertyVideoLength = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:VideoLength"
        )
        val videoLength = propertyVideoLength?.value?.toLong() ?: 0

        val propertyMotionPhotoEnable = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoEnable"
        )
        // Kotlin's toBoolean yields true only for "true" in any letter case; any other present
        // value becomes false.
        val motionPhotoEnable = propertyMotionPhotoEnable?.value?.toBoolean()

        val propertyMotionPhotoSoundEnable = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoSoundEnable"
        )
        val motionPhotoSoundEnable = propertyMotionPhotoSoundEnable?.value?.toBoolean()

        val propertyVideoStart = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoVideoStart"
        )
        val motionPhotoVideoStart = propertyVideoStart?.value?.toLong()

        val propertyVideoEnd = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoVideoEnd"
        )
        val motionPhotoVideoEnd = propertyVideoEnd?.value?.toLong()

        val propertyEditorFlag = xmpMeta.getProperty(
            "http://ns.oplus.com/photos/1.0/camera/",
            "OpCamera:MotionPhotoEditorFlag"
        )
        val motionPhotoEditorFlag = propertyEditorFlag?.value?.toInt()

        retInfo.motionPhotoOwner = subOwner
        retInfo.motionPhotoEnable = motionPhotoEnable
        retInfo.motionPhotoSoundEnable = motionPhotoSoundEnable
        retInfo.motionPhotoEditorFlag = motionPhotoEditorFlag
        retInfo.motionPhotoVideoStart = motionPhotoVideoStart
        retInfo.motionPhotoVideoEnd = motionPhotoVideoEnd
        retInfo.motionPhoto = isMotionPhoto
        retInfo.motionPhotoVersion = version
        retInfo.motionPhotoPresentationTimestampUs = stampUs
        retInfo.motionPhotoPrimaryPresentationTimestampUs = primaryStampUs
        retInfo.hdrGainMapVersion = hdrGainMapVersion
        retInfo.oLivePhotoVersion = OLivePhotoVersion
        retInfo.videoLength = videoLength

        // Container
        val len = xmpMeta.countArrayItems(
            "http://ns.google.com/photos/1.0/container/",
            "Container:Directory"
        )
        // A count of 0 leaves containerItems unset rather than an empty list.
        if (len > 0) {
            retInfo.containerItems = mutableListOf()
            repeat(len) { idx ->
                retInfo.containerItems?.add(buildContainerItem(xmpMeta, idx))
            }
        }

        return Pair(xmpMeta, retInfo)
    }

    /**
     * Returns true only when the first 29 bytes, decoded as UTF-8, equal the header exactly;
     * shorter arrays are rejected before copying.
     */
    fun isXmpSection(data: ByteArray): Boolean {
        if (data.size < 29)
            return false
        val flag = try {
            val prefixData = ByteArray(29)
            System.arraycopy(data, 0, prefixData, 0, 29)
            String(prefixData, Charset.forName("UTF-8")) == ADOBE_XMP_PREFIX
        } catch (e: UnsupportedEncodingException) {
            logger.warning("isXmpSection error, $e")
            return false
        }
        if (flag) {
            return true
        }
        return false
    }

    /**
     * The result is null when the section is not XMP or fails to parse. Lookup errors such as
     * XMPException or a bad number are not caught here.
     */
    fun parse(jpegSection: JpegSection): Pair<XMPMeta, XmpInfo>? {
        val xmpMeta = getXmpMeta(jpegSection) ?: return null

        // The micro-video check comes first, so a packet carrying both markers takes that branch
        // and never reaches the motion-photo parsing.
        return if (hasMicroVideoVersion(xmpMeta)) {
            parseMicroVideo(xmpMeta)
        } else if (hasMotionPhoto(xmpMeta)) {
            parseMotionPhoto(xmpMeta)
        } else {
            // Packets with neither marker still yield an XmpInfo, holding only the container
            // directory when one exists.
            val retInfo = XmpInfo()
            // Container
            val len = xmpMeta.countArrayItems(
                "http://ns.google.com/photos/1.0/container/",
                "Container:Directory"
            )
            if (len > 0) {
                retInfo.containerItems = mutableListOf()
                repeat(len) { idx ->
                    retInfo.containerItems?.add(buildContainerItem(xmpMeta, idx))
                }
            }
            Pair(xmpMeta, retInfo)
        }
    }
}
