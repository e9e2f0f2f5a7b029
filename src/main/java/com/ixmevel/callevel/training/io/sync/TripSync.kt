/*
 * Single-method contract for starting a trip sync; implementations decide what runs.
 */
package com.ixmevel.callevel.training.io.sync

interface TripSync {
    fun syncTrips()
}
