/*
 * Edits a JPEG olive file at sourcePath in place: it replaces its cover with a new JPEG, restores
 * the original cover, and rewrites single XMP fields or whole MPF/XMP blocks. A cover change works
 * on the cover file through a second JpegOLiveWriter kept in `writer`. It copies EXIF, plus XMP or
 * MPF when the cover lacks them, from the source into the cover. It then rewrites the XMP
 * container items and MPF entries with new offsets, appends source bytes and copies the result
 * back over the source. The path variant of setCover must run checkSectionOrder, rebuildSections,
 * updateMetadata and then the copy, in that order, because each step reads the cover file or
 * sections left by the one before. After every rewrite the source sections are parsed again, so
 * later calls see the new layout.
 */
package com.oplus.gallery.olive_editor.editor

import android.content.Context
import android.graphics.Bitmap
import com.oplus.gallery.olive_decoder.jpeg.JpegOffsetUtils
import com.oplus.gallery.olive_decoder.jpeg.JpegSection
import com.oplus.gallery.olive_decoder.jpeg.JpegSectionParser
import com.oplus.gallery.olive_decoder.jpeg.JpegXmpParser
import com.oplus.gallery.olive_decoder.mpf.MpfInfo
import com.oplus.gallery.olive_decoder.mpf.MpfItem
import com.oplus.gallery.olive_decoder.mpf.MpfMarkers
import com.oplus.gallery.olive_decoder.mpf.MpfParser
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_decoder.xmp.XmpInfo.ContainerItem
import com.oplus.gallery.olive_editor.OLiveEditor
import com.oplus.gallery.olive_editor.utils.FileUtils
import com.oplus.gallery.olive_editor.utils.Logger
import com.oplus.gallery.olive_editor.writer.JpegOLiveWriter
import com.oplus.gallery.utils.OliveStreamFinder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException

/**
 * Implements OLiveEditor for JPEG-based olive files; all reads and writes of the source go through
 * one lazily created writer.
 */
