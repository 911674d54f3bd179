// Stand-in for the maker's AI unit vision SDK class DetectorClient: a client bound to one vision detector (see BaseClient).
package com.oplus.aiunit.vision;

import android.content.Context;

import com.oplus.aiunit.core.base.FrameDetector;

public class DetectorClient extends BaseClient {
    public interface Action<T> extends BaseClient.Action<T> {
    }

    public DetectorClient(Context context, FrameDetector<? extends InputSlot, ? extends OutputSlot> detector, String logTag) {
        super(context, detector, logTag);
    }
}
