/*
 * Binds to a sensor service in the package com.sec.android.service.health and offers device
 * queries and scans on top of it. The constructor starts a callback HandlerThread and then calls
 * bindService, so mService stays null until onServiceConnected runs. Every public call first
 * checks its arguments, then checks mService, then calls the remote interface. Connection events
 * and the scan events from WrapperScanListener are each posted as Runnables onto mCallBackHandler.
 * A disconnect clears mService, notifies the client, quits the looper and nulls the handler; a
 * later reconnect creates a new one.
 */
package com.samsung.android.sdk.health.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.health.sensor._private.ShealthState;
import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;
import com.samsung.android.sdk.health.sensor.exception.ShealthSensorNotSupportedException;
import com.samsung.android.sdk.health.sensor.exception.ShealthSensorServiceNotBoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds to the sensor service in the health service platform's package and wraps its calls.
 * Every client callback, for both the connection and scans, is re-posted onto a private HandlerThread.
 * Listeners therefore never run on a binder thread or the main thread, and they see events in the
 * order they were posted.
 */
public class ShealthDeviceFinder {

    private static final String TAG = ShealthDeviceFinder.class.getSimpleName();
    private Context mContext;
    private ServiceConnectionListener mListener;
    /**
     * Remote interface. It is null before binding completes and after a disconnect, and the public
     * methods throw ShealthSensorServiceNotBoundException while it is null.
     */
    private _SensorService mService;
    /**
     * Shared by the constructor, the connection callbacks and every scan wrapper. It is read into
     * a local before use because the disconnect runnable sets it to null on the handler thread.
     */
    private Handler mCallBackHandler = null;

    public ShealthDeviceFinder(Context context, ServiceConnectionListener listener) {
        Log.d(TAG, "ShealthDeviceFinder");
        if (context == null || listener == null) {
            throw new IllegalArgumentException("Context and Listener can't be null");
        }
        if (!ShealthState.getInstance().isInitialized()) {
            throw new IllegalStateException("Shealth not initialized");
        }

        if (mCallBackHandler != null && mCallBackHandler.getLooper() != null) {
            Log.d(TAG,
                    "mCallBack Handler Not NULL ToString is " + mCallBackHandler.toString());
            mCallBackHandler.getLooper().quit();
        }

        // Callbacks to the client are delivered on this worker thread
        HandlerThread callBackHandlerThread = new HandlerThread("callBackHandlerWorker");
        callBackHandlerThread.start();
        // The handler exists before initialize() binds, so onServiceConnected always finds one to
        // post on.
        mCallBackHandler = new Handler(callBackHandlerThread.getLooper());
        Log.d(TAG, "mCallBack Handler Created in Constructor ShealthDeviceFinder"
                + mCallBackHandler.toString());
        this.mContext = context;
        this.mListener = listener;
        // Binding is asynchronous. Calls made right after construction throw not-bound until the
        // listener's onServiceConnected has run.
        initialize();
    }

