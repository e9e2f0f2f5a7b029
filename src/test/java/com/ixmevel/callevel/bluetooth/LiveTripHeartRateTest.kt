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
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.StartFragment
import com.ixmevel.callevel.StartFragmentTest
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.trips.LiveTripActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Sensors during a signed-in user's live trip: with a heart rate monitor paired earlier (a stand-in
 * device through Robolectric's Bluetooth), starting a live trip from the live screen scans for it, connects it, and the readings it
 * sends are recorded with the trip (one per five-second sample) and make its average heart rate.
 */
@RunWith(AndroidHostRunner::class)
class LiveTripHeartRateTest {
    private val io = TestScheduler()
    private val clock = TestScheduler()
    private lateinit var app: Application
    private lateinit var server: StandInServer
    private val address = "00:11:22:33:AA:BB"

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "pulse@example.com", "Pulse Runner", "secret1")
        // The host's part: location allowed, GPS and Bluetooth on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        // The monitor paired on the devices screen earlier.
        preferences.setLastConnectedHrMonitor(address)
        RxJavaPlugins.setIoSchedulerHandler { io }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    /** The running live trip, as the live screen binds it. */
    private fun liveTrip(): LiveTripServiceContract.Api.ActivityStateManagement {
        var api: LiveTripServiceContract.Api.ActivityStateManagement? = null
        app.bindService(Intent(app, CalleVelService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                api = (binder as LiveTripServiceBinder).getActivityStateManagementApi()
            }
            override fun onServiceDisconnected(name: ComponentName) = Unit
        }, 0)
        settle()
        return api!!
    }

    @Test
    fun thePairedMonitorsReadingsAreRecordedWithTheTrip() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The Start tab, shown (the main screen, its host in the app, stays behind the tamper check):
        // as it resumes, it looks for the paired monitor (StartFragment.onResume's updatePage).
        val host = Robolectric.buildActivity(StartFragmentTest.Host::class.java).create().start().get()
        val start = StartFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, start).commitNow()
        start.updatePage()

        // The scan sees the paired monitor and connects it; the monitor offers its heart rate service.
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

        // The run starts from the live screen.
        Robolectric.buildActivity(LiveTripActivity::class.java, Intent(app, LiveTripActivity::class.java).putExtra("startActivity", true)).setup()
        settle()
        val trip = liveTrip()
        assertEquals(Status.TRACKING, trip.status)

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
    }

    private fun settle() {
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
