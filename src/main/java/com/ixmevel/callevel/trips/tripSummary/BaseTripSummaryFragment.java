/*
 * Abstract base fragment that shows a trip's elapsed time, distance, calories and average pace or
 * speed in a layout supplied by a subclass. The unit and speed preferences are read once in
 * onCreate, and the views are bound in onCreateView. setCurrentTrip refreshes the screen only when
 * a view exists, and onResume refreshes it again, so a trip set before the view is created still
 * appears on resume. Both refresh methods do nothing while currentTrip is null.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.Locale;

public abstract class BaseTripSummaryFragment extends BaseFragment {

    /**
     * Read only in onCreate, so a preference change shows up only after the fragment is recreated.
     */
    private boolean isMetric;
    private boolean showSpeed;
    /**
     * Only updated when a non-null trip is set; setting null keeps the previous trip's value.
     */
    private boolean isBikingActivity;

    private Unbinder unbinder;

    @BindView(R.id.time_textview) TextView timeTextView;
    @BindView(R.id.distance_textview) TextView distanceTextView;
    @BindView(R.id.distance_unit_textview) TextView distanceUnitTextView;
    @BindView(R.id.calories_textview) TextView caloriesTextView;
    @BindView(R.id.avg_pace_desc_textview) protected TextView avgDescTextView;
    @BindView(R.id.avg_pace_textview) protected TextView avgTextView;
    protected Trip currentTrip;

    /**
     * The layout must contain all six ids bound below, or binding throws when the view is created.
     */
    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMetric = preferenceManager.getMetricUnits();
        showSpeed = preferenceManager.getShowSpeed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references after the view is gone; setCurrentTrip avoids touching them
        // by checking getView() first.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Labels are set before values so that both reflect the same trip and preferences.
        updateUnitLabels();
        updateUI();
    }

    /**
     * Sets the current trip and refreshes the summary fields if the view exists.
     * @param trip  The Trip instance to populate the summary fields
     */
    protected void setCurrentTrip(Trip trip) {
        currentTrip = trip;

        //Determine if this trip is for biking or not.
        if (currentTrip != null) {
            isBikingActivity = currentTrip.getActivityType() == ActivityType.BIKE
                    || currentTrip.getActivityType() == ActivityType.MOUNTAINBIKE;
        }

        //Update the UI when the new trip is set. Note that the view could be null if the
        //view was never created.
        if (getView() != null) {
            updateUnitLabels();
            updateUI();
        }
    }

    private void updateUI() {
        Trip currentTrip = this.currentTrip;

        if (currentTrip != null) {
            ActivityType type = currentTrip.getActivityType();
            double divisor;
            if(type != ActivityType.SWIMMING) {
                // Turns meters into the display unit: 5000 m shows as 5.00 km in metric and as
                // 3.11 in miles (5000 / 1609.344). Swims always show raw meters.
                divisor = isMetric ? 1000.0 : 1609.344; //if this isn't a swim, use either the metric or non-metric dividers
            }
            else {
                divisor = 1.0; //if this is a swim, always use meters!
            }

           Locale locale = preferenceManager.getAppLocale();

            timeTextView.setText(RKDisplayUtils.formatElapsedTime(this.currentTrip.getElapsedTimeInSeconds(), false));
            distanceTextView.setText(String.format(locale, "%.2f", this.currentTrip.getDistance()/divisor));
            // Calories are truncated, not rounded: 312.8 shows as 312.
            caloriesTextView.setText(String.format(locale, "%d", (int)currentTrip.getCalories()));

            double paceDivisor = isMetric ? 1000.0 : 1609.344;
            // The average pace is in seconds per meter. For example, 0.3 s/m × 1000 gives 300
            // seconds per km. This conversion uses km or miles even for swims.
            double secondsPerUnitPace = currentTrip.getAveragePace() * paceDivisor; // seconds per meter to seconds per km or mile
            double speedDivisor = isMetric ? 1000.0 : 1609.344;
            //meters per second to meters per hour to kph or mph
            double unitsPerHour = (currentTrip.getAverageSpeed() / speedDivisor) * 3600.0;

            // Only distance-based types show an average; for other types avgTextView keeps
            // whatever text it already had.
            if (currentTrip.getActivityType() != null && currentTrip.getActivityType().getIsDistanceBased()) {
                String pace;
                // Pace is shown unless the user prefers speed or the trip is a bike ride; bike
                // rides always show speed.
                if (!showSpeed && !isBikingActivity) {
                    pace = RKDisplayUtils.formatElapsedTimeInMinutes(secondsPerUnitPace);
                } else {
                    pace = String.format(locale, "%.2f", unitsPerHour);
                }

                avgTextView.setText(pace);

            }
        }
    }

    private void updateUnitLabels() {
        Trip currentTrip = this.currentTrip;
        if (currentTrip != null) {
            // Swims always use the meters label, whatever the metric setting.
            if(currentTrip.getActivityType() == ActivityType.SWIMMING) {
                distanceUnitTextView.setText(R.string.global_metersUnAbbrev);
            }
            else {
                if(isMetric) {
                    distanceUnitTextView.setText(R.string.global_kmAbbrevTitlecase);
                }
                else {
                    distanceUnitTextView.setText(R.string.global_milesAbbrevTitlecase);
                }
            }

            // Mirrors the pace-or-speed choice in updateUI so the label always matches the value
            // shown.
            if (currentTrip.getActivityType() != null && currentTrip.getActivityType().getIsDistanceBased()) {
                if(isMetric) {
                    if (!showSpeed && !isBikingActivity) {
                        avgDescTextView.setText(R.string.global_tripCurrentPaceMetricTitlecase);
                    } else {
                        avgDescTextView.setText(R.string.global_tripCurrentSpeedMetricTitlecase);
                    }
                }
                else {
                    if (!showSpeed && !isBikingActivity) {
                        avgDescTextView.setText(R.string.global_tripCurrentPaceImperialCamelcase);
                    } else {
                        avgDescTextView.setText(R.string.global_tripCurrentSpeedImperialTitlecase);
                    }
                }
            }
        }
    }
}
