package com.oplus.mmediakit.mediainfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class LivePhotoReader {
  /**
   * Reads the {@link com.oplus.mmediakit.mediainfo.Box#TYPE_LPEX lpex} metadata from the specified
   * source. This method takes ownership of the source and is responsible for closing it.
   *
   * @param source Source to read the lpex metadata from.
   * @return Null if no lpex metadata was found. Otherwise an instance of {@link String}.
   * @throws IOException Thrown if reading the metadata failed.
   */
  public static String readExtensionString(SeekableChannel source) throws IOException {
    try {
      Box moovBox = com.oplus.mmediakit.mediainfo.BoxReader.findMoovBox(source);
      if (moovBox == null) {
        throw new IOException("Failed to find moov box.");
      }

      List<Box> boxes = BoxReader.readChildBoxes(source, moovBox);
      Box lpexBox = com.oplus.mmediakit.mediainfo.BoxReader.findBox(Box.TYPE_LPEX, boxes);
      if (lpexBox == null) {
        return null;
      }
      ByteBuffer lpex = com.oplus.mmediakit.mediainfo.BoxReader.readBoxData(source, lpexBox);
      if (lpex.limit() < lpexBox.getHeader().getHeaderSize() + "LivePhotoExtension".length()) {
        throw new IOException("Failed to find lpex data.");
      }
      // readBoxData includes the header, so reading starts after it.
      lpex.position(lpexBox.getHeader().getHeaderSize());
      // The payload must begin with the literal text "LivePhotoExtension"; everything after it is
      // returned as the extension string.
      String LPEXSign = BufferUtils.readString(lpex, "LivePhotoExtension".length());
      if (LPEXSign == null || LPEXSign.isEmpty()) {
        throw new IOException("Failed to find lpex data.");
      } else {
        if (!LPEXSign.equals("LivePhotoExtension")) {
          return null;
        }
        ByteBuffer json = lpex;
        return BufferUtils.readString(json, json.remaining());
      }
    } finally {
      // The source is closed on every path, including exceptions, as the contract above promises.
      BufferUtils.closeQuietly(source);
    }
  }

  /**
   * Reads the lpex metadata from the specified file. To avoid loading the entire file in memory
   * this implementation only loads the portions of the file that need to be read.
   *
   * @param file File to read the lpex metadata from.
   * @return Null if no lpex metadata was found. Otherwise an instance of {@link String}.
   * @throws IOException Thrown if reading the metadata failed.
   */
  /**
   * The live-photo extension (EIS) JSON carried by the video file, the same text {@link
   * #readFromFile} returns; null when the file has none.
   */
  public static String getSeiInfo(File file) throws IOException {
    return readFromFile(file);
  }

  public static String readFromFile(File file) throws IOException {
    // The stream is closed by try-with-resources and the channel by readExtensionString.
    try (FileInputStream inputStream = new FileInputStream(file)) {
      FileChannelSource source = BufferUtils.wrapChannel(inputStream);
      return readExtensionString(source);
    }
  }
}
