// Stand-in for the OCR service's binder interface IOcrObserver (AIDL): receives asynchronous OCR results. The OCR service itself is not on this host, so only
// local objects are served; a binder from another process is not spoken to (asInterface answers null).
package com.coloros.ocrservice;

import com.oplus.ocrservice.OcrResult;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOcrObserver extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IOcrObserver";

    void onResult(OcrResult result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IOcrObserver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Generated AIDL code wraps a remote binder in a Stub.Proxy here instead of giving null.
         */
        public static IOcrObserver asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IOcrObserver ? (IOcrObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
