/*
 * Binds the coach screen layout. It holds a scroll view and an inner linear layout, a banner
 * photo, name, description and workouts text, and a recycler view of plans. It also has an
 * included error view and toolbar, and each of those two is wrapped in its own binding type. Both
 * inflate methods lead to bind, which checks the nine children in the order their IDs sort, from
 * coach_linearLayout to gw_coach_workouts. It hands each include's root to the matching
 * sub-binding's bind, and it throws on the first missing ID rather than building a partial object.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.imageview.ShapeableImageView;

public final class GuidedWorkoutsCoachActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout coachLinearLayout;

  @NonNull
  public final ScrollView coachScrollview;

  @NonNull
  public final ShapeableImageView gwCoachBannerPhoto;

  @NonNull
  public final BaseTextView gwCoachDescription;

  /**
   * This is a nested binding rather than the error view itself; the view is reached through its
   * getRoot, and its own children through its fields.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwCoachErrorView;

  @NonNull
  public final BaseTextView gwCoachName;

  @NonNull
  public final RecyclerView gwCoachPlansRecyclerview;

  /**
   * The toolbar is also held as a nested binding, so its inner views come from
   * ToolbarLayoutBinding rather than from lookups in this class.
   */
  @NonNull
  public final ToolbarLayoutBinding gwCoachToolbar;

  @NonNull
  public final BaseTextView gwCoachWorkouts;

  /**
   * The constructor is private, so an instance exists only after bind has found all nine children
   * and bound both includes.
   */
  private GuidedWorkoutsCoachActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout coachLinearLayout, @NonNull ScrollView coachScrollview,
      @NonNull ShapeableImageView gwCoachBannerPhoto, @NonNull BaseTextView gwCoachDescription,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwCoachErrorView,
      @NonNull BaseTextView gwCoachName, @NonNull RecyclerView gwCoachPlansRecyclerview,
      @NonNull ToolbarLayoutBinding gwCoachToolbar, @NonNull BaseTextView gwCoachWorkouts) {
    this.rootView = rootView;
    this.coachLinearLayout = coachLinearLayout;
    this.coachScrollview = coachScrollview;
    this.gwCoachBannerPhoto = gwCoachBannerPhoto;
    this.gwCoachDescription = gwCoachDescription;
    this.gwCoachErrorView = gwCoachErrorView;
    this.gwCoachName = gwCoachName;
    this.gwCoachPlansRecyclerview = gwCoachPlansRecyclerview;
    this.gwCoachToolbar = gwCoachToolbar;
    this.gwCoachWorkouts = gwCoachWorkouts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsCoachActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the screen root is left detached and
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsCoachActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the screen root itself rather than the parent.
    // The parent, when present, still supplies layout params, and attachToParent true relies on it
    // being non-null for the addView below.
    View root = inflater.inflate(R.layout.guided_workouts_coach_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsCoachActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, whenever a break happens, it names exactly
      // the view that was not found.
      id = R.id.coach_linearLayout;
      LinearLayout coachLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachLinearLayout == null) {
        break missingId;
      }

      id = R.id.coach_scrollview;
      ScrollView coachScrollview = ViewBindings.findChildViewById(rootView, id);
      if (coachScrollview == null) {
        break missingId;
      }

      id = R.id.gw_coach_banner_photo;
      ShapeableImageView gwCoachBannerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachBannerPhoto == null) {
        break missingId;
      }

      id = R.id.gw_coach_description;
      BaseTextView gwCoachDescription = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachDescription == null) {
        break missingId;
      }

      id = R.id.gw_coach_error_view;
      View gwCoachErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachErrorView == null) {
        break missingId;
      }
      // The error view is bound as soon as it is found. If that nested bind throws, gw_coach_name
      // and the later IDs are never checked in this call.
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwCoachErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwCoachErrorView);

      id = R.id.gw_coach_name;
      BaseTextView gwCoachName = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachName == null) {
        break missingId;
      }

      id = R.id.gw_coach_plans_recyclerview;
      RecyclerView gwCoachPlansRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachPlansRecyclerview == null) {
        break missingId;
      }

      id = R.id.gw_coach_toolbar;
      View gwCoachToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound only after the six earlier lookups succeed; a failure inside
      // it propagates out before gw_coach_workouts is looked up.
      ToolbarLayoutBinding binding_gwCoachToolbar = ToolbarLayoutBinding.bind(gwCoachToolbar);

      id = R.id.gw_coach_workouts;
      BaseTextView gwCoachWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (gwCoachWorkouts == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. The two
      // nested bindings are passed in place of their raw views.
      return new GuidedWorkoutsCoachActivityBinding((ConstraintLayout) rootView, coachLinearLayout,
          coachScrollview, gwCoachBannerPhoto, gwCoachDescription, binding_gwCoachErrorView,
          gwCoachName, gwCoachPlansRecyclerview, binding_gwCoachToolbar, gwCoachWorkouts);
    }
    // Example: if all lookups up to the toolbar succeed but gw_coach_workouts is absent, id still
    // holds that ID and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
