/*
 * Forwards each TrackingWidgetType call to the matching static TrackingWidget method, adding the
 * stored context.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.widget.TrackingWidget

internal class TrackingWidgetWrapper(private val context: Context) : TrackingWidgetType {
    override fun setActivityPaused() {
        TrackingWidget.setActivityPaused(context)
    }

    override fun setActivityResumed() {
        TrackingWidget.setActivityResumed(context)
    }

    override fun setActivityStarted() {
        TrackingWidget.setActivityStarted(context)
    }

    override fun setActivityStopped() {
        TrackingWidget.setActivityStopped(context)
    }

    override fun updateStats(trip: Trip) {
        // Passes the whole trip so the widget can draw its current stats.
        TrackingWidget.updateStats(context, trip)
    }
}
