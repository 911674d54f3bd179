/*
 * Defines the commands a client sends to a blur service over Binder, together with the Stub and
 * Proxy that carry them between processes. Every command except blurBuffers names its caller by an
 * IBlurConnection and is sent one-way, so the client never waits for the service to act on it. The
 * connection is written as a strong binder. On the service side, IBlurConnection.Stub.asInterface
 * turns it back into a callback object: a Proxy when the client lives in another process, which
 * gives the service its channel for reporting results. blurBuffers is the only synchronous call:
 * the Proxy blocks for a reply, rethrows any exception the service wrote, and reads back a
 * nullable Bundle.
 */
package com.oplus.blur.session;

import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.SurfaceControl;

public interface IBlurService extends IInterface {
    /**
     * Written first by each Proxy call and checked by onTransact. A different string on either
     * side makes enforceInterface reject the call.
     */
    static final String DESCRIPTOR = "com.oplus.blur.session.IBlurService";

    void addBlurDrawable(int id, int priority, Rect bounds, float[] matrix, boolean isColdUpdate, SurfaceControl drawable, IBlurConnection connection) throws RemoteException;

    void removeBlurDrawable(IBlurConnection connection, int id) throws RemoteException;

    void setBlurParams(IBlurConnection connection, int type, float[] params, boolean isColdUpdate) throws RemoteException;

    void resumeBlur(IBlurConnection connection) throws RemoteException;

    void pauseBlur(IBlurConnection connection) throws RemoteException;

    void setBlurFrequency(IBlurConnection connection, int frequency) throws RemoteException;

    void setBlurPreemptive(IBlurConnection connection, boolean isPreemptive) throws RemoteException;

    void resumeBlurDrawable(IBlurConnection connection, int id, SurfaceControl drawable) throws RemoteException;

    void pauseBlurDrawable(IBlurConnection connection, int id) throws RemoteException;

    Bundle blurBuffers(Bundle config) throws RemoteException;

    abstract class BlurServiceParcelHelper {
        /**
         * Reads the 0/1 marker first. Zero gives null and leaves the following bytes for the next
         * argument; nonzero hands the parcel to creator for the object itself.
         */
        private static Object readNullableParcelable(Parcel data, Parcelable.Creator creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }
            return null;
        }

        /**
         * Pairs with readNullableParcelable. A null argument takes one int of 0, while a present
         * one takes an int of 1 followed by its own fields written with flag.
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

    static abstract class Stub extends Binder implements IBlurService {
        /**
         * Proxy and onTransact must agree on every code. They start at 1, the value of
         * FIRST_CALL_TRANSACTION, so all ten fall inside the range that is checked for an
         * interface token.
         */
        static final int TRANSACTION_addBlurDrawable = 1;
        static final int TRANSACTION_removeBlurDrawable = 2;
        static final int TRANSACTION_setBlurParams = 3;
        static final int TRANSACTION_resumeBlur = 4;
        static final int TRANSACTION_pauseBlur = 5;
        static final int TRANSACTION_setBlurFrequency = 6;
        static final int TRANSACTION_setBlurPreemptive = 7;
        static final int TRANSACTION_resumeBlurDrawable = 8;
        static final int TRANSACTION_pauseBlurDrawable = 9;
        static final int TRANSACTION_blurBuffers = 10;

        /**
         * Attaching under DESCRIPTOR lets asInterface return this object itself for callers in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, IBlurService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IBlurService is used
         * directly, and anything else is wrapped in a Proxy that parcels each call.
         */
        public static IBlurService asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface local = obj.queryLocalInterface(IBlurService.DESCRIPTOR);
            if ((local != null) && (local instanceof IBlurService))
                return (IBlurService) local;

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ret = true;

