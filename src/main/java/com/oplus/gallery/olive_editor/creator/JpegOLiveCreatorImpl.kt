/*
 * Turns an existing JPEG at path into a motion photo. It rewrites the file's XMP and MPF header
 * sections, appends a video stream, and moves any trailing extension data to after the video. All
 * file access goes through one lazily created JpegOLiveWriter, whose cached section list the
 * helper steps read and replace. setVideoData drives the sequence: validate the file and stream,
 * move XMP ahead of MPF, strip extension data into extraData, write XMP, write MPF, append the
 * video, then re-append the extension data.
 */
package com.oplus.gallery.olive_editor.creator

import android.content.Context
import com.oplus.gallery.foundation.fileaccess.extension.FileExtendedContainer
import com.oplus.gallery.foundation.fileaccess.extension.OpenFileMode
import com.oplus.gallery.olive_decoder.jpeg.JpegSection
import com.oplus.gallery.olive_decoder.jpeg.JpegSectionParser
import com.oplus.gallery.olive_decoder.jpeg.JpegXmpParser
import com.oplus.gallery.olive_decoder.mpf.MpfInfo
import com.oplus.gallery.olive_decoder.mpf.MpfItem
import com.oplus.gallery.olive_decoder.mpf.MpfParser
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_editor.OLiveCreator
import com.oplus.gallery.olive_editor.utils.FileUtils
import com.oplus.gallery.olive_editor.utils.Logger
import com.oplus.gallery.olive_editor.writer.JpegOLiveWriter
import com.oplus.gallery.utils.OliveStreamFinder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 实现JPEG创建OLive动态图片功能的类
 */
class JpegOLiveCreatorImpl(private val context: Context, private val path: String) : OLiveCreator {
    /**
     * Built on first access and shared by setVideoData, checkSectionOrder and
     * extractImageExtraData, so its sections list reflects whichever rewrite ran last.
     */
    private val writer: JpegOLiveWriter by lazy {
        JpegOLiveWriter(context, path)
    }

    // 存放图片原始数据之后的扩展数据
    private var extraData: ByteArray? = null

    /**
     * MAX_VIDEO_FILE_SIZE works out to 51,200,000 bytes and is compared with the stream's
     * available() count.
     */
    companion object {
        private const val TAG: String = "OLIVE.JpegOLiveCreatorImpl"

        // 视频文件最大50M
        private const val MAX_VIDEO_FILE_SIZE = 50 * 1024 * 1000
    }

    override fun writeMpfData(mpfInfo: MpfInfo): Boolean {
        return writer.writeMpfInfo(mpfInfo)
    }

    override fun writeXmpData(primaryXmpInfo: XmpInfo): Boolean {
        return writer.writeXmpInfo(primaryXmpInfo)
    }

    /**
     * Returns 0 on success and a distinct nonzero code per failing step (7 missing file, 6 already
     * OLive, 8 stream too large, 1 no sections, 3 XMP write, 4 MPF write, 5 video append); nothing
     * written by an earlier step is undone when a later one fails.
     */
    override fun setVideoData(
        inputStream: InputStream,
        timestamp: Long,
        videoMimeType: String,
        owner: String
    ): Int {
        // 检查原文件是否存在
        if (!File(path).exists()) {
            Logger.warn(TAG, "source file not exist")
            return 7
        }

        // 检查是否已经是olive文件
        if (writer.reader.isOLive()) {
            Logger.warn(TAG, "already olive, don't need to create")
            return 6
        }

        // 视频流过大，不支持
        if (inputStream.available() > MAX_VIDEO_FILE_SIZE) {
            Logger.warn(TAG, "video too large, can not exceed 50M")
            return 8
        }

        // Both calls may rewrite the file and replace writer.sections, so they must run before
        // sections is read below.
        checkSectionOrder()
        extractImageExtraData()

        // step 1：更新xmp信息
        val sections = writer.sections
        if (sections == null) {
            Logger.error(TAG, "setVideoData, parse jpeg section error")
            return 1
        }

        // Taken after extension data is removed and before the XMP rewrite, so the later
        // difference passed to buildMpfInfo is exactly how much the XMP write grew the file; e.g.
        // 200,000 before and 200,350 after gives 350.
        val imageLengthWithoutVideo = File(path).length()
        val xmpInfo = buildXmpInfo(
            sections,
            inputStream.available() + (extraData?.size ?: 0),
            videoMimeType,
            timestamp,
            owner
        )
        // The container item counts video plus extension bytes, while videoSize holds the video
        // alone; e.g. a 3,000,000-byte stream with 1,000 extension bytes gives 3,001,000 and
        // 3,000,000.
        xmpInfo.videoSize = inputStream.available()
        if (!writer.writeXmpInfo(xmpInfo)) {
            Logger.error(TAG, "setVideoData, write xmp data error")
            return 3
        }

        // step 2：更新mpf信息
        val mpfInfo = buildMpfInfo(sections, File(path).length() - imageLengthWithoutVideo)
        // A null MPF result skips this step without an error; sections here is the list captured
        // before the XMP write.
        if (mpfInfo != null && !writer.writeMpfInfo(mpfInfo)) {
            Logger.error(TAG, "setVideoData, write mpf data error")
            return 4
        }

        // step 3：最后追加视频数据
        if (!FileUtils.copyStream(writer.openOutputStream(true), inputStream)) {
            Logger.error(TAG, "setVideoData, append video data error")
            return 5
        }

        // step 4: 追加扩展数据到文件末尾
        extraData?.let {
            // Extension data goes after the video, matching the byte count given to the XMP video
            // container.
            writer.openOutputStream(true).use { output ->
                output.write(it)
            }
        }

        return 0
    }

