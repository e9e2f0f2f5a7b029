/*
 * Drives the live trip screen: distance, current speed or pace, an optional heart-rate zone box
 * and the per-minute chart. onCreate builds a heart-rate zone calculator only when a birthday
 * preference is stored, and onCreateView binds the views. onResume registers on the event bus and
 * sets unit labels and the status bar colour, and onPause unregisters. Each TripUpdateUIEvent
 * delivered while resumed refreshes the text fields for a GPS-tracked trip and then advances the
 * chart through tripTicked.
 */
package com.ixmevel.callevel.trips;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.HeartRateZoneCalculator;
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.bluetooth.HRMStatusEnum;
import com.ixmevel.callevel.eventbus.TripUpdateUIEvent;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.squareup.otto.Subscribe;

public class LiveTripChartFragment extends BaseLiveTripFragment {
    private ChartLayout chartLayout;
    private LinearLayout hrContainer;
    private TextView distanceTextView;
    private TextView distanceUnitTextView;
    private TextView currentDescTextView;
    private TextView currentTextView;
    private TextView currentUnitTextView;
    private TextView heartRateTextView;
    private TextView heartRateZoneNameTextView;
    private TextView heartRateZoneRangeTextView;
    private View heartRateBorder;

    private HeartRateZoneCalculator heartRateZoneCalculator;

    private String getCurrentText() {
        // Meters per mile, replaced by meters per kilometre when metric, so results come out in
        // the chosen unit.
        double distanceConst = 1609.344;
        if (isMetric) {
            distanceConst = 1000;
        }

        // Treats the speed as meters per second and converts it to units per hour: in metric, 2.5
        // gives 2.5 / 1000 * 3600 = 9.0.
        double currentSpeedMPH = (currentTrip.getCurrentSpeed() / distanceConst) * 3600;
        double currentPaceSPM = 0.0;
        // Pace is seconds per unit, so 9.0 per hour gives 3600 / 9 = 400 seconds; speeds at or
        // below 0.01 leave pace at 0 instead of a huge or infinite result.
        if (currentSpeedMPH > 0.01) {
            currentPaceSPM = 3600 / currentSpeedMPH;
        }

        // Bike and mountain bike trips always show speed whatever showSpeed says; other trips show
        // pace unless showSpeed is set.
        if (showSpeed || currentTrip.getActivityType() == ActivityType.BIKE || currentTrip.getActivityType() == ActivityType.MOUNTAINBIKE) {
            return String.format("%.2f", currentSpeedMPH);
        } else {
            return RKDisplayUtils.formatElapsedTimeInMinutes(currentPaceSPM);
        }
    }

    private void updateStatusBarColor() {
        // clear FLAG_TRANSLUCENT_STATUS flag
        Window window = getActivity().getWindow();
        // The status bar colour only takes effect when the window draws system bar backgrounds and
        // the bar is not translucent, so both flags change before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.live_trip_status_bar));
    }

