/*
 * Shows a start screen that hands off to TripActivity in one of three ways. It does so at once in
 * onCreate when a trip is already in progress, when a local tracking-started broadcast arrives
 * while the screen is resumed, or when the start button is clicked. Every path launches
 * TripActivity with the main action and flags that clear the current task, so this screen is not
 * left behind it. The background id picked at creation is read only by the button path.
 */
package com.ixmevel.callevel.pro.trip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.ixmevel.callevel.pro.services.TrackingStateManager;

import java.util.Random;

public class TripStartActivity extends Activity {

    /**
     * Resource id picked at random in onCreate from the tracking_backgrounds array, or 0 if the
     * chosen entry has no resource id.
     */
    private int backgroundResId;

    private BroadcastReceiver trackingStartedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startTripActivity(true, intent);
        }
    };

    public static Intent getStartingIntent(final Context context) {
        return new Intent(context, TripStartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_start);

        TypedArray backgrounds = getResources().obtainTypedArray(R.array.tracking_backgrounds);
        // nextInt(length) yields an index from 0 to length-1, e.g. 0 to 3 for four entries, so the
        // array must not be empty.
        backgroundResId = backgrounds.getResourceId(new Random().nextInt(backgrounds.length()), 0);
        // Only the int id is kept, so the TypedArray can be recycled right after reading it.
        backgrounds.recycle();
        findViewById(R.id.mainLayout).setBackgroundResource(R.color.blue_primary);

        /*
         * If a trip is already in progress, show the tracking Activity right away. Otherwise it is
         * shown in response to the tracking-started broadcast.
         */
        if (TrackingStateManager.getInstance().isTripInProgress()) {
            // This path has no broadcast extras to forward and skips the fade transition.
            startTripActivity(false, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed and removed in onPause, so a broadcast
        // sent while paused is not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingStartedBroadcastReceiver,
                new RKWearIntentFilter("callevel.wear.intent.action.trackingStarted"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingStartedBroadcastReceiver);
    }

    /**
     * If the user clicked on the "Start Trip" button, we fire a new
     * Intent to start the {@link TripActivity} and pass it the relevant
     * information.
     */
    public void onStartTripClick(View view) {
        Intent intent = new Intent(this, TripActivity.class);
        // Flags the launch as a request to begin tracking, whereas startTripActivity forwards
        // whatever extras the broadcast carried.
        intent.putExtra("callevel.wear.intent.extra.key.tracking", "callevel.wear.intent.extra.startTracking");
        intent.putExtra(TripActivity.EXTRA_BACKGROUND_ID, backgroundResId);
        // The choice made on the trip selection screen: tethered unless the watch tracks alone.
        intent.putExtra(TripActivity.EXTRA_IS_TETHERED, !TrackingStateManager.getInstance().isUntethered());
        intent.setAction("callevel.wear.intent.action.main");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void startTripActivity(boolean shouldFade, Intent intent) {
        Intent startRKIntent = new Intent(this, TripActivity.class);
        startRKIntent.setAction("callevel.wear.intent.action.main");
        startRKIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (intent != null) {
            // Copies every extra of the received broadcast, so TripActivity reads the same keys
            // the sender set.
            startRKIntent.putExtras(intent);
        }
        startActivity(startRKIntent);
        if (shouldFade) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
