package com.oplus.uxicon.ui.download;

import java.util.List;

/**
 * Runnable that passes its list to the result callback.
 */
public final class ListDispatchTask implements Runnable {

    public final ListResultCallback listResultCallback;
    public final List list;

    /**
     * Both the callback and the list are kept.
     */
    public ListDispatchTask(ListResultCallback listResultCallback, List list) {
        this.listResultCallback = listResultCallback;
        this.list = list;
    }

    @Override
    public final void run() {
        this.listResultCallback.onResult(this.list);
    }
}
