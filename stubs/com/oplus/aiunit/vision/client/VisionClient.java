// Stand-in for the maker's AI unit vision SDK class client.VisionClient: a typed client that runs one bitmap through its detector.
package com.oplus.aiunit.vision.client;

import android.content.Context;
import android.graphics.Bitmap;

import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.vision.BitmapInputSlot;
import com.oplus.aiunit.vision.InputSlot;
import com.oplus.aiunit.vision.OutputSlot;

public class VisionClient<I extends InputSlot, O extends OutputSlot> extends com.oplus.aiunit.vision.VisionClient {

    public VisionClient(Context context, FrameDetector<? extends InputSlot, ? extends OutputSlot> detector, String logTag) {
        super(context, detector, logTag);
    }

    /** Runs the bitmap through the detector; the filled output slot, or null. */
    public O processEngine(Bitmap bitmap) {
        return processInner(bitmap, false);
    }

    @SuppressWarnings("unchecked")
    public O processInner(Bitmap bitmap, boolean crop) {
        return runAction(() -> {
            InputSlot input = detector.createInputSlot();
            int code = input instanceof BitmapInputSlot
                    ? ((BitmapInputSlot) input).setValue(bitmap, crop)
                    : input.setTargetBitmap(bitmap);
            if (code != 0) {
                return null;
            }
            OutputSlot output = detector.createOutputSlot();
            detector.process(input, output);
            return (O) output;
        });
    }
}
