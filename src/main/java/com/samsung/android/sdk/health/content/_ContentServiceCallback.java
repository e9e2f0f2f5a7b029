/*
 * Receives a data-action result from another process over Binder: the Stub unpacks transaction 1
 * into an id, a boolean array and a string array, then passes them to onDataAction, which a
 * subclass implements.
 */
package com.samsung.android.sdk.health.content;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface _ContentServiceCallback extends IInterface {
    void onDataAction(long id, boolean[] results, String[] values) throws RemoteException;

    abstract class Stub extends Binder implements _ContentServiceCallback {
        public Stub() {
            attachInterface(this, "com.samsung.android.sdk.health.content._ContentServiceCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                // Transaction 1 is the only custom call; any other code goes to Binder's default
                // handling.
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("com.samsung.android.sdk.health.content._ContentServiceCallback");
                // Arguments are read in the order the sender wrote them, and an array sent as null
                // comes back as null.
                onDataAction(data.readLong(), data.createBooleanArray(), data.createStringArray());
                reply.writeNoException();
                return true;
            }
            reply.writeString("com.samsung.android.sdk.health.content._ContentServiceCallback");
            return true;
        }
    }
}
