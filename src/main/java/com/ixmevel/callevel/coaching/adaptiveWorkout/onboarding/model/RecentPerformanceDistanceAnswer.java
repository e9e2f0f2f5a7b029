package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

/**
 * The possible answers for the recent performance distance question,
 * which asks the user which of several distances they have recently achieved.
 * For example, the user might say they have run a 10K or run a Marathon.
 */
public enum RecentPerformanceDistanceAnswer implements MultiChoiceAnswer {
  /**
   * The last three numbers are the min, max and default times. The min and max getters report
   * minutes, so a 5K spans 13 to 60 minutes. NONE has all zeros.
   */
  FIVE_K(R.string.trip_records_5K, "5k", 13, 60, 28),
  TEN_K(R.string.trip_records_10K, "10k", 27, 120, 56),
  HALF_MARATHON(R.string.trip_records_halfMarathon, "half marathon", 60, 240, 118),
  MARATHON(R.string.trip_records_marathon, "marathon", 120, 420, 236),
  NONE(R.string.rxWorkouts_answers_none, "none", 0, 0, 0);

  /**
   * Uses the ordinal, so OnboardingUserResponse sorts distances in declaration order. Keep the
   * constants in ascending distance order.
   */
  private int value = this.ordinal();
  @StringRes private int stringResId;
  @NonNull private String name;
  private int minTime;
  private int maxTime;
  private int defaultTime;

  RecentPerformanceDistanceAnswer(int stringResId, @NonNull String name, int minTime, int maxTime, int defaultTime) {
    this.stringResId = stringResId;
    this.name = name;
    this.minTime = minTime;
    this.maxTime = maxTime;
    this.defaultTime = defaultTime;
  }

  @Override
  public String getSubtitleDisplayText(Context appContext) {
    return null;
  }

  @Override
  public int getStringResId() {
    return stringResId;
  }

  @NonNull
  public String getServerName() {
    return name;
  }

  public int getValue() {
    return value;
  }

  public int getMinTimeMinutes() {
    return minTime;
  }

  public int getMaxTimeMinutes() {
    return maxTime;
  }

  public int getDefaultTime() {
    return defaultTime;
  }
}
