package com.ixmevel.callevel.trips.completetrip

import android.content.Intent

import com.ixmevel.callevel.trips.model.Trip

interface CompleteTripController {
    var trip: Trip?

    /**
     * Both implementations need the trip's data, so the trip passed here must not be null.
     */
    fun onTripCompleted(initialIntent: Intent, trip: Trip)

    fun onTripDeleted(initialIntent: Intent?)

    var completedModalProcessing: Boolean

    var completedSyncTasks: Boolean

    fun canModalHandleActivityResult(resultCode: Int): Boolean

    /**
     * The data Intent may be null, as when a started activity returns no result.
     */
    fun handleModalActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun bindHolder(holder: CompleteTripControllerHolder)
}
