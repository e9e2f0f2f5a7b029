/*
 * Starts a live trip from another screen only once the start checklist approves it. The controller
 * takes the checklist result and, when the result allows the trip, logs the start and then opens
 * the live trip screen. The returned Single carries the checklist's decision back to the caller.
 */
package com.ixmevel.callevel.trips.start

import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.ixmevel.callevel.trips.starttrip.TripActivityStarter
import com.ixmevel.callevel.trips.starttrip.checklist.StartTripChecklistManagerType
import io.reactivex.Single

class StartTripControllerImpl(
    private val checklistManager: StartTripChecklistManagerType,
    private val analyticsLogger: StartTripAnalyticsLogger,
    private val tripActivityStarter: TripActivityStarter
) : StartTripController {

    /**
     * The logging and the screen launch run inside map, so they happen only when the caller
     * subscribes and the checklist emits a result.
     */
    override fun handleStartTripRequest(startTripRequestOptions: StartTripRequestOptions): Single<Boolean> =
        checklistManager.processNewRequest().map { result ->
            if (result.proceedWithTrip) {
                // Sends the checklist's gpsWarningOverride flag unchanged, next to the activity
                // type of the request.
                analyticsLogger.logStartActivityClicked(result.gpsWarningOverride, startTripRequestOptions.activityType)
                // Runs after the log call, so the start is logged before the live trip screen
                // opens.
                tripActivityStarter.startLiveTripActivity(startTripRequestOptions)
            }
            // False when the checklist declines; in that case nothing was logged and no screen was
            // opened.
            result.proceedWithTrip
        }
}
