/*
 * Holds one trip's display values, already formatted, with no setters: a start date, distance and
 * duration strings, a confirmation sentence, and the trip itself for later lookups.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory;

import com.ixmevel.callevel.model.Trip;

import java.util.Date;

class SimpleActivityViewModel {
    private final Date startDate;
    private final String activityDistance;
    private final String activityDuration;
    private final String activityConfirmationText;
    private final Trip trip;

    /**
     * Stores the values as passed, without checks; SimpleActivityViewModelBuilder.build calls this
     * only after its own inputs were found non-null.
     */
    SimpleActivityViewModel(Date startDate,
                            String activityDistance,
                            String activityDuration,
                            String activityConfirmationText,
                            Trip trip) {
        this.startDate = startDate;
        this.activityDistance = activityDistance;
        this.activityDuration = activityDuration;
        this.activityConfirmationText = activityConfirmationText;
        this.trip = trip;
    }

    String getActivityConfirmationText() {
        return activityConfirmationText;
    }

    String getActivityDistance() {
        return activityDistance;
    }

    String getActivityDuration() {
        return activityDuration;
    }

    Date getStartDate() {
        return startDate;
    }

    Trip getTrip() {
        return trip;
    }
}
