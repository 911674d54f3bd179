// Stand-in for the backup host's side of a plug-in session: opens files in the session folder and takes progress.
package com.oplus.backup.sdk.component;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BRPluginHandler {
    private static final String TAG = "BRPluginHandler";
    private final BREngineConfig config;
    private final List<ParcelFileDescriptor> opened = new ArrayList<>();
    private final List<Bundle> progress = new ArrayList<>();

    public BRPluginHandler(BREngineConfig config) {
        this.config = config;
    }

    /** Records a progress report of the plug-in. */
    public synchronized void updateProgress(Bundle bundle) {
        progress.add(bundle == null ? new Bundle() : new Bundle(bundle));
    }

    public synchronized List<Bundle> getProgress() {
        return new ArrayList<>(progress);
    }

    /**
     * Backup sessions open files for writing (folders are created); restore sessions open existing files
     * for reading. A folder is handed as an empty read end of a pipe.
     */
    public synchronized FileDescriptor getFileDescriptor(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        try {
            ParcelFileDescriptor pfd;
            if (config.isBackup()) {
                boolean pluginFolder = !file.exists() && file.getName().indexOf('.') < 0
                        && new File(config.getBackupRootPath()).equals(file.getParentFile());
                if (file.isDirectory() || pluginFolder) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        return null;
                    }
                    pfd = folderHandle();
                } else {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        return null;
                    }
                    pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                }
            } else if (file.isDirectory()) {
                pfd = folderHandle();
            } else if (file.isFile()) {
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                return null;
            }
            opened.add(pfd);
            return pfd.getFileDescriptor();
        } catch (IOException e) {
            Log.w(TAG, "getFileDescriptor " + path + ": " + e);
            return null;
        }
    }

    /** Closes every descriptor handed out in this session. */
    public synchronized void close() {
        for (ParcelFileDescriptor pfd : opened) {
            try {
                pfd.close();
            } catch (IOException ignored) {
                // already closed by the plug-in
            }
        }
        opened.clear();
    }

    private ParcelFileDescriptor folderHandle() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        pipe[1].close();
        return pipe[0];
    }
}
