/*
 * Declares a two-method Binder interface, setBlurParams taking a float array and a flag and unBind
 * taking nothing, plus Stub and Proxy classes that carry those calls between processes. A caller
 * wraps an IBinder with Stub.asInterface. The Proxy writes the token and the arguments into a
 * Parcel and calls transact with code 1 or 2. The receiving Stub's onTransact checks the token,
 * reads the arguments in the same order and invokes its implementation. Default is a no-op
 * implementation.
 */
package com.oplus.blur.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDrawableBlurSession extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.blur.session.IDrawableBlurSession";

    void setBlurParams(float[] fArr, boolean z) throws RemoteException;

    void unBind() throws RemoteException;

    public static abstract class Stub extends Binder implements IDrawableBlurSession {
        /**
         * Transaction codes that Proxy sends and onTransact matches; both sides must agree.
         */
        static final int TRANSACTION_setBlurParams = 1;
        static final int TRANSACTION_unBind = 2;

        public Stub() {
            attachInterface(this, IDrawableBlurSession.DESCRIPTOR);
        }

        /**
         * Same-process binders come back as the local object without parceling, remote ones get a
         * Proxy, and null returns null.
         */
        public static IDrawableBlurSession asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IDrawableBlurSession.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDrawableBlurSession)) {
                return new Proxy(iBinder);
            }
            return (IDrawableBlurSession) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDrawableBlurSession {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDrawableBlurSession.DESCRIPTOR;
            }

            @Override
            public void setBlurParams(float[] fArr, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDrawableBlurSession.DESCRIPTOR);
                    obtain.writeFloatArray(fArr);
                    // The boolean travels as an int, 1 or 0, right after the array; onTransact
                    // reads any non-zero int as true.
                    obtain.writeInt(z ? 1 : 0);
                    // Flags 0 makes the call wait for the reply, and readException rethrows here
                    // any exception the remote side recorded.
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unBind() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDrawableBlurSession.DESCRIPTOR);
                    // unBind carries no arguments, only the token that onTransact enforces.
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
            // Only interface call codes, 1 through 16777215, must carry this interface's token.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(IDrawableBlurSession.DESCRIPTOR);
            }
            // IBinder.INTERFACE_TRANSACTION, answered with the descriptor string.
            if (i == 1598968902) {
                parcel2.writeString(IDrawableBlurSession.DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // createFloatArray returns null when the sender wrote a null array, so
                // implementations can receive null here.
                setBlurParams(parcel.createFloatArray(), parcel.readInt() != 0);
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                unBind();
                parcel2.writeNoException();
                return true;
            }
        }
    }

    /**
     * No-op implementation whose binder is null.
     */
    public static class Default implements IDrawableBlurSession {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setBlurParams(float[] fArr, boolean z) throws RemoteException {
        }

        @Override
        public void unBind() throws RemoteException {
        }
    }
}
