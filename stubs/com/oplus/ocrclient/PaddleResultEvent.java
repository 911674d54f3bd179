// Stand-in for the maker's OCR client library class PaddleResultEvent: an asynchronous paddle result from the OCR service.
package com.oplus.ocrclient;

import com.oplus.ocrservice.PaddleResult;

public class PaddleResultEvent extends UnlistenedResultEvent {
    public PaddleResultEvent(OcrClient client, PaddleResult result) {
        super("paddle", result);
    }
}
