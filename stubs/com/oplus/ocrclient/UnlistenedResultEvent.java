// Stand-in base for the maker's OCR client result events that no ResultListener method takes (classify, paddle,
// detection): those results are read through the blocking calls, so the event only logs its arrival.
package com.oplus.ocrclient;

import android.util.Log;

class UnlistenedResultEvent implements Runnable {
    private final String kind;
    private final Object result;

    UnlistenedResultEvent(String kind, Object result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        Log.d("OcrClient", kind + " result: " + result);
    }
}
