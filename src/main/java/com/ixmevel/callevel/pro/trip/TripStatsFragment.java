/*
 * Shows the running trip's duration, distance and average pace or speed, in metric or imperial
 * units. Settings are read into flags at creation and again on each settings broadcast, and
 * updateLabels and updateStats turn those flags into unit labels and formatted values. Trip
 * updates arrive by local broadcast while the fragment is resumed. In ambient mode only every
 * tenth second is drawn, and the last drawn trip is kept so that a settings change can redraw it.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.DisplaytUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.utils.TrackingUtils;

public class TripStatsFragment extends BaseTripFragment {
    public static final String EXTRA_TRIP_UPDATE = "tripUpdate";

    private boolean useMetric;
    private boolean showSpeed;
    private boolean isBikingActivity;
    private boolean ambientModeOn;
    private Trip lastTripUpdate;
    private BroadcastReceiver gpsSignalUpdateBroadcastReceiver;
    private Unbinder unbinder;

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.distanceLabel)
    TextView distanceLabel;

    @BindView(R.id.paceSpeed)
    TextView paceSpeed;

    @BindView(R.id.paceSpeedLabel)
    TextView paceSpeedLabel;

    @BindView(R.id.gpsStateImageStats)
    ImageView gpsStateImage;


    public static TripStatsFragment newInstance() {
        TripStatsFragment fragment = new TripStatsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags must be set here, before onCreateView, because updateLabels and updateStats
        // read them.
        updateSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_stats, container, false);
        // Views are bound first because every later step in this method touches them;
        // onDestroyView releases them through unbinder.
        unbinder = ButterKnife.bind(this, view);

        // The GPS image is made visible only when tracking is available and the state manager
        // reports untethered; otherwise it keeps its layout visibility.
        if (TrackingUtils.isTrackingAvailable(getActivity())) {
            if(TrackingStateManager.getInstance().isUntethered()) {
                gpsStateImage.setVisibility(View.VISIBLE);
            }
        }

        gpsSignalUpdateBroadcastReceiver = new GPSSignalUpdateReceiver(gpsStateImage);

        updateLabels();
        // Draws the listener's current trip at once instead of waiting for the first broadcast; a
        // null trip leaves the fields as inflated.
        updateStats(fragmentListener.getCurrentTripData());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager =  LocalBroadcastManager.getInstance(getActivity());
        // All three receivers registered here are unregistered in onPause, so updates reach the
        // views only while the fragment is resumed.
        localBroadcastManager.registerReceiver(tripUpdateBroadcastReceiver, new RKWearIntentFilter("callevel.wear.intent.action.tripUpdate"));
        localBroadcastManager.registerReceiver(settingsUpdateBroadcastReceiver, new RKWearIntentFilter("callevel.wear.intent.action.settingsUpdate"));
        localBroadcastManager.registerReceiver(gpsSignalUpdateBroadcastReceiver, new RKWearIntentFilter("callevel.wear.intent.action.gpsSignalUpdate"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastManager =  LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(tripUpdateBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(settingsUpdateBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(gpsSignalUpdateBroadcastReceiver);
    }

    @Override
    public void ambientModeChanged(boolean ambientOn) {
        this.ambientModeOn = ambientOn;
    }

    private void updateSettings() {
        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(getActivity());
        useMetric = prefManager.getMetricUnits();
        showSpeed = prefManager.getShowSpeed();
        // A bike or mountain-bike activity forces the speed display whatever showSpeed says.
        isBikingActivity = prefManager.getActivityType() == ActivityType.BIKE || prefManager.getActivityType() == ActivityType.MOUNTAINBIKE;
    }

    private void updateLabels() {
        if (useMetric) {
            distanceLabel.setText(R.string.global_km);
            // Speed units go with the speed display and pace units with the pace display, matching
            // the choice made in updateStats.
            if (showSpeed || isBikingActivity) {
                paceSpeedLabel.setText(R.string.global_kph);
            } else {
                paceSpeedLabel.setText(R.string.global_min_per_km);
            }
        } else {
            distanceLabel.setText(R.string.global_miles);
            if (showSpeed || isBikingActivity) {
                paceSpeedLabel.setText(R.string.global_mph);
            } else {
                paceSpeedLabel.setText(R.string.global_min_per_mile);
            }
        }
    }

    private void updateStats(Trip currentTripUpdate) {
        if(currentTripUpdate != null) {
            double conversion;
            if (useMetric) {
                // The conversion is meters per output unit: for 5000 meters, 5000 / 1000 gives
                // 5.00 km and 5000 / 1609.344 gives 3.11 miles.
                conversion = 1000.0;
            } else {
                // meters per mile
                conversion = 1609.344;
            }

            duration.setText(DisplaytUtils.formatElapsedTime(currentTripUpdate.getElapsedTimeInSeconds(), false));
            // %.2f formats with the default locale, so the decimal separator follows the device.
            distance.setText(String.format("%.2f", currentTripUpdate.getDistance() / conversion));
            // Both values come from the same pace. With pace 0.3 and metric units, avgPace is 0.3
            // * 1000 = 300 and avgSpeed is 3600 / 0.3 / 1000 = 12.00; only one of them is shown.
            double avgPace = (currentTripUpdate.getAveragePace() * conversion);
            double avgSpeed = (3600.0 * (1.0 / currentTripUpdate.getAveragePace()) / conversion);
            String avgText;
            if (showSpeed || isBikingActivity) {
                avgText = String.format("%.2f", avgSpeed);
            } else {
                avgText = DisplaytUtils.formatElapsedTimeInMinutes(avgPace);
            }
            paceSpeed.setText(avgText);
        }
    }

    private BroadcastReceiver tripUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Trip currentTripUpdate = (Trip) intent.getParcelableExtra(EXTRA_TRIP_UPDATE);
            if (sufficientTimeSinceLastUpdate(currentTripUpdate)) {
                updateStats(currentTripUpdate);
                // lastTripUpdate is set only for updates that were drawn, so a skipped ambient
                // update never reaches a settings redraw.
                lastTripUpdate = currentTripUpdate;
            }
        }

        private boolean sufficientTimeSinceLastUpdate(Trip tripUpdate) {
            // Outside ambient mode every update passes. In ambient mode only elapsed times that
            // are multiples of ten pass, so 130 s is drawn and 131 s is skipped.
            return !ambientModeOn || tripUpdate.getElapsedTimeInSeconds() % 10 == 0;
        }
    };

    private BroadcastReceiver settingsUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSettings();
            // The labels change here and the last drawn trip update is redrawn in the new units.
            updateLabels();
            updateStats(lastTripUpdate);
        }
    };

}
