// Stand-in for the maker's OCR client library class ClassifyErrorEvent: a classify error, delivered like an OCR error.
package com.oplus.ocrclient;

public class ClassifyErrorEvent extends OcrErrorEvent {
    public ClassifyErrorEvent(OcrClient client, int code, String message) {
        super(client, code, message);
    }
}
