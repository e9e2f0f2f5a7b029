/*
 * Contract for triggering a refresh of stored race records.
 */
package com.ixmevel.callevel.services.livetrip

interface RaceRecordsUpdaterType {
    fun update()
}
