/*
 * Provides the manual entry form for distance-based activities. It shows the distance field and
 * picks its unit from the metric preference, except that rowing and swimming always use meters.
 * Each edit to the distance is parsed into the distance field, and the calorie field is recomputed
 * from the duration and the distance through CalorieCalculator.calcPointCalories. It also reacts
 * to the response from the missing-distance dialog posted on the event bus, continuing to save
 * only when the user chose to go on.
 */
package com.ixmevel.callevel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.dialog.DistanceFieldMissingDialogFragment;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.CalorieCalculator;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.squareup.otto.Subscribe;

public class ManualDistanceActivityFragment extends ManualBaseActivityFragment {

    /**
     * The type name is stored in the arguments under "activityType".
     */
    public static ManualDistanceActivityFragment newInstance(String activityType) {
        ManualDistanceActivityFragment manualDistanceActivityFragment = new ManualDistanceActivityFragment();

        Bundle args = new Bundle();
        args.putString("activityType", activityType);
        manualDistanceActivityFragment.setArguments(args);

        return manualDistanceActivityFragment;
    }

    /**
     * Empty or unparsable text becomes a zero distance, so the calorie calculation always has a
     * value. For example, "3.5" with kilometers gives 3.5 km, while "abc" gives 0 and logs an
     * error.
     */
    private void setDistanceFromString(String originalDistanceString) {
        if(TextUtils.isEmpty(originalDistanceString)) {
            distance = new Distance(0.0, distanceUnits);
            return;
        }

        try {
            distance = new Distance(Double.parseDouble(originalDistanceString), distanceUnits);
        } catch (NumberFormatException nfe) {
            distance = new Distance(0.0, distanceUnits);
            LogUtil.e("ManualDistanceActivityFragment", "user attemped to add unparsable distance");
        }
    }


    /**
     * Uses the passed distance converted to meters, with speed taken as meters divided by seconds.
     * For example, 5 km in 30 min gives 5000 m, 1800 s and about 2.78 m/s. The result is rounded
     * to a whole number of calories.
     */
    public void calculateCaloriesFromDistance(Distance distance, Distance.DistanceUnits distanceUnits) {
        double durationSec = duration.getTimeMagnitude(Time.TimeUnits.SECONDS);
        double distanceMeters = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS);

        double caloriesBurned = CalorieCalculator.calcPointCalories(durationSec,
                distanceMeters,
                (distanceMeters / durationSec),
                0.0,
                activityType,
                preferenceManager.getUserWeight());

        calorieEditText.setText(String.format("%.0f", caloriesBurned));
    }

    @Override
    protected void calculateCaloriesFromTime(Time duration) {
        double durationSec = this.duration.getTimeMagnitude(Time.TimeUnits.SECONDS);
        double distanceMeters = this.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS);

        double caloriesBurned = CalorieCalculator.calcPointCalories(durationSec,
                distanceMeters,
                (distanceMeters / durationSec),
                0.0,
                activityType,
                preferenceManager.getUserWeight());

        calorieEditText.setText(String.format("%.0f", caloriesBurned));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        distanceEditText.setVisibility(View.VISIBLE);
        distanceHeader.setVisibility(View.VISIBLE);

        // Metric users enter kilometers and all others enter miles; the check below then forces
        // meters for rowing and swimming.
        if(preferenceManager.getMetricUnits()) {
            distanceHeader.setText(getString(R.string.global_kilometersUnAbbrev));
            distanceUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            distanceHeader.setText(getString(R.string.global_milesUnAbbrev));
            distanceUnits = Distance.DistanceUnits.MILES;
        }

        if(activityType == ActivityType.ROWING || activityType == ActivityType.SWIMMING) {
            distanceHeader.setText(getString(R.string.global_metersUnAbbrev));
            distanceUnits = Distance.DistanceUnits.METERS;
        }

        distanceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDistanceFromString(s.toString());
                calculateCaloriesFromDistance(distance, distanceUnits);
            }
        });

        // In indoor mode the distance field takes focus first.
        if (isIndoorMode()){
            distanceEditText.requestFocus();
        }

        return v;
    }

    /**
     * Otto subscriber; only the CONTINUED response goes on to prepForSave, and any other response
     * leaves the form as it is.
     */
    @Subscribe
    public void onDistanceFieldMissingDismiss(DistanceFieldMissingDialogFragment.DistanceFieldMissingResponse response) {
        if (response == DistanceFieldMissingDialogFragment.DistanceFieldMissingResponse.CONTINUED) {
            prepForSave();
        }
    }
}
