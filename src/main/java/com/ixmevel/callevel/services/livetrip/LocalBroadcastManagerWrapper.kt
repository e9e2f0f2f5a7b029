/*
 * Sends each new trip point as an in-process broadcast with action
 * callevel.intent.action.addPointToTrip and the point under extra newTripPoint.
 * LocalBroadcastManager delivers it only to receivers registered inside the same app.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.core.intent.CalleVelIntent
import com.ixmevel.callevel.trips.model.TripPoint

internal class LocalBroadcastManagerWrapper(private val context: Context): TripPointBroadcastManager {
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    override fun sendNewTripPointBroadcast(point: TripPoint) {
        val intent = CalleVelIntent("callevel.intent.action.addPointToTrip", context)
        intent.putExtra("newTripPoint", point)
        localBroadcastManager.sendBroadcast(intent)
    }
}
