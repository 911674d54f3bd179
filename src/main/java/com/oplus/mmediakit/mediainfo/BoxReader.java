/*
 * Locates and loads boxes from a SeekableChannel by seeking to each one. Every method sets the
 * channel position itself, so callers need not restore it between calls.
 */
package com.oplus.mmediakit.mediainfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

abstract class BoxReader {

  /**
   * Returns the whole box, header included, positioned at 0. Sizes above MAX_BOX_SIZE are
   * rejected, which also keeps the int cast in range.
   */
  public static ByteBuffer readBoxData(SeekableChannel source, Box box) throws IOException {
    long size = box.getHeader().getSize();
    if (size < box.getHeader().getHeaderSize() || size > Box.MAX_BOX_SIZE) {
      throw new IOException("Invalid box size: " + size);
    }
    source.position(box.getOffset());
    return BufferUtils.readBuffer(source, (int) size);
  }

  /**
   * Returns the first match in list order, or null.
   */
  public static Box findBox(String type, List<Box> boxes) {
    for (Box box : boxes) {
      if (type.equals(box.getHeader().getType())) {
        return box;
      }
    }
    return null;
  }

  /**
   * Reads up to 16 bytes at each offset, which is enough for either header form, then jumps by the
   * box size to the next sibling. It stops at the end of the range or at the first header that
   * cannot be parsed.
   */
  public static List<Box> readBoxes(SeekableChannel source, long offset, long length)
      throws IOException {
    long endOffset = offset + length;
    source.position(offset);
    List<Box> boxes = new ArrayList<>();
    while (offset < endOffset) {
      source.position(offset);
      ByteBuffer buffer = BufferUtils.readBuffer(source, 16);
      Box.BoxHeader header = Box.parseHeader(buffer);
      if (header == null) {
        break;
      }
      boxes.add(new Box(header, offset));
      offset += header.getSize();
    }

    return boxes;
  }

  public static List<Box> readChildBoxes(SeekableChannel source, Box parent) throws IOException {
    return BoxReader.readBoxes(source, parent.getOffset() + parent.getHeader().getHeaderSize(),
        parent.getHeader().getDataSize());
  }

  public static Box findMoovBox(SeekableChannel source) throws IOException {
    List<Box> boxes = readTopLevelBoxes(source);
    return findBox(Box.TYPE_MOOV, boxes);
  }

  public static List<Box> readTopLevelBoxes(SeekableChannel source) throws IOException {
    return readBoxes(source, 0, source.size());
  }
}
