/*
 * Binder interface with a single call, onEvent(String), laid out in the standard AIDL pattern.
 * Stub is the receiving side: asInterface returns the local object when caller and implementation
 * share a process and otherwise wraps the binder in Proxy. onTransact checks the interface token,
 * reads the string and dispatches it to onEvent. Proxy is the sending side: it writes the token
 * and the string, then makes a two-way transact call. Default is a do-nothing implementation whose
 * asBinder returns null.
 */
package com.oplus.util;

public interface SfEventListener extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "com.oplus.util.SfEventListener";

    public static abstract class Stub extends android.os.Binder implements com.oplus.util.SfEventListener {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION. Proxy and onTransact must use this same code for
         * onEvent.
         */
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local interface if the binder is local, otherwise a proxy to the remote binder.
         */
        public static com.oplus.util.SfEventListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without parceling.
            android.os.IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof com.oplus.util.SfEventListener))) {
                return ((com.oplus.util.SfEventListener) iIn);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                // Rejects call transactions whose interface token is not DESCRIPTOR. System codes
                // such as INTERFACE_TRANSACTION fall outside this range and skip the check.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    java.lang.String msg;
                    msg = data.readString();
                    this.onEvent(msg);
                    // Writes the no-exception marker that Proxy.onEvent reads with readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.oplus.util.SfEventListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEvent(java.lang.String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    // Flag 0 makes this a two-way call: the calling thread waits until the remote
                    // onEvent returns.
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool via obtain() and are returned in finally,
                    // even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    class Default implements com.oplus.util.SfEventListener {
        @Override
        public void onEvent(java.lang.String msg) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void onEvent(java.lang.String msg) throws android.os.RemoteException;
}
