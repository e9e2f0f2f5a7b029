package com.ralrevio.connector.conn.devices.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An ANT+ heart rate strap in range of the stand-in radio: the device discovers it, gets access,
 * and the heart rate pages it broadcasts reach the device's heart rate capability.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ANTDeviceHeartrateTest {

    private static final int DEVICE_NUMBER = 4242;

    /** A host whose ANT discovery always starts. */
    private static class Host implements BaseDevice.Observer {
        @Override
        public void onDeviceConnectionStateChanged(BaseDevice device, SensorConnectionState connectionState) {
        }

        @Override
        public void onDeviceError(BaseDevice device, SensorConnectionError error) {
        }

        @Override
        public void onFirmwareUpdateRequired(BaseDevice device, String deviceVersion, String currentVersion) {
        }

        @Override
        public void onNewCapabilityDetected(BaseDevice device, CapabilityType capabilityType) {
        }

        @Override
        public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
            // Reports success for ANT whatever networks are asked for, so the device's discovery
            // step cannot fail here.
            return new DiscoveryResult(Collections.singletonMap(NetworkType.ANT, DiscoveryResultCode.SUCCESS));
        }

        @Override
        public void stopDiscovery(DiscoveryListener discoveryListener) {
        }

        @Override
        public boolean isDiscovering(NetworkType networkType) {
            // Always false, whatever network is asked about.
            return false;
        }
    }

    /** An ANT+ heart rate page: beat time (1/1024 s), beat count, computed heart rate. */
    private static byte[] page(int beatTime1024, int beatCount, int heartRate) {
        // Layout: leading byte 0x04, three zero bytes, beat time as 16 bits low byte first, beat
        // count, rate. page(1024, 1, 72) puts beat-time bytes 0 then 4 in place, since 1024 is
        // 0x0400.
        return new byte[] { 0x04, 0, 0, 0, (byte) beatTime1024, (byte) (beatTime1024 >> 8), (byte) beatCount,
                (byte) heartRate };
    }

    @After
    public void radioOff() {
        AntPluginPcc.Radio.reset();
    }

    @Test
    public void heartRatePagesReachTheHeartrateCapability() {
        AntPluginPcc.Radio.addSensor(DeviceType.HEARTRATE, DEVICE_NUMBER);
        // Built by hand rather than discovered; the device number must match the sensor placed on
        // the radio.
        ANTSensorConnectionParams params = new ANTSensorConnectionParams(DEVICE_NUMBER, 1, "ANT_HR_" + DEVICE_NUMBER,
                ANTSensorType.HEARTRATE, SensorType.HEARTRATE);
        ANTDeviceHeartrate device = new ANTDeviceHeartrate(ApplicationProvider.getApplicationContext(), params, new Host());
        // A new device starts disconnected until it gets the connect event.
        assertEquals(SensorConnectionState.DISCONNECTED, device.getConnectionState());

        device.handleEvent(ANTDevice.Event.connect);
        assertEquals(SensorConnectionState.CONNECTING, device.getConnectionState());
        device.handleEvent(ANTDevice.Event.discovered);
        // the radio's answer, posted before the device's poll task: access granted, data subscribed
        shadowOf(Looper.getMainLooper()).runOneTask();

        // The helper is fetched before any data; the same object is later expected as the current
        // capability.
        HRM_Helper heartrate = (HRM_Helper) device.getCharacteristicHelper(HRM_Helper.class);
        // No capability yet, since no page has arrived.
        assertNull(device.getCurrentCapability(CapabilityType.Heartrate));

        AntPluginPcc.Radio.broadcast(DEVICE_NUMBER, page(1024, 1, 72));
        // Checked without idling the looper, so the broadcast must reach the helper before it
        // returns.
        assertEquals(72, heartrate.getHeartrateData().getHeartrateBpm());

        // a page with no heart rate detected is dropped
        AntPluginPcc.Radio.broadcast(DEVICE_NUMBER, page(2048, 2, 0));
        // Still 72: the zero-rate page left the previous reading in place.
        assertEquals(72, heartrate.getHeartrateData().getHeartrateBpm());

        AntPluginPcc.Radio.broadcast(DEVICE_NUMBER, page(2900, 3, 151));
        assertEquals(151, heartrate.getHeartrateData().getHeartrateBpm());
        // After valid data the helper is the current heart rate capability.
        assertEquals(heartrate, device.getCurrentCapability(CapabilityType.Heartrate));
    }
}
