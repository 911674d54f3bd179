// Stand-in for the backup host's plug-in base: keeps the session's context, handler and config, and the lifecycle the host calls.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;
import com.oplus.backup.sdk.common.bean.FileWrapper;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;

public abstract class AbstractPlugin {
    private Context context;
    private BRPluginHandler pluginHandler;
    private BREngineConfig config;

    public void onCreate(Context context, BRPluginHandler brPluginHandler, BREngineConfig config) {
        this.context = context;
        this.pluginHandler = brPluginHandler;
        this.config = config;
    }

    public abstract Bundle onPrepare(Bundle bundle);

    public abstract Bundle onPreview(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);

    public Context getContext() {
        return context;
    }

    public BRPluginHandler getPluginHandler() {
        return pluginHandler;
    }

    public BREngineConfig getBREngineConfig() {
        return config;
    }

    public FileDescriptor getFileDescriptor(String path) {
        return pluginHandler.getFileDescriptor(path);
    }

    /** Files and folders directly inside the given folder of the session. */
    public ArrayList<FileWrapper> listFiles(String path) {
        ArrayList<FileWrapper> result = new ArrayList<>();
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                result.add(new FileWrapper(file));
            }
        }
        return result;
    }
}
