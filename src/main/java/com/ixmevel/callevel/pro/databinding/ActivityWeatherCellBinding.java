/*
 * Binds the activity_weather_cell layout, a ConstraintLayout holding forecast, precipitation and
 * wind speed groups, each made of icons or text views and a LinearLayout. Both inflate methods
 * inflate the layout and then call bind, which fetches nine child views by id in declaration order
 * and passes them all to the private constructor. Because construction happens only after every
 * lookup succeeds, no field of a built instance is null; a single missing view aborts binding with
 * an exception naming it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ActivityWeatherCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView forecastIcon;

  @NonNull
  public final LinearLayout forecastLayout;

  @NonNull
  public final BaseTextView forecastTextView;

  @NonNull
  public final ImageView humidityIcon;

  @NonNull
  public final BaseTextView precipTextView;

  @NonNull
  public final LinearLayout precipitationLayout;

  @NonNull
  public final ImageView windSpeedIcon;

  @NonNull
  public final LinearLayout windSpeedLayout;

  @NonNull
  public final BaseTextView windSpeedTextView;

  private ActivityWeatherCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView forecastIcon, @NonNull LinearLayout forecastLayout,
      @NonNull BaseTextView forecastTextView, @NonNull ImageView humidityIcon,
      @NonNull BaseTextView precipTextView, @NonNull LinearLayout precipitationLayout,
      @NonNull ImageView windSpeedIcon, @NonNull LinearLayout windSpeedLayout,
      @NonNull BaseTextView windSpeedTextView) {
    this.rootView = rootView;
    this.forecastIcon = forecastIcon;
    this.forecastLayout = forecastLayout;
    this.forecastTextView = forecastTextView;
    this.humidityIcon = humidityIcon;
    this.precipTextView = precipTextView;
    this.precipitationLayout = precipitationLayout;
    this.windSpeedIcon = windSpeedIcon;
    this.windSpeedLayout = windSpeedLayout;
    this.windSpeedTextView = windSpeedTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout params are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params for the
    // root; attaching afterwards with addView keeps a single path into bind. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_weather_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherCellBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups run in the order of the fields, so with several views missing the error reports the
    // earliest one in this sequence, e.g. if both windSpeedIcon and windSpeedTextView are absent,
    // only windSpeedIcon is named.
    missingId: {
      id = R.id.forecastIcon;
      ImageView forecastIcon = ViewBindings.findChildViewById(rootView, id);
      if (forecastIcon == null) {
        break missingId;
      }

      id = R.id.forecastLayout;
      LinearLayout forecastLayout = ViewBindings.findChildViewById(rootView, id);
      if (forecastLayout == null) {
        break missingId;
      }

      id = R.id.forecastTextView;
      BaseTextView forecastTextView = ViewBindings.findChildViewById(rootView, id);
      if (forecastTextView == null) {
        break missingId;
      }

      id = R.id.humidityIcon;
      ImageView humidityIcon = ViewBindings.findChildViewById(rootView, id);
      if (humidityIcon == null) {
        break missingId;
      }

      id = R.id.precipTextView;
      BaseTextView precipTextView = ViewBindings.findChildViewById(rootView, id);
      if (precipTextView == null) {
        break missingId;
      }

      id = R.id.precipitationLayout;
      LinearLayout precipitationLayout = ViewBindings.findChildViewById(rootView, id);
      if (precipitationLayout == null) {
        break missingId;
      }

      id = R.id.windSpeedIcon;
      ImageView windSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (windSpeedIcon == null) {
        break missingId;
      }

      id = R.id.windSpeedLayout;
      LinearLayout windSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (windSpeedLayout == null) {
        break missingId;
      }

      id = R.id.windSpeedTextView;
      BaseTextView windSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (windSpeedTextView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, so a wrongly typed root with all children
      // present throws ClassCastException rather than the missing-view error.
      return new ActivityWeatherCellBinding((ConstraintLayout) rootView, forecastIcon, forecastLayout,
          forecastTextView, humidityIcon, precipTextView, precipitationLayout, windSpeedIcon,
          windSpeedLayout, windSpeedTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
