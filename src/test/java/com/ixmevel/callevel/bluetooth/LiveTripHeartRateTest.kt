package com.ixmevel.callevel.bluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Sensors during a live trip: with a heart rate monitor paired earlier (a stand-in device through
 * Robolectric's Bluetooth), starting a live trip scans for it, connects it, and the readings it
 * sends are recorded with the trip (one per five-second sample) and make its average heart rate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class LiveTripHeartRateTest {
    private val io = TestScheduler()
    private val clock = TestScheduler()
    private lateinit var app: Application
    private val address = "00:11:22:33:AA:BB"

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { io }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TripsAppStart.start(app)
        TripsAppStart.audioCuesOff(app)
        LiveTripStatusManager.getInstance().setStatus(Status.POST_TRACK)
        RKLocationManager.setLocationPermissionGranted(true)
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        preferences.setMetricUnits(true)
        // The monitor paired on the devices screen earlier.
        preferences.setLastConnectedHrMonitor(address)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun thePairedMonitorsReadingsAreRecordedWithTheTrip() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        settle()
        assertEquals(Status.TRACKING, trip.status)

        // The trip's scan sees the paired monitor and connects it; the monitor offers its heart
        // rate service.
        val device = adapter.getRemoteDevice(address)
        shadowOf(adapter).singleLeScanCallback.onLeScan(device, -60, ByteArray(0))
        val gatt = shadowOf(device).bluetoothGatts.last()
        val service180d = BluetoothGattService(UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), 0))
        service180d.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service180d)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        settle()

        // Two five-second windows: 120 then 131 bpm (8-bit values), each the last of its window.
        for (bpm in intArrayOf(110, 120, 131)) {
            measurement.value = byteArrayOf(0x00, bpm.toByte())
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
            if (bpm != 110) {
                clock.advanceTimeBy(5, TimeUnit.SECONDS)
                settle()
            }
        }

        trip.suspendActivity()
        settle()
        val activeTrip = trip.getActiveTrip()
        trip.saveActivity(activeTrip)
        settle()

        val saved = TripsModule.getTripsPersistor().getTripByUUID(activeTrip.uuid.toString()).blockingGet()
        assertEquals(listOf(120.0, 131.0), saved.heartRateData.map { it.heartRate })
        // (120 + 131) / 2 in whole beats.
        assertEquals(125L, saved.averageHeartRate)
        service.destroy()
    }

    private fun settle() {
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