    /**
     * 更新jpeg的Mpf信息，增加视频数据的内容
     *
     * @param sections jpeg section内容
     * @param videoOffset 这里要传入视频和原始文件的一个偏移量
     * @return 更新后的Mpf头段信息
     */
    private fun buildMpfInfo(sections: List<JpegSection>, videoOffset: Long): MpfInfo? {
        // Existing entries are copied as plain offset/size items; with none, the whole current
        // file, already holding the rewritten XMP, becomes one primary item at offset 0.
        val mpfInfo = OliveStreamFinder.findMpfData(sections)
        val existItems = ArrayList<MpfItem>()

        mpfInfo?.getIndexInfo()?.getEntries()?.forEach {
            existItems.add(MpfItem(null, it.getImageDataOffset(), it.getImageSize()))
        }

        // 不存在mpf信息时，将整个原始文件作为主图
        if (existItems.size == 0) {
            val fileLength = FileUtils.fileLength(path)
            existItems.add(0, MpfItem(null, 0, fileLength.toInt()))
        }

        val newMpfInfo = MpfInfo.create(existItems)
        // The growth of the MPF payload; with no earlier MPF it equals the full size of the new
        // payload.
        val mpfSizeOffset = (newMpfInfo?.toByteArray()?.size ?: 0) - (mpfInfo?.toByteArray()?.size ?: 0)
        // With several images the primary (offset 0) absorbs both MPF and XMP growth, while the
        // others only shift by the MPF growth; e.g. 20 and 350 add 370 to the primary size and 20
        // to every other offset.
        if (existItems.size > 1) {
            newMpfInfo?.getIndexInfo()?.getEntries()?.forEach {
                if (it.getImageDataOffset() == 0) {
                    it.setImageSize(it.getImageSize() + (mpfSizeOffset + videoOffset).toInt())
                } else {
                    it.setImageDataOffset(it.getImageDataOffset() + mpfSizeOffset)
                }
            }
        } else {
            // Adds the payload growth plus 4, the same per-section allowance checkSectionOrder
            // adds to data sizes; e.g. a new 90-byte payload with no earlier MPF adds 94. The XMP
            // growth is not added here because, with no MPF, the file length was read after the
            // XMP write.
            newMpfInfo?.getIndexInfo()?.getEntries()?.get(0)?.let { entry ->
                // 主图长度加上mpf头段的变化量
                entry.setImageSize(entry.getImageSize() + (mpfSizeOffset + 4))
            }
        }

        Logger.debug(TAG, "olive mpf items size=${existItems.size}, exclude video")
        return newMpfInfo
    }

    /**
     * Reuses the primary XMP found in sections, or builds one with Primary and MotionPhoto items;
     * both paths end with OLive version 2 and the given owner.
     */
    private fun buildXmpInfo(
        sections: List<JpegSection>,
        videoStreamSize: Int,
        videoMimeType: String,
        timestamp: Long,
        owner: String
    ): XmpInfo {
        // section 1：创建video 节点的数据
        val video = XmpInfo.ContainerItem(
            videoMimeType,
            "MotionPhoto",
            videoStreamSize
        )

        // section 2：获取primary 节点的数据，写入其余的字段数据，例如：time等
        val primaryXmpInfo: XmpInfo? = OliveStreamFinder.findJpegPair(sections)?.second
        primaryXmpInfo?.apply {
            setMotionPhotoVersion(1)
            setMotionPhotoFlag("1")
            setTime(timestamp)
            setMotionPhotoPresentationTimestampUs(timestamp)
            // 将video节点添加到container中
            val containers = getContainerItems()
            // A missing container list, or one that rejects the add, is replaced by a list holding
            // only the video item.
            if (containers == null || !containers.add(video)) {
                setContainerItems(mutableListOf(video))
            }
        }

        // section 3：primary 节点的数据不存在则重新创建
        val xmpInfo: XmpInfo = primaryXmpInfo
            ?: XmpInfo.create(
                timestamp,
                mutableListOf(
                    XmpInfo.ContainerItem(
                        "image/jpeg",
                        "Primary"
                    ),
                    video
                )
            ).apply {
                setMotionPhotoPresentationTimestampUs(timestamp)
            }

        xmpInfo.apply {
            setOLiveVersion(2)
            setOwner(owner)
        }
        return xmpInfo
    }

