// Stand-in for the maker's AI unit SDK class FrameOutputSlot: the frame the AI service answers a process call with.
package com.oplus.aiunit.core.base;

import com.oplus.aiunit.core.FramePackage;

public class FrameOutputSlot {
    private final AIContext aiContext;
    private FramePackage framePackage = new FramePackage();

    public FrameOutputSlot(AIContext aiContext) {
        this.aiContext = aiContext;
    }

    public AIContext getAiContext() {
        return aiContext;
    }

    public FramePackage getFramePackage() {
        return framePackage;
    }

    public void setFramePackage(FramePackage framePackage) {
        this.framePackage = framePackage;
    }

    public String getJsonResult() {
        String json = framePackage.getJsonResultParam();
        return json == null ? "" : json;
    }
}
