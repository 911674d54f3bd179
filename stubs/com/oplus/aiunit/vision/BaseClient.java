// Stand-in for the maker's AI unit vision SDK class BaseClient: runs actions on one detector connected to the AI service.
package com.oplus.aiunit.vision;

import android.content.Context;
import android.os.Bundle;

import com.oplus.aiunit.core.base.FrameDetector;
import com.oplus.aiunit.core.protocol.common.ErrorCode;
import com.oplus.aiunit.core.service.AIServiceStandIn;

public class BaseClient {
    public static final String TAG = "VisionClient";

    public interface Action<T> {
        T run() throws Exception;
    }

    protected final Context context;
    protected final FrameDetector<InputSlot, OutputSlot> detector;
    protected final String logTag;
    private volatile boolean connected;

    @SuppressWarnings("unchecked")
    public BaseClient(Context context, FrameDetector<? extends InputSlot, ? extends OutputSlot> detector, String logTag) {
        this.context = context;
        this.detector = (FrameDetector<InputSlot, OutputSlot>) detector;
        this.logTag = logTag;
    }

    public Context getContext() {
        return context;
    }

    public FrameDetector<InputSlot, OutputSlot> getDetector() {
        return detector;
    }

    public Bundle getExtras() {
        return detector.getExtras();
    }

    /** True when the AI service has a plugin for this detector. */
    public boolean checkSupported() {
        return AIServiceStandIn.isSupported(detector.getDetectName());
    }

    public boolean isSupported() {
        return checkSupported();
    }

    private synchronized boolean connect() {
        if (!connected) {
            connected = detector.start() == ErrorCode.kErrorNone;
        }
        return connected;
    }

    /** Connects when needed and runs the action; null when the service is missing or the action fails. */
    public <T> T runAction(Action<T> action) {
        if (!connect()) {
            Logger.w(logTag, "runAction: " + detector.getDetectName() + " not available");
            return null;
        }
        try {
            return action.run();
        } catch (Exception e) {
            Logger.e(logTag, "runAction failed: " + e);
            return null;
        }
    }

    public synchronized void destroy() {
        if (connected) {
            connected = false;
            detector.stop();
        }
    }

    public void stopAsync() {
        new Thread(this::destroy, logTag + "-stop").start();
    }
}
