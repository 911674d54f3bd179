// Stand-in for the maker's AI unit vision SDK class DetectorParameters: tuning values a detector sends with each frame.
package com.oplus.aiunit.vision;

import com.oplus.aiunit.core.ParamPackage;

public abstract class DetectorParameters implements Cloneable {
    @Override
    public abstract DetectorParameters clone();

    public abstract ParamPackage applyParam();
}
