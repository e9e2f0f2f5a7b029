/*
 * Wraps an inflated view tree with a ConstraintLayout root that must contain one BaseTextView.
 * bind finds that view by ID and builds the binding, or throws a NullPointerException naming the
 * ID when the view is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

@SuppressWarnings("all")
public final class TripWeatherFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView weatherFooterDescription;

  private TripWeatherFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView weatherFooterDescription) {
    this.rootView = rootView;
    this.weatherFooterDescription = weatherFooterDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripWeatherFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // With a single required view, the block has one exit: the break carries the description's ID
    // down to the throw.
    missingId: {
      id = R.id.weather_footer_description;
      BaseTextView weatherFooterDescription = ViewBindings.findChildViewById(rootView, id);
      if (weatherFooterDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though the
      // child lookup succeeded.
      return new TripWeatherFooterBinding((ConstraintLayout) rootView, weatherFooterDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
