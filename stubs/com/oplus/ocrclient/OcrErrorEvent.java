// Stand-in for the maker's OCR client library class OcrErrorEvent: delivers one OCR service callback to the client's listener (posted via EventPoster).
package com.oplus.ocrclient;

import com.oplus.ocrservice.ClassifyLabel;
import com.oplus.ocrservice.DetResult;
import com.oplus.ocrservice.OcrResult;
import com.oplus.ocrservice.PaddleResult;

public class OcrErrorEvent implements Runnable {
    private final OcrClient client;
    private final int code;
    private final String message;

    public OcrErrorEvent(OcrClient client, int code, String message) {
        this.client = client;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        OcrClient.ResultListener listener = client.resultListener;
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
