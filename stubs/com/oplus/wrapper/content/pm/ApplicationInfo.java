// Stand-in for the maker's wrapper of android.content.pm.ApplicationInfo: reads the app's version code.
package com.oplus.wrapper.content.pm;

public class ApplicationInfo {
    private final android.content.pm.ApplicationInfo info;

    public ApplicationInfo(android.content.pm.ApplicationInfo info) {
        this.info = info;
    }

    public long getLongVersionCode() {
        return info.longVersionCode;
    }
}
