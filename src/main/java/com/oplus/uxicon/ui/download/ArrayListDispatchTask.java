package com.oplus.uxicon.ui.download;

import java.util.ArrayList;

/**
 * Runnable that hands its list to the completion callback on run.
 */
public final class ArrayListDispatchTask implements Runnable {

    public final ListCompleteCallback listCompleteCallback;
    public final ArrayList arrayList;

    /**
     * Both the completion callback and the list are kept.
     */
    public ArrayListDispatchTask(ListCompleteCallback listCompleteCallback, ArrayList arrayList) {
        this.listCompleteCallback = listCompleteCallback;
        this.arrayList = arrayList;
    }

    @Override
    public final void run() {
        this.listCompleteCallback.onComplete(this.arrayList);
    }
}