internal class JpegOLiveEditorImpl(
    private val context: Context,
    private val sourcePath: String,
) : OLiveEditor {
    /**
     * The writer for the source file is created on first use; its `sections` list is the parsed
     * view that all offset and XMP lookups below rely on.
     */
    private val writerLazy: Lazy<JpegOLiveWriter> = lazy {
        JpegOLiveWriter(context, sourcePath)
    }
    private val oliveWriter: JpegOLiveWriter by writerLazy
    /**
     * Cover-side writer, set by the path variant of setCover and by restoreOriginalCover;
     * commitCover, rebuildSections and updateMetadata read it, so they only act after one of those
     * has set it.
     */
    private var writer: JpegOLiveWriter? = null

    /**
     * Scratch file in the app files directory, shared by the bitmap setCover and
     * restoreOriginalCover; it is overwritten on each use and deleted after a successful copy
     * back.
     */
    private val tmpCoverPathLazy: Lazy<String> = lazy {
        "${context.filesDir.absolutePath}${File.separator}tmp_cover"
    }
    private val tmpCoverPath: String by tmpCoverPathLazy

    /**
     * Returns 7 when the source file is missing, 4 when it is not an olive file, and otherwise
     * whatever the path variant returns for the encoded bitmap.
     */
    override fun setCover(bitmap: Bitmap, coverTimeUs: Long): Int {
        if (sourcePath == null || !File(sourcePath).exists()) {
            Logger.info(TAG, "source file not exist")
            return 7
        }

        if (!oliveWriter.reader.isOlive()) {
            Logger.info(TAG, "current file is not olive, can't setCover")
            return 4
        }

        FileOutputStream(tmpCoverPath).use { fos ->
            val bos = ByteArrayOutputStream()
            // Quality 100 JPEG is buffered fully in memory, then written over any earlier scratch
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            fos.write(bos.toByteArray())
            bos.close()
        }

        return setCover(tmpCoverPath, coverTimeUs)
    }

    /**
     * The file at coverPath is rewritten in place by the steps below, and on a repeated cover
     * change it is deleted at the end, so callers must not pass a file they want to keep.
     */
    override fun setCover(coverPath: String, coverTimeUs: Long): Int {
        val picSection = oliveWriter.sections
        val coverWriter = JpegOLiveWriter(context, coverPath)
        // Rewrites coverPath and also swaps entries in coverWriter's own section list, so the
        // reordered layout is visible without parsing again.
        checkSectionOrder(coverWriter, coverPath)
        writer = coverWriter

        // without an original item the cover is set for the first time
        val xmpInfo = OliveStreamFinder.findJpegPair(picSection)?.second
        // A missing XMP block or container list also counts as a first set, since `!= true` treats
        // null like false.
        return if (xmpInfo?.containerItems?.any { it.semantic == "Original" } != true) {
            firstSetOliveImage(picSection, coverPath, coverTimeUs)
        } else {
            // second set olive cover
            writeOliveCover(coverPath, coverTimeUs)
        }
    }

    /**
     * Returns 3 when no cover writer exists. Otherwise it copies the whole source stream into the
     * cover writer's output opened with the flag true, then copies the combined cover back over
     * the source.
     */
    private fun commitCover(): Int {
        val coverWriter = writer ?: return 3
        coverWriter.openOutputStream(true).run {
            FileUtils.copyStream(this, oliveWriter.openInputStream())
        }
        FileUtils.copyStream(
            oliveWriter.openOutputStream(), coverWriter.openInputStream()
        ).takeIf {
            it
        }?.let {
            // The scratch file is only removed when the copy back reports success.
            File(tmpCoverPath).delete()
        }
        // Parsing again keeps `sections` in step with the new bytes; stale sections would feed
        // wrong offsets to the next edit.
        oliveWriter.openInputStream().use {
            oliveWriter.sections = JpegSectionParser.parse(it)
        }
        return 0
    }

    /**
     * Returns the position of the "Original" item among the XMP container items, or -1 when there
     * is no XMP pair, no XMP info, no item list or no such item; callers use it directly as an MPF
     * entry index.
     */
    private fun findOriginalIndex(w: JpegOLiveWriter): Int {
        val (_, xmpInfo) = OliveStreamFinder.findJpegPair(w.sections) ?: return -1
        xmpInfo ?: return -1

        return xmpInfo.containerItems
            ?.indexOfFirst { it.semantic == "Original" } ?: -1
    }

    /**
     * Handles a repeated cover change: the rebuilt cover gets the source bytes from the start of
     * the original image onward, so the old cover is dropped. Returns 6 when that start cannot be
     * found, after coverPath has already been rewritten.
     */
    private fun writeOliveCover(
        coverPath: String, coverTimeUs: Long
    ): Int {
        Logger.debug(TAG, "set olive image")

        rebuildSections(coverPath)

        updateMetadata(coverTimeUs, coverPath, false)

        val inputStream = oliveWriter.openInputStream()
        // Example: if the Original MPF entry has offset 4000 and the MPF section length is 100,
        // then 4000 + 100 + 8 = 4108 bytes are skipped.
        val coverSize: Long = getOriginalCoverSize()
        if (coverSize == -1L) {
            return 6
        }
        // append the original image data that follows the old cover
        inputStream.skip(coverSize)
        FileUtils.copyStream(FileOutputStream(coverPath, true), inputStream)

        // The result of the copy is not checked here, so coverPath is deleted whether or not the
        // copy succeeded.
        FileUtils.copyStream(
            oliveWriter.openOutputStream(), FileInputStream(coverPath)
        ).takeIf { true }?.let {
            File(coverPath).delete()
        }

        oliveWriter.openInputStream().use {
            oliveWriter.sections = JpegSectionParser.parse(it)
        }
        return 0
    }

    /**
     * Returns 1 when the source has no parsed sections; otherwise it returns commitCover's result
     * after the metadata is written with isFirstSet true.
     */
    private fun firstSetOliveImage(
        picSegs: List<JpegSection>?, coverPath: String, coverTimeUs: Long
    ): Int {
        Logger.debug(TAG, "first set olive image")

        if (picSegs == null) {
            return 1
        }

        rebuildSections(coverPath)
        updateMetadata(coverTimeUs, coverPath, true)
        return commitCover()
    }

    /**
     * Computes the byte length recorded for the Original image. Example with two or more MPF
     * entries, last at offset 9000 with size 1000: with an Original entry at offset 3000 the
     * result is 9000 - 3000 + 1000 = 7000. Without one it is 9000 + 1000 + MPF section length 100
     * + 8 = 10108.
     */
    private fun computeCoverOffset(
        fallbackLength: Long
    ): Long {
        val mpfPair = OliveStreamFinder.findMpfPair(oliveWriter.sections)
        val imageEntrys = mpfPair?.second?.imageList?.entries
        if (mpfPair != null && imageEntrys != null && imageEntrys.size > 1) {
            val lastEntry = imageEntrys.last()
            // findOriginalIndex may return -1, which getOrNull turns into null, selecting the
            // second formula.
            val oliveEntry = imageEntrys.getOrNull(findOriginalIndex(oliveWriter))
            return if (oliveEntry != null) {
                (lastEntry.offset - oliveEntry.offset).toLong() + lastEntry.size
            } else {
                (lastEntry.offset + lastEntry.size + mpfPair.first.length + 8).toLong()
            }
        } else {
            // 218 (0xDA): start of scan marker
            val sod = oliveWriter.sections?.find { it.marker == 218 }

            // With no MPF, or only one entry, the length comes from the start-of-scan section, or
            // falls back to the primary entry size.
            return if (sod == null) fallbackLength else JpegOffsetUtils.computeOffset(
                sod, fallbackLength
            )
        }
    }

    /**
     * Returns the first GainMap container item, or null when there is no XMP info or item list.
     */
    private fun findGainMapItem(xmpInfo: XmpInfo?): ContainerItem? {
        return xmpInfo?.containerItems?.find { it.semantic == "GainMap" }
    }

    /**
     * Rewrites the cover's XMP and then its MPF block. XMP goes first because the growth it causes
     * in coverPath is measured and folded into the primary MPF entry size.
     */
    private fun updateMetadata(coverTimeUs: Long, coverPath: String, isFirstSet: Boolean) {
        val xmpPair = OliveStreamFinder.findJpegPair(writer?.sections)
        val mpfData = OliveStreamFinder.findMpfData(writer?.sections)
        // When MPF data exists, get(0) expects a non-empty entry list; with no MPF the size falls
        // back to 0.
        val originalPrimaryImage = mpfData?.imageList?.entries?.get(0)
        val originalPrimaryImageSize = originalPrimaryImage?.size?.toLong() ?: 0L
        val finalOffset = computeCoverOffset(originalPrimaryImageSize)

        // Cover length before the XMP rewrite, the base for finalDiffWithoutPrimary.
        val primaryImageLen = File(coverPath).length()

        // update primary image XMP detail
        val xmpInfo = xmpPair?.second
        if (xmpInfo != null) {
            if (isFirstSet) {
                // On the first set, the previous cover time is kept as presentationTimeUs before
                // coverTimeUs is overwritten.
                xmpInfo.presentationTimeUs = xmpInfo.coverTimeUs
            }
            xmpInfo.coverTimeUs = coverTimeUs

            findGainMapItem(xmpInfo)?.also { galItem ->
                if (galItem.length == 0) {
                    xmpInfo.containerItems?.find { it.semantic == "GainMap" }?.mime = "image/png"
                    xmpInfo.setMetadataString("")
                }
            }
            // The Original item's third value is finalOffset narrowed to Int.
            val itemOriginal = ContainerItem("image/jpeg", "Original", finalOffset.toInt())
            xmpInfo.containerItems?.add(itemOriginal)
            // The MotionPhoto item is copied from the source XMP; if the source has none, the
            // failure is only logged.
            findMotionPhotoItem()?.also {
                xmpInfo.containerItems?.add(it)
            } ?: run {
                Logger.debugLazy(TAG) { "[setNewCoverImage] failed, for video item is null." }
            }

            writer?.writeXmpInfo(xmpInfo)
        }

        val primaryImageLenGainMap = File(coverPath).length()
        // Example: the cover grows from 50000 to 50320 bytes after the XMP write, giving a
        // difference of 320.
        val finalDiffWithoutPrimary = primaryImageLenGainMap - primaryImageLen

        // update MPF details
        val mpfInfo = OliveStreamFinder.findMpfData(writer?.sections)
        // Original MPF byte size, kept to measure how much the new MPF block grows.
        val originMpfBytesSize = mpfInfo?.bytes?.size ?: 0
        val markedMpfItemList = ArrayList<MpfItem>()

        mpfInfo?.imageList?.entries?.forEach {
            markedMpfItemList.add(
                MpfItem(offset = it.offset, size = it.size)
            )
        }

        // 226 (0xE2): APP2 marker
        val mpSection = writer?.sections?.find {
            it.marker == 226 && MpfParser.isMpf(it.bytes)
        }
        // offset of the data appended after the new cover
        val appendedImageOffset = File(coverPath).length() - (mpSection?.length ?: 0) - 8
        val gainMapItem = findGainMapItem(xmpInfo)
        // When the only existing entry is the primary and the GainMap item is empty, a zero-size
        // entry is added ahead of the Original entry.
        if (gainMapItem != null && gainMapItem.length == 0 && markedMpfItemList.size == 1) {
            markedMpfItemList.add(MpfItem(offset = appendedImageOffset.toInt(), size = 0))
        }
        // The Original entry always goes last, at the appended offset, sized by
        // computeCoverOffset.
        markedMpfItemList.add(MpfItem(offset = appendedImageOffset.toInt(), size = finalOffset.toInt()))

        val newMpfInfo = MpfInfo.create(markedMpfItemList)
        newMpfInfo?.indexIfd?.numberOfImages = markedMpfItemList.size
        val mpfSizeDiff = (newMpfInfo?.bytes?.size ?: 0) - originMpfBytesSize
        // The primary entry grows by the XMP and MPF growth; every later entry shifts by the MPF
        // growth. Example: XMP +320 and MPF +16 turn primary 50000 into 50336, and offset 59892
        // into 59908.
        newMpfInfo?.imageList?.entries?.forEachIndexed { index, entry ->
            if (index == 0) {
                entry.size = entry.size + finalDiffWithoutPrimary.toInt() + mpfSizeDiff
            } else {
                entry.offset = entry.offset + mpfSizeDiff
            }
        }
        // When MpfInfo.create yields null, the MPF block is left as it was.
        if (newMpfInfo != null) {
            writer?.writeMpfInfo(newMpfInfo)
        }
    }

    /**
     * Puts the XMP APP1 section ahead of the MPF APP2 section and rewrites outputPath with the new
     * order. When either is missing or XMP already comes first, nothing changes.
     */
    private fun checkSectionOrder(writer: JpegOLiveWriter, outputPath: String) {
        val picSections = writer.sections
        if (picSections == null) {
            Logger.info(TAG, "checkSectionOrder: pic sections is null")
            return
        }

        // -1 means not found; a later match overwrites an earlier one, so the last such section
        // wins.
        var mpfPosition = -1
        var xmpPosition = -1
        for ((i, section) in picSections.withIndex()) {
            // 226 (0xE2): APP2 marker
            if (section.marker == 226 && MpfParser.isMpf(section.bytes)) {
                mpfPosition = i
            }
            // 225 (0xE1): APP1 marker
            if (section.marker == 225 && JpegXmpParser.isXmpSection(section.bytes)) {
                xmpPosition = i
            }
        }

        // This also returns when there is no XMP, since -1 is less than any found MPF index.
        if (xmpPosition < mpfPosition) {
            Logger.debug(TAG, "checkSectionOrder: no need to adjust order")
            return
        }

        // Reached, for example, when XMP was found but no MPF section exists.
        if (xmpPosition == -1 || mpfPosition == -1) {
            return
        }

        Logger.debug(
            TAG,
            "checkSectionOrder:  need to adjust order, mpfPosition=$mpfPosition xmpPosition=$xmpPosition"
        )
        // If the MPF bytes cannot be parsed, the order is left unchanged.
        val mpf = MpfParser.parse(picSections[mpfPosition].bytes) ?: return

        val mpfInitialLength = picSections[mpfPosition].bytes.size + 4
        val xmpInitialLength = picSections[xmpPosition].bytes.size + 4
        mpf.imageList?.entries?.forEach {
            // An entry with offset 0 is left alone. Example for the others: XMP length 600, MPF
            // length 90, MPF bytes 88 and XMP bytes 598 give 600 - 90 - (88 + 4) + (598 + 4) =
            // 1020, subtracted from each offset.
            if (it.offset != 0) {
                it.offset =
                    it.offset - (picSections[xmpPosition].length - picSections[mpfPosition].length - mpfInitialLength + xmpInitialLength)
                Logger.debug(TAG, "checkSectionOrder imageDataOffset=${it.offset}")
            }
        }
        // modify bytes in mpf segment
        picSections[mpfPosition].bytes = mpf.bytes

        // The MPF bytes are replaced before the swap, so the re-encoded offsets move with their
        // section.
        val temp = picSections[mpfPosition]
        picSections[mpfPosition] = picSections[xmpPosition]
        picSections[xmpPosition] = temp
        FileOutputStream(outputPath).use { fos ->
            writer.writeSections(fos, picSections)
        }
    }

    /**
     * Rebuilds the cover file. It drops the cover's EXIF and puts the source's EXIF in front, plus
     * the source's XMP or MPF sections where the cover has none. It then sets the XMP container
     * items and adds an MPF block when one was missing.
     */
    private fun rebuildSections(coverPath: String) {
        var existXmp = false
        var existMpf = false
        val segments: MutableList<JpegSection> = FileInputStream(coverPath).use { fis ->
            // 读取主图所有 Section
            val parsedSegments = JpegSectionParser.parse(fis) ?: ArrayList()

            val iterator = parsedSegments.iterator()
            while (iterator.hasNext()) {
                val section = iterator.next()
                // Only the first matching branch applies to each section, so a section detected as
                // EXIF is removed and never counted as XMP or MPF.
                when {
                    isExifSegment(section) -> {
                        // 删除主图的 EXIF，用用户图的 EXIF
                        iterator.remove()
                    }
                    JpegXmpParser.isXmpSection(section.bytes) == true -> {
                        existXmp = true
                    }
                    MpfParser.isMpf(section.bytes) -> {
                        existMpf = true
                    }
                }
            }
            parsedSegments
        }

        val userSegs: MutableList<JpegSection> = ArrayList()
        // Source sections are taken in source order and later inserted at the very start of the
        // cover's section list.
        oliveWriter.sections?.forEach { section ->
            if (isExifSegment(section)
                || (!existXmp && JpegXmpParser.isXmpSection(section.bytes) == true)
                || (!existMpf && MpfParser.isMpf(section.bytes))
            ) {
                userSegs.add(section)
            }
        }
        FileOutputStream(coverPath).use { fos ->
            // 把用户图的 EXIF 写入主图
            segments.addAll(0, userSegs)
            writer?.writeSections(fos, segments)
        }

        val xmpInfo = OliveStreamFinder.findJpegPair(writer?.sections)?.second
        xmpInfo?.also {
            if (existXmp) {
                // When the cover has its own XMP, the source's in-memory XMP info receives
                // mergeFrom with the cover's; the cover's XMP is what gets written below.
                val oliveXmpInfo = OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second
                oliveXmpInfo?.mergeFrom(it)
            } else {
                val item = it.containerItems?.find { item ->
                    item.semantic == "GainMap"
                }
                // Only the presence of a GainMap item is kept; it is replaced by a new item with
                // offset 0, after a fresh Primary item.
                val galInfo = item?.let {
                    ContainerItem("image/jpeg", "GainMap", 0)
                }
                it.containerItems = mutableListOf(
                    ContainerItem("image/jpeg", "Primary", 0)
                )
                galInfo?.let { gim ->
                    it.containerItems?.add(gim)
                }
            }
            writer?.writeXmpInfo(it)
        }

        // 若无 MPF 的 APP2 Seg，则插入一个
        if (!existMpf) {
            // The new MPF block holds a single entry built from MpfMarkers.marker() and two zeros.
            MpfInfo.create(
                mutableListOf(
                    MpfItem(
                        MpfMarkers.marker(), 0, 0
                    )
                )
            )?.let {
                writer?.writeMpfInfo(it)
            }
        }
    }


    private fun isExifSegment(section: JpegSection): Boolean {
        val bytes = section.bytes
        return isExifSection(bytes)
    }

    /**
     * Returns true only when the first four bytes, read as UTF-8, equal "Exif"; shorter sections
     * and decoding errors give false.
     */
    private fun isExifSection(bytes: ByteArray): Boolean {
        if (bytes.size < 4) return false
        return try {
            val exifByte = ByteArray(4)
            System.arraycopy(bytes, 0, exifByte, 0, 4)
            String(exifByte, charset("UTF-8")) == "Exif"
        } catch (exception: UnsupportedEncodingException) {
            Logger.verbose("isExifSection error, $exception")
            false
        }
    }

    /**
     * Returns the number of source bytes before the original image: the Original MPF entry's
     * offset plus the MPF section length plus 8. Returns -1 when the Original index is -1 or 0,
     * MPF is missing, or the index is past the entry list.
     */
    private fun getOriginalCoverSize(): Long {
        val sets = findOriginalIndex(oliveWriter)
        if (sets <= 0) {
            Logger.info(TAG, "[getOriginalCoverSizeFromNextImage] original file do not change cover")
        } else {
            val mpfPair = OliveStreamFinder.findMpfPair(oliveWriter.sections)
            val mpfEt = mpfPair?.second?.imageList?.entries
            if (mpfPair == null || mpfEt == null) {
                Logger.info(TAG, "[getOriginalCoverSizeFromNextImage] mpf entry is null.")
            } else if (mpfEt.size <= sets) {
                Logger.info(TAG, "[getOriginalCoverSizeFromNextImage] mpf entry size:" + mpfEt.size + ", but index:" + sets + ".")
            } else {
                mpfEt.getOrNull(sets)?.also {
                    return (it.offset + mpfPair.first.length + 8).toLong()
                } ?: run {
                    Logger.info(TAG, "[getOriginalCoverSizeFromNextImage] get null for index:" + sets + ".")
                }
            }
        }
        return -1
    }

    /**
     * Looks up the MotionPhoto item in the source XMP, not in the cover's.
     */
    private fun findMotionPhotoItem(): ContainerItem? {
        return OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second
            ?.let {
                it.containerItems?.find { i ->
                    i.semantic == "MotionPhoto"
                }
            }
    }

    /**
     * Returns the source's XMP info as last parsed, or null when there is none.
     */
    override fun getXmpData(): XmpInfo? {
        return OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second
    }

    /**
     * Drops the current cover by copying the source bytes from the original image onward into the
     * scratch file, then copying that back over the source. Returns 7 when the source is missing
     * or has no Original item, and 4 when it is not an olive file.
     */
    override fun restoreOriginalCover(): Int {
        if (sourcePath.isEmpty() || !File(sourcePath).exists()) {
            Logger.info(TAG, "source file not exist")
            return 7
        }
        if (!oliveWriter.reader.isOlive()) {
            Logger.info(TAG, "current file is not olive, can't setCover")
            return 4
        }

        val sections = oliveWriter.sections
        writer = JpegOLiveWriter(context, tmpCoverPath)

        // only a file whose cover was changed keeps an original item
        val xmpInfo = OliveStreamFinder.findJpegPair(sections)?.second
        xmpInfo?.containerItems?.find { it.semantic == "Original" } ?: run {
            Logger.info(TAG, "current file is not olive, can't setCover")
            return 7
        }

        // Returns 3 when no cover writer was set.
        val coverWriter = writer ?: return 3

        OliveStreamFinder.findMpfData(oliveWriter.sections)
        // skip everything in front of the original image
        val coverSize = getOriginalCoverSize()
        val inputStream = oliveWriter.openInputStream()
        inputStream.skip(coverSize)

        FileUtils.copyStream(
            coverWriter.openOutputStream(), inputStream
        )

        FileUtils.copyStream(
            oliveWriter.openOutputStream(), coverWriter.openInputStream()
        ).takeIf {
            it
        }?.let {
            File(tmpCoverPath).delete()
        }

        // Parsing again makes later edits see the restored layout.
        oliveWriter.openInputStream().use {
            oliveWriter.sections = JpegSectionParser.parse(it)
        }
        return 0
    }


    /**
     * Like the two setters below, it changes one field of the source XMP and writes it back,
     * returning false when the source has no XMP; otherwise it returns the writer's result.
     */
    override fun setOLiveEditorFlag(flag: Int): Boolean {
        val xmp = OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second ?: return false
        xmp.oliveFlag = flag
        return oliveWriter.writeXmpInfo(xmp)
    }

    override fun setOLiveEnable(enable: Boolean): Boolean {
        val xmp = OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second ?: return false
        xmp.oliveEnabled = enable
        return oliveWriter.writeXmpInfo(xmp)
    }

    override fun setOLiveSoundEnable(soundEnable: Boolean): Boolean {
        val xmp = OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second ?: return false
        xmp.soundEnabled = soundEnable
        return oliveWriter.writeXmpInfo(xmp)
    }

    override fun setVideoTrimRange(startUs: Long, endUs: Long): Boolean {
        // Both bounds must be non-negative and start must not exceed end; equal bounds are
        // accepted.
        if (startUs < 0 || endUs < 0 || startUs > endUs) {
            Logger.info(
                TAG,
                "[setVideoTrimRange] startUs or endUs not valid. startUs=$startUs, endUs=$endUs"
            )
            return false
        }
        val xmp = OliveStreamFinder.findJpegPair(oliveWriter.sections)?.second ?: return false
        xmp.trimStartUs = startUs
        xmp.trimEndUs = endUs
        return oliveWriter.writeXmpInfo(xmp)
    }

    /**
     * Both writeMpfData and writeXmpData below pass the given block straight to the source writer,
     * without the offset adjustments used by cover changes.
     */
    override fun writeMpfData(mpfInfo: MpfInfo): Boolean {
        return oliveWriter.writeMpfInfo(mpfInfo)
    }

    override fun writeXmpData(primaryXmpInfo: XmpInfo): Boolean {
        return oliveWriter.writeXmpInfo(primaryXmpInfo)
    }

    companion object {
        private const val TAG = "OLIVE.JpegOLiveEditorImpl"
    }
}
