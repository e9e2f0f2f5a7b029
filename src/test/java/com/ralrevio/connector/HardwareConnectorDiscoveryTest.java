package com.ralrevio.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The connector with its own stacks: it discovers a heart rate strap in range (ANT+ through the
 * stand-in radio, BLE through the Bluetooth shadows), connects to it when asked, and the
 * connection's heart rate capability reports the rate that the strap's data carries.
 */
@RunWith(AndroidHostRunner.class)
public class HardwareConnectorDiscoveryTest {

    private static final int ANT_DEVICE_NUMBER = 4242;

    /**
     * The standard 16-bit Bluetooth heart rate service, heart rate measurement characteristic and
     * client characteristic configuration descriptor, each written out on the Bluetooth base UUID;
     * the BLE tests build the strap's GATT service from them.
     */
    private static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Flags, the complete list of 16-bit services (heart rate, 0x180D), the complete name. */
    private static final byte[] ADVERTISEMENT = { 0x02, 0x01, 0x06, 0x03, 0x03, 0x0D, 0x18, 0x0B, 0x09, 'T', 'I',
            'C', 'K', 'R', ' ', '1', 'A', '2', 'B' };

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Both callbacks are ignored; the tests check state through the connector and its connections
     * instead.
     */
    private final HardwareConnector.Listener hardwareListener = new HardwareConnector.Listener() {
        @Override
        public void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState state) {
        }

