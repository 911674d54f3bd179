/*
 * Adapts a FileChannel to SeekableChannel by passing every call straight through. Closing this
 * object closes the wrapped channel.
 */
package com.oplus.mmediakit.mediainfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileChannelSource implements SeekableChannel {

  private final FileChannel channel;

  public FileChannelSource(FileChannel channel) {
    this.channel = channel;
  }

  @Override
  public void close() throws IOException {
    this.channel.close();
  }

  @Override
  public boolean isOpen() {
    return this.channel.isOpen();
  }

  @Override
  public SeekableChannel position(long newPosition) throws IOException {
    this.channel.position(newPosition);
    return this;
  }

  @Override
  public int read(ByteBuffer dst) throws IOException {
    return this.channel.read(dst);
  }

  @Override
  public long size() throws IOException {
    return this.channel.size();
  }

  @Override
  public int write(ByteBuffer src) throws IOException {
    return this.channel.write(src);
  }
}
