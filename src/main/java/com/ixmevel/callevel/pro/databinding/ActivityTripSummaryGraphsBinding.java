/*
 * Gives typed access to the activity_trip_summary_graphs layout. Its LinearLayout root holds four
 * LineChart views named for cadence, elevation, heart rate and pace, each paired with title and
 * value text views. It also holds a Compose view, a call-to-action button, an extra cadence value
 * and two text views for missing cadence. bind searches for all seventeen children by id in a
 * fixed order and throws with the first one it cannot find. Both inflate overloads end in bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.github.mikephil.charting.charts.LineChart;

public final class ActivityTripSummaryGraphsBinding implements ViewBinding {
  /**
   * Returned by getRoot as the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton allowPhysicalActivityCta;

  /**
   * The four LineChart fields hold the chart views exactly as found; this binding applies no chart
   * setup of its own.
   */
  @NonNull
  public final LineChart cadenceChart;

  @NonNull
  public final BaseTextView cadenceChartStepsValue;

  @NonNull
  public final BaseTextView cadenceChartTitle;

  @NonNull
  public final BaseTextView cadenceChartValue;

  @NonNull
  public final LineChart elevationChart;

  @NonNull
  public final BaseTextView elevationChartTitle;

  @NonNull
  public final BaseTextView elevationValue;

  @NonNull
  public final LineChart heartRateChart;

  @NonNull
  public final BaseTextView heartRateChartTitle;

  @NonNull
  public final BaseTextView heartRateChartValue;

  @NonNull
  public final ComposeView hrZoneComposeView;

  @NonNull
  public final BaseTextView missingCadenceDescriptor;

  @NonNull
  public final BaseTextView missingCadenceTitle;

  @NonNull
  public final LineChart paceChart;

  @NonNull
  public final BaseTextView paceChartTitle;

  @NonNull
  public final BaseTextView paceChartValue;

  /**
   * Private, so every instance comes from bind with all seventeen views present. Eleven parameters
   * share the type BaseTextView and four share LineChart, so a swapped argument in bind's final
   * call compiles and silently mislabels views.
   */
  private ActivityTripSummaryGraphsBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton allowPhysicalActivityCta, @NonNull LineChart cadenceChart,
      @NonNull BaseTextView cadenceChartStepsValue, @NonNull BaseTextView cadenceChartTitle,
      @NonNull BaseTextView cadenceChartValue, @NonNull LineChart elevationChart,
      @NonNull BaseTextView elevationChartTitle, @NonNull BaseTextView elevationValue,
      @NonNull LineChart heartRateChart, @NonNull BaseTextView heartRateChartTitle,
      @NonNull BaseTextView heartRateChartValue, @NonNull ComposeView hrZoneComposeView,
      @NonNull BaseTextView missingCadenceDescriptor, @NonNull BaseTextView missingCadenceTitle,
      @NonNull LineChart paceChart, @NonNull BaseTextView paceChartTitle,
      @NonNull BaseTextView paceChartValue) {
    this.rootView = rootView;
    this.allowPhysicalActivityCta = allowPhysicalActivityCta;
    this.cadenceChart = cadenceChart;
    this.cadenceChartStepsValue = cadenceChartStepsValue;
    this.cadenceChartTitle = cadenceChartTitle;
    this.cadenceChartValue = cadenceChartValue;
    this.elevationChart = elevationChart;
    this.elevationChartTitle = elevationChartTitle;
    this.elevationValue = elevationValue;
    this.heartRateChart = heartRateChart;
    this.heartRateChartTitle = heartRateChartTitle;
    this.heartRateChartValue = heartRateChartValue;
    this.hrZoneComposeView = hrZoneComposeView;
    this.missingCadenceDescriptor = missingCadenceDescriptor;
    this.missingCadenceTitle = missingCadenceTitle;
    this.paceChart = paceChart;
    this.paceChartTitle = paceChartTitle;
    this.paceChartValue = paceChartValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripSummaryGraphsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripSummaryGraphsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve against it; addView attaches afterwards.
    // When attachToParent is true, parent must be non-null because it is dereferenced.
    View root = inflater.inflate(R.layout.activity_trip_summary_graphs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripSummaryGraphsBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Lookups run in field order, so when several views are missing only the earliest one in this
    // sequence is reported.
    missingId: {
      id = R.id.allow_physical_activity_cta;
      PrimaryButton allowPhysicalActivityCta = ViewBindings.findChildViewById(rootView, id);
      if (allowPhysicalActivityCta == null) {
        break missingId;
      }

      id = R.id.cadenceChart;
      // The generic lookup casts to LineChart, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-id path.
      LineChart cadenceChart = ViewBindings.findChildViewById(rootView, id);
      if (cadenceChart == null) {
        break missingId;
      }

      id = R.id.cadenceChartStepsValue;
      BaseTextView cadenceChartStepsValue = ViewBindings.findChildViewById(rootView, id);
      if (cadenceChartStepsValue == null) {
        break missingId;
      }

      id = R.id.cadenceChartTitle;
      BaseTextView cadenceChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (cadenceChartTitle == null) {
        break missingId;
      }

      id = R.id.cadenceChartValue;
      BaseTextView cadenceChartValue = ViewBindings.findChildViewById(rootView, id);
      if (cadenceChartValue == null) {
        break missingId;
      }

      id = R.id.elevationChart;
      LineChart elevationChart = ViewBindings.findChildViewById(rootView, id);
      if (elevationChart == null) {
        break missingId;
      }

      id = R.id.elevationChartTitle;
      BaseTextView elevationChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (elevationChartTitle == null) {
        break missingId;
      }

      id = R.id.elevationValue;
      BaseTextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = R.id.heartRateChart;
      LineChart heartRateChart = ViewBindings.findChildViewById(rootView, id);
      if (heartRateChart == null) {
        break missingId;
      }

      id = R.id.heartRateChartTitle;
      BaseTextView heartRateChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (heartRateChartTitle == null) {
        break missingId;
      }

      id = R.id.heartRateChartValue;
      BaseTextView heartRateChartValue = ViewBindings.findChildViewById(rootView, id);
      if (heartRateChartValue == null) {
        break missingId;
      }

      id = R.id.hrZoneComposeView;
      // Like the charts, the Compose view is required: if it is absent, bind fails even when every
      // chart was found.
      ComposeView hrZoneComposeView = ViewBindings.findChildViewById(rootView, id);
      if (hrZoneComposeView == null) {
        break missingId;
      }

      // The missing-cadence views are required as well, so both must exist in the layout even when
      // they are not meant to be shown.
      id = R.id.missing_cadence_descriptor;
      BaseTextView missingCadenceDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (missingCadenceDescriptor == null) {
        break missingId;
      }

      id = R.id.missing_cadence_title;
      BaseTextView missingCadenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (missingCadenceTitle == null) {
        break missingId;
      }

      id = R.id.paceChart;
      LineChart paceChart = ViewBindings.findChildViewById(rootView, id);
      if (paceChart == null) {
        break missingId;
      }

      id = R.id.paceChartTitle;
      BaseTextView paceChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (paceChartTitle == null) {
        break missingId;
      }

      id = R.id.paceChartValue;
      BaseTextView paceChartValue = ViewBindings.findChildViewById(rootView, id);
      if (paceChartValue == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups pass. The root must itself be a LinearLayout, or
      // the cast throws.
      return new ActivityTripSummaryGraphsBinding((LinearLayout) rootView,
          allowPhysicalActivityCta, cadenceChart, cadenceChartStepsValue, cadenceChartTitle,
          cadenceChartValue, elevationChart, elevationChartTitle, elevationValue, heartRateChart,
          heartRateChartTitle, heartRateChartValue, hrZoneComposeView, missingCadenceDescriptor,
          missingCadenceTitle, paceChart, paceChartTitle, paceChartValue);
    }
    // Worked case: if paceChart is absent, the fourteen lookups before it have passed, id holds
    // R.id.paceChart at the break, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
