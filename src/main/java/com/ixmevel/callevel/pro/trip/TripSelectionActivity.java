/*
 * The two buttons, wired by the Butter Knife binder, each open TripStartActivity, record in
 * TrackingStateManager whether the trip will run untethered, and log the choice. As a
 * BaseWearStartActivity, while resumed the screen instead jumps to the trip screen when a trip is
 * already in progress.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.analytics.EventLogger;
import com.ixmevel.callevel.pro.services.TrackingStateManager;

import java.util.HashMap;
import java.util.Map;

/** Prompts the user for whether they want to start a tethered or untethered trip.
 */
public class TripSelectionActivity extends BaseWearStartActivity {

    public static Intent getStartingIntent(final Context context) {
        return new Intent(context, TripSelectionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_selection);
        // Must follow setContentView, since binding looks up the start buttons in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.start_tethered_button)
    public void onStartTetheredClicked() {
        Intent intent = TripStartActivity.getStartingIntent(this);
        startActivity(intent);
        // startActivity only queues the launch, so the flag is set before TripStartActivity is
        // created.
        TrackingStateManager.getInstance().setIsUntethered(false);
        logStartTripClicked(true);
    }

    @OnClick(R.id.start_untethered_button)
    public void onStartUntetheredClicked() {
        Intent intent = TripStartActivity.getStartingIntent(this);
        startActivity(intent);
        TrackingStateManager.getInstance().setIsUntethered(true);
        logStartTripClicked(false);
    }

    @Override
    protected String viewName() {
        return "app.watch.start.selections";
    }

    private void logStartTripClicked(final boolean tethered) {
        final Map<String, String> attributes = new HashMap<>();
        // The attribute is the string "true" or "false"; tethered is true only from the tethered
        // button.
        attributes.put("tethered", String.valueOf(tethered));

        EventLogger.getInstance().logClickEvent("start.activity.selection", attributes);
    }
}