    private void updateUnitLabels() {

        // A null trip counts as not a bike trip; the condition matches getCurrentText so the
        // labels fit the value shown.
        boolean isBikeTrip = false;
        if (currentTrip != null) {
            if (currentTrip.getActivityType() == ActivityType.BIKE || currentTrip.getActivityType() == ActivityType.MOUNTAINBIKE) {
                isBikeTrip = true;
            }
        }

        if (showSpeed || isBikeTrip) {
            currentDescTextView.setText(R.string.trip_currentSpeed);
            if (isMetric) {
                currentUnitTextView.setText(R.string.global_tripCurrentSpeedMetricLowercase);
            } else {
                currentUnitTextView.setText(R.string.global_tripCurrentSpeedImperialLowercase);
            }
        } else {
            currentDescTextView.setText(R.string.trip_currentPace);
            if (isMetric) {
                currentUnitTextView.setText(R.string.global_tripCurrentPaceMetricLowercase);
            } else {
                currentUnitTextView.setText(R.string.global_tripCurrentPaceImperialLowercase);
            }
        }
        if (isMetric) {
            distanceUnitTextView.setText(R.string.global_tripDistanceMetricLowercase);
        } else {
            distanceUnitTextView.setText(R.string.global_tripDistanceImperialLowercase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Long.MIN_VALUE marks a missing birthday; without one no calculator is created and
        // updateUI never shows the heart-rate box.
        long birthdayMillis = defaultPrefs.getLong("birthday", Long.MIN_VALUE);

        // Create calc object only if birthdayMillis is present.
        if (birthdayMillis > Long.MIN_VALUE)
            heartRateZoneCalculator = new HeartRateZoneCalculator(birthdayMillis);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_trip_chart, container, false);

        HorizontalScrollView chartContainer = (HorizontalScrollView) v.findViewById(R.id.chartContainer);

        chartLayout = (ChartLayout) v.findViewById(R.id.liveTripChart);

        distanceTextView = (TextView) v.findViewById(R.id.distance);
        distanceUnitTextView = (TextView) v.findViewById(R.id.distanceUnit);
        currentTextView = (TextView) v.findViewById(R.id.current);
        currentDescTextView = (TextView) v.findViewById(R.id.currentDesc);
        currentUnitTextView = (TextView) v.findViewById(R.id.currentUnit);
        heartRateTextView = (TextView) v.findViewById(R.id.heart_rate);
        heartRateZoneRangeTextView = (TextView) v.findViewById(R.id.heart_rate_zone_range);
        heartRateZoneNameTextView = (TextView) v.findViewById(R.id.heart_rate_zone_text);
        hrContainer = (LinearLayout) v.findViewById(R.id.heart_rate_container);
        heartRateBorder = v.findViewById(R.id.heart_rate_border);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so updateUI only receives events while the
        // fragment is resumed.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are set on each resume rather than in updateUI, so they are not rewritten on
        // every trip event.
        eventBus.register(this);

        // Display correct unit labels.
        updateUnitLabels();

        updateStatusBarColor();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void updateUI(TripUpdateUIEvent payload) {
        if (currentTrip == null) {
            return;
        }

        // Trips in any other tracking mode leave the fields and the chart untouched, because this
        // return comes before tripTicked.
        if (currentTrip.getTrackingMode() != TrackingMode.GPS_TRACKING_MODE) {
            return;
        }

        double distanceConst = 1609.344;
        if (isMetric) {
            distanceConst = 1000;
        }

        // Converts total meters to the chosen unit with two decimals; in metric, 5000 m shows
        // 5.00.
        String distance = String.format("%.2f", (currentTrip.getDistance() / distanceConst));
        distanceTextView.setText(distance);

        String current = getCurrentText();

        currentTextView.setText(current);

        BluetoothDeviceManager bluetoothDeviceManager = BluetoothDeviceManager.getInstance(getActivity());
        // Show the HR zone information if the user has configured a HRM.
        boolean showHeartRateBox = bluetoothDeviceManager.getConnectionStatus() == HRMStatusEnum.CONNECTED ||
                bluetoothDeviceManager.getConnectionStatus() == HRMStatusEnum.ERROR ||
                bluetoothDeviceManager.getConnectionStatus() == HRMStatusEnum.WARMING ||
                bluetoothDeviceManager.isMonitoring();

        // Even a connected or warming monitor is hidden when no calculator exists, since no zone
        // can be worked out without a birthday.
        if (heartRateZoneCalculator == null) {
            showHeartRateBox = false;
        }
        if (showHeartRateBox) {
            hrContainer.setVisibility(View.VISIBLE);
            heartRateBorder.setVisibility(View.VISIBLE);
        } else {
            hrContainer.setVisibility(View.GONE);
            heartRateBorder.setVisibility(View.GONE);
        }

        if (showHeartRateBox) {
            heartRateTextView.setVisibility(View.VISIBLE);
            heartRateZoneRangeTextView.setVisibility(View.VISIBLE);
            int heartReadBpm = bluetoothDeviceManager.getLastReadBpm();
            // When there is no positive reading, the bpm and zone texts keep whatever the last
            // valid reading set.
            if (heartReadBpm > 0) {
                // Calculate the heart rate zone and display it.
                HeartRateZoneCalculator.HeartRateZone hrZone = heartRateZoneCalculator.calculateHeartRateZone(heartReadBpm);
                int rangeStringId = R.string.trip_empty;
                int zoneStringId = R.string.trip_empty;

                // A null zone leaves both texts at the empty string; the default branch gives the
                // fifth zone's texts to any zone other than the four named.
                if (hrZone != null) {
                    switch (hrZone) {
                        case MODERATE_ACTIVITY:
                            rangeStringId = R.string.trip_heartRateZone1Range;
                            zoneStringId = R.string.trip_heartRateZone1Name;
                            break;
                        case WEIGHT_CONTROL:
                            rangeStringId = R.string.trip_heartRateZone2Range;
                            zoneStringId = R.string.trip_heartRateZone2Name;
                            break;
                        case AEROBIC:
                            rangeStringId = R.string.trip_heartRateZone3Range;
                            zoneStringId = R.string.trip_heartRateZone3Name;
                            break;
                        case ANAEROBIC:
                            rangeStringId = R.string.trip_heartRateZone4Range;
                            zoneStringId = R.string.trip_heartRateZone4Name;
                            break;
                        default:
                            rangeStringId = R.string.trip_heartRateZone5Range;
                            zoneStringId = R.string.trip_heartRateZone5Name;
                    }
                }

                heartRateZoneRangeTextView.setText(getString(rangeStringId));
                heartRateZoneNameTextView.setText(getString(zoneStringId));
                heartRateZoneNameTextView.setVisibility(View.VISIBLE);
                heartRateTextView.setText(String.valueOf(heartReadBpm));
            }
            // Runs after the reading, so while warming the range text shows the disconnected
            // string and the zone name is hidden even if a bpm was just shown.
            if (bluetoothDeviceManager.getConnectionStatus() == HRMStatusEnum.WARMING) {
                heartRateZoneRangeTextView.setText(getString(R.string.global_disconnected));
                heartRateZoneNameTextView.setText("");
                heartRateZoneNameTextView.setVisibility(View.GONE);
            }
        } else {
            heartRateTextView.setVisibility(View.GONE);
            heartRateZoneRangeTextView.setVisibility(View.GONE);
            heartRateZoneNameTextView.setVisibility(View.GONE);
        }

        // The chart advances once per event, after the text fields, and only for a GPS-tracked
        // trip because of the early returns.
        chartLayout.tripTicked();
    }
}
