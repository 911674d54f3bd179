// Stand-in for the OCR service's binder interface IPaddleEngine (AIDL): runs the paddle model on a bitmap. The OCR service itself is not on this host, so only
// local objects are served; a binder from another process is not spoken to (asInterface answers null).
package com.coloros.ocrservice;

import android.graphics.Bitmap;
import com.oplus.ocrservice.PaddleResult;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPaddleEngine extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IPaddleEngine";

    PaddleResult predictImageBlocking(Bitmap bitmap) throws RemoteException;

    abstract class Stub extends Binder implements IPaddleEngine {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Generated AIDL code returns a Stub.Proxy for a remote binder, where this stub gives
         * null.
         */
        public static IPaddleEngine asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPaddleEngine ? (IPaddleEngine) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
