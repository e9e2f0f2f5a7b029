package com.ixmevel.callevel.virtualraces

import android.content.ContentValues
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Both methods return a Single, so the work runs only when it is subscribed to.
 */
interface VirtualRaceValidator {
    /**
     * Validate Trip for the given virtual event and virtual race.
     *
     * @param eventUuid the event to validate the trip for.
     * @param raceUuid the race within the above mentioned event to validate the trip for.
     * @param trip the trip to validate.
     * @return Single with the validation result.
     */
    fun validateTripForVirtualRace(eventUuid: String, raceUuid: String, trip: Trip): Single<Boolean>

    /**
     * A Data class to hold a trip's Race results.
     *
     */
    data class RaceResults(val valid: Boolean,
                           val distanceMeters: Double,
                           val timeSeconds: Double,
                           val pace: Double,
                           val speed: Double
    )

    /**
     * A Data Class to hold cache data for {@link RaceResults}.
     *
     */
    data class CachedRaceResults(val results: RaceResults,
                                 val tripUUID: String,
                                 val lastTripPointTime: Long) {

        // Builds a new ContentValues on every access. The keys become column names on insert, so
        // renaming one breaks the mapping.
        val contentValues: ContentValues
            get() {
                val values = ContentValues()
                values.put("tripUUID", tripUUID)
                // SQLite stores this Boolean as 1 or 0.
                values.put("valid", results.valid)
                values.put("distance", results.distanceMeters)
                values.put("time", results.timeSeconds)
                values.put("pace", results.pace)
                values.put("speed", results.speed)
                // Stored with the results so cached data can be tied to the trip's last point
                // time.
                values.put("last_point_timestamp", lastTripPointTime)
                return values
            }
    }

    /**
     * Retrieve Race results for the given trip.
     *
     * @param trip the trip to calculate the race results for.
     * @return Single with RaceResults.
     */
    fun getRaceResultsForRaceTrip(trip: Trip): Single<RaceResults>
}
