// Stand-in for the backup host's engine config: the folder a session backs up to or restores from, and which app runs it.
package com.oplus.backup.sdk.common.host;

public class BREngineConfig {
    private final String backupRootPath;
    private final String restoreRootPath;
    private final String source;

    public BREngineConfig(String backupRootPath, String restoreRootPath, String source) {
        this.backupRootPath = backupRootPath;
        this.restoreRootPath = restoreRootPath;
        this.source = source;
    }

    public String getBackupRootPath() {
        return backupRootPath;
    }

    public String getRestoreRootPath() {
        return restoreRootPath;
    }

    public String getSource() {
        return source;
    }

    public boolean isBackup() {
        return backupRootPath != null;
    }
}
