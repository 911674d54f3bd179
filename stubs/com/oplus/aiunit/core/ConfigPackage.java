// Stand-in for the maker's AI unit SDK class ConfigPackage: the configuration a detector attaches to a plugin with.
package com.oplus.aiunit.core;

public class ConfigPackage {
    private final String detectName;
    private final ParamPackage paramPackage = new ParamPackage();

    public ConfigPackage(String detectName) {
        this.detectName = detectName;
    }

    public String getDetectName() {
        return detectName;
    }

    public ParamPackage getParamPackage() {
        return paramPackage;
    }
}
