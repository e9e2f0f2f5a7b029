/*
 * Wraps the guided_workouts_filter_activity_type layout, whose LinearLayoutCompat root must
 * contain a RecyclerView. inflate builds the layout and passes the root to bind. bind finds the
 * list by id and throws if it is absent, so activityTypeRecyclerView is never null on a returned
 * instance.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsFilterActivityTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView activityTypeRecyclerView;

  /**
   * Private, so instances come only from bind once the list has been found.
   */
  private GuidedWorkoutsFilterActivityTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView activityTypeRecyclerView) {
    this.rootView = rootView;
    this.activityTypeRecyclerView = activityTypeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent build layout params for the root;
    // addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_filter_activity_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterActivityTypeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id.
    int id;
    missingId: {
      // This id is written in camelCase, unlike the underscore ids elsewhere, so the layout must
      // use the same spelling for the lookup to match.
      id = R.id.activityTypeRecyclerView;
      RecyclerView activityTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeRecyclerView == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a LinearLayoutCompat throws
      // ClassCastException even when the list exists.
      return new GuidedWorkoutsFilterActivityTypeBinding((LinearLayoutCompat) rootView,
          activityTypeRecyclerView);
    }
    // id can only be R.id.activityTypeRecyclerView here, so a failure always names that view in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