    /**
     * 调整xmp section到mpf section的前面
     */
    private fun checkSectionOrder() {
        // 需要确保xmp section在mpf section的前面
        val picSections = writer.sections
        if (picSections == null) {
            Logger.warn(TAG, "checkSectionOrder: pic sections is null")
            return
        }

        // Only the last match of each kind is kept. XMP missing with MPF present returns at the
        // first check, MPF missing returns at the second, and both missing fails -1 < -1 and
        // returns at the second.
        var mpfSectionPosition = -1
        var xmpSectionPosition = -1
        for (index in picSections.indices) {
            val section = picSections[index]
            // APP2 section
            if (section.getMarker() == 226 &&
                MpfParser.isMpf(section.getData())
            ) {
                mpfSectionPosition = index
            }
            // APP1 section
            if (section.getMarker() == 225 &&
                JpegXmpParser.isXmpSection(section.getData())
            ) {
                xmpSectionPosition = index
            }
        }

        // MPF在XMP之后，不需要调整顺序
        if (xmpSectionPosition < mpfSectionPosition) {
            Logger.debug(TAG, "checkSectionOrder: no need to adjust order")
            return
        }
        // XMP或MPF不存在，无需调整顺序
        if (xmpSectionPosition == -1 || mpfSectionPosition == -1) {
            return
        }
        Logger.debug(
            TAG,
            "checkSectionOrder:  need to adjust order, mpfPosition=" +
                "$mpfSectionPosition xmpPosition=$xmpSectionPosition"
        )

        // An MPF payload that fails to parse leaves the order unchanged.
        MpfParser.parse(picSections[mpfSectionPosition].getData())?.let { mpfInfo ->
            val mpf1Size = picSections[mpfSectionPosition].getData().size + 4
            val mpf2Size = picSections[xmpSectionPosition].getData().size + 4
            mpfInfo.getIndexInfo()?.getEntries()?.forEach {
                if (it.getImageDataOffset() != 0) {
                    var mpfOffset = mpfSectionPosition
                    var xmpOffset = xmpSectionPosition
                    // 按mpf与xmp交换位置后的偏移差调整图片数据偏移
                    val gapSpace: Int = picSections[xmpOffset].getOffset() -
                            picSections[mpfOffset].getOffset() -
                            mpf1Size + mpf2Size
                    // E.g. MPF at offset 100 with 80 data bytes (84) and XMP right after at 184
                    // with 500 bytes (504): gap = 184 - 100 - 84 + 504 = 504, so after the swap
                    // MPF starts 504 bytes later and each nonzero offset drops by 504.
                    it.setImageDataOffset(it.getImageDataOffset() - gapSpace)
                    Logger.debug(TAG, "checkSectionOrder imageDataOffset=${it.getImageDataOffset()}")
                }
            }

            // step 1: 更新mpf
            picSections[mpfSectionPosition].setData(mpfInfo.toByteArray())

            // step 2: 然后调整mpf和xmp的位置
            val temp = picSections[mpfSectionPosition]
            // picSections is the writer's own list, so the swap also changes writer.sections for
            // later steps.
            picSections[mpfSectionPosition] = picSections[xmpSectionPosition]
            picSections[xmpSectionPosition] = temp

            // step 3: 将section重新写入
            FileOutputStream(path).use {
                // The file at path is truncated and rebuilt from the reordered section list.
                writer.writeSections(it, picSections)
            }
        }
    }


    /**
     * 从jpeg文件中，提取原始数据之后的扩展数据
     */
    private fun extractImageExtraData() {
        // Without extension data, this return leaves the whole function and extraData keeps its
        // prior value.
        FileExtendedContainer().use { extendedContainer ->
            extendedContainer.setDataSource(path, OpenFileMode.MODE_READ_AND_WRITE)
            if (!extendedContainer.isExtendFileType()) {
                Logger.error(TAG, "image file is not a extend file")
                return
            }

            // Everything past getOriginalDataLength is the extension data held until setVideoData
            // re-appends it.
            writer.openInputStream().use { inputStream ->
                inputStream.skip(extendedContainer.getOriginalDataLength().toLong())
                extraData = inputStream.readBytes()
            }

            // 移除扩展数据，并将section信息再更新一遍
            if (FileExtendedContainer.eraseExtensionData(path)) {
                // step1 更新section
                writer.openInputStream().use { inputStream ->
                    writer.sections = JpegSectionParser.parse(inputStream)
                }
            }
            Logger.debug(TAG, "extractImageExtraData: ${extraData?.size}")
        }
    }
}
