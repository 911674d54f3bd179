/*
 * Wraps one bitmap in an engine action that, once OcrClient.runAction hands over the ready
 * engines, runs a blocking classification and returns the labels to classifyBlocking.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.ocrservice.ClassifyLabel;

class ClassifyAction implements OcrClient.EngineAction {
    public final Bitmap bitmap;

    public ClassifyAction(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public ClassifyLabel[] execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
        // The engine may be null when the classify bit is off in allowedEngineTypes and none was
        // cached earlier; null then matches the default classifyBlocking passes.
        if (classifyEngine != null) {
            return classifyEngine.classifyImageBlocking(bitmap);
        } else {
            LogUtils.warn("OcrClient", "classifyBlocking classifyEngine is null!");
            return null;
        }
    }
}
