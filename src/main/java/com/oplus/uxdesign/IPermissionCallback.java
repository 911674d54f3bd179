/*
 * Binder interface with a single call, onOperationCompleted, carried as transaction code 1. A
 * caller turns an IBinder into an IPermissionCallback with Stub.asInterface. When the binder is a
 * local Stub, the caller gets that object itself; otherwise it gets a Proxy that marshals the call
 * across processes. A receiver extends Stub and implements onOperationCompleted, which onTransact
 * invokes. Default does nothing and returns a null binder.
 */
package com.oplus.uxdesign;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPermissionCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.uxdesign.IPermissionCallback";

    void onOperationCompleted() throws RemoteException;

    abstract class Stub extends Binder implements IPermissionCallback {
        /**
         * Must equal the code Proxy passes to transact, or onTransact hands the call to Binder's
         * default handling.
         */
        static final int TRANSACTION_onOperationCompleted = 1;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object, so same-process callers
            // skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPermissionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPermissionCallback) {
                return (IPermissionCallback)iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
            // Calls in the user range 1 to 16777215 must start with the interface token that Proxy
            // writes. A wrong token makes enforceInterface throw SecurityException.
            if (n >= 1 && n <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // The other handled code is the descriptor query, answered by writing DESCRIPTOR into
            // the reply.
            if (n != 1598968902) {
                if (n != 1) {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                this.onOperationCompleted();
                // Writing no exception lets the Proxy's readException return normally.
                parcel2.writeNoException();
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements IPermissionCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.oplus.uxdesign.IPermissionCallback";
            }

            @Override
            public void onOperationCompleted() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.oplus.uxdesign.IPermissionCallback");
                    // Flags 0 make the call synchronous: it blocks until the remote onTransact
                    // returns. readException then rethrows any exception the remote side reported.
                    this.mRemote.transact(1, parcel, parcel2, 0);
                    parcel2.readException();
                    return;
                }
                finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    public static class Default implements IPermissionCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onOperationCompleted() throws RemoteException {
        }
    }
}
