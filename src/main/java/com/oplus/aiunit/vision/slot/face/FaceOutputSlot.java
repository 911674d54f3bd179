package com.oplus.aiunit.vision.slot.face;

import com.oplus.aiunit.vision.AiContext;
import com.oplus.aiunit.vision.result.face.FaceResultList;
import com.oplus.aiunit.vision.OutputSlot;

/**
 * Output slot for face detection; it reads the detector's JSON result and turns it into a face
 * list.
 */
public class FaceOutputSlot extends OutputSlot {
    /**
     * constructor function
     *
     * @param aiContext detector
     */
    public FaceOutputSlot(AiContext aiContext) {
        super(aiContext);
    }

    /**
     * If face detection and analysis are successful, the face information list will be returned.
     *
     * @return FaceResultList
     */
    public FaceResultList getFaceList() {
        // The returned value is only what FaceResultList.fromJson gives for the current JSON
        // result.
        return FaceResultList.fromJson(getJsonResult());
    }
}