        @Override
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentDfuRevision,
                String recommendedDfuRevision) {
        }
    };

    /** What the app's discovery listener hears. */
    private static class Found implements DiscoveryListener {
        /**
         * Copy-on-write lists because discovery callbacks can arrive on radio threads while the
         * test thread reads the lists inside await.
         */
        final List<ConnectionParams> discovered = new CopyOnWriteArrayList<>();
        final List<Integer> rssis = new CopyOnWriteArrayList<>();

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            discovered.add(connectionParams);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
            // Only the RSSI values are kept, in arrival order; the ANT test checks the first one.
            rssis.add(rssi);
        }

        ConnectionParams first() {
            // Returns null rather than throwing on an empty list, which await treats as not ready
            // yet.
            return discovered.isEmpty() ? null : discovered.get(0);
        }
    }

    /** Runs the main thread (and its clock) until the value is there; the radios work on their own threads. */
    private static <T> T await(Supplier<T> value) {
        // The 60-second deadline is wall-clock time, independent of the simulated clock that
        // idleFor advances.
        final long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            // Each round moves the main looper's clock 200 ms and runs what falls due, so delayed
            // main-thread tasks get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            final T result = value.get();
            // Null and Boolean.FALSE both mean not yet, so the supplier can be a boolean method
            // reference such as connection::isConnected or a value that starts out null; any other
            // value, 0 included, is returned as is.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                // The short real sleep gives the radio threads time to run between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An ANT+ heart rate page: beat time (1/1024 s), beat count, computed heart rate. */
    private static byte[] antPage(int beatTime1024, int beatCount, int heartRate) {
        // Layout: leading byte 0x04, three zero bytes, beat time low byte then high byte, beat
        // count, heart rate. Example: 2900 is 0x0B54, giving 0x54 (84) then 0x0B (11), and 11 ×
        // 256 + 84 = 2900. Only the low 16 bits of the beat time and the low 8 bits of count and
        // rate survive the casts, so 151 is stored as the byte that reads 151 unsigned.
        return new byte[] { 0x04, 0, 0, 0, (byte) beatTime1024, (byte) (beatTime1024 >> 8), (byte) beatCount,
                (byte) heartRate };
    }

    private static int heartRate(SensorConnection connection) {
        final HRM_Helper heartrate = (HRM_Helper) connection.getCurrentCapability(CapabilityType.Heartrate);
        // -1 stands for no heart rate capability yet, so callers comparing against a real rate
        // keep waiting instead of failing on null.
        return heartrate == null ? -1 : heartrate.getHeartrateData().getHeartrateBpm();
    }

    @After
    public void radioOff() {
        AntPluginPcc.Radio.reset();
    }

    @Test
    public void antStrapIsDiscoveredConnectedAndReportsItsHeartRate() {
        // Set before the connector exists, so the ANT radio library feature is already declared
        // when the connector is built.
        shadowOf(app.getPackageManager()).setSystemFeature("com.dsi.ant.antradio_library", true);
        AntPluginPcc.Radio.addSensor(DeviceType.HEARTRATE, ANT_DEVICE_NUMBER);
        // The test expects 200 to come out as -56, which is 200 − 256, the same byte read as
        // signed.
        AntPluginPcc.Radio.setRssi(ANT_DEVICE_NUMBER, 200); // -56 dBm as the radio hands it over
        final HardwareConnector connector = new HardwareConnector(app, hardwareListener);

        final Found found = new Found();
        // startDiscovery reports a result per network; only the ANT entry is asked for, and it
        // must be a success.
        assertTrue(connector.startDiscovery(found, NetworkType.ANT).getResult(NetworkType.ANT).success());
        // The first discovery is the strap added above; its params are reused for connecting,
        // looking up and disconnecting.
        final ANTSensorConnectionParams params = (ANTSensorConnectionParams) await(found::first);
        assertEquals(ANT_DEVICE_NUMBER, params.getDeviceNumber());
        assertEquals(SensorType.HEARTRATE, params.getSensorType());
        assertEquals(Integer.valueOf(-56), await(() -> found.rssis.isEmpty() ? null : found.rssis.get(0)));

        // Discovery is stopped before the connection is requested, so the connection is made
        // without a discovery running.
        connector.stopDiscovery(found);
        final SensorConnection connection = connector.requestSensorConnection(params, null);
        await(connection::isConnected);
        // Looking up by the discovered params must give back this same connection object.
        assertEquals(connection, connector.getSensorConnection(params));

        AntPluginPcc.Radio.broadcast(ANT_DEVICE_NUMBER, antPage(1024, 1, 72));
        // Read with no waiting, so the page has to reach the heart rate capability before
        // broadcast returns.
        assertEquals(72, heartRate(connection));
        // A later beat time and count with a new rate; the capability must report the newest one.
        AntPluginPcc.Radio.broadcast(ANT_DEVICE_NUMBER, antPage(2900, 3, 151));
        assertEquals(151, heartRate(connection));

        // as the app's service ends: the strap is let go and the connector holds no connection
        connector.disconnectAllSensors();
        // The removal may land on another thread, so the lookup is polled until it gives null.
        await(() -> connector.getSensorConnection(params) == null ? Boolean.TRUE : null);
        assertFalse(connection.isConnected());
    }

    @Test
    public void bleStrapIsDiscoveredConnectedAndReportsItsHeartRate() {
        // The same steps as bluetoothOn, written out inline. Declaring the third-party service
        // component unbindable makes Robolectric refuse any bind to it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // no Timex app on this phone
        shadowOf(app).declareComponentUnbindable(
                new ComponentName("com.timex.TimexConnected", "com.idevicesllc.bluetooth.smart.IDE_BTS_Service"));
        final BluetoothDevice strap = adapter.getRemoteDevice("00:11:22:33:44:55");
        // RSSI -58 and timestamp 0; the name and service list come from ADVERTISEMENT and are
        // checked below.
        final ScanResult advertisement = new ScanResult(strap, ScanRecord.parseFromBytes(ADVERTISEMENT), -58, 0L);
        final HardwareConnector connector = new HardwareConnector(app, hardwareListener);

        final Found found = new Found();
        assertTrue(connector.startDiscovery(found, NetworkType.BTLE).getResult(NetworkType.BTLE).success());
        // Must follow startDiscovery, since advertise reaches only scan callbacks already
        // registered.
        advertise(adapter, advertisement);
        final BTLEConnectionParams params = (BTLEConnectionParams) await(found::first);
        assertEquals(SensorType.HEARTRATE, params.getSensorType());
        assertEquals("TICKR 1A2B", params.getName());
        assertEquals(-58, params.getRssi());

        final SensorConnection connection = connector.requestSensorConnection(params, null);
        // Idling lets the connection start its own scan, so the second advertisement below reaches
        // it as well.
        shadowOf(Looper.getMainLooper()).idle();
        // the strap is heard again, now by the connection's own discovery too
        advertise(adapter, advertisement);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped only after both scans have heard the strap.
        connector.stopDiscovery(found);

        // The connection's GATT client shows up on the shadow device once it connects; the first
        // one is the one answered below.
        final BluetoothGatt gatt = await(() -> shadowOf(strap).getBluetoothGatts().isEmpty() ? null
                : shadowOf(strap).getBluetoothGatts().get(0));
        final BluetoothGattService service = new BluetoothGattService(HEART_RATE_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(HEART_RATE_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The client configuration descriptor gives the connection somewhere to write when it
        // enables notifications.
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        // The service is registered before notifyConnection, so service discovery after the link
        // comes up finds the heart rate measurement.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(strap.getAddress());
        await(connection::isConnected);

        // flags 0x00: 8-bit heart rate, 72 bpm
        measurement.setValue(new byte[] { 0x00, 72 });
        // The notification is delivered by calling the connection's GATT callback directly, as the
        // stack would when the strap notifies.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        // await returns only when the rate equals 72; anything else, including -1 before the
        // capability exists, keeps it polling.
        assertEquals(Integer.valueOf(72), await(() -> heartRate(connection) == 72 ? 72 : null));
        // flags 0x01: 16-bit heart rate, 0x00A0 = 160 bpm
        measurement.setValue(new byte[] { 0x01, (byte) 0xA0, 0x00 });
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        assertEquals(Integer.valueOf(160), await(() -> heartRate(connection) == 160 ? 160 : null));
    }

    @Test
    public void shutdownStopsTheRunningScan() {
        // The callbacks registered on the shadow scanner are the observable sign of a running
        // scan.
        final BluetoothAdapter adapter = bluetoothOn();
        final HardwareConnector connector = new HardwareConnector(app, hardwareListener);
        assertTrue(connector.startDiscovery(new Found(), NetworkType.BTLE).getResult(NetworkType.BTLE).success());
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // as the app's service ends while the sensor screen is still looking
        connector.shutdown();
        // Idling runs any work the connector posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void disconnectBeforeTheStrapIsHeardStopsTheConnectionsScan() {
        final BluetoothAdapter adapter = bluetoothOn();
        final BluetoothDevice strap = adapter.getRemoteDevice("00:11:22:33:44:55");
        final HardwareConnector connector = new HardwareConnector(app, hardwareListener);

        // a saved strap that is not advertising: the connection scans for it before it connects
        final SensorConnection connection = connector.requestSensorConnection(
                new BTLEConnectionParams("TICKR 1A2B", strap, SensorType.HEARTRATE), null);
        // Idling lets the connection start its scan; a non-empty callback list shows it is looking
        // for the strap.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        connection.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // Empty after the disconnect has run, so no scan outlives the connection.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void disconnectingTheStrapTellsHeartrateListenersTheDataIsReset() {
        final BluetoothAdapter adapter = bluetoothOn();
        final BluetoothDevice strap = adapter.getRemoteDevice("00:11:22:33:44:55");
        final BTLEConnectionParams params = new BTLEConnectionParams("TICKR 1A2B", strap, SensorType.HEARTRATE);
        final HardwareConnector connector = new HardwareConnector(app, hardwareListener);

        // Connects from saved params without any discovery; the advertisement below is what lets
        // the connection's own scan find the strap.
        final SensorConnection connection = connector.requestSensorConnection(params, null);
        shadowOf(Looper.getMainLooper()).idle();
        advertise(adapter, new ScanResult(strap, ScanRecord.parseFromBytes(ADVERTISEMENT), -58, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        final BluetoothGatt gatt = await(() -> shadowOf(strap).getBluetoothGatts().isEmpty() ? null
                : shadowOf(strap).getBluetoothGatts().get(0));
        final BluetoothGattService service = new BluetoothGattService(HEART_RATE_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(HEART_RATE_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(strap.getAddress());
        await(connection::isConnected);
        measurement.setValue(new byte[] { 0x00, 72 });
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        // Waits for the first measurement, so the capability exists before a listener is added to
        // it.
        await(() -> heartRate(connection) == 72 ? Boolean.TRUE : null);

        // Atomic because the reset callback may run off the test thread; the listener is added
        // after the first reading, so it counts only what the disconnect brings.
        final AtomicInteger resets = new AtomicInteger();
        ((HRM_Helper) connection.getCurrentCapability(CapabilityType.Heartrate)).addListener(new Heartrate.Listener() {
            @Override
            public void onHeartrateData(Heartrate.Data data) {
            }

            @Override
            public void onHeartrateDataReset() {
                resets.incrementAndGet();
            }
        });

        // the strap is let go, and the stack reports the link down
        connection.disconnect();
        // The stack's down report comes after the disconnect request; a reset sent for both would
        // make the count 2 and fail the final check.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        await(() -> connector.getSensorConnection(params) == null ? Boolean.TRUE : null);
        // Runs anything still posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connection.isConnected());
        // Exactly one reset for one disconnect.
        assertEquals(1, resets.get());
    }

    /** Bluetooth LE on, location granted, no Timex app on this phone. */
    private BluetoothAdapter bluetoothOn() {
        // Shared by the later BLE tests; the first BLE test performs the same steps inline.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).declareComponentUnbindable(
                new ComponentName("com.timex.TimexConnected", "com.idevicesllc.bluetooth.smart.IDE_BTS_Service"));
        return adapter;
    }

    /** The strap's advertisement reaches every running scan. */
    private static void advertise(BluetoothAdapter adapter, ScanResult advertisement) {
        // Every callback registered at call time gets the same result, so discovery and a
        // connection's own scan both hear it; a scan started later does not.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
        }
    }
}
