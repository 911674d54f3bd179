package com.oplus.aiunit.vision.slot.gesture;

import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.vision.result.gesture.GestureResultList;
import com.oplus.aiunit.vision.OutputSlot;

/**
 * Output slot for static gesture recognition; it is built from a FrameDetector rather than an
 * AiContext.
 */
public class GestureOutputSlot extends OutputSlot {
    /**
     * constructor function
     *
     * @param detector FrameDetector
     */
    public GestureOutputSlot(FrameDetector detector) {
        super(detector);
    }

    /**
     * If the static gesture recognition is successful, the gesture list will be returned.
     *
     * @return GestureResultList
     */
    public GestureResultList getHandList() {
        // The returned list is only what GestureResultList.fromJson gives for the current JSON
        // result.
        return GestureResultList.fromJson(getJsonResult());
    }
}
