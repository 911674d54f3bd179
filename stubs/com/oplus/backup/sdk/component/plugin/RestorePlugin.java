// Stand-in for the backup host's restore plug-in base: the host calls onRestore between onPreview and onDestroy.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class RestorePlugin extends AbstractPlugin {
    public abstract void onRestore(Bundle bundle);
}
