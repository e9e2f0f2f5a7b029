package com.ixmevel.callevel.services.livetrip

/**
 * Interface to provide the current heart rate
 */
interface HeartRateProvider {

    /**
     * Non-nullable, so a value is always reported, even without a reading.
     */
    fun getHeartRate(): Int
}
