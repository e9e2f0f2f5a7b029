/*
 * Shows a finished trip's duration, distance and average pace or speed in the user's chosen units,
 * and offers sign-in to users who are not signed in. Callers build the launch intent with
 * startingIntent, which stores the Trip as a parcelable extra. onCreate binds the views, fills
 * them from that extra and sets the upsell's visibility. Tapping the upsell opens the auth screen
 * and closes this one.
 */
package com.ixmevel.callevel.pro.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.auth.authactivity.AuthActivity;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.AuthUtils;
import com.ixmevel.callevel.pro.utils.TripUtils;

public class TripSummaryActivity extends Activity {
    /**
     * Extra key shared by startingIntent, which writes it, and assignTripValues, which reads it.
     */
    private static final String KEY_TRIP_SUMMARY = "TRIP_SUMMARY";

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.distanceUnits)
    TextView distanceUnits;

    @BindView(R.id.pace)
    TextView pace;

    @BindView(R.id.paceUnits)
    TextView paceUnits;

    @BindView(R.id.upsell)
    Button upsell;

    public static Intent startingIntent(Context context, Trip tripSummary) {
        Intent intent = new Intent(context, TripSummaryActivity.class);
        intent.putExtra(KEY_TRIP_SUMMARY, tripSummary);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_layout);
        // Must follow setContentView, since binding looks the views up in the content layout just
        // set.
        ButterKnife.bind(this);

        assignTripValues();
        updateSigninUpsell();
    }

    @OnClick(R.id.upsell)
    void onUpsellClick(){
        Intent intent = AuthActivity.getStartingIntent(this);
        startActivity(intent);
        finish();
    }

    private void updateSigninUpsell(){
        boolean isSignedin = AuthUtils.isSignedIn(RKPreferenceManager.getInstance(this));
        // GONE rather than INVISIBLE, so a signed-in user's layout leaves no space for the button.
        if(!isSignedin){
            upsell.setVisibility(View.VISIBLE);
        } else {
            upsell.setVisibility(View.GONE);
        }
    }

    private void assignTripValues() {
        // An intent not built through startingIntent gives null here, and the first getter below
        // then throws.
        Trip tripSummary = getIntent().getParcelableExtra(KEY_TRIP_SUMMARY);

        boolean metric = RKPreferenceManager.getInstance(this).getMetricUnits();
        // Speed is used if the preference asks for it or the trip is a bike ride. For example,
        // showSpeed false with BIKE gives speed, while a null activity type falls back to the
        // preference alone.
        boolean useSpeed =
                RKPreferenceManager.getInstance(this).getShowSpeed() ||
                        (tripSummary.getActivityType() != null && tripSummary.getActivityType().equals(ActivityType.BIKE));

        this.duration.setText(TripUtils.getTimeDisplayString(tripSummary.getElapsedTimeInSeconds()));

        // The trip's distance is read as meters and then formatted in km or miles depending on the
        // metric preference.
        Distance distance = new Distance(tripSummary.getDistance(), Distance.DistanceUnits.METERS);
        String distanceDisplay = TripUtils.getDistanceDisplayString(metric, distance);
        this.distance.setText(distanceDisplay);

        this.distanceUnits.setText(TripUtils.getDistanceUnitsString(metric, this));
        // The same stored average pace is formatted as pace or speed according to useSpeed, and
        // the units label below uses the same two flags so the two stay consistent.
        this.pace.setText(TripUtils.getPaceSpeedDisplayString(metric, tripSummary.getAveragePace(), useSpeed));
        this.paceUnits.setText(TripUtils.getPaceOrSpeedUnitsString(metric, useSpeed, this));
    }
}
