// Stand-in for the maker's AI unit vision SDK class VisionClient: a client bound to one vision detector (see BaseClient).
package com.oplus.aiunit.vision;

import android.content.Context;

import com.oplus.aiunit.core.base.FrameDetector;

public class VisionClient extends BaseClient {
    public interface Action<T> extends BaseClient.Action<T> {
    }

    public VisionClient(Context context, FrameDetector<? extends InputSlot, ? extends OutputSlot> detector, String logTag) {
        super(context, detector, logTag);
    }
}
