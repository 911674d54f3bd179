// Stand-in for the maker's AI unit vision SDK class InputSlot: an input frame made of frame units plus custom parameters.
package com.oplus.aiunit.vision;

import android.graphics.Bitmap;

import com.oplus.aiunit.core.FrameUnit;
import com.oplus.aiunit.core.ParamPackage;
import com.oplus.aiunit.core.base.FrameInputSlot;
import com.oplus.aiunit.core.protocol.common.ErrorCode;
import com.oplus.aiunit.core.protocol.common.ImageFormat;

import java.util.ArrayList;
import java.util.List;

public class InputSlot extends FrameInputSlot {
    public static final String KEY_FRAME_UNITS = "package::input_frame_units";
    public static final String KEY_CUSTOM_PARAM = "package::custom_param";

    private final List<FrameUnit> frameUnits = new ArrayList<>();
    private final ParamPackage customParam = new ParamPackage();

    public InputSlot(AiContext aiContext) {
        super(aiContext);
        getFramePackage().setParam(KEY_FRAME_UNITS, frameUnits);
        getFramePackage().setParam(KEY_CUSTOM_PARAM, customParam);
    }

    public AiContext getAIContext() {
        return (AiContext) getAiContext();
    }

    public ParamPackage getCustomParam() {
        return customParam;
    }

    public List<FrameUnit> getFrameUnits() {
        return frameUnits;
    }

    /** The unit with the given index, or null. */
    public FrameUnit getFrameUnit(int index) {
        for (FrameUnit unit : frameUnits) {
            if (unit.getIndex() == index) {
                return unit;
            }
        }
        return null;
    }

    public void addFrameUnit(FrameUnit unit) {
        frameUnits.add(unit);
    }

    public void cleanExistFrameUnit() {
        frameUnits.clear();
    }

    /** Puts the bitmap in as unit 0; 0 on success, else an error code value. */
    public int setTargetBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return ErrorCode.kErrorConfigInvalid.value();
        }
        cleanExistFrameUnit();
        FrameUnit unit = getAIContext().applyFrameUnit(bitmap.getByteCount());
        unit.setBitmap(bitmap);
        unit.setFormat(ImageFormat.RGBA.value());
        addFrameUnit(unit);
        return ErrorCode.kErrorNone.value();
    }

    /** Same as setBitmap(bitmap, name, copy). */
    public int setTargetBitmap(Bitmap bitmap, String name, boolean copy) {
        return setBitmap(bitmap, name, copy);
    }

    /** Drops the unit with the given name. */
    public void removeFrameUnit(String name) {
        for (int i = frameUnits.size() - 1; i >= 0; i--) {
            if (name.equals(frameUnits.get(i).getName())) {
                frameUnits.remove(i);
            }
        }
    }

    /** Adds the bitmap as an extra named unit (e.g. a mask); copy hands the service its own copy. */
    public int setBitmap(Bitmap bitmap, String name, boolean copy) {
        if (bitmap == null || bitmap.isRecycled()) {
            return ErrorCode.kErrorConfigInvalid.value();
        }
        Bitmap value = copy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
        FrameUnit unit = getAIContext().applyFrameUnit(value.getByteCount());
        unit.setBitmap(value);
        unit.setName(name);
        unit.setIndex(frameUnits.size());
        unit.setFormat(ImageFormat.RGBA.value());
        addFrameUnit(unit);
        return ErrorCode.kErrorNone.value();
    }

    /** Puts raw image bytes in as unit 0; 0 on success, else an error code value. */
    public int setTargetData(byte[] data, int width, int height, ImageFormat format) {
        if (data == null || data.length == 0 || width <= 0 || height <= 0) {
            return ErrorCode.kErrorConfigInvalid.value();
        }
        cleanExistFrameUnit();
        FrameUnit unit = getAIContext().applyFrameUnit(data.length);
        unit.setData(data);
        unit.setSize(width, height);
        unit.setFormat(format.value());
        addFrameUnit(unit);
        return ErrorCode.kErrorNone.value();
    }

    public void setFragmentBitmap(FrameUnit unit, Bitmap bitmap, String name) {
        unit.putFragment(name, bitmap);
    }

    public ErrorCode transErrorCode(int code) {
        return code == 0 ? ErrorCode.kErrorNone : ErrorCode.kErrorConfigInvalid;
    }
}
