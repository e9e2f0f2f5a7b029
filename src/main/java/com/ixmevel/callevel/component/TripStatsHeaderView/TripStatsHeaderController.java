/*
 * Turns a Trip into display strings and unit labels for the stats header and pushes them through
 * the view contract. setTrip sets the labels first and then the values. Both follow the same
 * rules: a swim is shown in meters, and any other activity in km or miles according to the metric
 * preference. Pace or speed is chosen by the user preference or by the activity type's
 * display-speed flag. Preferences are read again on each call, so a unit change shows on the next
 * setTrip.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.RKDisplayUtils;

class TripStatsHeaderController implements TripStatsHeaderControllerContract {

    private final TripStatsHeaderViewContract view;

    private final RKPreferenceManager preferenceManager;

    TripStatsHeaderController(TripStatsHeaderViewContract view) {
        this.view = view;

        final com.ixmevel.callevel.BaseCalleVelApplication rkApplication = CalleVelApplication.getCallevelApplication();
        // The preference manager is taken from the application singleton rather than passed in.
        this.preferenceManager = RKPreferenceManager.getInstance(rkApplication);
    }

    @Override
    public void setTrip(final Trip trip) {
        // The labels and values come from the same preference reads, so each unit label matches
        // the number beside it.
        populateLabels(trip);
        populateValues(trip);
    }

    private void populateValues(final Trip trip) {
        view.setDistanceText(getDistanceValue(trip));
        view.setTimeText(getTimeValue(trip));
        view.setPaceText(getPaceValue(trip));
    }

    String getDistanceValue(final Trip trip) {
        final boolean metricUnits = preferenceManager.getMetricUnits();

        // Distance is stored in meters; swims are shown in meters, everything else in km or miles
        final double unitConversionFactor;

        // Swimming is checked before the metric preference, so a swim stays in meters in either
        // unit system.
        if (trip.getActivityType() == ActivityType.SWIMMING) {

            unitConversionFactor = 1;

        } else if (metricUnits) {
            unitConversionFactor = 1000;
        } else {
            unitConversionFactor = 1609.344;

        }

        // The distance is in meters: 5000 gives 5.00 in metric or about 3.11 in imperial (5000 /
        // 1609.344), and a 1500 m swim gives 1500.00.
        final double convertedDistance = trip.getDistance() / unitConversionFactor;

        // The format is not given a Locale, so the decimal separator follows the device's default
        // locale.
        return String.format("%.2f", convertedDistance);
    }

    String getPaceValue(final Trip trip) {
        final boolean metricUnits = preferenceManager.getMetricUnits();
        // Speed is shown if either the user asks for it or the activity type always displays
        // speed.
        final boolean showSpeed = preferenceManager.getShowSpeed() || trip.getActivityType().getDisplaySpeed();

        final double unitConversionFactor;

        // Unlike the distance, pace ignores swimming and always uses km or miles.
        if (metricUnits) {
            unitConversionFactor = 1000;
        } else {
            unitConversionFactor = 1609.344;
        }

        final String paceValue;

        if (trip.getActivityType().getIsDistanceBased()) {
            // Pace is scaled up to a per-km or per-mile value; speed is scaled to units per hour,
            // so an average of 2.5 in metric gives 2.5 / 1000 * 3600 = 9.00.
            final double pace = trip.getAveragePace() * unitConversionFactor;
            final double speed = (trip.getAverageSpeed() / unitConversionFactor) * 3600.0;

            if (showSpeed) {
                paceValue = String.format("%.2f", speed);
            } else {
                paceValue =  RKDisplayUtils.formatElapsedTimeInMinutes(pace);
            }
        } else {
            // For activities that are not distance based the text is empty, and populatePaceLabel
            // then leaves the pace label as it was.
            paceValue = "";
        }

        return paceValue;
    }

    private void populateLabels(final Trip trip) {
        populateDistanceLabel(trip);
        populatePaceLabel(trip);
    }

    String getTimeValue(final Trip trip) {
        return RKDisplayUtils.formatElapsedTime(trip.getElapsedTimeInSeconds(), false);
    }

    private void populateDistanceLabel(final Trip trip) {
        final boolean metricUnits = preferenceManager.getMetricUnits();
        final boolean swimming = trip.getActivityType() == ActivityType.SWIMMING;

        if (swimming) {
            view.showMetersDistanceLabel();
        } else if (metricUnits) {
            view.showKmDistanceLabel();
        } else {
            view.showMilesDistanceLabel();
        }
    }

    private void populatePaceLabel(final Trip trip) {
        final boolean isDistanceBased = trip.getActivityType().getIsDistanceBased();

        if (isDistanceBased) {
            final boolean metricUnits = preferenceManager.getMetricUnits();
            final boolean showSpeed = preferenceManager.getShowSpeed() || trip.getActivityType().getDisplaySpeed();

            if (metricUnits) {
                if (showSpeed) {
                    view.showKmPerHrPaceLabel();
                } else {
                    view.showMinPerKmPaceLabel();
                }
            } else {
                if (showSpeed) {
                    view.showMiPerHrPaceLabel();
                } else {
                    view.showMinPerMilePaceLabel();
                }
            }
        }
    }
}
