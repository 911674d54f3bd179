// Stand-in for the maker's OCR client library class ClassifyResultEvent: an asynchronous classify result from the OCR service.
package com.oplus.ocrclient;

import com.oplus.ocrservice.ClassifyLabel;

public class ClassifyResultEvent extends UnlistenedResultEvent {
    public ClassifyResultEvent(OcrClient client, ClassifyLabel[] labels) {
        super("classify", labels);
    }
}
