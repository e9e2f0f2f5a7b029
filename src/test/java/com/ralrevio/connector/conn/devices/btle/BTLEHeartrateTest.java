/*
 * Builds a BTLEDevice for a heart rate sensor under Robolectric and feeds it GATT events by
 * calling its state machine's parent callbacks directly, so no Bluetooth connection is made.
 * Discovery of the measurement characteristic comes first, then raw characteristic values arrive.
 * Each test asserts on the capability the device exposes for heart rate afterwards.
 */
package com.ralrevio.connector.conn.devices.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import androidx.test.core.app.ApplicationProvider;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A heart rate strap's GATT events, as the device's state machine hands them on, give the device
 * a heart rate capability that reports the rate the measurement carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BTLEHeartrateTest {

    /**
     * Each test gets a new device, so capability state from one test does not carry into the next;
     * the address only has to be well formed for getRemoteDevice.
     */
    private static BTLEDevice strap() {
        BTLEConnectionParams params = new BTLEConnectionParams("TICKR 1A2B",
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), SensorType.HEARTRATE);
        return new BTLEDevice(ApplicationProvider.getApplicationContext(), params);
    }

    @Test
    public void heartRateMeasurementReachesTheHeartrateCapability() {
        BTLEDevice device = strap();
        // These are package-private fields, reachable because the test sits in the device's
        // package.
        BTLEGattSM.Parent gatt = device.mBTLEGattSM.mParent;

        gatt.onCharacteristicsDiscovered(EnumSet.of(BTLECharacteristic.Type.HEARTRATE_MEASUREMENT));
        // Discovery alone leaves the capability null; it is expected only once a value has been
        // decoded.
        assertNull(device.getCurrentCapability(Capability.CapabilityType.Heartrate));

        // flags 0x00: 8-bit heart rate, 72 bpm
        gatt.onCharacteristicChanged(BTLECharacteristic.Type.HEARTRATE_MEASUREMENT, new byte[] { 0x00, 72 });
        HRM_Helper heartrate = (HRM_Helper) device.getCurrentCapability(Capability.CapabilityType.Heartrate);
        assertEquals(72, heartrate.getHeartrateData().getHeartrateBpm());

        // flags 0x01: 16-bit heart rate, 0x012C = 300 bpm
        gatt.onCharacteristicChanged(BTLECharacteristic.Type.HEARTRATE_MEASUREMENT, new byte[] { 0x01, 0x2C, 0x01 });
        // The helper fetched after the first value is asserted again, so the device updates that
        // same object rather than handing out a new one; the bytes 0x2C, 0x01 are read low byte
        // first.
        assertEquals(300, heartrate.getHeartrateData().getHeartrateBpm());
        assertTrue(heartrate.getCapabilities().contains(Capability.CapabilityType.Heartrate));
    }

    @Test
    public void emptyMeasurementIsDropped() {
        BTLEDevice device = strap();
        BTLEGattSM.Parent gatt = device.mBTLEGattSM.mParent;
        gatt.onCharacteristicsDiscovered(EnumSet.of(BTLECharacteristic.Type.HEARTRATE_MEASUREMENT));

        // A zero-length value lacks even the flags byte, and the capability must stay null rather
        // than be built with no rate.
        gatt.onCharacteristicChanged(BTLECharacteristic.Type.HEARTRATE_MEASUREMENT, new byte[0]);
        assertNull(device.getCurrentCapability(Capability.CapabilityType.Heartrate));
    }
}
