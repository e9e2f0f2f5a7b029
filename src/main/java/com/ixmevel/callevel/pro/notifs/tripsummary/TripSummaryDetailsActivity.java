/*
 * Fills five cells from the trip summary in km or miles, as the units preference says. Pace or
 * speed is chosen by the show-speed preference or a cycling activity type. The heart-rate cell is
 * made visible only for a positive average.
 */
package com.ixmevel.callevel.pro.notifs.tripsummary;

import android.os.Bundle;
import android.view.View;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.DisplaytUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

public class TripSummaryDetailsActivity extends TripSummaryBaseActivity {

    private OneLineDisplayCellWithIcon durationCell;
    private OneLineDisplayCellWithIcon distanceCell;
    private OneLineDisplayCellWithIcon paceSpeedCell;
    private OneLineDisplayCellWithIcon caloriesCell;
    private OneLineDisplayCellWithIcon heartRateCell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_summary_details);

        // The cells must be found before updateViews, which writes into each of them.
        durationCell = (OneLineDisplayCellWithIcon)findViewById(R.id.durationCell);
        distanceCell = (OneLineDisplayCellWithIcon)findViewById(R.id.distanceCell);
        paceSpeedCell = (OneLineDisplayCellWithIcon)findViewById(R.id.paceSpeedCell);
        caloriesCell = (OneLineDisplayCellWithIcon)findViewById(R.id.caloriesCell);
        heartRateCell = (OneLineDisplayCellWithIcon)findViewById(R.id.heartRateCell);

        updateViews();
    }

    private void updateViews() {
        final RKPreferenceManager prefManager = RKPreferenceManager.getInstance(this);
        // meters per kilometer or per mile
        final double conversion = (prefManager.getMetricUnits() ? 1000.0 : 1609.344);

        //biking activity types always show speed
        final boolean isCycling = (prefManager.getActivityType() == ActivityType.BIKE
                    || prefManager.getActivityType() == ActivityType.MOUNTAINBIKE);

        durationCell.setText(DisplaytUtils.formatElapsedTime(tripSummary.getElapsedTimeInSeconds(), false));

        // Distance is taken as meters, e.g. 5000 gives "5.00" metric and 5000 / 1609.344 ≈ 3.107,
        // shown "3.11" imperial; the separator follows the default locale.
        String distance = String.format("%.2f",
                tripSummary.getDistance() / conversion);
        if (prefManager.getMetricUnits()) {
            distanceCell.setText(getString(R.string.global_distance_format_km, distance));
        } else {
            distanceCell.setText(getString(R.string.global_distance_format_mi, distance));
        }

        // Seconds per meter times meters per unit gives seconds per km or mile, e.g. 0.3 × 1000 =
        // 300 s, shown in minutes.
        final double paceValue = tripSummary.getAveragePace() * conversion;

        // The RK pace value is in seconds per meter, convert to speed per hour in kilometers/miles
        final double speedValue = 1d / tripSummary.getAveragePace() / conversion * 3600.0;

        String paceOrSpeedText;
        // Both values are always computed and only one is shown, e.g. pace 0.3 s/m metric gives 1
        // / 0.3 / 1000 × 3600 = 12.00 km/h.
        if(prefManager.getShowSpeed() || isCycling) {
            int resId = (prefManager.getMetricUnits() ? R.string.global_kph_format : R.string.global_mph_format);
            paceOrSpeedText = getString(resId, String.format("%.2f", speedValue));
        } else {
            int resId = (prefManager.getMetricUnits() ? R.string.global_min_per_km_format : R.string.global_min_per_mile_format);
            paceOrSpeedText = getString(resId, DisplaytUtils.formatElapsedTimeInMinutes(paceValue));
        }
        paceSpeedCell.setText(paceOrSpeedText);

        // The cast drops the fraction, e.g. 99.9 calories shows as 99.
        caloriesCell.setText(getString(R.string.global_calories_format, (int)tripSummary.getCalories()));

        // Visibility is only ever set to VISIBLE here, so without a heart rate the cell keeps its
        // layout visibility.
        if(tripSummary.getAverageHeartRate() > 0) {
            heartRateCell.setVisibility(View.VISIBLE);
            heartRateCell.setText(getString(R.string.global_bpm_format, tripSummary.getAverageHeartRate()));
        }
    }
}
