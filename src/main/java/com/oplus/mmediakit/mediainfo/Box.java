/*
 * Describes one size-plus-type box found at a byte offset in a media stream, and parses such
 * headers from a buffer. parseHeader turns raw bytes into a BoxHeader that reports the total,
 * header and payload sizes. Box pairs that header with the box's start position so readers can
 * seek back to it.
 */
package com.oplus.mmediakit.mediainfo;

import java.nio.ByteBuffer;

public final class Box {
  public static final String TYPE_LPEX = "lpex";
  /**
   * A 32-bit size of 1 means a 64-bit size follows the type.
   */
  public static final int DEFINES_LARGE_SIZE = 1;
  public static final String TYPE_MOOV = "moov";
  public static final String TYPE_MVHD = "mvhd";
  public static final String TYPE_TITL = "titl";
  public static final int FULL_HEADER_SIZE = 12;
  public static final int HEADER_SIZE = 8;
  public static final int LONG_HEADER_SIZE = 16;
  /**
   * A 128 MiB cap that readBoxData enforces before it loads a box.
   */
  public static final int MAX_BOX_SIZE = 134217728;
  public static final int SIZE_FOUR = 4;
  private final BoxHeader header;
  private final long offset;

  public Box(BoxHeader header, long offset) {
    this.header = header;
    this.offset = offset;
  }

  /**
   * Consumes bytes from the buffer's position. It returns null when the bytes run out or when the
   * size is below the header length, for example a size of 5.
   */
  public static BoxHeader parseHeader(ByteBuffer byteBuffer) {
    long size = 0;
    // Skip zero-sized padding entries before the actual box header
    while (byteBuffer.remaining() >= SIZE_FOUR) {
      size = BufferUtils.toUnsignedLong(byteBuffer.getInt());
      if (size != 0) {
        break;
      }
    }
    // Apart from the large-size marker 1, a size must at least cover the 8-byte header.
    if (byteBuffer.remaining() < SIZE_FOUR || (size < HEADER_SIZE && size != DEFINES_LARGE_SIZE)) {
      return null;
    }
    String type = BufferUtils.readString(byteBuffer, SIZE_FOUR);
    boolean largeSize = false;
    if (size == DEFINES_LARGE_SIZE) {
      if (byteBuffer.remaining() < 8) {
        return null;
      } else {
        size = byteBuffer.getLong();
        if (size < LONG_HEADER_SIZE) {
          return null;
        }
        largeSize = true;
      }
    }
    return BoxHeader.create(type, size, largeSize);
  }

  public BoxHeader getHeader() {
    return this.header;
  }

  public long getOffset() {
    return this.offset;
  }

  public static final class BoxHeader {
    private boolean largeSize;
    private long size;
    private final String type;

    public BoxHeader(String type) {
      this.type = type;
    }

    public static BoxHeader create(String type, long size, boolean largeSize) {
      BoxHeader boxHeader = new BoxHeader(type);
      boxHeader.size = size;
      boxHeader.largeSize = largeSize;
      return boxHeader;
    }

    public long getDataSize() {
      return this.size - getHeaderSize();
    }

    public String getType() {
      return this.type;
    }

    public long getSize() {
      return this.size;
    }

    /**
     * Returns 16 for large-size headers or sizes above 4294967296, otherwise 8; for example, size
     * 100 gives 8, so getDataSize is 92.
     */
    public int getHeaderSize() {
      if (!this.largeSize && this.size <= 4294967296L) {
        return 8;
      }
      return 16;
    }
  }
}
