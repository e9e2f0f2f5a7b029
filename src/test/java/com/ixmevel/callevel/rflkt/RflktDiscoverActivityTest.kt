package com.ixmevel.callevel.rflkt

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * Wahoo RFLKT: the display screen searches (Bluetooth LE, through the connector in
 * WahooConnectionService) while it is shown, lists a stand-in display in range, and its Connect
 * button keeps the display for the start screen and connects it; the row then offers Disconnect.
 */
@RunWith(AndroidHostRunner::class)
class RflktDiscoverActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    /** Flags, the complete list of 16-bit services (display, 0xEE02), the complete name. */
    private val advertisement = byteArrayOf(0x02, 0x01, 0x06, 0x03, 0x03, 0x02, 0xEE.toByte(), 0x0B, 0x09) + "RFLKT 7F3C".toByteArray()

    @Before
    fun setUp() {
        // The host's part: a phone with Bluetooth LE, on, and location allowed.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // no Timex app on this phone
        shadowOf(app).declareComponentUnbindable(ComponentName("com.timex.TimexConnected", "com.idevicesllc.bluetooth.smart.IDE_BTS_Service"))
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    /** The display's advertisement reaches every running scan. */
    private fun advertise(result: ScanResult) {
        for (callback in shadowOf(adapter.bluetoothLeScanner).scanCallbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
    }

    private fun row(list: ListView): View = list.adapter.getView(0, null, list)

    @Test
    fun aDisplayInRangeIsListedAndConnectedFromTheList() {
        val display = adapter.getRemoteDevice("00:11:22:33:44:66")
        val inRange = ScanResult(display, ScanRecord.parseFromBytes(advertisement), -61, 0L)
        val controller = Robolectric.buildActivity(RflktDiscoverActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<ListView>(R.id.df_list)
        val searching = controller.get().findViewById<View>(R.id.df_discovering)
        assertTrue(RflktClientManager.getInstance().isDiscovering)
        assertEquals(View.VISIBLE, searching.visibility)

        advertise(inRange)
        await { list.adapter.count == 1 }
        assertEquals("RFLKT 7F3C", row(list).findViewById<TextView>(R.id.ddi_name).text.toString())
        val connect = row(list).findViewById<Button>(R.id.ddi_connect)
        assertEquals(app.getString(R.string.echo_ddiConnect), connect.text.toString())

        connect.performClick()
        assertEquals("RFLKT 7F3C", RKPreferenceManager.getInstance(app).echoConnection!!.name)
        advertise(inRange)
        await { shadowOf(display).bluetoothGatts.isNotEmpty() }
        val gatt: BluetoothGatt = shadowOf(display).bluetoothGatts[0]
        // The display's GATT server offers its display service.
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.fromString("0000ee02-0000-1000-8000-00805f9b34fb"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY))
        shadowOf(gatt).notifyConnection(display.address)
        await { row(list).findViewById<Button>(R.id.ddi_connect).text.toString() == app.getString(R.string.echo_ddiDisconnect) }

        // In the background the search stops.
        controller.pause()
        assertFalse(RflktClientManager.getInstance().isDiscovering)
        assertEquals(View.INVISIBLE, searching.visibility)
    }
}
