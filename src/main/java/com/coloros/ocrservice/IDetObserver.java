/*
 * Defines a one-call Binder callback, onResult, that carries a single DetResult to a listener in
 * another process. Proxy writes a presence flag of 1 or 0 and then the result into a Parcel and
 * transacts it with code 1. Stub.onTransact reads the flag, rebuilds the DetResult or uses null,
 * and calls the listener's onResult. Default ignores the call.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.DetResult;

public interface IDetObserver extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IDetObserver";

    void onResult(DetResult detResult) throws RemoteException;

    public static class Default implements IDetObserver {
        @Override
        public void onResult(DetResult result) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IDetObserver {
        /**
         * Must equal the code Proxy.onResult passes to transact.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, IDetObserver.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when it lives in this process, and
         * otherwise a Proxy.
         */
        public static IDetObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IDetObserver.DESCRIPTOR);
            if (iin == null || !(iin instanceof IDetObserver)) {
                return new Proxy(obj);
            }
            return (IDetObserver) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The onResult call, code 1, must carry the DESCRIPTOR token or enforceInterface
            // throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDetObserver.DESCRIPTOR);
            }
            // The descriptor query lies above the checked range and is answered with the interface
            // name only.
            if (code == 1598968902) {
                reply.writeString(IDetObserver.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                DetResult _arg0 = (DetResult) null;
                // A flag of 0 delivers null to onResult; any other value means the DetResult
                // fields follow.
                if (data.readInt() != 0) {
                    _arg0 = (DetResult) DetResult.CREATOR.createFromParcel(data);
                }
                onResult(_arg0);
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IDetObserver {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDetObserver.DESCRIPTOR;
            }

            @Override
            public void onResult(DetResult result) throws RemoteException {
                // Parcels are recycled in finally, so they are released even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDetObserver.DESCRIPTOR);
                    // Writing 0 for a null result keeps Stub from trying to read DetResult fields
                    // that were never sent.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
