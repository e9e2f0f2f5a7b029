/*
 * Binds a list item layout with a ConstraintLayout root that holds a divider view and a
 * SingleLineCell. It can either inflate the layout or bind an existing tree. inflate creates the
 * views and hands the root to bind. bind looks up both children by ID and throws a
 * NullPointerException naming the first one that is absent.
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
import com.ixmevel.callevel.component.SingleLineCell;

@SuppressWarnings("all")
public final class ViewWorkoutDetailsListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SingleLineCell item;

  private ViewWorkoutDetailsListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull SingleLineCell item) {
    this.rootView = rootView;
    this.divider = divider;
    this.item = item;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkoutDetailsListItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The divider is checked first, so when both children are missing, the error names the
      // divider's ID.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item;
      SingleLineCell item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      return new ViewWorkoutDetailsListItemLayoutBinding((ConstraintLayout) rootView, divider, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewWorkoutDetailsListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the item root itself; passing
    // parent still lets the inflater build the root's layout parameters for that parent type.
    View root = inflater.inflate(R.layout.view_workout_details_list_item_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing child still throws after the root
    // has already been added to the parent.
    return bind(root);
  }
}
