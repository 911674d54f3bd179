/*
 * Defines the callback side of classification as a Binder interface with two calls: onError, which
 * carries an int code and a message, and onResult, which carries a ClassifyLabel array. Proxy
 * packs each call into a Parcel and sends it over the binder it holds; Stub, in the listener's own
 * process, unpacks it and calls the listener's implementation. Default ignores both calls.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.ClassifyLabel;

public interface IClassifyObserver extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IClassifyObserver";

    void onError(int i, String str) throws RemoteException;

    void onResult(ClassifyLabel[] classifyLabelArr) throws RemoteException;

    public static class Default implements IClassifyObserver {
        @Override
        public void onError(int errCode, String message) {
        }

        @Override
        public void onResult(ClassifyLabel[] result) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IClassifyObserver {
        /**
         * Must match the codes Proxy passes to transact: 1 for onError, 2 for onResult.
         */
        static final int TRANSACTION_onError = 1;
        static final int TRANSACTION_onResult = 2;

        public Stub() {
            attachInterface(this, IClassifyObserver.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when it lives in this process, and
         * otherwise a Proxy around the binder.
         */
        public static IClassifyObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IClassifyObserver.DESCRIPTOR);
            if (iin == null || !(iin instanceof IClassifyObserver)) {
                return new Proxy(obj);
            }
            return (IClassifyObserver) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the range 1 through 16777215 must carry the DESCRIPTOR token or
            // enforceInterface throws; the descriptor query above that range is exempt.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IClassifyObserver.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(IClassifyObserver.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // Arguments are read in the order Proxy.onError writes them, int first and then
                // string; changing the order on one side only would misread both.
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // createTypedArray rebuilds each element with ClassifyLabel.CREATOR and pairs with
                // the writeTypedArray in Proxy.onResult.
                onResult((ClassifyLabel[]) data.createTypedArray(ClassifyLabel.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IClassifyObserver {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IClassifyObserver.DESCRIPTOR;
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                // Parcels are recycled in finally, so they are released even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyObserver.DESCRIPTOR);
                    data.writeInt(errCode);
                    data.writeString(message);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(ClassifyLabel[] result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyObserver.DESCRIPTOR);
                    // The array goes in as the only argument after the token, matching the single
                    // createTypedArray read in Stub.
                    data.writeTypedArray(result, 0);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
