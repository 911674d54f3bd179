// Stand-in for the maker's OCR client library class OcrResultEvent: delivers one OCR service callback to the client's listener (posted via EventPoster).
package com.oplus.ocrclient;

import com.oplus.ocrservice.ClassifyLabel;
import com.oplus.ocrservice.DetResult;
import com.oplus.ocrservice.OcrResult;
import com.oplus.ocrservice.PaddleResult;

public class OcrResultEvent implements Runnable {
    private final OcrClient client;
    private final OcrResult result;

    public OcrResultEvent(OcrClient client, OcrResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        OcrClient.ResultListener listener = client.resultListener;
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
