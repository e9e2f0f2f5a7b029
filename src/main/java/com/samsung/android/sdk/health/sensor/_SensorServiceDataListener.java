/*
 * Receives a sensor data stream from another process over Binder: the listener is handed to
 * _SensorService.startReceivingData, and the service then calls back to signal start, single
 * readings, batches and stop. Stub maps transaction codes 1 to 4 onto the four abstract methods,
 * which a subclass implements.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;

public interface _SensorServiceDataListener extends IInterface {
    void onBulkDataReceived(_ShealthSensorDevice._HealthParcelable[] parcelables, Bundle[] bundles) throws RemoteException;

    void onDataReceived(_ShealthSensorDevice._HealthParcelable parcelable, Bundle bundle) throws RemoteException;

    void onDataStarted(int type, int code) throws RemoteException;

    void onDataStopped(int type, int code) throws RemoteException;

    abstract class Stub extends Binder implements _SensorServiceDataListener {
        public Stub() {
            attachInterface(this, "com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                // Codes are 1 start, 2 one reading, 3 a batch and 4 stop; each first checks the
                // interface token, which throws SecurityException on a mismatch.
                switch (code) {
                    case 1:
                        data.enforceInterface("com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
                        // Java evaluates arguments left to right, so the first int read is the
                        // type and the second is the code.
                        onDataStarted(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
                        // Each nullable object is preceded by an int flag: 0 means null, and
                        // anything else means the object follows, so the parcelable's flag and
                        // body must be read before the bundle's.
                        onDataReceived(data.readInt() != 0 ? _ShealthSensorDevice._HealthParcelable.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
                        // Each typed array arrives as a length plus a null flag per element; a
                        // negative length gives a null array.
                        onBulkDataReceived(data.createTypedArray(_ShealthSensorDevice._HealthParcelable.CREATOR), data.createTypedArray(Bundle.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
                        onDataStopped(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.samsung.android.sdk.health.sensor._SensorServiceDataListener");
                return true;
            }
        }
    }
}
