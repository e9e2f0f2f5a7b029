/*
 * Implements AdaptiveWorkoutCompletionLogger by handing each completed adaptive workout and its
 * trip, with the stored context, to AnalyticsUtils.logAdaptiveWorkoutCompletionEvent.
 */
package com.ixmevel.callevel.trips.manual

import android.content.Context

import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.util.AnalyticsUtils

internal class AnalyticsUtilsWrapper(private val context: Context) : AdaptiveWorkoutCompletionLogger {
    override fun logCompletionEvent(workout: AdaptiveWorkout, trip: Trip) {
        AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(context, workout, trip)
    }
}
