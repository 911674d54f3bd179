// Stand-in for the maker's AI unit SDK class FrameDetector: a client-side detector that hands frames to the AI service.
package com.oplus.aiunit.core.base;

import android.content.Context;
import android.os.Bundle;

import com.oplus.aiunit.core.FramePackage;
import com.oplus.aiunit.core.FrameUnit;
import com.oplus.aiunit.core.protocol.common.ErrorCode;
import com.oplus.aiunit.core.service.AIServiceStandIn;
import com.oplus.aiunit.vision.AiContext;
import com.oplus.aiunit.vision.BitmapInputSlot;
import com.oplus.aiunit.vision.DetectorParameters;
import com.oplus.aiunit.vision.InputSlot;
import com.oplus.aiunit.vision.OutputSlot;

public class FrameDetector<IP extends FrameInputSlot, OP extends FrameOutputSlot> implements AiContext {
    public static final String KEY_PARAMETERS = "package::detector_parameters";

    protected final Context mContext;
    private final String detectorName;
    private DetectorParameters parameters;

    public FrameDetector(Context context, String detectorName) {
        Context app = context.getApplicationContext();
        this.mContext = app != null ? app : context;
        this.detectorName = detectorName;
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public String getDetectName() {
        return detectorName;
    }

    public String getName() {
        return detectorName;
    }

    /** Vision detectors take a bitmap frame unless they name another input slot. */
    @SuppressWarnings("unchecked")
    public IP createInputSlot() {
        return (IP) new BitmapInputSlot(this);
    }

    @SuppressWarnings("unchecked")
    public OP createOutputSlot() {
        return (OP) new OutputSlot(this);
    }

    @Override
    public FrameUnit applyFrameUnit(int size) {
        return new FrameUnit(size);
    }

    /** Memory pool sizes (KB) the detector asks the service to keep; none by default. */
    public int[] getConfigMemoryPool() {
        return new int[0];
    }

    /** Protocol level of the detector; subclasses name the level they speak. */
    public int getApiLevel() {
        return 0;
    }

    /** Extras sent along when the detector attaches to its plugin in the AI service. */
    public Bundle getExtras() {
        return new Bundle();
    }

    public void setParameters(DetectorParameters parameters) {
        this.parameters = parameters == null ? null : parameters.clone();
    }

    /** True when the AI service hosts a plugin for this detector. */
    public boolean isSupported() {
        return AIServiceStandIn.isSupported(detectorName);
    }

    /** Attaches the detector to its plugin in the AI service. */
    public ErrorCode start() {
        return AIServiceStandIn.attach(this);
    }

    public void stop() {
        AIServiceStandIn.detach(this);
    }

    /** Lets a vision detector prepare the frame (e.g. output units) before it goes to the service. */
    public void preProcess(InputSlot iSlot, OutputSlot oSlot, FramePackage framePackage) {
        framePackage.setParam(OutputSlot.KEY_FRAME_UNITS, oSlot.getFrameUnits());
    }

    /** Sends the input frame to the AI service; the service's answer lands in the output slot. */
    public ErrorCode process(IP input, OP output) {
        FramePackage fp = input.getFramePackage();
        if (parameters != null) {
            fp.setParam(KEY_PARAMETERS, parameters.applyParam());
        }
        if (input instanceof InputSlot && output instanceof OutputSlot) {
            preProcess((InputSlot) input, (OutputSlot) output, fp);
            if (fp.getIntErrorCode() != 0) {
                output.setFramePackage(fp);
                return ErrorCode.find(fp.getIntErrorCode());
            }
        }
        int code = AIServiceStandIn.process(this, fp);
        output.setFramePackage(fp);
        return ErrorCode.find(code);
    }
}
