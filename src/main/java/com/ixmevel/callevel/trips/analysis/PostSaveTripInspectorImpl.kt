package com.ixmevel.callevel.trips.analysis

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.trips.analysis.analyzer.TripAnalyzer
import com.ixmevel.callevel.trips.analysis.analyzer.TripFastPaceAnalyzer
import com.ixmevel.callevel.trips.analysis.analyzer.TripSlowPaceAnalyzer
import com.ixmevel.callevel.trips.batteryOptimization.BatteryOptimizationChecker
import com.ixmevel.callevel.trips.batteryOptimization.BatteryOptimizationSettings
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.extensions.isOutdoorRun
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripAnalyzerIssue
import com.ixmevel.callevel.trips.model.TripAnalyzerResult
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.services.livetrip.LiveTripSettingsProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PostSaveTripInspectorImpl(
    private val analytics: EventLogger,
    private val tripsPersistence: TripsPersister,
    private val tripSettings: LiveTripSettingsProvider,
    private val batteryOptimizationChecker: BatteryOptimizationChecker,
    private val batteryOptimizationSettings: BatteryOptimizationSettings,
    remoteValueProvider: RemoteValueProvider
) : PostSaveTripInspector {

    /**
     * This order decides the order of issue names in the logged BadTripTracked event.
     */
    private val analyzers: List<TripAnalyzer> = listOf(
        TripFastPaceAnalyzer(remoteValueProvider),
        TripSlowPaceAnalyzer(remoteValueProvider)
    )

    override fun inspect(trip: Trip): Completable {
        val tripData = getAsLoggableData(trip)
        // The point counts are loaded on the io scheduler before the branch. Both the run and
        // non-run paths get the same loggable data.
        return tripData.flatMapCompletable {
            // Any type other than RUN, including a null activityType, takes the non-run path. That
            // path logs OtherTripTracked without analysis.
            if (trip.activityType == ActivityType.RUN) {
                inspectRunningTrip(trip, it)
            } else {
                inspectOtherTrip(trip, it)
            }
        }
    }

    override fun analyze(trip: Trip): Single<TripAnalyzerResult> {

        // Without a uuid the analyzers never run, and the result carries only the trip id.
        if (trip.uuid == null) return Single.just(TripAnalyzerResult.UuidMissing(trip.tripId))

        return Single.fromCallable {
            // An analyzer returns null when it finds nothing. The issue list keeps the order of
            // analyzers, fast pace before slow pace.
            analyzers.mapNotNull { analyzer ->
                analyzer.analyze(trip)
            }
        }.map {
            // An empty list means every analyzer returned null, so the trip counts as Normal.
            if (it.isNotEmpty()) {
                TripAnalyzerResult.Issue(it)
            } else TripAnalyzerResult.Normal
        }
    }

    private data class TripLoggableData(
        val uuid: String,
        val distance: Double,
        val duration: Double,
        val totalPointCount: Int,
        val filteredPoints: FilteredPoints
    ) {
        data class FilteredPoints(
            val minimumDistance: Int = 0,
            val acceleration: Int = 0,
            val speed: Int = 0,
            val negativeTime: Int = 0,
            val initialAccuracy: Int = 0
        ) {
            /**
             * For example, 3 + 1 + 0 + 2 + 4 gives 10.
             */
            val total: Int
                get() = minimumDistance + acceleration + speed + negativeTime + initialAccuracy
        }

        /**
         * For example, 5234.0 metres gives "5.23". String.format uses the default locale, so the
         * decimal separator can differ between devices.
         */
        val distanceAnalytic get() = String.format("%.2f", Distance(distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS))
        /**
         * For example, 1830 seconds gives "30.50" minutes.
         */
        val durationAnalytic get() = String.format("%.2f", Time(duration, Time.TimeUnits.SECONDS).getTimeMagnitude(Time.TimeUnits.MINUTES))
    }

    /**
     * Only an Issue result resets the settings. UuidMissing and Normal leave them alone.
     */
    private fun checkWhetherToResetBatteryOptimizationDialog(result: TripAnalyzerResult) {
        if (result is TripAnalyzerResult.Issue) {
            batteryOptimizationSettings.reset()
        }
    }

    private fun getAsLoggableData(trip: Trip): Single<TripLoggableData> {
        return tripsPersistence.getTripPointCountsForTrip(trip.tripId).subscribeOn(Schedulers.io()).map {
            // The placeholder keeps the uuid property non-empty in events when the trip has no
            // uuid. For example, trip id 17 gives "no_uuid for trip id- 17".
            val uuid = trip.uuid?.toString() ?: "no_uuid for trip id- ${trip.tripId}"
            val distance = trip.distance
            val duration = trip.elapsedTimeInSeconds.toDouble()
            // This sums every point type in the map, not just the filtered ones. The filtered
            // total below is at most this value whenever all counts are non-negative.
            val totalPointCount = sumOfAllPoints(it)
            // Point types missing from the map count as 0, so each field is never null.
            val points = TripLoggableData.FilteredPoints(
                minimumDistance = it.getOrDefault(BaseTripPoint.PointType.F_MD, 0),
                acceleration = it.getOrDefault(BaseTripPoint.PointType.F_AC, 0),
                speed = it.getOrDefault(BaseTripPoint.PointType.F_SPD, 0),
                negativeTime = it.getOrDefault(BaseTripPoint.PointType.F_NEG, 0),
                initialAccuracy = it.getOrDefault(BaseTripPoint.PointType.F_IACC, 0)
            )
            TripLoggableData(
                uuid = uuid,
                distance = distance,
                duration = duration,
                totalPointCount = totalPointCount,
                filteredPoints = points
            )
        }
    }

    private fun getLogName(issue: TripAnalyzerIssue): String {
        // This when has no else branch, so each new issue type needs its own name here.
        return when (issue) {
            is TripAnalyzerIssue.AbnormallySlow -> "abnormally_slow"
            is TripAnalyzerIssue.AbnormallyFast -> "abnormally_fast"
        }
    }

    private fun getLoggableAutoPauseStatus(settings: LiveTripSettingsProvider): String {
        return if (settings.autoPause) "On" else "Off"
    }

    /**
     * Returning null when countdown is disabled keeps a stored countdownTime from being logged as
     * if it were in use.
     */
    private fun getLoggableCountdownDuration(settings: LiveTripSettingsProvider): Int? {
        return if (settings.isCountdownEnabled) {
            settings.countdownTime
        } else null
    }

    private fun getLoggableIsBatteryOptimized(checker: BatteryOptimizationChecker): String {
        return if (checker.isBatteryOptimized()) "True"
        else "False"
    }

    private fun inspectRunningTrip(trip: Trip, loggableData: TripLoggableData): Completable {
        // Only outdoor runs are analyzed. For any other run the filter yields nothing, so the
        // Completable finishes without logging any event and without touching battery settings.
        return Single.fromCallable { trip.isOutdoorRun() }
            .filter { it }
            .flatMapSingle { analyze(trip) }
            .doOnSuccess { checkWhetherToResetBatteryOptimizationDialog(it) }
            .flatMapCompletable { logTripAnalysis(loggableData, it) }
    }

    private fun inspectOtherTrip(trip: Trip, loggableData: TripLoggableData): Completable {
        return Completable.fromAction {
            val event: EventNameAndProperties = ActionEventNameAndProperties.OtherTripTracked(
                loggableData.uuid,
                loggableData.distanceAnalytic,
                loggableData.durationAnalytic,
                loggableData.totalPointCount,
                loggableData.filteredPoints.initialAccuracy,
                null,
                null,
                null,
                loggableData.filteredPoints.speed,
                loggableData.filteredPoints.acceleration,
                loggableData.filteredPoints.minimumDistance,
                loggableData.filteredPoints.negativeTime,
                loggableData.filteredPoints.total,
                getLoggableAutoPauseStatus(tripSettings),
                getLoggableIsBatteryOptimized(batteryOptimizationChecker),
                trip.activityType?.internalName ?: "NONE",
                getLoggableCountdownDuration(tripSettings),
                null
            )
            analytics.logEventExternal(event.name, event.properties)
        }
    }

    private fun logTripAnalysis(loggableData: TripLoggableData, result: TripAnalyzerResult): Completable {
        return Single.fromCallable {
            when (result) {
                is TripAnalyzerResult.Normal -> ActionEventNameAndProperties.GoodTripTracked(
                    loggableData.uuid,
                    loggableData.distanceAnalytic,
                    loggableData.durationAnalytic,
                    loggableData.totalPointCount,
                    getLoggableIsBatteryOptimized(batteryOptimizationChecker),
                    getLoggableAutoPauseStatus(tripSettings),
                    loggableData.filteredPoints.initialAccuracy,
                    null,
                    null,
                    null,
                    loggableData.filteredPoints.speed,
                    loggableData.filteredPoints.acceleration,
                    loggableData.filteredPoints.minimumDistance,
                    loggableData.filteredPoints.negativeTime,
                    loggableData.filteredPoints.total,
                    getLoggableCountdownDuration(tripSettings),
                    null
                )
                is TripAnalyzerResult.UuidMissing -> ActionEventNameAndProperties.BadTripTracked(
                    "uuid_missing",
                    "uuid_missing",
                    loggableData.distanceAnalytic,
                    loggableData.durationAnalytic,
                    loggableData.totalPointCount,
                    getLoggableIsBatteryOptimized(batteryOptimizationChecker),
                    getLoggableAutoPauseStatus(tripSettings),
                    loggableData.filteredPoints.initialAccuracy,
                    null,
                    null,
                    null,
                    loggableData.filteredPoints.speed,
                    loggableData.filteredPoints.acceleration,
                    loggableData.filteredPoints.minimumDistance,
                    loggableData.filteredPoints.negativeTime,
                    loggableData.filteredPoints.total,
                    getLoggableCountdownDuration(tripSettings),
                    null
                )
                is TripAnalyzerResult.Issue -> ActionEventNameAndProperties.BadTripTracked(
                    loggableData.uuid,
                    // All issues found are combined into a single property.
                    result.issuesFound.map { getLogName(it) },
                    loggableData.distanceAnalytic,
                    loggableData.durationAnalytic,
                    loggableData.totalPointCount,
                    getLoggableIsBatteryOptimized(batteryOptimizationChecker),
                    getLoggableAutoPauseStatus(tripSettings),
                    loggableData.filteredPoints.initialAccuracy,
                    null,
                    null,
                    null,
                    loggableData.filteredPoints.speed,
                    loggableData.filteredPoints.acceleration,
                    loggableData.filteredPoints.minimumDistance,
                    loggableData.filteredPoints.negativeTime,
                    loggableData.filteredPoints.total,
                    getLoggableCountdownDuration(tripSettings),
                    null
                )
            }
        }.flatMapCompletable { event ->
            Completable.fromAction {
                analytics.logEventExternal(event.name, event.properties)
            }
        }
    }

    private fun sumOfAllPoints(map: Map<BaseTripPoint.PointType, Int>): Int = map.values.sum()
}
