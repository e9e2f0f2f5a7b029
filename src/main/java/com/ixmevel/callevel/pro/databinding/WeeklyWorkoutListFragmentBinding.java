/*
 * Gives typed access to the views of the weekly workout list screen, whose root is a FrameLayout
 * and which holds error, loading and list panels plus a nested footer. inflate builds the layout
 * without attaching it, optionally adds it to the parent, and then hands it to bind. bind looks up
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. It wraps the footer view in its own TripWeatherFooterBinding before constructing
 * this object, so callers reach the footer's views through that nested binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class WeeklyWorkoutListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final BaseTextView errorText;

  @NonNull
  public final LinearLayout errorView;

  /**
   * Looked up under the platform id android.R.id.list rather than an app id, unlike the other
   * fields.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final BaseTextView loadingMessage;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SecondaryButton reloadButton;

  @NonNull
  public final BaseTextView rxWorkoutDates;

  /**
   * A nested binding rather than a bare view; it is built from the footer view during bind.
   */
  @NonNull
  public final TripWeatherFooterBinding tripWeatherFooter;

  private WeeklyWorkoutListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView errorImage, @NonNull BaseTextView errorText,
      @NonNull LinearLayout errorView, @NonNull ListView list, @NonNull LinearLayout listView,
      @NonNull BaseTextView loadingMessage, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressBar, @NonNull SecondaryButton reloadButton,
      @NonNull BaseTextView rxWorkoutDates, @NonNull TripWeatherFooterBinding tripWeatherFooter) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorText = errorText;
    this.errorView = errorView;
    this.list = list;
    this.listView = listView;
    this.loadingMessage = loadingMessage;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.reloadButton = reloadButton;
    this.rxWorkoutDates = rxWorkoutDates;
    this.tripWeatherFooter = tripWeatherFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyWorkoutListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the new root itself rather than the
    // parent; a non-null parent still supplies layout parameters for it.
    View root = inflater.inflate(R.layout.weekly_workout_list_fragment, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyWorkoutListFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the first view that was absent.
    int id;
    missingId: {
      id = R.id.error_image;
      AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_text;
      BaseTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The framework id; if this view is absent, getResourceName resolves the name from the
      // system package rather than the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listView;
      LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      BaseTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      SecondaryButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.rx_workout_dates;
      BaseTextView rxWorkoutDates = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutDates == null) {
        break missingId;
      }

      id = R.id.trip_weather_footer;
      // Only its presence is checked here; the views inside the footer are resolved afterwards by
      // TripWeatherFooterBinding.bind.
      View tripWeatherFooter = ViewBindings.findChildViewById(rootView, id);
      if (tripWeatherFooter == null) {
        break missingId;
      }
      TripWeatherFooterBinding binding_tripWeatherFooter = TripWeatherFooterBinding.bind(tripWeatherFooter);

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException once all children have been found.
      return new WeeklyWorkoutListFragmentBinding((FrameLayout) rootView, errorImage, errorText,
          errorView, list, listView, loadingMessage, loadingView, progressBar, reloadButton,
          rxWorkoutDates, binding_tripWeatherFooter);
    }
    // Reached only by a break; the resource name of the missing id becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
