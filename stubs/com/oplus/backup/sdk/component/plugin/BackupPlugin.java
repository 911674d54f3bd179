// Stand-in for the backup host's backup plug-in base: the host calls onBackup between onPreview and onDestroy.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class BackupPlugin extends AbstractPlugin {
    public abstract void onBackup(Bundle bundle);
}
