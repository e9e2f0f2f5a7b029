package com.ixmevel.callevel.trips.bluetooth

import io.reactivex.Flowable

/**
 * The heart rate sensor readings that a trip records (the app hands TripsModule its implementation).
 */
interface TripsBluetoothWrapper {

    /**
     * Beats per minute as the connected sensor reports them.
     */
    fun heartRateFlowable(): Flowable<Int>

    /**
     * The last beats per minute read from the sensor.
     */
    fun lastReadBpm(): Int
}
