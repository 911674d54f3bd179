// Stand-in for the colorful engine's AIDL callback com.heytap.colorfulengine.ColorfulResultListener: a plain binder interface (result code + description).
package com.heytap.colorfulengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ColorfulResultListener extends IInterface {
    String DESCRIPTOR = "com.heytap.colorfulengine.ColorfulResultListener";

    void onResultCallback(int resultCode, String description) throws RemoteException;

    abstract class Stub extends Binder implements ColorfulResultListener {
        static final int TRANSACTION_onResultCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ColorfulResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ColorfulResultListener) {
                return (ColorfulResultListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResultCallback) {
                data.enforceInterface(DESCRIPTOR);
                onResultCallback(data.readInt(), data.readString());
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ColorfulResultListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResultCallback(int resultCode, String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeString(description);
                    remote.transact(TRANSACTION_onResultCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
