/*
 * Wraps the my-progress filter layout. inflate builds it, and bind resolves two required checkbox
 * cells, completed and incomplete, into final public fields. bind either returns a holder with
 * both cells or throws an error naming the first id it could not find.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class GuidedWorkoutsFilterMyProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell completed;

  @NonNull
  public final MultipleSelectionCheckboxCell incomplete;

  private GuidedWorkoutsFilterMyProgressBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MultipleSelectionCheckboxCell completed,
      @NonNull MultipleSelectionCheckboxCell incomplete) {
    this.rootView = rootView;
    this.completed = completed;
    this.incomplete = incomplete;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterMyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterMyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; a given parent only shapes the layout params, and
    // attaching happens below when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_filter_my_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterMyProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // completed is looked up first, so when both cells are missing the error names completed and
      // incomplete is never searched.
      id = R.id.completed;
      MultipleSelectionCheckboxCell completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.incomplete;
      MultipleSelectionCheckboxCell incomplete = ViewBindings.findChildViewById(rootView, id);
      if (incomplete == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after both lookups pass; another root type
      // raises a ClassCastException.
      return new GuidedWorkoutsFilterMyProgressBinding((LinearLayoutCompat) rootView, completed,
          incomplete);
    }
    // getResourceName renders the failing id as package:id/entry text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
