package com.ixmevel.callevel.raceRecords;

import android.content.Context;

import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Single;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Implementations must be Serializable, and so must anything they hold.
 */
public interface RaceRecord extends Serializable {
    RaceRecordType getRecordType();

    String getPrefPrefix();

    String getRecordDescriptionText(Context context, int rank);

    /**
     * returns the text used for analytics
     */
    String getRecordAnalyticsText();

    /**
     * Sets the ranking direction for values from getValueForTrip: true ranks larger values ahead.
     */
    boolean isHigherValueBetter();

    double getValueForTrip(Trip trip);

    String getRecordValueText(Context context, Trip trip, int longestTrip, StatsForDisplay tripStats, Locale locale);

    Single<List<Trip>> getDbTripsObservable(Context appContext);

    /**
     * Overload that limits the number of records to be returned.
     */
    Single<List<Trip>> getDbTripsObservable(Context appContext, int limit);

    /**
     * Picks the medal drawable, with a variant for a locked record.
     */
    int getCelebrationMedalResource(boolean recordLocked);

    /**
     * @return true if the trip meets criteria to be considered for this record
     */
    boolean isTripValidForRecord(Trip trip);
}
