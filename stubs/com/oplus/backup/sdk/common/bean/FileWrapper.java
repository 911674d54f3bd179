// Stand-in for the backup host's file entry: one file or folder of a listed backup folder.
package com.oplus.backup.sdk.common.bean;

import java.io.File;

public class FileWrapper {
    private final File file;

    public FileWrapper(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isFolder() {
        return file.isDirectory();
    }
}
