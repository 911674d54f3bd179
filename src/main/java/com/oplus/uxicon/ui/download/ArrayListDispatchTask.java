package com.oplus.uxicon.ui.download;

import java.util.ArrayList;

/**
 * Runnable that hands its list to DownloadStatesEventHandler on run.
 */
public final class ArrayListDispatchTask implements Runnable {

    public final ArrayList arrayList;

    /**
     * Only the list is kept; the completion callback is ignored.
     */
    public ArrayListDispatchTask(ListCompleteCallback listCompleteCallback, ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public final void run() {
        DownloadManager downloadManager = null;
        // Dispatches with a null manager every time.
        DownloadStatesEventHandler.dispatchStatesChanged(downloadManager, this.arrayList);
    }
}
