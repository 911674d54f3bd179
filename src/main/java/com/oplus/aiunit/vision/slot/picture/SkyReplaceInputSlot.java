package com.oplus.aiunit.vision.slot.picture;

import android.graphics.Bitmap;

import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.vision.Logger;
import com.oplus.aiunit.vision.InputSlot;

/**
 * Input slot for sky replacement. It keeps two bitmaps under the frame-unit keys "input_0" (base)
 * and "sky".
 */
public class SkyReplaceInputSlot extends InputSlot {
    public Bitmap baseBitmap;
    public Bitmap skyBitmap;

    public SkyReplaceInputSlot(FrameDetector detector) {
        super(detector);
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    public Bitmap getSkyBitmap() {
        return skyBitmap;
    }

    /**
     * Set the base image in detector
     *
     * @param bitmap base image
     * @return errorCode
     */
    public int setBaseBitmap(Bitmap bitmap) {
        Logger.log("SkyReplaceInputSlot", "setBaseBitmap");
        baseBitmap = bitmap;
        // The old unit is removed first so a repeated call replaces the base image rather than
        // adding a second one.
        removeFrameUnit("input_0");
        return transErrorCode(setBitmap(this.baseBitmap, "input_0", false)).value();
    }

    /**
     * Set the sky image in detector
     *
     * @param bitmap sky image
     * @return errorCode
     */
    public int setSkyBitmap(Bitmap bitmap) {
        Logger.log("SkyReplaceInputSlot", "setSkyBitmap");
        skyBitmap = bitmap;
        // The old sky unit is removed first, so only the latest sky image stays attached.
        removeFrameUnit("sky");
        return transErrorCode(setBitmap(this.skyBitmap, "sky", false)).value();
    }
}
