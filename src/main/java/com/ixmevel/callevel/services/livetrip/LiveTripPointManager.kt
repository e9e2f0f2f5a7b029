package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import android.content.Context
import android.location.Location

import com.ixmevel.callevel.core.model.BaseTripPoint.PointType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.pointconsumers.DefaultPointConsumerFactory
import com.ixmevel.callevel.services.livetrip.pointconsumers.PointConsumer
import com.ixmevel.callevel.trips.model.RKTripEventData
import com.ixmevel.callevel.trips.model.RKTripEventData.RKTripDataPoint
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.util.PointUtils

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class LiveTripPointManager(
    private val liveTripStatusProvider: LiveTripStatusProvider,
    private val heartRateProvider: HeartRateProvider,
    private val pointConsumers: List<PointConsumer>,
    private val pointUpdateListeners: List<PointUpdateListener>,
    private val tripPointBroadcastManager: TripPointBroadcastManager,
    private val liveTripAutoPauseManager: LiveTripAutoPauseManagerType,
    private val databaseManager: TripsPersistor,
    private val shouldSendMdPointsForCurrentTrip: Boolean,
    private val pointFilterManager: PointFilterManager
) : LiveTripPointManagerType {

    companion object {
        private val TAG = LiveTripPointManager::class.java.simpleName

        /**
         * Decided once per manager, so per trip. Math.random() is in [0, 1), so the value is used
         * as a fraction: 0.25 picks about a quarter of trips, 0 picks none unless the preference
         * forces it, and 1 or more picks all.
         */
        private fun shouldSendMdPointsForCurrentTrip(preferenceManager: RKPreferenceManager): Boolean {
            val randomNumUpToOneHundredPercent = Math.random()
            val percentTripsToSendMdFiltered: Float =

                preferenceManager.percentTripsToSendMdFilteredPoints
            val shouldSendMDPoints = preferenceManager.sendMinimumDistanceFilteredPoints ||
                randomNumUpToOneHundredPercent < percentTripsToSendMdFiltered
            LogUtil.i(
                TAG,
                "shouldSendMdPointsForCurrentTrip=$shouldSendMDPoints"
            )
            return shouldSendMDPoints
        }

        fun newInstance(
            liveTripStatusProvider: LiveTripStatusProvider,
            heartRateProvider: HeartRateProvider,
            pointUpdateListeners: List<PointUpdateListener>,
            context: Context
        ): LiveTripPointManagerType {

            return LiveTripPointManager(
                liveTripStatusProvider,
                heartRateProvider,
                DefaultPointConsumerFactory.buildPointConsumers(),
                pointUpdateListeners,
                LocalBroadcastManagerWrapper(context),
                LiveTripAutoPauseManager.newInstance(context, liveTripStatusProvider),
                TripsModule.getTripsPersistor(),
                shouldSendMdPointsForCurrentTrip(RKPreferenceManager.getInstance(context)),
                PointFilterManager()
            )
        }
    }

    private var previousPoint: TripPoint? = null
    private var previousPointLocation: Location? = null
    private var previousNonFilteredOrFMDLocation: Location? = null
    private lateinit var activeTripProvider: ActiveTripProvider
    private var pointTypeNeeded: PointType? = null

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider) {
        this.activeTripProvider = activeTripProvider
        liveTripAutoPauseManager.bindActiveTripProvider(activeTripProvider)
    }

    override fun bindLiveTripStateUpdater(stateUpdater: LiveTripStateUpdater) {
        liveTripAutoPauseManager.bindLiveTripStateUpdater(stateUpdater)
    }

    override fun onLocationReceived(location: Location) {

        // Locations arriving after tracking has ended are dropped before filtering and auto-pause.
        if (liveTripStatusProvider.getStatus() == Status.POST_TRACK) {

            return
        }

        val point = activePointFromLocation(location, PointType.TripPoint)
        LogUtil.v(TAG, "Got a trip point!!! PointType=${point.pointType}. Point details=${point.contentValues}")

        val filteredPoint = pointFilterManager.applyFilters(point)

        // A rejected point also skips auto-pause and leaves both previous locations unchanged.
        if (filteredPoint == null) {
            LogUtil.d(TAG, "Did NOT get the point through the filter!!!")
            return
        }
        // Auto-pause sees every point that passes the filter, including filtered points and points
        // arriving while paused.
        liveTripAutoPauseManager.receivedLocationAndPoint(location, filteredPoint)

        if (filteredPoint.isFiltered) {
            // Filtered points are saved but never added, so they don't raise the point count,
            // reach listeners or get broadcast. F_MD points are saved only on trips picked at
            // creation.
            if (shouldSendMdPointsForCurrentTrip || filteredPoint.pointType != PointType.F_MD) {
                savePoint(filteredPoint)
            }
        } else {
            // While not tracking, unfiltered points are not added but still update
            // previousPointLocation.
            if (liveTripStatusProvider.getStatus() === Status.TRACKING) {
                // Reading nextPointType clears pointTypeNeeded, so it must be read exactly once
                // per added point, and before the consumers so they see the final type.
                filteredPoint.pointType = nextPointType
                // The type may only now have become StartPoint, so its time is adjusted again.
                PointUtils.adjustTimeForStartPoint(filteredPoint, activeTripProvider.getActiveTrip())
                for (pointConsumer in pointConsumers) {
                    pointConsumer.consumePoint(filteredPoint, previousPoint, activeTripProvider.getActiveTrip())
                }
                addPoint(filteredPoint)
            }
            previousPointLocation = location
        }

        // This location is the fallback for pause and resume points.
        if (!filteredPoint.isFiltered || filteredPoint.pointType == PointType.F_MD) {
            previousNonFilteredOrFMDLocation = location
        }
    }

    override fun tripStarted() {
        val uuid = activeTripProvider.getActiveTrip().uuid
        // The start event is written once per trip uuid, at time 0, so calling this again adds no
        // duplicate.
        if (!databaseManager.tripHasDataPoint(uuid, RKTripDataPoint.RKTripDataPointStart)) {
            this.createTripData(RKTripDataPoint.RKTripDataPointStart, 0L)
        }
    }

    override fun tripPaused() {
        this.createTripData(RKTripDataPoint.RKTripDataPointPause, null)
        // The auto-pause location wins. With no location at all, the next tracked unfiltered point
        // becomes the PausePoint.
        val autoPauseLocation: Location? =
            liveTripAutoPauseManager.autoPauseLocation ?: previousNonFilteredOrFMDLocation
        if (liveTripStatusProvider.getStatus() === Status.TRACKING) {
            if (autoPauseLocation != null) {
                addPoint(activePointFromLocation(autoPauseLocation, PointType.PausePoint))
            } else {
                this.pointTypeNeeded = PointType.PausePoint
            }
        }
    }

    override fun tripResumed() {
        // Status is read before it changes. Resuming from SUSPENDED deletes the stop event so the
        // trip continues.
        if (liveTripStatusProvider.getStatus() == Status.PAUSED) {
            this.createTripData(RKTripDataPoint.RKTripDataPointResume, null)
        } else if (liveTripStatusProvider.getStatus() == Status.SUSPENDED) {
            removeTripData(RKTripDataPoint.RKTripDataPointStop)
        }
        if (liveTripStatusProvider.getStatus() === Status.PAUSED) {
            if (previousNonFilteredOrFMDLocation != null) {
                addPoint(activePointFromLocation(previousNonFilteredOrFMDLocation!!, PointType.ResumePoint))
            } else {
                pointTypeNeeded = PointType.ResumePoint
            }
        }
        liveTripAutoPauseManager.tripResumed()
    }

    override fun tripSuspended() {
        val uuid = activeTripProvider.getActiveTrip().uuid
        // Stop is written once. If the latest event is a Pause, a Resume is written first so
        // pauses stay closed.
        if (!databaseManager.tripHasDataPoint(uuid, RKTripDataPoint.RKTripDataPointStop)) {
            val latestDataPoint: RKTripEventData? = databaseManager.latestDataPointForTrip(uuid)
            if (latestDataPoint != null) {
                if (latestDataPoint.eventType == RKTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal) {
                    this.createTripData(RKTripDataPoint.RKTripDataPointResume, null)
                }
            }
            this.createTripData(RKTripDataPoint.RKTripDataPointStop, null)
        }
    }

    private fun activePointFromLocation(location: Location, type: PointType): TripPoint {

        val activeTrip = activeTripProvider.getActiveTrip()

        // Location timestamp in milliseconds since boot
        val locationTimeMs = location.elapsedRealtimeNanos / 1000000L
        val activePoint = TripPoint(
            location.latitude,
            location.longitude,
            location.altitude,
            location.accuracy.toDouble(),
            type,
            heartRateProvider.getHeartRate(),
            activeTrip.tripId,
            activeTrip.getElapsedClockTimeInMilliSeconds(locationTimeMs),
            activeTrip.uuid.toString()
        )
        // Returns true for a start point, whose adjusted time must not be overwritten below.
        val isStartPoint = PointUtils.adjustTimeForStartPoint(activePoint, activeTrip)


        // If we are adjusting the start point we don't need to adjust it again
        if (!isStartPoint) {
            activePoint.timeIntervalAtPointMs = activeTrip.getElapsedRealTimeMs(locationTimeMs)
            activePoint.timeIntervalAtPoint = activeTrip.getElapsedRealTimeMs(locationTimeMs) / 1000
        }

        // Pause and resume points take the current elapsed time, since their location may be old.
        if (activePoint.pointType === PointType.PausePoint || activePoint.pointType === PointType.ResumePoint) {
            activePoint.timeIntervalAtPointMs = activeTrip.getElapsedRealTimeMs()
            activePoint.timeIntervalAtPoint = activeTrip.getElapsedRealTimeMs() / 1000
        }
        return activePoint
    }

    /**
     * Reached from both the location path and the pause/resume callbacks.
     */
    @Synchronized
    private fun addPoint(tripPoint: TripPoint) {
        // Only plain TripPoints are dropped outside TRACKING; pause and resume points pass.
        if (liveTripStatusProvider.getStatus() != Status.TRACKING && tripPoint.pointType == PointType.TripPoint) {
            return
        }

        val activeTrip = activeTripProvider.getActiveTrip()

        // The first point of a trip becomes StartPoint, whatever type was asked for.
        if (previousPointLocation == null && activeTrip.getPointCount() <= 0L) {
            tripPoint.pointType = PointType.StartPoint
            PointUtils.adjustTimeForStartPoint(tripPoint, activeTrip)
        }

        LogUtil.v(TAG, "Adding point type: " + tripPoint.pointType + " point: (" + tripPoint.latitude + ", " + tripPoint.longitude + ") time: " + tripPoint.timeAtPoint)
        this.previousPoint = tripPoint
        activeTrip.lastPoint = tripPoint
        savePoint(tripPoint)
        // Counts the point once its save is queued, not once it is written.
        activeTrip.setPointCount(activeTrip.getPointCount() + 1)

        for (pointUpdateListener in pointUpdateListeners) {
            pointUpdateListener.pointAdded(tripPoint)
        }

        tripPointBroadcastManager.sendNewTripPointBroadcast(tripPoint)
    }

    private val nextPointType: PointType
        get() = if (liveTripStatusProvider.getStatus() === Status.TRACKING) {
            // StartPoint takes precedence; a pending type waits for a later point.
            if (activeTripProvider.getActiveTrip().getPointCount() <= 0L) {
                PointType.StartPoint
            } else if (pointTypeNeeded != null) {
                val pointType: PointType = pointTypeNeeded!!
                pointTypeNeeded = null
                pointType
            } else {
                PointType.TripPoint
            }
        } else {
            PointType.TripPoint
        }

    private fun createTripData(eventType: RKTripDataPoint, timeStampInTrip: Long?) {
        val activeTrip = activeTripProvider.getActiveTrip()

        // A null time means the trip's current elapsed real time.
        val fixedTimeStampInTrip = timeStampInTrip ?: activeTrip.elapsedRealTimeMs

        val eventData = RKTripEventData(
            activeTrip.uuid,
            fixedTimeStampInTrip,
            eventType.ordinal,
            false
        )

        // Runs on the io scheduler; a failure is only logged, and the in-memory event may be
        // missing too.
        Completable.fromCallable {
            activeTrip.addEventData(eventData)
            databaseManager.saveTripEvent(eventData)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver(
                    TAG,
                    "Error adding trip event data"
                )
            )
    }

    private fun removeTripData(eventType: RKTripDataPoint) {
        Completable.fromCallable {
            activeTripProvider.getActiveTrip().removeEventDataOfType(eventType)
            databaseManager.deleteTripEventsOfType(activeTripProvider.getActiveTrip().uuid, eventType)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver(
                    TAG,
                    "Error removing trip event data"
                )
            )
    }

    private fun savePoint(point: TripPoint) {
        // Fire-and-forget: a failed save is logged and not retried.
        Completable.fromCallable { databaseManager.savePoint(point) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver(
                    TAG,
                    "Error saving trip point"
                )
            )
    }
}
