// Stand-in for the backup host's plug-in service: the host binds it and runs the plug-ins named in its meta-data on a folder.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.plugin.AbstractPlugin;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

public class BRPluginService extends Service {
    /** Meta-data naming the backup plug-in class. */
    public static final String META_BACKUP_PLUGIN = "backup_plugin";
    /** Meta-data naming the restore plug-in class. */
    public static final String META_RESTORE_PLUGIN = "restore_plugin";

    private final IBinder binder = new PluginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Backs up into folder: onCreate, onPrepare, onPreview, onBackup, onDestroy; returns onDestroy's bundle. */
    public Bundle backup(String folder, String source) throws ReflectiveOperationException {
        BREngineConfig config = new BREngineConfig(folder, null, source);
        BackupPlugin plugin = (BackupPlugin) newPlugin(META_BACKUP_PLUGIN);
        BRPluginHandler handler = new BRPluginHandler(config);
        plugin.onCreate(this, handler, config);
        try {
            plugin.onPrepare(new Bundle());
            plugin.onPreview(new Bundle());
            plugin.onBackup(new Bundle());
            return plugin.onDestroy(new Bundle());
        } finally {
            handler.close();
        }
    }

    /** Restores from folder: onCreate, onPrepare, onPreview, onRestore, onDestroy; returns onDestroy's bundle. */
    public Bundle restore(String folder, String source) throws ReflectiveOperationException {
        BREngineConfig config = new BREngineConfig(null, folder, source);
        RestorePlugin plugin = (RestorePlugin) newPlugin(META_RESTORE_PLUGIN);
        BRPluginHandler handler = new BRPluginHandler(config);
        plugin.onCreate(this, handler, config);
        try {
            plugin.onPrepare(new Bundle());
            plugin.onPreview(new Bundle());
            plugin.onRestore(new Bundle());
            return plugin.onDestroy(new Bundle());
        } finally {
            handler.close();
        }
    }

    private AbstractPlugin newPlugin(String metaKey) throws ReflectiveOperationException {
        Bundle meta;
        try {
            meta = getPackageManager().getServiceInfo(new ComponentName(this, getClass()),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new ClassNotFoundException("service not declared: " + getClass().getName(), e);
        }
        String name = meta == null ? null : meta.getString(metaKey);
        if (name == null) {
            throw new ClassNotFoundException("no meta-data " + metaKey);
        }
        return (AbstractPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
    }

    /** What a bound host gets: the service itself. */
    public class PluginBinder extends Binder {
        public BRPluginService getService() {
            return BRPluginService.this;
        }
    }
}
