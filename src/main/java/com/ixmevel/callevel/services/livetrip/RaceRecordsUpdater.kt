/*
 * update() hands off to RaceRecordsManager.updateRaceRecordsAsync with the stored context.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.database.managers.RaceRecordsManager

internal class RaceRecordsUpdater(private val context: Context) : RaceRecordsUpdaterType {
    override fun update() {
        RaceRecordsManager.updateRaceRecordsAsync(context)
    }
}
