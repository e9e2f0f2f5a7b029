package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ANT+ plugin library's base of device connections (the library and its radio
 * service are not here). The stand-in radio holds the sensors in range ({@link Radio}); access to
 * one of them succeeds and its data pages reach the connection that holds it; access to any other
 * device number times out.
 */
public abstract class AntPluginPcc {

    public interface IPluginAccessResultReceiver<T> {
        void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
    }

    public interface IDeviceStateChangeReceiver {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    /** The stand-in radio: the sensors in range and the connections that hold them. */
    public static final class Radio {

        private static final Map<Integer, DeviceType> SENSORS = new HashMap<>();
        private static final Map<Integer, Integer> RSSI = new HashMap<>();
        private static final List<AntPluginPcc> CONNECTIONS = new ArrayList<>();

        private Radio() {
        }

        /** A sensor of this type and device number comes in range. */
        public static synchronized void addSensor(DeviceType type, int deviceNumber) {
            SENSORS.put(deviceNumber, type);
        }

        /** All sensors go out of range and every connection is dropped. */
        public static synchronized void reset() {
            SENSORS.clear();
            RSSI.clear();
            CONNECTIONS.clear();
        }

        /** The signal strength (dBm) at which the radio hears the sensor. */
        public static synchronized void setRssi(int deviceNumber, int rssiDbm) {
            RSSI.put(deviceNumber, rssiDbm);
        }

        /** The sensors in range, by device number, as a search channel hears them. */
        public static synchronized Map<Integer, DeviceType> getSensorsInRange() {
            return new HashMap<>(SENSORS);
        }

        /** The signal strength the radio hears the sensor at; null when not measured. */
        public static synchronized Integer getRssi(int deviceNumber) {
            return RSSI.get(deviceNumber);
        }

        /** The sensor broadcasts an 8-byte data page. */
        public static void broadcast(int deviceNumber, byte[] page) {
            final List<AntPluginPcc> targets = new ArrayList<>();
            synchronized (Radio.class) {
                for (AntPluginPcc pcc : CONNECTIONS) {
                    if (pcc.mDeviceNumber == deviceNumber) {
                        targets.add(pcc);
                    }
                }
            }
            for (AntPluginPcc pcc : targets) {
                pcc.onDataPage(page);
            }
        }

        static synchronized boolean inRange(DeviceType type, int deviceNumber) {
            return SENSORS.get(deviceNumber) == type;
        }

        static synchronized void connect(AntPluginPcc pcc) {
            CONNECTIONS.add(pcc);
        }

        static synchronized void disconnect(AntPluginPcc pcc) {
            CONNECTIONS.remove(pcc);
        }
    }

    private int mDeviceNumber;
    private DeviceState mDeviceState = DeviceState.SEARCHING;
    private IDeviceStateChangeReceiver mStateReceiver;

    /**
     * Answers an access request on the main thread: a connection in TRACKING when the sensor is
     * in range, else SEARCH_TIMEOUT.
     */
    protected static <T extends AntPluginPcc> void requestAccess(final T pcc, DeviceType type, final int deviceNumber,
            final IPluginAccessResultReceiver<T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        final boolean found = Radio.inRange(type, deviceNumber);
        final AntPluginPcc base = pcc;
        base.mDeviceNumber = deviceNumber;
        base.mStateReceiver = stateReceiver;
        if (found) {
            base.mDeviceState = DeviceState.TRACKING;
            Radio.connect(base);
        } else {
            base.mDeviceState = DeviceState.DEAD;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
                } else {
                    resultReceiver.onResultReceived(null, RequestAccessResult.SEARCH_TIMEOUT, DeviceState.DEAD);
                }
            }
        });
    }

    /**
     * A data page from the sensor this connection holds. Connections that run their own channel
     * (outside this stand-in radio) get none.
     */
    protected void onDataPage(byte[] page) {
    }

    /** The plugin service version a connection needs; the stand-in radio binds no service. */
    protected int getRequiredServiceVersionForBind() {
        return 0;
    }

    /** The intent that binds the plugin service; none here. */
    protected Intent getServiceBindIntent() {
        return null;
    }

    /** An event message from the plugin service; the stand-in sends none. */
    protected void handlePluginEvent(Message msg) {
    }

    public DeviceState getCurrentDeviceState() {
        return mDeviceState;
    }

    public void releaseAccess() {
        Radio.disconnect(this);
        mDeviceState = DeviceState.CLOSED;
        if (mStateReceiver != null) {
            mStateReceiver.onDeviceStateChange(DeviceState.CLOSED);
        }
    }
}
