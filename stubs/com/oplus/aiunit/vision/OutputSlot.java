// Stand-in for the maker's AI unit vision SDK class OutputSlot: the service's answer (JSON plus output frame units).
package com.oplus.aiunit.vision;

import android.graphics.Bitmap;

import com.oplus.aiunit.core.FrameUnit;
import com.oplus.aiunit.core.base.FrameOutputSlot;

import java.util.ArrayList;
import java.util.List;

public class OutputSlot extends FrameOutputSlot {
    public static final String KEY_FRAME_UNITS = "package::output_frame_units";

    private final List<FrameUnit> frameUnits = new ArrayList<>();

    public OutputSlot(AiContext aiContext) {
        super(aiContext);
    }

    public List<FrameUnit> getFrameUnits() {
        return frameUnits;
    }

    public void addFrameUnit(FrameUnit unit) {
        frameUnits.add(unit);
    }

    public FrameUnit getFrameUnit(int index) {
        for (FrameUnit unit : frameUnits) {
            if (unit.getIndex() == index) {
                return unit;
            }
        }
        return null;
    }

    /** The bitmap the service wrote under the given unit or fragment name, or null. */
    public Bitmap getBitmap(String name) {
        for (FrameUnit unit : frameUnits) {
            if (name.equals(unit.getName()) && unit.getBitmap() != null) {
                return unit.getBitmap();
            }
            Bitmap fragment = unit.getFragments().get(name);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /** The bitmap the service wrote into the first output unit, or null. */
    public Bitmap getOutputBitmap() {
        for (FrameUnit unit : frameUnits) {
            if (unit.getBitmap() != null) {
                return unit.getBitmap();
            }
        }
        return null;
    }
}
