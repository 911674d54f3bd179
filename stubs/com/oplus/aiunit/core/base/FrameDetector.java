// Stand-in for the maker's AI unit SDK class FrameDetector: a client-side detector that hands frames to the AI service.
package com.oplus.aiunit.core.base;

import android.content.Context;
import android.os.Bundle;

import com.oplus.aiunit.core.protocol.common.ErrorCode;
import com.oplus.aiunit.core.service.AIServiceStandIn;

public class FrameDetector<IP extends FrameInputSlot, OP extends FrameOutputSlot> implements AIContext {
    private final Context context;
    private final String detectorName;

    public FrameDetector(Context context, String detectorName) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.detectorName = detectorName;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getDetectName() {
        return detectorName;
    }

    public IP createInputSlot() {
        throw new UnsupportedOperationException(detectorName + " has no input slot");
    }

    public OP createOutputSlot() {
        throw new UnsupportedOperationException(detectorName + " has no output slot");
    }

    /** Protocol level of the detector; subclasses name the level they speak. */
    public int getApiLevel() {
        return 0;
    }

    /** Extras sent along when the detector attaches to its plugin in the AI service. */
    public Bundle getExtras() {
        return new Bundle();
    }

    /** Attaches the detector to its plugin in the AI service. */
    public ErrorCode start() {
        return AIServiceStandIn.attach(this);
    }

    public void stop() {
        AIServiceStandIn.detach(this);
    }

    /** Sends the input frame to the AI service; the service's answer lands in the output slot. */
    public ErrorCode process(FrameInputSlot input, FrameOutputSlot output) {
        int code = AIServiceStandIn.process(this, input.getFramePackage());
        output.setFramePackage(input.getFramePackage());
        return ErrorCode.find(code);
    }
}
