// Stand-in for the OCR service's binder interface IOcrService (AIDL): hands out the named OCR/classify/paddle/detection engines. The OCR service itself is not on this host, so only
// local objects are served; a binder from another process is not spoken to (asInterface answers null).
package com.coloros.ocrservice;


import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOcrService extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IOcrService";

    IOcrEngine generateOcrEngine(String name) throws RemoteException;

    IClassifyEngine generateClassifyEngine(String name) throws RemoteException;

    IPaddleEngine generatePaddleEngine(String name) throws RemoteException;

    IDetEngine generateDetEnginge(String name) throws RemoteException;

    /**
     * Generated AIDL stubs override onTransact to call these methods; here Binder's default
     * onTransact never runs the generate calls.
     */
    abstract class Stub extends Binder implements IOcrService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOcrService asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IOcrService ? (IOcrService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
