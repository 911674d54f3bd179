// Stand-in for the OCR service's binder interface IPaddleObserver (AIDL): receives asynchronous paddle results. The OCR service itself is not on this host, so only
// local objects are served; a binder from another process is not spoken to (asInterface answers null).
package com.coloros.ocrservice;

import com.oplus.ocrservice.PaddleResult;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPaddleObserver extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IPaddleObserver";

    void onResult(PaddleResult result) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so a call to onResult
     * that arrives over binder is never unpacked or passed to this object.
     */
    abstract class Stub extends Binder implements IPaddleObserver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPaddleObserver asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPaddleObserver ? (IPaddleObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
