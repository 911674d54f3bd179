/*
 * Defines a Binder interface through which a client asks a remote engine to classify an image,
 * given either as a Bitmap or as a path string, and to report its version. Proxy runs on the
 * calling side: each method writes the descriptor token and its arguments into a Parcel, calls
 * transact with a fixed code, then reads the reply. Stub runs on the serving side: onTransact
 * reads the same fields in the same order and dispatches to the abstract methods a service
 * implements. The plain variants send an IClassifyObserver binder and return nothing, while the
 * Blocking variants return a ClassifyLabel array in the reply. Default does nothing and returns
 * null from every method.
 */
package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.ClassifyLabel;

public interface IClassifyEngine extends IInterface {
    /**
     * Written as the interface token at the start of every call and checked by enforceInterface on
     * the serving side, so both ends must use exactly this string.
     */
    String DESCRIPTOR = "com.coloros.ocrservice.IClassifyEngine";

    void classifyImage(Bitmap bitmap, IClassifyObserver iClassifyObserver) throws RemoteException;

    ClassifyLabel[] classifyImageBlocking(Bitmap bitmap) throws RemoteException;

    void classifyImagePath(String str, IClassifyObserver iClassifyObserver) throws RemoteException;

    ClassifyLabel[] classifyImagePathBlocking(String str) throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * A no-op implementation whose getters, asBinder included, all return null.
     */
    public static class Default implements IClassifyEngine {
        @Override
        public void classifyImage(Bitmap bitmap, IClassifyObserver observer) {
        }

        @Override
        public ClassifyLabel[] classifyImageBlocking(Bitmap bitmap) {
            return null;
        }

        @Override
        public void classifyImagePath(String imagePath, IClassifyObserver observer) {
        }

        @Override
        public ClassifyLabel[] classifyImagePathBlocking(String imagePath) {
            return null;
        }

        @Override
        public String getVersion() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IClassifyEngine {
        /**
         * These codes must match the literal codes each Proxy method passes to transact and the
         * branches in onTransact; changing one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_classifyImage = 1;
        static final int TRANSACTION_classifyImageBlocking = 2;
        static final int TRANSACTION_classifyImagePath = 3;
        static final int TRANSACTION_classifyImagePathBlocking = 4;
        static final int TRANSACTION_getVersion = 5;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface on it in the same process
         * returns this instance and asInterface needs no Proxy.
         */
        public Stub() {
            attachInterface(this, IClassifyEngine.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local and implements this
         * interface, and otherwise a Proxy that marshals every call over the binder.
         */
        public static IClassifyEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IClassifyEngine.DESCRIPTOR);
            if (iin == null || !(iin instanceof IClassifyEngine)) {
                return new Proxy(obj);
            }
            return (IClassifyEngine) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 form the call range; any such call must begin with the
            // DESCRIPTOR token, and enforceInterface throws when it does not. Codes above the
            // range, such as the descriptor query below, skip this check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IClassifyEngine.DESCRIPTOR);
            }
            // Answers a query for the interface name by writing DESCRIPTOR alone, without calling
            // any method.
            if (code == 1598968902) {
                reply.writeString(IClassifyEngine.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                Bitmap _arg0 = (Bitmap) null;
                // A leading int of 0 means the caller sent a null Bitmap; any other value means
                // the bitmap fields follow. This matches the 1 or 0 that Proxy writes before the
                // bitmap.
                if (data.readInt() != 0) {
                    _arg0 = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                }
                // The observer arrives as a raw binder and asInterface turns it into a local
                // object or a Proxy; a null binder yields a null observer.
                classifyImage(_arg0, IClassifyObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                Bitmap _arg02 = (Bitmap) null;
                if (data.readInt() != 0) {
                    _arg02 = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                }
                ClassifyLabel[] _result = classifyImageBlocking(_arg02);
                reply.writeNoException();
                // Proxy.classifyImageBlocking reads this with createTypedArray and
                // ClassifyLabel.CREATOR, so the element type written here must stay in step with
                // that reader.
                reply.writeTypedArray(_result, 1);
                return true;
            } else if (code == 3) {
                classifyImagePath(data.readString(), IClassifyObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                ClassifyLabel[] _result2 = classifyImagePathBlocking(data.readString());
                reply.writeNoException();
                reply.writeTypedArray(_result2, 1);
                return true;
            } else if (code != 5) {
                return super.onTransact(code, data, reply, flags);
            } else {
                String _result3 = getVersion();
                reply.writeNoException();
                reply.writeString(_result3);
                return true;
            }
        }

        /**
         * Holds the remote binder and turns each interface call into one transact followed by
         * readException, which surfaces an error the service reported before any result is read.
         */
        public static class Proxy implements IClassifyEngine {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IClassifyEngine.DESCRIPTOR;
            }

            @Override
            public void classifyImage(Bitmap bitmap, IClassifyObserver observer) throws RemoteException {
                // Both parcels come from Parcel.obtain and are recycled in finally, so they are
                // released even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyEngine.DESCRIPTOR);
                    // The 1 or 0 written before the bitmap is the flag Stub tests to decide
                    // between rebuilding a Bitmap and passing null.
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongInterface(observer);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ClassifyLabel[] classifyImageBlocking(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyEngine.DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Read only after readException, so an error reply is never parsed as a label
                    // array.
                    return (ClassifyLabel[]) reply.createTypedArray(ClassifyLabel.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void classifyImagePath(String imagePath, IClassifyObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyEngine.DESCRIPTOR);
                    // The path is written before the observer binder, the same order in which Stub
                    // reads them back.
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
            public ClassifyLabel[] classifyImagePathBlocking(String imagePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyEngine.DESCRIPTOR);
                    data.writeString(imagePath);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return (ClassifyLabel[]) reply.createTypedArray(ClassifyLabel.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IClassifyEngine.DESCRIPTOR);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    // May be null, since Stub writes whatever getVersion returned with
                    // writeString.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
