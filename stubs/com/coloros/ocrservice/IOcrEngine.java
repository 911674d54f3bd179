// Stand-in for the OCR service's binder interface IOcrEngine (AIDL): starts text recognition on a bitmap. The OCR service itself is not on this host, so only
// local objects are served; a binder from another process is not spoken to (asInterface answers null).
package com.coloros.ocrservice;

import android.graphics.Bitmap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOcrEngine extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IOcrEngine";

    void ocr(Bitmap bitmap, int language, boolean flag, IOcrObserver observer) throws RemoteException;

    void ocrWithPriority(Bitmap bitmap, int language, boolean flag, IOcrObserver observer) throws RemoteException;

    /**
     * Generated AIDL stubs override onTransact to call these methods; here Binder's default
     * onTransact never reaches them.
     */
    abstract class Stub extends Binder implements IOcrEngine {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOcrEngine asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IOcrEngine ? (IOcrEngine) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
