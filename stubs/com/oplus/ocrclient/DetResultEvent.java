// Stand-in for the maker's OCR client library class DetResultEvent: an asynchronous detection result from the OCR service.
package com.oplus.ocrclient;

import com.oplus.ocrservice.DetResult;

public class DetResultEvent extends UnlistenedResultEvent {
    public DetResultEvent(OcrClient client, DetResult result) {
        super("detection", result);
    }
}
