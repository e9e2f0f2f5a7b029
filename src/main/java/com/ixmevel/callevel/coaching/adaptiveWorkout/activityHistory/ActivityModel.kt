package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import com.ixmevel.callevel.trips.model.Trip

import java.util.Date

/**
 * Class which holds the required view data for displaying the activity preview items
 * @param startDate start date of the activity
 * @param activityDistanceString formatted distance for display
 * @param activityDistance raw distance for logic
 * @param activityDurationString formatted duration for display
 * @param activityDuration raw duration for logic
 * @param activityConfirmationText text under the activity for displaying confirmation and
 * assessment information
 * @param trip The trip model
 */
class ActivityModel(
    val startDate: Date,
    val activityDistanceString: String,
    val activityDistance: Double,
    val activityDurationString: String,
    val activityDuration: Double,
    val activityConfirmationText: String,
    val trip: Trip
)
