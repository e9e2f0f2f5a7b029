/*
 * Checks a saved trip for abnormal pace and sends one analytics event describing it. `inspect`
 * first loads the trip's point counts per point type on the io scheduler and turns them into a
 * `TripLogger`. Only runs then go through the pace analyzers, and the result picks a good-trip or
 * bad-trip event. Every other activity type gets an other-trip event without analysis. Nothing
 * happens until the returned Completable is subscribed.
 */
package com.ixmevel.callevel.trips

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.model.BaseTripPoint.PointType
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.trips.analyzer.TripAnalyzer
import com.ixmevel.callevel.trips.analyzer.TripFastPaceAnalyzer
import com.ixmevel.callevel.trips.analyzer.TripSlowPaceAnalyzer
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripAnalyzerIssue
import com.ixmevel.callevel.trips.model.TripAnalyzerResult
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * This class is responsible for parsing a given trip for obvious issues:
 *  -Excessively fast speeds
 *  -Excessively slow speeds
 *
 *  The result of this detection phase will be logged to Amplitude
 */
class PostSaveTripInspector(
    val analytics: EventLogger,
    private val provider: TripsPersister,
    remoteConfigProvider: RemoteValueProvider
) {
    /**
     * Both analyzers read their limits from the same remote config provider, and results keep this
     * list's order (fast, then slow).
     */
    private val analyzers: List<TripAnalyzer> = listOf(
        TripFastPaceAnalyzer(remoteConfigProvider),
        TripSlowPaceAnalyzer(remoteConfigProvider)
    )

    /**
     * Holds distance in meters and duration in seconds. The getters format these to two decimals
     * in kilometers and minutes, using the default locale. For example, 5234.0 m gives "5.23" and
     * 1800 s gives "30.00".
     */
    data class TripLogger(val uuid: String, private val distance: Double, private val duration: Double, val totalPointCount: Int, val filteredPointCount: Int) {
        fun getDistanceAnalytic(): String = String.format("%.2f", Distance(distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS))

        fun getDurationAnalytic(): String = String.format("%.2f", Time(duration, Time.TimeUnits.SECONDS).getTimeMagnitude(Time.TimeUnits.MINUTES))
    }

    private fun getAsLoggableData(trip: Trip): Single<TripLogger> {
        // The emitted map is keyed by point type and holds the count of points of that type.
        return provider.getTripPointCountsForTrip(trip.tripId)
            .subscribeOn(Schedulers.io())
            .map {
                with(trip) {
                    // If the UUID is missing we are going to still track a analytic here for logging out as well
                    val cleanUuid = uuid?.toString() ?: "no_uuid for trip id- $tripId"
                    // The total counts points of every type. The filtered count adds only the
                    // types for which `isFilterPoint` is true.
                    TripLogger(cleanUuid, distance, elapsedTimeInSeconds.toDouble(), it.values.sum(), it.filter { type -> isFilterPoint(type.key) }.values.sum())
                }
            }
    }

    /**
     * A trip without a UUID is never analyzed and yields `UuidMissing` at once. Otherwise the
     * analyzers run lazily on subscription.
     */
    internal fun parseTripForIssues(trip: Trip): Single<TripAnalyzerResult> {
        return trip.uuid?.let { _ ->
            Single.fromCallable {
                // Each analyzer returns an issue or null, so the list holds only the issues found.
                analyzers.mapNotNull {
                    it.analyze(trip)
                }
                    .run {
                        // With no issues the result is `Normal`, so `Issue` always carries at
                        // least one entry.
                        if (this.isEmpty()) {
                            TripAnalyzerResult.Normal
                        } else {
                            TripAnalyzerResult.Issue(this)
                        }
                    }
            }
        } ?: Single.just(TripAnalyzerResult.UuidMissing(trip.tripId))
    }

    // True for the point types that mark filtered points
    internal fun isFilterPoint(type: PointType) = when (type) {
        // The `when` is exhaustive with no else branch, so a new point type fails to compile until
        // it is put in one of these groups.
        PointType.StartPoint, PointType.PausePoint, PointType.ResumePoint, PointType.LapPoint,
        PointType.TripPoint, PointType.EndPoint, PointType.ManualPoint -> false
        PointType.F_AC, PointType.F_MD, PointType.F_NET, PointType.F_AKAL, PointType.F_INV, PointType.F_OP, PointType.F_IACC,
        PointType.F_SKH, PointType.F_ACTKAL, PointType.F_FLP, PointType.F_RECP, PointType.F_SPD, PointType.F_NEG -> true
    }

    /**
     * These strings are the issue names sent in the bad-trip event.
     */
    private fun getLogName(issue: TripAnalyzerIssue) = when (issue) {
        is TripAnalyzerIssue.AbnormallySlow -> "abnormally_slow"
        is TripAnalyzerIssue.AbnormallyFast -> "abnormally_fast"
    }

    /**
     * The event is built lazily and logged only when the Completable runs, in the same chain.
     */
    internal fun logTripAnalysis(logger: TripLogger, result: TripAnalyzerResult): Completable {
        return Single.fromCallable {
            when (result) {
                is TripAnalyzerResult.Normal -> {
                    // The unnamed null arguments are left empty for this event.
                    ActionEventNameAndProperties.GoodTripTracked(logger.uuid, logger.getDistanceAnalytic(), logger.getDurationAnalytic(), logger.totalPointCount, null, null, null, null, null, null, null, null, null, null, logger.filteredPointCount, null, null)
                }
                is TripAnalyzerResult.Issue -> {
                    ActionEventNameAndProperties.BadTripTracked(logger.uuid, result.issuesFound.map { getLogName(it) }, logger.getDistanceAnalytic(), logger.getDurationAnalytic(), logger.totalPointCount, null, null, null, null, null, null, null, null, null, null, logger.filteredPointCount, null, null)
                }
                is TripAnalyzerResult.UuidMissing -> {
                    // The UUID and issue fields both carry the "uuid_missing" label in place of
                    // real values.
                    ActionEventNameAndProperties.BadTripTracked("uuid_missing", "uuid_missing", logger.getDistanceAnalytic(), logger.getDurationAnalytic(), logger.totalPointCount, null, null, null, null, null, null, null, null, null, null, logger.filteredPointCount, null, null)
                }
            }
        }
            .flatMapCompletable {
                Completable.fromAction {
                    analytics.logEventExternal(it.name, it.properties)
                }
            }
    }

    /**
     * The point-count query runs first, because every event needs its counts.
     */
    fun inspect(trip: Trip): Completable = getAsLoggableData(trip).flatMapCompletable { loggableData ->
        // Only runs are analyzed; other activity types are just logged
        if (trip.activityType == ActivityType.RUN) {
            parseTripForIssues(trip).flatMapCompletable { logTripAnalysis(loggableData, it) }
        } else {
            with(loggableData) {
                // The event is logged right away while the loaded data is mapped, before the
                // returned empty Completable is subscribed. A null activity type is reported as
                // "NONE".
                Completable.complete().also {
                    val event: EventNameAndProperties = ActionEventNameAndProperties.OtherTripTracked(uuid, getDistanceAnalytic(), getDurationAnalytic(), totalPointCount, null, null, null, null, null, null, null, null, filteredPointCount, null, null, trip.activityType?.getInternalName() ?: "NONE", null, null)
                    analytics.logEventExternal(event.name, event.properties)
                }
            }
        }
    }
}
