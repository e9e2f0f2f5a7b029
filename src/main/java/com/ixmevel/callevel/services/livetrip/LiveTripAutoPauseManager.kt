/*
 * Detects auto-pause and auto-resume for a GPS-tracked live trip from incoming points.
 * receivedLocationAndPoint checks each point for a pause while the status is TRACKING, then for a
 * resume while it is PAUSED, and calls the bound state updater for either. A pause needs the
 * points to stay near an anchor point for a minimum time. The anchor, the autoPaused flag and the
 * pause location are shared by these checks and tripResumed. Both bind methods must run before
 * points arrive, since their properties are lateinit.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import android.location.Location

import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.TripPoint

class LiveTripAutoPauseManager(
    private val enabled: Boolean,
    private val liveTripStatusProvider: LiveTripStatusProvider,
    private val distanceCalculator: DistanceCalculator
) : LiveTripAutoPauseManagerType {
    override var autoPauseLocation: Location? = null

    private var autoPaused = false
    private var previousPoint: TripPoint? = null

    private lateinit var activeTripProvider: ActiveTripProvider
    private lateinit var liveTripStateUpdater : LiveTripStateUpdater

    /**
     * Compares the point with the anchor in previousPoint. Example: with the anchor at 0 ms, a
     * point 2 m away at 9,000 ms returns false and keeps the anchor. A later point 2 m away at
     * 10,000 ms passes the time limit, clears the anchor and returns true. A point 3 m or more
     * away becomes the new anchor.
     */
    private fun checkForAutoPause(point: TripPoint): Boolean {
        // Filtered points are ignored unless they are F_MD, and points with no type always count.
        if (point.pointType != null && point.isFiltered && point.pointType != BaseTripPoint.PointType.F_MD)
            return false

        if(previousPoint == null) {
            previousPoint = point
            return false
        }

        val distance = distanceCalculator.calculateDistanceMeters(previousPoint!!, point)
        if (distance < AUTO_PAUSE_MIN_DISTANCE_METERS) {
            if ((point.timeIntervalAtPointMs - previousPoint!!.timeIntervalAtPointMs) >= AUTO_PAUSE_LIMIT_MILLIS) {
                // Fewer than AUTO_PAUSE_MIN_DISTANCE_METERS have been traveled over at least AUTO_PAUSE_LIMIT_MILLIS
                // : we should pause.
                previousPoint = null
                return true
            }
        } else {
            previousPoint = point
        }
        return false
    }

    private fun detectPauses(point: TripPoint, location: Location) {
        if(liveTripStatusProvider.getStatus() == Status.TRACKING && shouldUse()) {
            if(checkForAutoPause(point)) {
                LogUtil.d(TAG, "Should have auto-paused!!!")
                autoPaused = true
                autoPauseLocation = location

                liveTripStateUpdater.pauseActivity()
            }
        }
    }

    private fun detectResumptions(point: TripPoint) {
        if(liveTripStatusProvider.getStatus() == Status.PAUSED && autoPaused && shouldUse()) {
            // Any unfiltered point, or a filtered one not of type F_MD, triggers a resume.
            // autoPaused stays true until tripResumed clears it.
            if(!point.isFiltered || point.pointType != BaseTripPoint.PointType.F_MD) {
                LogUtil.d(TAG, "Should have auto-resumed!!!")
                liveTripStateUpdater.resumeActivity()
            }
        }
    }

    private fun shouldUse(): Boolean {
        // enabled is checked first, so the active trip is not read when auto-pause is off.
        return enabled && activeTripProvider.getActiveTrip().trackingMode == TrackingMode.GPS_TRACKING_MODE
    }

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider) {
        this.activeTripProvider = activeTripProvider
    }

    override fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater) {
        this.liveTripStateUpdater = liveTripStateUpdater
    }

    override fun receivedLocationAndPoint(location: Location, tripPoint: TripPoint) {
        detectPauses(tripPoint, location)
        detectResumptions(tripPoint)
    }

    /**
     * Clearing the anchor makes the pause window restart from the first point after resuming.
     */
    override fun tripResumed() {
        autoPaused = false
        if(enabled) {
            previousPoint = null
        }
    }

    companion object {
        private const val TAG = "LiveTripAutoPauseManager"

        /** auto-pause distance threshold  */
        private const val AUTO_PAUSE_MIN_DISTANCE_METERS = 3.0
        /** auto-pause time threshold  */
        private const val AUTO_PAUSE_LIMIT_MILLIS = 9842L

        fun newInstance(
            context: Context,
            liveTripStatusProvider: LiveTripStatusProvider): LiveTripAutoPauseManagerType {
            val rkPreferenceManager = RKPreferenceManager.getInstance(context)
            return LiveTripAutoPauseManager(
                rkPreferenceManager.autoPause,
                liveTripStatusProvider,
                DistanceHaversineWrapper()
            )
        }
    }
}
