/*
 * Base fragment for the trip summary stats panel. It binds time, distance, calories and average
 * pace or speed text views from a subclass layout and fills them from currentTrip. Unit
 * preferences are read once in onCreate. setCurrentTrip and onResume both refresh labels and then
 * values, but setCurrentTrip refreshes only after onCreateView has bound the views, which
 * hasCreatedView tracks.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.RKDisplayUtils;

public abstract class BaseTripSummaryFragment extends BaseFragment {
    protected Trip currentTrip;

    /**
     * Set in onCreateView so that setCurrentTrip does not touch the text views before they exist.
     */
    private boolean hasCreatedView;

    protected TextView timeTextView;
    protected TextView distanceTextView;
    protected TextView distanceUnitTextView;
    protected TextView caloriesTextView;
    protected TextView avgDescTextView;
    protected TextView avgTextView;

    protected boolean isMetric;
    protected boolean showSpeed;
    protected boolean isBikingActivity;
    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The metric and show-speed preferences are read only here, so changes made while the
        // fragment lives are not picked up until onCreate runs again.
        RKPreferenceManager pm = RKPreferenceManager.getInstance(getActivity().getApplicationContext());
        this.isMetric = pm.getMetricUnits();
        this.showSpeed = pm.getShowSpeed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        timeTextView = (TextView)rootView.findViewById(R.id.information_time_value);
        distanceTextView = (TextView)rootView.findViewById(R.id.information_distance_value);
        distanceUnitTextView = (TextView)rootView.findViewById(R.id.information_distance_unit);
        caloriesTextView = (TextView)rootView.findViewById(R.id.information_calories_value);
        avgDescTextView = (TextView)rootView.findViewById(R.id.information_pace_description);
        avgTextView = (TextView)rootView.findViewById(R.id.information_pace_value);

        hasCreatedView = true;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUnitLabels();
        updateUI();
    }

    protected void setCurrentTrip(Trip trip) {
        this.currentTrip = trip;

        if(trip != null) {
            // Both BIKE and MOUNTAINBIKE count as biking, which forces speed instead of pace; a
            // null trip leaves the previous value in place.
            isBikingActivity = trip.getActivityType() == ActivityType.BIKE ||
                    trip.getActivityType() == ActivityType.MOUNTAINBIKE;
        }

        if(hasCreatedView) {
            updateUnitLabels();
            updateUI();
        }
    }

    protected void updateUI() {
        if(currentTrip != null){
            // The divisor converts the stored distance for display: 1.0 for swimming, which is
            // shown in meters, and otherwise 1000.0 per kilometer or 1609.344 per mile. For
            // example, 5000 in metric shows as 5.00.
            double distance = (currentTrip.getActivityType() == ActivityType.SWIMMING ? 1.0: (isMetric ? 1000.0: 1609.344));
            timeTextView.setText(RKDisplayUtils.formatElapsedTime(currentTrip.getElapsedTimeInSeconds(), false));
            distanceTextView.setText(String.format("%.2f", currentTrip.getDistance() / distance));
            // Calories are truncated to an int, not rounded.
            caloriesTextView.setText(String.format("%d", (int) currentTrip.getCalories()));

            // distance is reassigned here without the swimming case, so pace and speed always use
            // kilometers or miles.
            distance = isMetric ? 1000.0 : 1609.344;
            double averagePace = currentTrip.getAveragePace() * distance;
            // For example, 2.5 in metric gives 2.5 / 1000 * 3600 = 9.00, which is shown under the
            // km/hr label.
            double averageSpeed = (currentTrip.getAverageSpeed() / distance) * 3600;

            // Avoid showing a pace or speed value of 0 for non-distance activities.
            if (currentTrip.getActivityType().getIsDistanceBased()) {
                // Speed is shown when the user prefers it or the trip is biking; otherwise the
                // pace is formatted as minutes.
                String averageText = showSpeed || isBikingActivity ? String.format("%.2f", averageSpeed) : RKDisplayUtils.formatElapsedTimeInMinutes(averagePace);

                avgTextView.setText(averageText);
            }
        }
    }

    protected void updateUnitLabels() {
        if(currentTrip != null){
            // Set the distance unit label
            if (currentTrip.getActivityType() == ActivityType.SWIMMING) {
                distanceUnitTextView.setText(R.string.trip_summary_distance_unit_meters);
            } else {
                if (isMetric) {
                    distanceUnitTextView.setText(R.string.trip_summary_distance_unit_kilometers);
                } else {
                    distanceUnitTextView.setText(R.string.trip_summary_distance_unit_miles);
                }
            }

            // This uses the same distance-based and speed-or-pace tests as updateUI, so the label
            // matches the value; non-distance activities keep whatever label the layout had.
            if (currentTrip.getActivityType().getIsDistanceBased()) {
                if(isMetric) {
                    if (showSpeed || isBikingActivity) {
                        avgDescTextView.setText(R.string.trip_summary_information_speed_km_hr_label);
                    } else {
                        avgDescTextView.setText(R.string.trip_summary_information_pace_minutes_km_label);
                    }
                } else {
                    if ( showSpeed || isBikingActivity) {
                        avgDescTextView.setText(R.string.trip_summary_information_speed_mi_hr_label);
                    } else {
                        avgDescTextView.setText(R.string.trip_summary_information_pace_minutes_mi_label);
                    }
                }
            }
        }
    }
}
