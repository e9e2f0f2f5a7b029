package com.ixmevel.callevel.bluetooth

/**
 * What a live trip reads of the paired heart rate monitor.
 */
interface BleHeartRateStateProvider {
    fun isMonitoring(): Boolean
    fun getLastReadBpm(): Int
}
