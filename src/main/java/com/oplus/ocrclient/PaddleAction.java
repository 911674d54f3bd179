/*
 * Carries a bitmap into OcrClient.runAction and runs a blocking prediction on the paddle engine it
 * is handed, returning the PaddleResult to predictPaddleBlocking, or null with a warning when that
 * engine argument is null.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.ocrservice.PaddleResult;

class PaddleAction implements OcrClient.EngineAction {
    public final Bitmap bitmap;
    public PaddleAction(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    @Override
    public PaddleResult execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
        if (paddleEngine != null) {
            // Blocking remote call; a RemoteException is handled in runAction and turns into a
            // null result.
            return paddleEngine.predictImageBlocking(bitmap);
        } else{
            // A null engine here means the paddle bit is off in allowedEngineTypes and no paddle
            // engine was cached on the connection.
            LogUtils.warn("OcrClient", "predictBlocking paddleEngine is null!");
            return null;
        }
    }
}
