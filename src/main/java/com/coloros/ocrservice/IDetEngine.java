/*
 * Defines a Binder interface for running prediction on an image, given as a Bitmap or as a path
 * string, that yields a single DetResult. Proxy writes the descriptor token and arguments into a
 * Parcel, calls transact with a fixed code and reads the reply; Stub.onTransact reads the fields
 * in the same order and calls the service's implementation. predictImage and predictImagePath send
 * an IDetObserver binder and return nothing, while the Blocking variants return the DetResult in
 * the reply. Each Bitmap argument and each DetResult reply travels behind an int flag: 1 when
 * present, 0 for null.
 */
package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.DetResult;

public interface IDetEngine extends IInterface {
    String DESCRIPTOR = "com.coloros.ocrservice.IDetEngine";

    void predictImage(Bitmap bitmap, IDetObserver iDetObserver) throws RemoteException;

    DetResult predictImageBlocking(Bitmap bitmap) throws RemoteException;

    void predictImagePath(String str, IDetObserver iDetObserver) throws RemoteException;

    DetResult predictImagePathBlocking(String str) throws RemoteException;

    public static class Default implements IDetEngine {
        @Override
        public void predictImage(Bitmap bitmap, IDetObserver observer) {
        }

        @Override
        public DetResult predictImageBlocking(Bitmap bitmap) {
            return null;
        }

        @Override
        public void predictImagePath(String imagePath, IDetObserver observer) {
        }

        @Override
        public DetResult predictImagePathBlocking(String imagePath) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IDetEngine {
        /**
         * Must match the literal codes used in Proxy's transact calls and in the onTransact
         * branches.
         */
        static final int TRANSACTION_predictImage = 1;
        static final int TRANSACTION_predictImageBlocking = 2;
        static final int TRANSACTION_predictImagePath = 3;
        static final int TRANSACTION_predictImagePathBlocking = 4;

        /**
         * Registers this object under DESCRIPTOR, so an in-process asInterface call gets the
         * object itself.
         */
        public Stub() {
            attachInterface(this, IDetEngine.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when queryLocalInterface finds an
         * IDetEngine, and otherwise a Proxy.
         */
        public static IDetEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IDetEngine.DESCRIPTOR);
            if (iin == null || !(iin instanceof IDetEngine)) {
                return new Proxy(obj);
            }
            return (IDetEngine) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the range 1 through 16777215 must begin with the DESCRIPTOR token or
            // enforceInterface throws; the descriptor query, which lies above the range, skips
            // this check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDetEngine.DESCRIPTOR);
            }
            // Replies with the interface name only, without calling any method.
            if (code == 1598968902) {
                reply.writeString(IDetEngine.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                Bitmap _arg0 = (Bitmap) null;
                // A flag of 0 means the caller passed a null Bitmap, so the implementation
                // receives null.
                if (data.readInt() != 0) {
                    _arg0 = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                }
                // A null observer binder turns into a null observer here, and the call still goes
                // through.
                predictImage(_arg0, IDetObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                Bitmap _arg02 = (Bitmap) null;
                if (data.readInt() != 0) {
                    _arg02 = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                }
                DetResult _result = predictImageBlocking(_arg02);
                reply.writeNoException();
                // A single DetResult is written behind a 1 or 0 presence flag, which
                // Proxy.predictImageBlocking reads before it decides whether to build a DetResult.
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == 3) {
                predictImagePath(data.readString(), IDetObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                DetResult _result2 = predictImagePathBlocking(data.readString());
                reply.writeNoException();
                if (_result2 != null) {
                    reply.writeInt(1);
                    _result2.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        }

        /**
         * Wraps a remote binder; each method makes one transact and calls readException before
         * reading any result.
         */
        public static class Proxy implements IDetEngine {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDetEngine.DESCRIPTOR;
            }

            @Override
            public void predictImage(Bitmap bitmap, IDetObserver observer) throws RemoteException {
                // Parcels are recycled in finally, so they are released even when the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDetEngine.DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongInterface(observer);
                    // Code 1 must stay equal to TRANSACTION_predictImage and to the branch in
                    // Stub.onTransact.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DetResult predictImageBlocking(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDetEngine.DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // A flag of 0 makes this return null, so callers must handle a missing
                    // DetResult.
                    return reply.readInt() != 0 ? (DetResult) DetResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void predictImagePath(String imagePath, IDetObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDetEngine.DESCRIPTOR);
                    // Only the path string is sent; Stub reads it back with readString before the
                    // observer binder.
                    data.writeString(imagePath);
                    data.writeStrongInterface(observer);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DetResult predictImagePathBlocking(String imagePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDetEngine.DESCRIPTOR);
                    data.writeString(imagePath);
                    // Code 4 selects the last branch of Stub.onTransact, which writes a flagged
                    // DetResult that is read back below.
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? (DetResult) DetResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