    private void initialize() {
        if (mService == null) {
            Intent intent = new Intent();
            intent.setAction("com.sec.android.service.health.sensor.SensorService");
            intent.setPackage("com.sec.android.service.health");
            // The intent names both the action and the package, so only that package's service can
            // be bound.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private boolean isValidConnectivityType(int connectivityType) {
        // Accepts 0 through 8; 9 is rejected.
        if (connectivityType >= 0
                && connectivityType < 9) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isValidDataType(int dataType) {
        // Accepts 0 through 14; 15 is rejected.
        if (dataType >= 0
                && dataType < 15) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isValidDeviceType(int deviceType) {
        // Accepts 10001 through 10022; 10023 is rejected.
        if (deviceType >= 10001
                && deviceType < 10023) {
            return true;
        } else {
            return false;
        }
    }

    public void close() {
        Log.d(TAG, "close");
        // unbindService is called without checking whether binding succeeded, and the looper is
        // quit but the handler field is kept.
        mContext.unbindService(mServiceConnection);
        if (mCallBackHandler != null) {
            mCallBackHandler.getLooper().quit();
        }
    }

    /**
     * Checks each argument's range, then availability, then the binding, and only then asks the
     * service for the list. It wraps each entry as a ShealthSensorDevice.
     */
    public List<ShealthSensorDevice> getConnectedDeviceList(int connectivityType, int deviceType,
            int dataType) throws RemoteException, IllegalArgumentException,
            ShealthSensorServiceNotBoundException, ShealthSensorNotSupportedException {
        Log.d(TAG,
                "getConnectedDeviceList - connectivityType : " + connectivityType + " deviceType : "
                        + deviceType + " dataType : " + dataType);
        if (!isValidConnectivityType(connectivityType)) {
            throw new IllegalArgumentException(
                    "Connectivity Type = " + connectivityType + " is not supported.");
        }
        if (!isValidDeviceType(deviceType)) {
            throw new IllegalArgumentException(
                    "Device Type = " + deviceType + " is not supported.");
        }
        if (!isValidDataType(dataType)) {
            throw new IllegalArgumentException(
                    "Data Type = " + dataType + " is not supported.");
        }

        // isAvailable checks mService itself, so an unbound service is reported from there before
        // the check below is reached.
        if (!isAvailable(connectivityType, deviceType, dataType, null)) {
            throw new ShealthSensorNotSupportedException();
        }

        if (mService == null) {
            throw new ShealthSensorServiceNotBoundException(
                    "ShealthSensorService is not bounded.");
        }

        try {
            List<_ShealthSensorDevice> deviceList = mService.getConnectedDevices(connectivityType,
                    deviceType, dataType);
            List<ShealthSensorDevice> retList = new ArrayList<ShealthSensorDevice>();
            // A null list from the service is passed on as null, not as an empty list.
            if (deviceList == null) {
                return null;
            }

            for (int i = 0; i < deviceList.size(); i++) {
                _ShealthSensorDevice dev = deviceList.get(i);
                // Null entries are skipped. Each device gets the service binder before wrapping,
                // so it can call the service itself.
                if (dev != null) {
                    dev.setServiceBinder(mService);
                    retList.add(new ShealthSensorDevice(dev));
                }
            }
            return retList;
        } catch (RemoteException e) {
            // A remote failure is logged and leads to the null return below, the same result a
            // null list from the service gives.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The exclusion test runs before range validation. For example, deviceType 10017 with
     * connectivityType 99 returns false instead of throwing.
     */
    public boolean isAvailable(int connectivityType, int deviceType, int dataType, String address)
            throws RemoteException, IllegalArgumentException,
            ShealthSensorServiceNotBoundException {
        Log.d(TAG,
                "isAvailable - connectivityType : " + connectivityType + " deviceType : "
                        + deviceType + " dataType : " + dataType + " protocol : "
                        + address);

        // These device and data types are never reported as available
        if (deviceType == 10018 ||
                deviceType == 10017 ||
                dataType == 11 ||
                dataType == 12) {
            return false;
        }

        if (!isValidConnectivityType(connectivityType)) {
            throw new IllegalArgumentException(
                    "Connectivity Type = " + connectivityType + " is not supported.");
        }
        if (!isValidDeviceType(deviceType)) {
            throw new IllegalArgumentException(
                    "Device Type = " + deviceType + " is not supported.");
        }
        if (!isValidDataType(dataType)) {
            throw new IllegalArgumentException(
                    "Data Type = " + dataType + " is not supported.");
        }

        if (mService == null) {
            throw new ShealthSensorServiceNotBoundException(
                    "ShealthSensorService is not bounded.");
        }
        int ret;
        try {
            // The service reports availability as 0. A RemoteException is turned into 1, so a
            // failed call reads as not available instead of propagating.
            ret = mService.checkAvailability(connectivityType, deviceType, dataType, address);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = 1;
        }
        return ret == 0;
    }

    /**
     * Checks ranges, the listener, duration and availability in that order, then starts the scan
     * with a new wrapper. Results come back on the callback thread.
     */
    public void startScan(int connectivityType, int deviceType, int dataType, int duration,
            ScanListener scanListener) throws RemoteException, IllegalArgumentException,
            ShealthSensorServiceNotBoundException, ShealthSensorNotSupportedException {
        Log.d(TAG, "startScan - connectivityType : " + connectivityType + " deviceType : "
                + deviceType + " durationSeconds : " + duration);
        if (!isValidConnectivityType(connectivityType)) {
            throw new IllegalArgumentException(
                    "Connectivity Type =" + connectivityType + " is not supported.");
        }
        if (!isValidDeviceType(deviceType)) {
            throw new IllegalArgumentException(
                    "Device Type =" + deviceType + " is not supported.");
        }
        if (!isValidDataType(dataType)) {
            throw new IllegalArgumentException(
                    "Data Type =" + dataType + " is not supported.");
        }
        if (scanListener == null) {
            throw new IllegalArgumentException("ScanListener is null");
        }
        // The duration limits are inclusive: 10 and 100 pass, while 9 and 101 throw.
        if (duration < ScanListener.MINIMUM_DURATION ||
                ScanListener.MAXIMUM_DURATION < duration) {
            throw new IllegalArgumentException("invalid duration : " + duration);
        }
        if (!isAvailable(connectivityType, deviceType, dataType, null)) {
            throw new ShealthSensorNotSupportedException();
        }

        try {
            // A new wrapper is made for each scan, so each call's results reach only its own
            // ScanListener.
            _SensorServiceScanListener.Stub listener = new WrapperScanListener(scanListener);
            if (mService == null) {
                throw new ShealthSensorServiceNotBoundException(
                        "ShealthSensorService is not bounded.");
            }
            mService.startScan(connectivityType, deviceType, dataType, duration, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            // The remote failure is logged and rethrown to the caller, unlike
            // getConnectedDeviceList.
            throw e;
        }
    }

    /**
     * This form scans for one device address. The address is only checked for null before it is
     * passed on.
     */
    public void startScan(int connectivityType, String address, int duration,
            ScanListener scanListener) throws RemoteException, IllegalArgumentException,
            ShealthSensorServiceNotBoundException, ShealthSensorNotSupportedException {
        Log.d(TAG, "startScan - connectivityType : " + connectivityType + " deviceId : " + address
                + " durationSeconds : " + duration);
        if (!isValidConnectivityType(connectivityType)) {
            throw new IllegalArgumentException(
                    "Connectivity Type =" + connectivityType + " is not supported.");
        }
        if (address == null) {
            throw new IllegalArgumentException("deviceId is null");
        }
        if (scanListener == null) {
            throw new IllegalArgumentException("ScanListener is null");
        }

        if (duration < ScanListener.MINIMUM_DURATION ||
                ScanListener.MAXIMUM_DURATION < duration) {
            throw new IllegalArgumentException("invalid duration : " + duration);
        }
        // Availability is checked with fixed device type 10001 and data type 0, not with values
        // taken from the address.
        if (!isAvailable(connectivityType, 10001, 0, null)) {
            throw new ShealthSensorNotSupportedException();
        }

        try {
            _SensorServiceScanListener.Stub listener = new WrapperScanListener(scanListener);
            if (mService == null) {
                throw new ShealthSensorServiceNotBoundException(
                        "ShealthSensorService is not bounded.");
            }
            mService.startScanByDeviceId(connectivityType, address, duration, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Takes no scan handle and stops whatever scan the service has running. The not-bound check
     * sits inside the try, but only RemoteException is caught, so it still reaches the caller.
     */
    public void stopScan() throws RemoteException, ShealthSensorServiceNotBoundException {
        Log.d(TAG, "stopScan");
        try {
            if (mService == null) {
                throw new ShealthSensorServiceNotBoundException(
                        "ShealthSensorService is not bounded.");
            }
            mService.stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public interface ServiceConnectionListener {
        /**
         * This class only ever passes ERROR_NONE to these callbacks. ERROR_FAILURE is declared for
         * listeners to compare against.
         */
        int ERROR_NONE = 0;
        int ERROR_FAILURE = 1;

        void onServiceConnected(
                int error);

        void onServiceDisconnected(
                int error);
    }

    public interface ScanListener {
        int ERROR_NONE = 0;
        int ERROR_CANCELLED = 1;
        int ERROR_SENSOR_NOT_READY = 2;
        int ERROR_IN_PROGRESS = 3;

        /**
         * Inclusive limits, in the same units as the duration argument of startScan, which rejects
         * values outside them.
         */
        int MINIMUM_DURATION = 10;
        int MAXIMUM_DURATION = 100;

        void onDeviceFound(ShealthSensorDevice device);

        void onStarted(int error);

        void onStopped(int error);
    }

    /**
     * Binder-side scan listener. The service calls it on a binder thread, and it re-posts each
     * event to the client's ScanListener through mCallBackHandler.
     */
    private class WrapperScanListener extends _SensorServiceScanListener.Stub {
        private ScanListener mActualListener;

        public WrapperScanListener(ScanListener listener) {
            mActualListener = listener;
        }

        @Override
        public void onDeviceFound(_ShealthSensorDevice device) throws RemoteException {
            // The binder is attached and the device wrapped on the binder thread, before posting,
            // so the client receives a ready-to-use ShealthSensorDevice.
            device.setServiceBinder(mService);
            Log.d(TAG, "onDeviceFound");

            Handler handler = mCallBackHandler;
            if (handler != null) {
                // A local Runnable class captures the wrapped device for the handler thread.
                class DeviceFoundCallBack implements Runnable {
                    ShealthSensorDevice sensorDevice = null;

                    DeviceFoundCallBack(ShealthSensorDevice device) {
                        sensorDevice = device;
                    }

                    @Override
                    public void run() {
                        mActualListener.onDeviceFound(sensorDevice);
                    }
                }
                DeviceFoundCallBack deviceFound = new DeviceFoundCallBack(
                        new ShealthSensorDevice(device));

                handler.post(deviceFound);
            } else {
                // With no handler, such as after a disconnect, the event is dropped and only
                // logged.
                Log.d(TAG,
                        "onDeviceFound mCallBackHandler Null ProcessId" + Binder.getCallingPid());
            }
        }

        @Override
        public void onScanStarted(int error) throws RemoteException {
            Log.d(TAG, "onScanStarted - error : " + error);

            Handler handler = mCallBackHandler;
            if (handler != null) {
                class ScanStartedCallBack implements Runnable {
                    int error;

                    ScanStartedCallBack(int err) {
                        error = err;
                    }

                    @Override
                    public void run() {
                        mActualListener.onStarted(error);
                    }
                }
                ScanStartedCallBack scanStarted = new ScanStartedCallBack(error);

                handler.post(scanStarted);
            } else {
                Log.d(TAG,
                        "onScanStarted mCallBackHandler Null ProcessId" + Binder.getCallingPid());
            }
        }

        @Override
        public void onScanStopped(int error) throws RemoteException {
            Log.d(TAG, "onScanStopped - error : " + error);

            Handler handler = mCallBackHandler;
            if (handler != null) {
                class ScanStoppedCallBack implements Runnable {
                    int error;

                    ScanStoppedCallBack(int err) {
                        error = err;
                    }

                    @Override
                    public void run() {
                        mActualListener.onStopped(error);
                    }
                }
                ScanStoppedCallBack scanStopped = new ScanStoppedCallBack(error);

                handler.post(scanStopped);
            } else {
                Log.d(TAG,
                        "onScanStopped mCallBackHandler Null ProcessId"
                                + Binder.getCallingPid());
            }
        }
    }

    /**
     * The connection callbacks store or clear mService and forward the event to the client's
     * ServiceConnectionListener on the callback thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // mService is assigned before the client is notified, so calls the listener makes from
            // onServiceConnected find the service bound.
            mService = _SensorService.Stub.asInterface(service);

            Log.d(TAG, "Binding is done - Service connected");

            // Recreates the callback thread after an earlier disconnect has quit the looper and
            // set the handler to null.
            if (mCallBackHandler == null) {
                HandlerThread callBackHandlerThread = new HandlerThread("callBackHandlerWorker");
                callBackHandlerThread.start();
                mCallBackHandler = new Handler(callBackHandlerThread.getLooper());
            }

            if (mCallBackHandler != null) {
                class ServiceConnectedCallBack implements Runnable {
                    @Override
                    public void run() {
                        mListener.onServiceConnected(ServiceConnectionListener.ERROR_NONE);
                    }
                }
                ServiceConnectedCallBack serConnected = new ServiceConnectedCallBack();

                mCallBackHandler.post(serConnected);
            } else {
                Log.d(TAG,
                        "onServiceConnected mCallBackHandler Null ProcessId"
                                + Binder.getCallingPid());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // mService is cleared at once on this thread, so calls made before the posted
            // notification runs already throw not-bound.
            mService = null;
            Log.d(TAG, "Binding - Service disconnected");

            if (mCallBackHandler != null) {
                class ServiceDisConnectedCallBack implements Runnable {
                    @Override
                    public void run() {
                        mListener.onServiceDisconnected(ServiceConnectionListener.ERROR_NONE);
                        // The looper is quit only after the listener returns, and the field is
                        // nulled so later scan events are dropped until a reconnect creates a new
                        // handler.
                        mCallBackHandler.getLooper().quit();
                        mCallBackHandler = null;
                    }
                }
                ServiceDisConnectedCallBack serDisConnected = new ServiceDisConnectedCallBack();

                mCallBackHandler.post(serDisConnected);
            } else {
                Log.d(TAG,
                        "onServiceDisConnected mCallBackHandler Null ProcessId"
                                + Binder.getCallingPid());
            }
        }
    };

}
