package com.oplus.uxicon.ui.download;

import java.util.List;

/**
 * Runnable that passes its list to IconDisusedEventHandler.
 */
public final class ListDispatchTask implements Runnable {

    public final List list;

    /**
     * The callback is not kept; only the list is stored.
     */
    public ListDispatchTask(ListResultCallback listResultCallback, List list) {
        this.list = list;
    }

    @Override
    public final void run() {
        DownloadManager downloadManager = null;
        // The manager passed is always null.
        IconDisusedEventHandler.dispatchDisused(downloadManager, this.list);
    }
}
