/*
 * Wraps one monitor that a scan found and drives its GATT connection. Android's connection
 * callbacks become two streams: a state stream that starts at DISCONNECTED and replays its latest
 * value, and a result stream that only reaches current subscribers. connect moves to CONNECTING
 * and opens a GATT client. disconnect moves to DISCONNECTING while a client exists. The callback's
 * disconnected branch closes and drops the client, so the next connect opens a new one.
 */
package com.ixmevel.callevel.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * A Bluetooth LE heart rate monitor that was found by a scan, with its connection state (which
 * replays the current state to each new subscriber) and the results of its connection attempts.
 */
@SuppressLint("MissingPermission")
class BleHrmDevice(private val device: BluetoothDevice, name: String?) {

    val macAddress: String = device.address
    /**
     * Without a scanned name the address is used, so a row always has a label.
     */
    val name: String = name ?: device.address

    private val stateSubject = BehaviorSubject.createDefault(BleDeviceConnectionState.DISCONNECTED)
    /**
     * A PublishSubject keeps nothing: a result emitted before someone subscribes is lost, and
     * later subscribers see only later attempts.
     */
    private val connectionResultSubject = PublishSubject.create<BleDeviceConnectionResult>()
    private var gatt: BluetoothGatt? = null

    val currentState: BleDeviceConnectionState
        get() = stateSubject.value ?: BleDeviceConnectionState.DISCONNECTED

    fun getStateObservable(): Observable<BleDeviceConnectionState> = stateSubject

    fun getConnectionResultObservable(): Observable<BleDeviceConnectionResult> = connectionResultSubject

    fun connect(context: Context) {
        stateSubject.onNext(BleDeviceConnectionState.CONNECTING)
        // autoConnect false makes one direct attempt. gattCallback is declared below, but as a
        // property it is set during construction, before connect can run.
        gatt = device.connectGatt(context.applicationContext, false, gattCallback)
    }

    fun disconnect() {
        val connectedGatt = gatt
        // With no client there is nothing to tear down and no callback will come, so the state
        // goes straight to DISCONNECTED.
        if (connectedGatt == null) {
            stateSubject.onNext(BleDeviceConnectionState.DISCONNECTED)
        } else {
            stateSubject.onNext(BleDeviceConnectionState.DISCONNECTING)
            // The final DISCONNECTED state arrives later through the callback's disconnected
            // branch.
            connectedGatt.disconnect()
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Both conditions are needed. A STATE_CONNECTED report with an error status matches
            // neither branch and leaves the state as it was.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                stateSubject.onNext(BleDeviceConnectionState.CONNECTED)
                connectionResultSubject.onNext(BleDeviceConnectionResult.Success)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A failed attempt also ends here, with a status other than success.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectionResultSubject.onNext(BleDeviceConnectionResult.Failure(status))
                }
                // Closing frees the client. Clearing the field lets disconnect take the no-client
                // path and lets connect open a new client.
                gatt.close()
                this@BleHrmDevice.gatt = null
                stateSubject.onNext(BleDeviceConnectionState.DISCONNECTED)
            }
        }
    }
}
