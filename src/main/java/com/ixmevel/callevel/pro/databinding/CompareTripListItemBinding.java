/*
 * Binds a list row whose ConstraintLayout root holds a two-line cell and a separate background
 * view. inflate builds the row without attaching it, adds it to parent only when attachToParent is
 * true, and then bind finds both children by ID. If either child is missing, bind fails with a
 * NullPointerException that names it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.other.TwoLineCell;


public final class CompareTripListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TwoLineCell compareTripItem;

  /**
   * Typed as plain View, so any view class carrying this ID passes the lookup.
   */
  @NonNull
  public final View compareTripItemBackground;

  private CompareTripListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TwoLineCell compareTripItem, @NonNull View compareTripItemBackground) {
    this.rootView = rootView;
    this.compareTripItem = compareTripItem;
    this.compareTripItemBackground = compareTripItemBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareTripListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareTripListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false, so a caller that attaches the row itself can leave
    // attachToParent false.
    View root = inflater.inflate(R.layout.compare_trip_list_item, parent, false);
    // When this flag is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareTripListItemBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in the return only when both lookups succeed; a break jumps to the error
    // built from the ID last stored in id.
    missingId: {
      id = R.id.compare_trip_item;
      TwoLineCell compareTripItem = ViewBindings.findChildViewById(rootView, R.id.compare_trip_item);
      if (compareTripItem == null) {
        break missingId;
      }

      id = R.id.compare_trip_item_background;
      View compareTripItemBackground = ViewBindings.findChildViewById(rootView,
          R.id.compare_trip_item_background);
      if (compareTripItemBackground == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CompareTripListItemBinding((ConstraintLayout) rootView, compareTripItem,
          compareTripItemBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
