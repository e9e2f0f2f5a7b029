/*
 * Pairs one heart rate reading in bpm with its timestamp.
 */
package com.ixmevel.callevel.trips.heartrate

data class DataPoint(
    val bpmValue: Int,
    val timeStamp: Long // in milliseconds
)
