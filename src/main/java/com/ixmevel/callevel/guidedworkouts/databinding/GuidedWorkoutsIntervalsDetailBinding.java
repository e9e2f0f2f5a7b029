/*
 * Binds the intervals detail layout: a ConstraintLayout root holding a RecyclerView and an
 * included error view, which is wrapped in its own GuidedWorkoutsErrorLoadingFailsBinding. bind
 * resolves the include first and hands it to that binding's bind. It then resolves the
 * RecyclerView, so one object gives access to both.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;


public final class GuidedWorkoutsIntervalsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other field this is a binding, not a view. The view found under
   * gw_intervals_error_view is not kept in a field of its own here.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwIntervalsErrorView;

  @NonNull
  public final RecyclerView recyclerView;

  private GuidedWorkoutsIntervalsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwIntervalsErrorView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.gwIntervalsErrorView = gwIntervalsErrorView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsIntervalsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when asked. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_intervals_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.gw_intervals_error_view;
      // Looked up as a plain View, and checked for null before it is handed on, so the nested bind
      // is never given null.
      View gwIntervalsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalsErrorView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method unchanged, bypassing the
      // message built below, and the RecyclerView lookup is then never reached.
      GuidedWorkoutsErrorLoadingFailsBinding binding
          = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwIntervalsErrorView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new GuidedWorkoutsIntervalsDetailBinding((ConstraintLayout) rootView, binding,
          recyclerView);
    }
    // Reached only when gw_intervals_error_view or recyclerView is missing under rootView, and id
    // tells which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
