/*
 * Shows the activity-type icon and the total distance of the trip summary. Distance is given in km
 * or miles, to two decimals, as the units preference says.
 */
package com.ixmevel.callevel.pro.notifs.tripsummary;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

public class TripSummaryOverviewActivity extends TripSummaryBaseActivity {

    private ImageView activityImageView;
    private TextView distanceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_summary_overview);
        activityImageView = (ImageView)findViewById(R.id.activityImageView);
        distanceTextView = (TextView)findViewById(R.id.distanceTextView);
        updateViews();
    }

    private void updateViews() {
        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(this);
        // meters per kilometer or per mile
        final double conversion = (prefManager.getMetricUnits() ? 1000.0 : 1609.344);

        // Same meters-to-unit conversion and two-decimal, default-locale formatting as the details
        // screen.
        String distance = String.format("%.2f",
                tripSummary.getDistance() / conversion);

        // The icon comes from the current activity-type preference, not from the summary itself.
        activityImageView.setImageResource(prefManager.getActivityType().getIconResId());

        if (prefManager.getMetricUnits()) {
            distanceTextView.setText(getString(R.string.global_distance_format_km, distance));
        } else {
            distanceTextView.setText(getString(R.string.global_distance_format_mi, distance));
        }
    }

}
