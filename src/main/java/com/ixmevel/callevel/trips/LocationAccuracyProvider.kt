package com.ixmevel.callevel.trips

import com.ixmevel.callevel.trips.model.LocationAccuracyCategory

/** Holds the GPS accuracy that the live trip map last showed. */
object LocationAccuracyProvider {
    @Volatile
    private var gpsStatus: LocationAccuracyCategory? = null

    @JvmStatic
    fun setGpsStatus(status: LocationAccuracyCategory) {
        gpsStatus = status
    }
}
