/*
 * Moves bytes between channels, ByteBuffers and strings for the box parser.
 */
package com.oplus.mmediakit.mediainfo;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;

public abstract class BufferUtils {

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * The buffer's limit equals the bytes actually read, which is less than length if the channel
   * ends first.
   */
  public static ByteBuffer readBuffer(ReadableByteChannel source, int length) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(length);
    readInto(source, buffer);
    buffer.flip();
    return buffer;
  }

  /**
   * Returns a view that shares content and runs from the buffer's position for length bytes, then
   * advances the buffer past them. A length that goes past the limit throws
   * IllegalArgumentException.
   */
  public static ByteBuffer slice(ByteBuffer buffer, int length) {
    ByteBuffer sliced = buffer.duplicate();
    int limit = buffer.position() + length;
    sliced.limit(limit);
    buffer.position(limit);
    return sliced;
  }

  public static int readInto(ReadableByteChannel source, ByteBuffer buffer) throws IOException {
    int startPosition = buffer.position();

    // Loops until the buffer is full or the channel returns -1; a zero-byte read loops again.
    while (source.read(buffer) != -1 && buffer.hasRemaining()) {
      continue;
    }

    int bytesRead = buffer.position() - startPosition;

    return bytesRead;
  }

  public static String readString(ByteBuffer buffer, int length) {
    return bytesToString(toByteArray(slice(buffer, length)));
  }

  public static String bytesToString(byte[] bytes) {
    // ISO-8859-1 maps each byte to one char, so four bytes give four characters.
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }

  public static byte[] toByteArray(ByteBuffer buffer) {
    byte[] array = new byte[buffer.remaining()];
    buffer.duplicate().get(array);
    return array;
  }

  public static long toUnsignedLong(int signedInt) {
    // Keeps the low 32 bits, so -1 becomes 4294967295.
    return ((long) signedInt) & 4294967295L;
  }

  public static FileChannelSource wrapChannel(FileInputStream stream) {
    return new FileChannelSource(stream.getChannel());
  }
}
