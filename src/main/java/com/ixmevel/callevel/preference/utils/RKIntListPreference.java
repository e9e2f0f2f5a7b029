package com.ixmevel.callevel.preference.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

/**
 * An RKListPreference whose entry values are whole numbers, stored as an int setting (e.g. the
 * first day of the week) instead of a string.
 */
public class RKIntListPreference extends RKListPreference {

  public RKIntListPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The stored int as text, or customDefaultValue while nothing is stored under the key.
   */
  @Override
  protected String getSharedValue(final SharedPreferences sharedPreferences, final String customDefaultValue) {
    if (!sharedPreferences.contains(this.getKey())) {
      return customDefaultValue;
    }
    return String.valueOf(sharedPreferences.getInt(this.getKey(), 0));
  }

  @Override
  public void persistValueFromString(final String value) {
    this.persistInt(Integer.parseInt(value));
  }
}
