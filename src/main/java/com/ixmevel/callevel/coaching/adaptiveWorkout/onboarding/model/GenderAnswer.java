/*
 * Two gender answers, each with a numeric value, a display string resource and the name sent to
 * the server, plus conversion from the stored single letters "M" and "F".
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

/**
 * The answers to the gender question in the onboarding flow
 */
public enum GenderAnswer implements MultiChoiceAnswer {
  MALE(0, R.string.gender_male, "male"),
  FEMALE(1, R.string.gender_female, "female");

  @NonNull private final static String TAG = GenderAnswer.class.getSimpleName();

  private int value;
  @StringRes private int stringResId;
  @NonNull private String name;

  GenderAnswer(int value, int stringResId, @NonNull String name) {
    this.value = value;
    this.stringResId = stringResId;
    this.name = name;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getSubtitleDisplayText(Context appContext) {
    return null;
  }

  @Override
  @StringRes
  public int getStringResId() {
    return stringResId;
  }

  @NonNull
  public String getServerName() {
    return name;
  }

  /**
   * Maps "M" to MALE and "F" to FEMALE; any other string, null included, is logged and then thrown
   * as IllegalArgumentException, so check with isGenderAnswer first.
   */
  @NonNull public static GenderAnswer fromSharedPrefString(@Size(1) String gender) {
    if ("M".equals(gender)) {
      return MALE;
    } else if ("F".equals(gender)) {
      return FEMALE;
    } else {
      IllegalArgumentException e = new IllegalArgumentException("Couldn't find gender for string "+gender);
      LogUtil.e(TAG, e);
      throw e;
    }
  }

  /**
   * Accepts exactly the two strings fromSharedPrefString handles, so a true result means that call
   * will not throw.
   */
  public static boolean isGenderAnswer(@NonNull String genderAnswer) {
    return "M".equals(genderAnswer) || "F".equals(genderAnswer);
  }
}
