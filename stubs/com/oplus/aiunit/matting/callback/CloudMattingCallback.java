// Stand-in for the maker's AI unit SDK interface CloudMattingCallback: progress of a cloud video matting job.
package com.oplus.aiunit.matting.callback;

public interface CloudMattingCallback {
    void onDataAvailable(String msgInfo, float progress);
}
