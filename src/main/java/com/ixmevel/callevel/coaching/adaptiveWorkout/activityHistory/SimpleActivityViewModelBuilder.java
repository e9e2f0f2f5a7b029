/*
 * Turns a historical trip into a SimpleActivityViewModel, formatting distance and elapsed time and
 * choosing kilometre or mile wording from the user's unit preference. build returns an absent
 * Optional instead of throwing when any constructor argument was null, so callers must check
 * isPresent before use.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory;

import android.content.Context;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;

import java.util.Date;

/**
 * Builder class to convert models into an entity that is minimal for display purposes
 */
class SimpleActivityViewModelBuilder {

    /**
     * Held as a Trip although the constructor takes a HistoricalTrip, so build uses only Trip
     * accessors.
     */
    private Trip trip;
    private RKPreferenceManager preferenceManager;
    private Context context;

    SimpleActivityViewModelBuilder(HistoricalTrip trip,
                                   RKPreferenceManager prefs,
                                   Context context){
        this.trip = trip;
        this.preferenceManager = prefs;
        this.context = context;
    }

    Optional<SimpleActivityViewModel> build() {
        if (trip == null || preferenceManager == null || context == null) {
            return Optional.absent();
        }
        Date startTime = trip.getDisplayStartTime();
        String formattedDistance = RKDisplayUtils.formatDistance(preferenceManager, trip.getDistance());
        // Duration is formatted once and used the same way for both unit systems; only the
        // distance wording depends on the preference.
        String formattedDuration = RKDisplayUtils.formatElapsedTime((int) trip.getElapsedTimeInSeconds(), false);

        final String activityDistance;
        final String activityDurationConfirmation;
        // The one formatted distance goes into both the distance label and the confirmation
        // sentence, each in its kilometre or mile form as chosen by getMetricUnits.
        if (preferenceManager.getMetricUnits()) {
            activityDistance = context.getString(R.string.global_kilometersUnAbbrev_param, formattedDistance);
            activityDurationConfirmation = context.getString(R.string.adaptive_workout_completion_confirmation_kilo, formattedDistance);
        } else {
            activityDistance = context.getString(R.string.global_milesUnAbbrev_param, formattedDistance);
            activityDurationConfirmation = context.getString(R.string.adaptive_workout_completion_confirmation_mi, formattedDistance);
        }

        return Optional.of(new SimpleActivityViewModel(startTime,
                activityDistance,
                formattedDuration,
                activityDurationConfirmation,
                trip));
    }
}
