/*
 * Wraps one inflated activity-type row. inflate builds the view tree from the layout resource, and
 * bind finds the single required checkbox cell inside it and packs both into an immutable holder.
 * Callers reach the cell through the public field and the row through getRoot.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class GuidedWorkoutsFilterActivityTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell activityTypeItem;

  private GuidedWorkoutsFilterActivityTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull MultipleSelectionCheckboxCell activityTypeItem) {
    this.rootView = rootView;
    this.activityTypeItem = activityTypeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies its layout params. Attaching is done below only when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_filter_activity_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.activityTypeItem;
      MultipleSelectionCheckboxCell activityTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeItem == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a LinearLayout fails
      // here with a ClassCastException rather than a missing-id error.
      return new GuidedWorkoutsFilterActivityTypeItemBinding((LinearLayout) rootView,
          activityTypeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
