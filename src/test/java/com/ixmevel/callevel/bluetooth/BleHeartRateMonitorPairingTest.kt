/*
 * Checks heart rate monitor pairing end to end on Robolectric's Bluetooth shadows. The devices
 * screen scans, lists the advertised monitor and connects to it on a tap, which stores its address
 * as the last connected monitor. The shared BluetoothDeviceManager then scans, sees that device
 * again and connects. The heart rate state provider from BleFactory then reports the measurement
 * the device notifies and ignores one out of range. The test supplies the monitor's GATT service
 * and its notifications through the shadows.
 */
package com.ixmevel.callevel.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.bluetooth.ui.BleHrmDevicesActivity
import com.ixmevel.callevel.bluetooth.ui.BleHrmDevicesViewHolder
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.RKPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.util.UUID

/**
 * Sensors: a Bluetooth heart rate monitor (a stand-in device, through Robolectric's Bluetooth) is
 * paired on the devices screen (scan, tap, connected), and the monitor the live trip reads
 * (BleFactory's heart rate state provider) connects to that paired device when its scan sees it
 * again and reports the heart rate the device sends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleHeartRateMonitorPairingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Looked up anew on each read, from the system's Bluetooth service.
     */
    private val adapter: BluetoothAdapter
        get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val address = "00:11:22:33:AA:BB"

    @Before
    fun setUp() {
        // A crash logger that drops everything, for the modules set up below.
        val crashLogger = object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        }
        // The logging, core and UI modules are set up, in that order, before BleFactory and before
        // any Bluetooth code the test runs.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, crashLogger)
        ModuleFactory.initializeCoreModule(app, crashLogger)
        ModuleFactory.initializeUiModule(app)
        BleFactory.initialize(app)
        // Both the enabled flag and the adapter state report Bluetooth as on.
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
    }

    /** What the monitor advertises: its name and the heart rate service. */
    private fun advertisement(device: BluetoothDevice): ScanResult {
        // parseFromBytes is not public API, so it is called by reflection. The bytes are
        // advertising structures, each a length byte followed by a type byte and its data.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, byteArrayOf(
                3, 0x03, 0x0D, 0x18,                      // 16-bit service uuids: heart rate (0x180D)
                6, 0x09, 'P'.code.toByte(), 'o'.code.toByte(), 'l'.code.toByte(), 'a'.code.toByte(), 'r'.code.toByte())))
        // A signal strength of -60 dBm and the current time as the result's timestamp.
        return ScanResult(device, record, -60, System.nanoTime())
    }

    /** The monitor's heart rate service, as its GATT server offers it. */
    private fun heartRateService(): Pair<BluetoothGattService, BluetoothGattCharacteristic> {
        // The 16-bit Bluetooth ids are written out on the standard base UUID: heart rate service,
        // heart rate measurement, and the client characteristic configuration descriptor that
        // switches notifications on.
        val service = BluetoothGattService(UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), 0))
        service.addCharacteristic(measurement)
        return service to measurement
    }

    @Test
    fun aMonitorFoundOnTheDevicesScreenIsPairedAndTheLiveTripReadsItsHeartRate() {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("Polar H10")
        val controller = Robolectric.buildActivity(BleHrmDevicesActivity::class.java, BleHrmDevicesActivity.newIntent(app)).setup()
        val activity = controller.get()

        // The monitor advertises; Search finds it.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(advertisement(device))
        activity.findViewById<View>(R.id.ble_hrm_header_scan_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.ble_hrm_header_list)
        // A RecyclerView only binds rows once it is measured and laid out; without this, the view
        // holder below would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0) as BleHrmDevicesViewHolder
        assertEquals("Polar", row.itemBinding.bleHrmDeviceCell.title.toString())
        assertEquals(app.getString(R.string.bluetooth_disconnected), row.itemBinding.bleHrmDeviceCell.subtitle.toString())

        // Tap: the app connects, and the monitor accepts.
        row.itemBinding.bleHrmDeviceCell.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap has opened exactly one GATT connection to the device.
        assertEquals(1, shadowOf(device).bluetoothGatts.size)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        shadowOf(Looper.getMainLooper()).idle()
        // Laid out again so the row is rebound with the connected state.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val connectedRow = list.findViewHolderForAdapterPosition(0) as BleHrmDevicesViewHolder
        assertEquals(app.getString(R.string.bluetooth_connected), connectedRow.itemBinding.bleHrmDeviceCell.subtitle.toString())
        // Connecting saved the device's address as the last connected heart rate monitor, which
        // the second half of the test relies on.
        assertEquals(address, RKPreferenceManager.getInstance(app).lastConnectedHrMonitor)
        controller.pause().stop().destroy()

        // The live trip's monitor: its scan sees the paired device again and connects it.
        val monitor = BluetoothDeviceManager.getInstance(app)
        monitor.startScanForDevices()
        // The scan record is empty, so only the device itself can link this result to the saved
        // address.
        shadowOf(adapter).singleLeScanCallback.onLeScan(device, -60, ByteArray(0))
        // The last GATT, since the devices screen opened the first one.
        val gatt = shadowOf(device).bluetoothGatts.last()
        val (service, measurement) = heartRateService()
        // The service is added before the connection change, so discovery after connecting finds
        // it.
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        shadowOf(Looper.getMainLooper()).idle()
        val provider = BleFactory.get().getBleHeartRateStateProvider()
        assertTrue(provider.isMonitoring())

        // The monitor sends a heart rate measurement: flags (8-bit value), 142 bpm.
        measurement.value = byteArrayOf(0x00, 142.toByte())
        // The GATT callback the app registered is called directly, as a notification from the
        // device would call it.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        assertEquals(142, provider.getLastReadBpm())

        // A reading outside 30..220 is not taken.
        measurement.value = byteArrayOf(0x00, 250.toByte())
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        // The earlier 142 stays the last reading.
        assertEquals(142, provider.getLastReadBpm())
    }
}
