/*
 * Discovers a single device by binding to an external app's service and asking it over Messenger
 * for a Bluetooth address, then reports that device to the subclass through onTimexDiscovered.
 * startDiscovery binds and starts a one-second poller. onServiceConnected registers the incoming
 * messenger and requests the address. The reply handler checks the address, stores the device and
 * reports it, after which the poller reports it again every second. stopDiscovery unregisters,
 * unbinds, clears the stored device and stops the poller, and mContext serves as the started flag,
 * so repeated starts or stops only log.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;

/**
 * Checks for a discovered RUNx50 device by binding to the Timex Connected app's bluetooth service.
 */
abstract class TimexChecker {

    private static final Logger L = new Logger("TimexChecker");

    /**
     * Non-null only while bound; it is also the context used to unbind, so stopDiscovery always
     * unbinds through the context that bound.
     */
    private Context mContext;

    /**
     * Passed as replyTo on every outgoing message, so the service's replies arrive at
     * IncomingHandler.
     */
    private final Messenger mIncomingMessenger = new Messenger(new IncomingHandler("Timex"));

    // Re-reports the known Timex device every 1000 ms
    private final RunPoller mPoller = RunPoller.main(1000, "TimexChecker", new Runnable() {
        @Override
        public void run() {
            // Read once into a local so that the null check and the report use the same value,
            // even if stopDiscovery clears the field in between.
            BluetoothDevice timexDevice = mTimexDevice;
            if (timexDevice != null) {
                onTimexDiscovered("RUNx50 abcd", timexDevice);
            }
        }
    });

    BluetoothDevice mTimexDevice;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; while it is null,
     * stopDiscovery skips the unregister message.
     */
    private Messenger mTimexConnectedService = null;

    private final ServiceConnection mTimexConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            L.i("onServiceConnected");

            mTimexConnectedService = new Messenger(service);
            try {
                // Register is sent before the address request, and both carry the reply messenger;
                // if the register send throws, the address request is never sent.
                Message msg = Message.obtain(null, IDE_BTS_MSG_REGISTER_CLIENT);
                msg.replyTo = mIncomingMessenger;
                mTimexConnectedService.send(msg);

                Message msg3 = Message.obtain(null, IDE_BTS_MSG_GET_ADDRESS);
                msg3.replyTo = mIncomingMessenger;
                mTimexConnectedService.send(msg3);

            } catch (RemoteException e) {
                L.e("onServiceConnected RemoteException", e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            L.e("onServiceDisconnected");
            // mContext is left set, so a later stopDiscovery still unbinds and stops the poller.
            mTimexConnectedService = null;
        }

    };

    protected abstract void onTimexDiscovered(@NonNull String name, @NonNull BluetoothDevice device);

    void startDiscovery(@NonNull Context context) {
        if (mContext == null) {
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName("com.timex.TimexConnected", "com.idevicesllc.bluetooth.smart.IDE_BTS_Service"));
            serviceIntent.setAction("com.idevicesllc.bluetooth.smart.IDE_BTS_Service.action_bind_external");

            boolean ok = false;
            try {
                // An exception from bindService is handled the same as a false return.
                ok = context.bindService(serviceIntent, mTimexConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                L.e("startDiscovery Exception", e.getMessage());
                e.printStackTrace();
            }
            if (ok) {
                L.i("startDiscovery bindService OK");
                mContext = context;
                // The poller starts when the bind succeeds, but it reports nothing until an
                // address reply has set mTimexDevice.
                mPoller.start();
            } else {
                L.w("startDiscovery bindService NOK");
                try {
                    // After a failed bind, the connection is unbound to release anything the
                    // platform may still hold for mTimexConnection; an error from this is only
                    // logged.
                    context.unbindService(mTimexConnection);
                } catch (Exception e) {
                    L.e("startDiscovery unbindService Exception", e.getMessage());
                }
            }
        } else {
            L.i("startDiscovery already started");
        }
    }

    void stopDiscovery() {
        if (mContext != null) {
            if (mTimexConnectedService != null) {
                try {
                    Message msg = Message.obtain(null, IDE_BTS_MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mIncomingMessenger;
                    mTimexConnectedService.send(msg);
                } catch (RemoteException e) {
                    L.e("stopDiscovery RemoteException", e.getMessage());
                    e.printStackTrace();
                }
            }
            L.i("stopDiscovery OK");
            // The unbind comes after the unregister send so that the message goes out while the
            // binding is still live; clearing mTimexDevice and stopping the poller ends the
            // repeated reports.
            mContext.unbindService(mTimexConnection);
            mContext = null;
            mTimexDevice = null;
            mPoller.stop();
        } else {
            L.i("stopDiscovery already stopped");
        }
    }

    private class IncomingHandler extends Handler {

        public IncomingHandler(@NonNull String name) {
            super(name);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDE_BTS_MSG_UNREGISTER_CLIENT:
                    L.i("handleMessage IDE_BTS_MSG_UNREGISTER_CLIENT");
                    // If this arrives after stopDiscovery has already run, the mContext check
                    // turns the call into a log line.
                    stopDiscovery();
                    break;

                case IDE_BTS_MSG_GET_ADDRESS:
                    L.i("handleMessage IDE_BTS_MSG_GET_ADDRESS");

                    try {
                        Bundle extras = msg.getData();
                        String bluetoothMacAddress = extras
                                .getString("com.idevicesllc.bluetooth.smart.IDE_BTS_Service.bluetooth_mac_address");

                        // Only a well-formed address is used: the device is resolved from the
                        // default adapter, stored for the poller and reported at once.
                        if (BluetoothAdapter.checkBluetoothAddress(bluetoothMacAddress)) {
                            // Get the BluetoothDevice object
                            mTimexDevice = BTAdapter.getDefaultAdapter().getRemoteDevice(bluetoothMacAddress);
                            onTimexDiscovered("RUNx50 abcd", mTimexDevice);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the bundle, resolving the device or
                        // reporting it is logged and the message is dropped; the binding and the
                        // poller stay as they were.
                        L.e("handleMessage Exception", e.getMessage());
                        e.printStackTrace();
                    }

                    break;
                default:
                    // Codes this class does not handle go to the base Handler.
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Message codes shared with the bound service: the same what values are sent as requests and
     * matched in handleMessage as replies.
     */
    private static final int IDE_BTS_MSG_REGISTER_CLIENT = 111;

    private static final int IDE_BTS_MSG_UNREGISTER_CLIENT = 112;

    private static final int IDE_BTS_MSG_GET_ADDRESS = 113;

}
