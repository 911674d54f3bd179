// Stand-in for the maker's live-photo decoder MpfInfo: the MP Index IFD of a multi-picture (APP2 "MPF") segment, read and written.
package com.oplus.gallery.olive_decoder.mpf;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MpfInfo {
    static final byte[] SIGNATURE = {'M', 'P', 'F', 0};
    static final int TAG_VERSION = 0xB000;
    static final int TAG_NUMBER_OF_IMAGES = 0xB001;
    static final int TAG_MP_ENTRY = 0xB002;
    static final int ENTRY_SIZE = 16;

    private final IndexIfd indexIfd;
    private final ByteOrder order;

    MpfInfo(IndexIfd indexIfd, ByteOrder order) {
        this.indexIfd = indexIfd;
        this.order = order;
    }

    /** Builds an MP index over the given images, or null when there are none. */
    public static MpfInfo create(List<MpfItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MpfItem item = items.get(i);
            int attribute = item.getAttribute() != null ? item.getAttribute() : (i == 0 ? MpfMarkers.marker() : 0);
            entries.add(new Entry(attribute, item.getSize(), item.getOffset()));
        }
        return new MpfInfo(new IndexIfd(entries.size(), entries), ByteOrder.BIG_ENDIAN);
    }

    public IndexIfd getIndexIfd() {
        return indexIfd;
    }

    public IndexIfd getIndexInfo() {
        return indexIfd;
    }

    public IndexIfd getImageList() {
        return indexIfd;
    }

    /** The APP2 payload: signature, TIFF header and the MP Index IFD with its entries. */
    public byte[] toByteArray() {
        List<Entry> entries = indexIfd.getEntries();
        int ifdEntries = 3;
        int ifdSize = 2 + ifdEntries * 12 + 4;
        int valueOffset = 8 + ifdSize;
        ByteBuffer buffer = ByteBuffer.allocate(4 + valueOffset + entries.size() * ENTRY_SIZE).order(order);
        buffer.put(SIGNATURE);
        if (order == ByteOrder.BIG_ENDIAN) {
            buffer.put((byte) 'M').put((byte) 'M');
        } else {
            buffer.put((byte) 'I').put((byte) 'I');
        }
        buffer.putShort((short) 0x002A);
        buffer.putInt(8);
        buffer.putShort((short) ifdEntries);
        buffer.putShort((short) TAG_VERSION).putShort((short) 7).putInt(4).put(new byte[]{'0', '1', '0', '0'});
        buffer.putShort((short) TAG_NUMBER_OF_IMAGES).putShort((short) 4).putInt(1).putInt(indexIfd.getNumberOfImages());
        buffer.putShort((short) TAG_MP_ENTRY).putShort((short) 7).putInt(entries.size() * ENTRY_SIZE).putInt(valueOffset);
        buffer.putInt(0);
        for (Entry entry : entries) {
            buffer.putInt(entry.attribute);
            buffer.putInt(entry.size);
            buffer.putInt(entry.offset);
            buffer.putShort((short) 0);
            buffer.putShort((short) 0);
        }
        return buffer.array();
    }

    public byte[] getBytes() {
        return toByteArray();
    }

    public byte[] getData() {
        return toByteArray();
    }

    public int getSize() {
        return toByteArray().length;
    }

    public static class IndexIfd {
        private int numberOfImages;
        private final List<Entry> entries;

        IndexIfd(int numberOfImages, List<Entry> entries) {
            this.numberOfImages = numberOfImages;
            this.entries = entries;
        }

        public int getNumberOfImages() {
            return numberOfImages;
        }

        public void setNumberOfImages(int numberOfImages) {
            this.numberOfImages = numberOfImages;
        }

        public List<Entry> getEntries() {
            return entries;
        }
    }

    /** One MP entry; offsets count from the TIFF header and the first image's offset is 0. */
    public static class Entry {
        private final int attribute;
        private int size;
        private int offset;

        public Entry(int attribute, int size, int offset) {
            this.attribute = attribute;
            this.size = size;
            this.offset = offset;
        }

        public int getAttribute() {
            return attribute;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getImageSize() {
            return size;
        }

        public void setImageSize(int size) {
            this.size = size;
        }

        public int getImageDataOffset() {
            return offset;
        }

        public void setImageDataOffset(int offset) {
            this.offset = offset;
        }
    }
}
