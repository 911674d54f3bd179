/*
 * Contract for a download task that reports whether it is downloading, accepts a mode code, and
 * releases its work in onDestroy.
 */
package com.oplus.wallpapers.business.preview.online;

public interface DownloadTask {

  public static final class DownloadMode {

    public static final int MODE_DOWNLOADING = 1;
    public static final int MODE_DOWNLOADED = 2;
    public static final int MODE_NEED_DOWNLOAD = 3;

    static final DownloadMode INSTANCE = new DownloadMode();

    private DownloadMode() {}
  }

  /**
   * These repeat DownloadMode's values, so callers may use either form: 1 means downloading, 2
   * downloaded, 3 needs download.
   */
  int MODE_DOWNLOADING = 1;
  int MODE_DOWNLOADED = 2;
  int MODE_NEED_DOWNLOAD = 3;
  DownloadMode Companion = DownloadMode.INSTANCE;

  boolean isDownloading();
  void setDownloadMode(int downloadMode);
  void onDestroy();
}