            // INTERFACE_TRANSACTION lies outside this range, so it is answered without an
            // interface token being read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(IBlurService.DESCRIPTOR);
            }

            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(IBlurService.DESCRIPTOR);
                break;
            case TRANSACTION_addBlurDrawable:
                // Reads the arguments in Java's left-to-right order: id, priority, a
                // marker-prefixed Rect, a float array, the cold-update int (any nonzero value is
                // true), a marker-prefixed SurfaceControl, and the connection binder. For example,
                // a null bounds arrives as a single 0 and is passed on as null.
                addBlurDrawable(data.readInt(), data.readInt(), (Rect) BlurServiceParcelHelper.readNullableParcelable(data, Rect.CREATOR), data.createFloatArray(), data.readInt() != 0, (SurfaceControl) BlurServiceParcelHelper.readNullableParcelable(data, SurfaceControl.CREATOR), IBlurConnection.Stub.asInterface(data.readStrongBinder()));
                break;
            case TRANSACTION_removeBlurDrawable:
                // Here the connection comes before id, the reverse of addBlurDrawable's layout.
                // The Proxy writes it in the same order.
                removeBlurDrawable(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case TRANSACTION_setBlurParams:
                // Layout is connection, type, float array, and then the cold-update int. It must
                // match setBlurParams in the Proxy step for step.
                setBlurParams(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.createFloatArray(), data.readInt() != 0);
                break;
            case TRANSACTION_resumeBlur:
                resumeBlur(IBlurConnection.Stub.asInterface(data.readStrongBinder()));
                break;
            case TRANSACTION_pauseBlur:
                pauseBlur(IBlurConnection.Stub.asInterface(data.readStrongBinder()));
                break;
            case TRANSACTION_setBlurFrequency:
                setBlurFrequency(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case TRANSACTION_setBlurPreemptive:
                setBlurPreemptive(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
                break;
            case TRANSACTION_resumeBlurDrawable:
                // Layout is connection, id, and then a marker-prefixed SurfaceControl, so a null
                // drawable arrives as null.
                resumeBlurDrawable(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt(), (SurfaceControl) BlurServiceParcelHelper.readNullableParcelable(data, SurfaceControl.CREATOR));
                break;
            case TRANSACTION_pauseBlurDrawable:
                pauseBlurDrawable(IBlurConnection.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case TRANSACTION_blurBuffers:
                // This is the only case that writes a reply. The result is produced first; then
                // writeNoException puts the success header ahead of the marker-prefixed Bundle,
                // which the Proxy reads in that same order.
                Bundle _config = this.blurBuffers((Bundle) BlurServiceParcelHelper.readNullableParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                BlurServiceParcelHelper.writeNullableParcelable(reply, _config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            default:
                // Unrecognized codes are left to Binder's own handling, and its boolean result is
                // returned unchanged.
                ret = super.onTransact(code, data, reply, flags);
                break;
            }

            return ret;
        }

        private static class Proxy implements IBlurService {

            /**
             * Binder that every call is sent through. asBinder returns it, so passing this proxy
             * on passes the remote service itself.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return IBlurService.DESCRIPTOR;
            }

            @Override
            public void addBlurDrawable(int id, int priority, Rect bounds, float[] matrix, boolean isColdUpdate, SurfaceControl drawable, IBlurConnection connection) throws RemoteException {
                // Each call takes a pooled Parcel and returns it in finally, even if writing or
                // transact throws.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(priority);
                    BlurServiceParcelHelper.writeNullableParcelable(data, bounds, 0);
                    data.writeFloatArray(matrix);
                    // Booleans travel as 1 or 0. onTransact treats any nonzero int as true.
                    data.writeInt(isColdUpdate ? 1 : 0);
                    BlurServiceParcelHelper.writeNullableParcelable(data, drawable, 0);
                    // Sends the connection's binder so the service can call the client back. A
                    // null connection travels as a null binder, which asInterface turns back into
                    // null.
                    data.writeStrongInterface(connection);

                    // FLAG_ONEWAY with no reply parcel makes this return once the data is sent.
                    // Failures inside the service are not reported to the caller.
                    mRemote.transact(TRANSACTION_addBlurDrawable, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeBlurDrawable(IBlurConnection connection, int id) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    // Connection is written before id here, unlike addBlurDrawable. onTransact
                    // relies on this exact order.
                    data.writeStrongInterface(connection);
                    data.writeInt(id);

                    mRemote.transact(TRANSACTION_removeBlurDrawable, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setBlurParams(IBlurConnection connection, int type, float[] params, boolean isColdUpdate) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);
                    data.writeInt(type);
                    data.writeFloatArray(params);
                    data.writeInt(isColdUpdate ? 1 : 0);

                    mRemote.transact(TRANSACTION_setBlurParams, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void resumeBlur(IBlurConnection connection) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);

                    mRemote.transact(TRANSACTION_resumeBlur, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pauseBlur(IBlurConnection connection) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);

                    mRemote.transact(TRANSACTION_pauseBlur, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setBlurFrequency(IBlurConnection connection, int frequency) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);
                    // The frequency is sent as written, and no range is checked on this side.
                    data.writeInt(frequency);

                    mRemote.transact(TRANSACTION_setBlurFrequency, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setBlurPreemptive(IBlurConnection connection, boolean isPreemptive) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);
                    // Sent as 1 for true and 0 for false, like the other boolean arguments.
                    data.writeInt(isPreemptive ? 1 : 0);

                    mRemote.transact(TRANSACTION_setBlurPreemptive, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void resumeBlurDrawable(IBlurConnection connection, int id, SurfaceControl drawable) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);
                    data.writeInt(id);
                    // A null drawable is sent as just a 0 marker, so resumeBlurDrawable on the
                    // service side receives null.
                    BlurServiceParcelHelper.writeNullableParcelable(data, drawable, 0);

                    mRemote.transact(TRANSACTION_resumeBlurDrawable, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pauseBlurDrawable(IBlurConnection connection, int id) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    data.writeStrongInterface(connection);
                    data.writeInt(id);

                    mRemote.transact(TRANSACTION_pauseBlurDrawable, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Unlike the other commands, this call needs a reply parcel and waits for the service
             * to answer.
             */
            @Override
            public Bundle blurBuffers(Bundle config) throws RemoteException {
                Bundle result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IBlurService.DESCRIPTOR);
                    BlurServiceParcelHelper.writeNullableParcelable(data, config, 0);

                    // Flag 0 makes transact block until the service's onTransact has filled reply.
                    mRemote.transact(TRANSACTION_blurBuffers, data, reply, 0);
                    // Rethrows an exception the service recorded in reply. On success it consumes
                    // the no-exception header, so the Bundle marker is read next.
                    reply.readException();
                    // When the service returned null, only a 0 marker was written, and null is
                    // returned here.
                    result = (Bundle) BlurServiceParcelHelper.readNullableParcelable(reply, Bundle.CREATOR);
                } finally {
                    // Both parcels go back to the pool even if transact or readException throws.
                    // In that case the exception propagates and no result is returned.
                    reply.recycle();
                    data.recycle();
                }
                return result;

            }
        }
    }

    /**
     * Does nothing for each command. blurBuffers returns null and asBinder returns null, so this
     * object cannot be sent to another process.
     */
    static class Default implements IBlurService {
        @Override
        public void addBlurDrawable(int id, int priority, Rect bounds, float[] matrix, boolean isColdDraw, SurfaceControl drawable, IBlurConnection connection) throws RemoteException {
        }

        @Override
        public void removeBlurDrawable(IBlurConnection connection, int id) throws RemoteException {
        }

        @Override
        public void setBlurParams(IBlurConnection connection, int mode, float[] blurParams, boolean isColdBlur) throws RemoteException {
        }

        @Override
        public void resumeBlur(IBlurConnection connection) throws RemoteException {
        }

        @Override
        public void pauseBlur(IBlurConnection connection) throws RemoteException {
        }

        @Override
        public void setBlurFrequency(IBlurConnection connection, int frequency) throws RemoteException {
        }

        @Override
        public void setBlurPreemptive(IBlurConnection connection, boolean isPreemptive) throws RemoteException {
        }

        @Override
        public void resumeBlurDrawable(IBlurConnection connection, int id, SurfaceControl drawable) throws RemoteException {
        }

        @Override
        public void pauseBlurDrawable(IBlurConnection connection, int id) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bundle blurBuffers(Bundle bundle) throws RemoteException {
            return null;
        }

    }
}
