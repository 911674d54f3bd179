/*
 * Carries a bitmap into OcrClient.runAction and, once the service engines are ready, runs a
 * blocking detection call on the det engine, returning its DetResult to predictDetBlocking.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.ocrservice.DetResult;

/**
 * Action for predictDetBlocking; it returns null when the det engine is absent, the same value
 * runAction uses on failure.
 */
class DetectAction implements OcrClient.EngineAction {
    public final Bitmap bitmap;
    public DetectAction(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    @Override
    public DetResult execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
        if (detEngine != null) {
            // The remote call blocks the calling thread until the service answers; a
            // RemoteException propagates to runAction, which logs it and returns null.
            return detEngine.predictImageBlocking(bitmap);
        } else{
            LogUtils.warn("OcrClient", "predictBlocking DetEngine is null!");
            return null;
        }
    }
}
