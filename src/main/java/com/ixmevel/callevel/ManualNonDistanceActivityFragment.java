/*
 * Provides the time-only manual entry form: it hides the distance controls and computes calories
 * from the duration and the user's weight alone. Focus moves from the duration field straight to
 * the calories field.
 */
package com.ixmevel.callevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.CalorieCalculator;

public class ManualNonDistanceActivityFragment extends ManualBaseActivityFragment {

  /**
   * @param activityType - The name of the activity type that will have calories calculated for it.
   */
  public static ManualNonDistanceActivityFragment newInstance(String activityType) {
    ManualNonDistanceActivityFragment manualNonDistanceActivityFragment = new ManualNonDistanceActivityFragment();

    Bundle args = new Bundle();
    args.putString("activityType", activityType);
    manualNonDistanceActivityFragment.setArguments(args);

    return manualNonDistanceActivityFragment;
  }

  @Override
  protected void calculateCaloriesFromTime(Time duration) {
    // The duration is converted to seconds, for example 45 min becomes 2700 s, and the result is
    // rounded to a whole number of calories.
    double caloriesBurned = CalorieCalculator.calcNonDistanceCalories(duration.getTimeMagnitude(Time.TimeUnits.SECONDS),
                                                               activityType,
                                                               preferenceManager.getUserWeight());

    calorieEditText.setText(String.format("%.0f", caloriesBurned));
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);

    distanceEditText.setVisibility(View.GONE);
    distanceHeader.setVisibility(View.GONE);
    // The next focus skips the hidden distance field.
    durationEditText.setNextFocusDownId(R.id.addActivity_cal_edittext);

      // In indoor mode the root view takes focus, so no entry field gets the initial focus.
      if (isIndoorMode()){
          v.setFocusableInTouchMode(true);
          v.requestFocus();
      }
    return v;
  }
}
