// Stand-in for the colorful engine's AIDL service com.heytap.colorfulengine.IColorfulWallpaper: a plain binder proxy that hands the wallpaper zip to the engine app.
package com.heytap.colorfulengine;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IColorfulWallpaper extends IInterface {
    String DESCRIPTOR = "com.heytap.colorfulengine.IColorfulWallpaper";

    void setWallpaperPath(String packageName, Uri zipUri, ColorfulResultListener listener, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IColorfulWallpaper {
        static final int TRANSACTION_setWallpaperPath = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IColorfulWallpaper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IColorfulWallpaper) {
                return (IColorfulWallpaper) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_setWallpaperPath) {
                data.enforceInterface(DESCRIPTOR);
                String pkg = data.readString();
                Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                ColorfulResultListener listener = ColorfulResultListener.Stub.asInterface(data.readStrongBinder());
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                setWallpaperPath(pkg, uri, listener, bundle);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IColorfulWallpaper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setWallpaperPath(String packageName, Uri zipUri, ColorfulResultListener listener, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if (zipUri != null) {
                        data.writeInt(1);
                        zipUri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setWallpaperPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
