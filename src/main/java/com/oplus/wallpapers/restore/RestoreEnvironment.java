/*
 * Contract for one restore session run through the backup SDK. Implementers expose the session's
 * engine config, source, data type, module, status, device type and data map. They also open file
 * descriptors by path and receive the prepare, per-item, error and completion callbacks.
 */
package com.oplus.wallpapers.restore;

import android.os.Bundle;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.wallpapers.DeviceType;

import java.io.FileDescriptor;
import java.util.Map;

public interface RestoreEnvironment {
    BREngineConfig getEngineConfig();
    String getSource();
    String getDataType();
    String getModuleName();
    int getStatus();
    Bundle processExtras(Bundle bundle);
    void onPrepare(Bundle bundle);
    void onRestoreItem(Bundle bundle);
    Map getDataMap();
    FileDescriptor openFileDescriptor(String path);
    BRPluginHandler getPluginHandler();
    Bundle handleRequest(Bundle data);
    void onError(Bundle bundle);
    Bundle buildResult(Bundle bundle);
    DeviceType getDeviceType();
    void onComplete(Bundle bundle);
    int getVersionCode();
    void setVersion(int version);
}
