/*
 * Keeps every monitor that any scan has found in an address-keyed map. The scan callback and the
 * UI calls share that map and lock on it. startScanning wraps one LE scan, filtered on the heart
 * rate service, in an Observable: each address not yet in the map is added and its device emitted.
 * The scan stops when the subscriber disposes, or when the ten-second timer ends the stream.
 * toggleConnection looks devices up in the same map, so only a device some scan found can be
 * connected.
 */
package com.ixmevel.callevel.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Finds Bluetooth LE heart rate monitors and connects or disconnects them.
 */
interface BleHrmDeviceConnector {
    /**
     * The monitors found by the scans so far.
     */
    fun getAvailableDevices(): List<BleHrmDevice>

    /**
     * Scans for monitors that offer the heart rate service and emits each one once, the first
     * time it is seen. The scan stops after a while, or when the subscription is disposed.
     */
    fun startScanning(): Observable<BleHrmDevice>

    /**
     * Connects a disconnected monitor, and disconnects one that is connected or connecting.
     */
    fun toggleConnection(macAddress: String)
}

@SuppressLint("MissingPermission")
class BleHrmDeviceConnectorImpl(private val context: Context) : BleHrmDeviceConnector {

    /**
     * Insertion order is kept, so devices are listed in the order they were first found.
     */
    private val devices = LinkedHashMap<String, BleHrmDevice>()

    /**
     * Returns a copy, so callers can iterate it while a scan adds devices.
     */
    override fun getAvailableDevices(): List<BleHrmDevice> = synchronized(devices) { devices.values.toList() }

    override fun startScanning(): Observable<BleHrmDevice> {
        // The body runs once per subscription, so each subscriber starts its own scan. The map is
        // shared, though, so a device one scan found is never emitted by another.
        val scan = Observable.create<BleHrmDevice> { emitter ->
            val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                ?.adapter
                ?.takeIf { it.isEnabled }
                ?.bluetoothLeScanner
            // A missing Bluetooth service, adapter or LE scanner, or disabled Bluetooth, ends here
            // as an error before any scan starts, so there is nothing to cancel.
            if (scanner == null) {
                emitter.onError(IllegalStateException("Bluetooth LE is not available"))
                return@create
            }
            val callback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    val address = result.device.address
                    // The check and the insert happen in one locked step, so a device seen many
                    // times, or by two scans at once, is created and emitted once. The emit itself
                    // happens outside the lock.
                    val found = synchronized(devices) {
                        if (devices.containsKey(address)) {
                            null
                        } else {
                            // The name in the advertised scan record comes first, then the
                            // device's own name. If both are null, BleHrmDevice shows the address.
                            BleHrmDevice(result.device, result.scanRecord?.deviceName ?: result.device.name)
                                .also { devices[address] = it }
                        }
                    }
                    found?.let { emitter.onNext(it) }
                }

                override fun onScanFailed(errorCode: Int) {
                    // tryOnError drops the error when the subscriber is already gone, instead of
                    // passing it to RxJava's global error handler.
                    emitter.tryOnError(IllegalStateException("Bluetooth LE scan failed with code $errorCode"))
                }
            }
            val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(HEART_RATE_SERVICE_UUID)).build()
            scanner.startScan(listOf(filter), ScanSettings.Builder().build(), callback)
            // Runs on dispose and on any termination, including the timeout below, so the scan
            // never outlives the stream.
            emitter.setCancellable { scanner.stopScan(callback) }
        }
        // When the timer fires after SCAN_PERIOD_SECONDS (10), takeUntil completes the stream and
        // disposes the scan above.
        return scan.takeUntil(Observable.timer(SCAN_PERIOD_SECONDS, TimeUnit.SECONDS))
    }

    override fun toggleConnection(macAddress: String) {
        // An address no scan has found is ignored.
        val device = synchronized(devices) { devices[macAddress] } ?: return
        // Only DISCONNECTED connects. CONNECTING, CONNECTED and DISCONNECTING all disconnect; for
        // DISCONNECTING that disconnects the open client again.
        if (device.currentState == BleDeviceConnectionState.DISCONNECTED) {
            device.connect(context)
        } else {
            device.disconnect()
        }
    }

    companion object {
        /**
         * The Bluetooth heart rate service, 0x180D on the standard base UUID.
         */
        private val HEART_RATE_SERVICE_UUID: UUID = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB")
        private const val SCAN_PERIOD_SECONDS = 10L
    }
}
