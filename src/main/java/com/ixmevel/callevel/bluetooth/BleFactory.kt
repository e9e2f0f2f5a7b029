package com.ixmevel.callevel.bluetooth

import android.content.Context

/**
 * Gives the app's Bluetooth heart rate parts; set up once by the module factory at start.
 */
class BleFactory private constructor(private val context: Context) {

    fun getBleHeartRateStateProvider(): BleHeartRateStateProvider = BluetoothDeviceManager.getInstance(context)

    /** One connector for the process, so the devices it found stay listed between screens. */
    private val bleHrmDeviceConnectorInstance: BleHrmDeviceConnector by lazy { BleHrmDeviceConnectorImpl(context) }

    fun getBleHrmDeviceConnector(): BleHrmDeviceConnector = bleHrmDeviceConnectorInstance

    fun getBleHrmAutoConnectionStateTracker(): BleHrmAutoConnectionStateTracker = BleHrmAutoConnectionStateTrackerImpl(context)

    companion object {
        private var instance: BleFactory? = null

        @JvmStatic
        fun initialize(context: Context) {
            instance = BleFactory(context.applicationContext)
        }

        @JvmStatic
        fun get(): BleFactory = checkNotNull(instance) { "BleFactory.initialize has not been called" }
    }
}
