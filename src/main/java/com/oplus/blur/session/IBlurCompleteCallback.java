/*
 * Declares a two-method Binder interface, onBlurComplete taking a list and an optional
 * HardwareBuffer and removeBlurSession taking a list, together with the classes that carry those
 * calls between processes. A caller wraps a received IBinder with Stub.asInterface and gets either
 * the local object or a Proxy. The Proxy writes the interface token and the arguments into a
 * Parcel and sends them under code 1 or 2. On the receiving side, Stub.onTransact checks the
 * token, reads the fields back in the same order and calls its own implementation. Default answers
 * both calls with no action.
 */
package com.oplus.blur.session;

import android.hardware.HardwareBuffer;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IBlurCompleteCallback extends IInterface {
    /**
     * Interface token written first in every request and checked by onTransact; both sides must
     * use the identical string, or enforceInterface rejects the call.
     */
    public static final String DESCRIPTOR = "com.oplus.blur.session.IBlurCompleteCallback";

    void onBlurComplete(List list, HardwareBuffer hardwareBuffer) throws RemoteException;

    void removeBlurSession(List list) throws RemoteException;

    /**
     * Null-aware Parcelable coding shared by Proxy and Stub: an int marker of 1 precedes a present
     * object and a lone 0 stands for null, so writer and reader must stay in step.
     */
    abstract class ParcelHelper {
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int i) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }

        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IBlurCompleteCallback {
        /**
         * Codes 1 and 2 are the values Proxy passes to transact and onTransact branches on;
         * renumbering one side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_onBlurComplete = 1;
        static final int TRANSACTION_removeBlurSession = 2;

        public Stub() {
            attachInterface(this, IBlurCompleteCallback.DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder lives in this process, so calls skip
         * parceling; otherwise it wraps the binder in a Proxy, and null in gives null out.
         */
        public static IBlurCompleteCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IBlurCompleteCallback.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBlurCompleteCallback)) {
                return new Proxy(iBinder);
            }
            return (IBlurCompleteCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBlurCompleteCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IBlurCompleteCallback.DESCRIPTOR;
            }

            @Override
            public void onBlurComplete(List list, HardwareBuffer hardwareBuffer) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // Field order here (token, list, then the marked buffer) is the order
                    // onTransact reads back.
                    obtain.writeInterfaceToken(IBlurCompleteCallback.DESCRIPTOR);
                    obtain.writeList(list);
                    ParcelHelper.writeNullableParcelable(obtain, hardwareBuffer, 0);
                    // Flags 0 makes this a two-way call that blocks until the reply arrives, and
                    // readException then rethrows any exception the remote side wrote into that
                    // reply.
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void removeBlurSession(List list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IBlurCompleteCallback.DESCRIPTOR);
                    obtain.writeList(list);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 16777215 are the range reserved for interface calls
            // (FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION), so only those must carry the
            // matching token; system codes skip the check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(IBlurCompleteCallback.DESCRIPTOR);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, a descriptor query answered with the
            // token itself.
            if (i == 1598968902) {
                parcel2.writeString(IBlurCompleteCallback.DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // The list is rebuilt with this class's loader, so custom element types must be
                // loadable from it; a 0 marker yields a null buffer.
                onBlurComplete(parcel.readArrayList(getClass().getClassLoader()), (HardwareBuffer) ParcelHelper.readNullableParcelable(parcel, HardwareBuffer.CREATOR));
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                // Unknown codes fall through to Binder's own handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                removeBlurSession(parcel.readArrayList(getClass().getClassLoader()));
                parcel2.writeNoException();
                return true;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, usable where a callback object is required
     * but nothing listens.
     */
    public static class Default implements IBlurCompleteCallback {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onBlurComplete(List list, HardwareBuffer hardwareBuffer) throws RemoteException {
        }

        @Override
        public void removeBlurSession(List list) throws RemoteException {
        }
    }
}
