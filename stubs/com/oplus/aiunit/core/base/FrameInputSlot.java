// Stand-in for the maker's AI unit SDK class FrameInputSlot: the input frame a detector sends to the AI service.
package com.oplus.aiunit.core.base;

import com.oplus.aiunit.core.FramePackage;
import com.oplus.aiunit.core.callback.IAIMessenger;

public class FrameInputSlot {
    private final AIContext aiContext;
    private final FramePackage framePackage = new FramePackage();

    public FrameInputSlot(AIContext aiContext) {
        this.aiContext = aiContext;
    }

    public AIContext getAiContext() {
        return aiContext;
    }

    public FramePackage getFramePackage() {
        return framePackage;
    }

    public void setMessenger(IAIMessenger messenger) {
        framePackage.setParam(FramePackage.KEY_CLIENT_MESSENGER, messenger);
    }

    public void setParamString(String key, String value) {
        framePackage.setParam(key, value);
    }

    public void setCustomParam(String key, Object value) {
        framePackage.setParam(key, value);
    }

    public void setParamInt(String key, int value) {
        framePackage.setParam(key, value);
    }

    public void setJsonSource(String json) {
        framePackage.setParam(FramePackage.KEY_JSON_SOURCE, json);
    }
}
