/*
 * Binds the trip_comparison_cell layout, which is inflated straight into a caller-supplied parent
 * instead of getting a root of its own. The parent therefore becomes the binding's root. bind then
 * finds the two text lines, the icon and the rank under it by id, and throws if any of them is
 * absent.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TripComparisonCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BaseTextView rank;

  @NonNull
  public final BaseTextView secondLineText;

  private TripComparisonCellBinding(@NonNull View rootView, @NonNull BaseTextView firstLineText,
      @NonNull ImageView icon, @NonNull BaseTextView rank, @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.firstLineText = firstLineText;
    this.icon = icon;
    this.rank = rank;
    this.secondLineText = secondLineText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TripComparisonCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout is always added to it; there is no detached
    // overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so binding
    // parent finds them among its descendants.
    inflater.inflate(R.layout.trip_comparison_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static TripComparisonCellBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to the error below, with its id in "id".
    int id;
    missingId: {
      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rank;
      BaseTextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any view that holds these four ids can
      // be bound.
      return new TripComparisonCellBinding(rootView, firstLineText, icon, rank, secondLineText);
    }
    // Reports the first id not found, checked in the order firstLineText, icon, rank,
    // secondLineText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
