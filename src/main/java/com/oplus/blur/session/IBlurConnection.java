/*
 * Defines the callback channel a blur service uses to report back to a client over Binder. The
 * callbacks cover drawables removed, drawable resources released, a blur result delivered as a
 * HardwareBuffer, and readiness with a configuration Bundle. Stub.asInterface turns an IBinder
 * into this interface: it returns the local object when one is registered in the same process, or
 * a Proxy otherwise. The Proxy writes the interface token and then the arguments into a Parcel and
 * sends it one-way, so no callback waits for a reply. The Stub's onTransact checks the token and
 * reads the arguments back in the same order before calling the receiving implementation.
 */
package com.oplus.blur.session;

import android.hardware.HardwareBuffer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IBlurConnection extends IInterface {
    /**
     * Every Proxy call writes this token first, and onTransact checks it. Both sides must use the
     * same string, or enforceInterface rejects the transaction.
     */
    static final String DESCRIPTOR = "com.oplus.blur.session.IBlurConnection";

    void onDrawableRemoved(List ids) throws RemoteException;

    void onDrawableResourcesReleased(List ids) throws RemoteException;

    void onBlurComplete(List ids, HardwareBuffer buffer) throws RemoteException;

    void onBlurReady(Bundle config) throws RemoteException;

    abstract class BlurConnectionParcelHelper {
        /**
         * Reads the presence marker that writeNullableParcelable wrote first. A 0 yields null
         * without reading further, and any other value lets the creator read the object that
         * follows.
         */
        private static Object readNullableParcelable(Parcel data, Parcelable.Creator creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }
            return null;
        }

        /**
         * Writes a marker of 1 followed by the object, or only a 0 for null, so the reader can
         * tell an absent argument from a present one. flag is passed through to writeToParcel.
         */
        private static void writeNullableParcelable(Parcel data, Parcelable parcel, int flag) {
            if (parcel != null) {
                data.writeInt(1);
                parcel.writeToParcel(data, flag);
            } else {
                data.writeInt(0);
            }
        }
    }

    static abstract class Stub extends Binder implements IBlurConnection {
        static final int TRANSACTION_onBlurComplete = 1;
        static final int TRANSACTION_onDrawableRemoved = 2;
        static final int TRANSACTION_onDrawableResourcesReleased = 3;
        static final int TRANSACTION_onBlurReady = 4;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface finds it when
         * asInterface is called in the same process.
         */
        public Stub() {
            this.attachInterface(this, IBlurConnection.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. An in-process object is cast and used directly, with no
         * parceling, while a remote binder is wrapped in a new Proxy.
         */
        public static IBlurConnection asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface local = obj.queryLocalInterface(IBlurConnection.DESCRIPTOR);
            if ((local != null) && (local instanceof IBlurConnection))
                return (IBlurConnection) local;

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ret = true;

            // Only ordinary call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION fall outside this range and skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(IBlurConnection.DESCRIPTOR);
            }

            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(IBlurConnection.DESCRIPTOR);
                break;
            case TRANSACTION_onBlurComplete:
                // Java evaluates arguments left to right, so the list is read before the nullable
                // buffer, which is the order the Proxy wrote them. List elements are resolved with
                // this class's loader.
                onBlurComplete(data.readArrayList(this.getClass().getClassLoader()),
                        (HardwareBuffer) BlurConnectionParcelHelper.readNullableParcelable(data, HardwareBuffer.CREATOR));
                break;
            case TRANSACTION_onDrawableRemoved:
                onDrawableRemoved(data.readArrayList(this.getClass().getClassLoader()));
                break;
            case TRANSACTION_onDrawableResourcesReleased:
                onDrawableResourcesReleased(data.readArrayList(this.getClass().getClassLoader()));
                break;
            case TRANSACTION_onBlurReady:
                onBlurReady((Bundle) BlurConnectionParcelHelper.readNullableParcelable(data, Bundle.CREATOR));
                break;
            default:
                // Unrecognized codes fall through to Binder's own handling, and its boolean result
                // is returned unchanged.
                ret = super.onTransact(code, data, reply, flags);
                break;
            }

            return ret;
        }

        private static class Proxy implements IBlurConnection {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return IBlurConnection.DESCRIPTOR;
            }

            @Override
            public void onDrawableRemoved(List ids) throws RemoteException {
                // Parcels come from a shared pool. The finally block hands this one back even when
                // transact throws.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurConnection.DESCRIPTOR);
                    data.writeList(ids);

                    // With FLAG_ONEWAY and a null reply, the call returns as soon as the parcel is
                    // sent. Exceptions thrown by the receiver never come back here.
                    mRemote.transact(TRANSACTION_onDrawableRemoved, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDrawableResourcesReleased(List ids) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurConnection.DESCRIPTOR);
                    data.writeList(ids);

                    mRemote.transact(TRANSACTION_onDrawableResourcesReleased, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBlurComplete(List ids, HardwareBuffer buffer) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurConnection.DESCRIPTOR);
                    data.writeList(ids);
                    BlurConnectionParcelHelper.writeNullableParcelable(data, buffer, 0);

                    mRemote.transact(TRANSACTION_onBlurComplete, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onBlurReady(Bundle config) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurConnection.DESCRIPTOR);
                    BlurConnectionParcelHelper.writeNullableParcelable(data, config, 0);

                    mRemote.transact(TRANSACTION_onBlurReady, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * Accepts every callback and does nothing. asBinder returns null, so this object has no binder
     * to pass across processes.
     */
    static class Default implements IBlurConnection {

        @Override
        public void onDrawableRemoved(List ids) throws RemoteException {
        }

        @Override
        public void onDrawableResourcesReleased(List ids) throws RemoteException {
        }

        @Override
        public void onBlurComplete(List ids, HardwareBuffer buffer) throws RemoteException {
        }

        @Override
        public void onBlurReady(Bundle config) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
