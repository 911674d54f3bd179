/*
 * A byte channel that can seek and report its size, which box scanning needs.
 */
package com.oplus.mmediakit.mediainfo;

import java.io.IOException;
import java.nio.channels.ByteChannel;

public interface SeekableChannel extends ByteChannel {
  SeekableChannel position(long newPosition) throws IOException;

  long size() throws IOException;
}
