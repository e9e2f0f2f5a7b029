/*
 * Binds the guided_workouts_workout_overview layout: a ConstraintLayout root with image views,
 * text views, a PrimaryTag, three Guidelines and one nested view exposed through its own binding
 * class. inflate produces the view tree and delegates to bind. bind looks up ten ids in a fixed
 * order, wraps the nested view with GuidedWorkoutsWorkoutWhatToExpectCoachBinding.bind, and
 * constructs the binding only if all ids are present. An absent id ends the lookup and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryTag;

public final class GuidedWorkoutsWorkoutOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gwWktGeneralTitleImage;

  /**
   * Holds the nested binding, not the view found under include_wkt_what_to_expect.
   */
  @NonNull
  public final GuidedWorkoutsWorkoutWhatToExpectCoachBinding includeWktWhatToExpect;

  @NonNull
  public final PrimaryTag wktAllLevels;

  @NonNull
  public final AppCompatImageView wktBannerPhoto;

  @NonNull
  public final BaseTextView wktDescription;

  @NonNull
  public final AppCompatImageView wktGoBadge;

  @NonNull
  public final BaseTextView wktTitle;

  /**
   * Guidelines are bound like any other child, so a layout without any one of the three guides
   * makes bind fail, even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline wktTitlemarginEnd;

  @NonNull
  public final Guideline wktTitlemarginStart;

  @NonNull
  public final Guideline wkttitleImageGroupHeight;

  private GuidedWorkoutsWorkoutOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gwWktGeneralTitleImage,
      @NonNull GuidedWorkoutsWorkoutWhatToExpectCoachBinding includeWktWhatToExpect,
      @NonNull PrimaryTag wktAllLevels, @NonNull AppCompatImageView wktBannerPhoto,
      @NonNull BaseTextView wktDescription, @NonNull AppCompatImageView wktGoBadge,
      @NonNull BaseTextView wktTitle, @NonNull Guideline wktTitlemarginEnd,
      @NonNull Guideline wktTitlemarginStart, @NonNull Guideline wkttitleImageGroupHeight) {
    this.rootView = rootView;
    this.gwWktGeneralTitleImage = gwWktGeneralTitleImage;
    this.includeWktWhatToExpect = includeWktWhatToExpect;
    this.wktAllLevels = wktAllLevels;
    this.wktBannerPhoto = wktBannerPhoto;
    this.wktDescription = wktDescription;
    this.wktGoBadge = wktGoBadge;
    this.wktTitle = wktTitle;
    this.wktTitlemarginEnd = wktTitlemarginEnd;
    this.wktTitlemarginStart = wktTitlemarginStart;
    this.wkttitleImageGroupHeight = wkttitleImageGroupHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params from the layout file are not applied against a
    // container, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root, which bind
    // expects. Attaching, when asked for, goes through parent.addView.
    View root = inflater.inflate(R.layout.guided_workouts_workout_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. If wkt_title is absent after the first six ids
    // resolved, the message names wkt_title and the three Guideline ids are never checked.
    int id;
    missingId: {
      id = R.id.gw_wkt_general_title_image;
      AppCompatImageView gwWktGeneralTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (gwWktGeneralTitleImage == null) {
        break missingId;
      }

      id = R.id.include_wkt_what_to_expect;
      // Found as a plain View and then handed to the nested binding's bind; any exception from
      // that bind propagates before wkt_all_levels is looked up.
      View includeWktWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (includeWktWhatToExpect == null) {
        break missingId;
      }
      GuidedWorkoutsWorkoutWhatToExpectCoachBinding binding_includeWktWhatToExpect = GuidedWorkoutsWorkoutWhatToExpectCoachBinding.bind(includeWktWhatToExpect);

      id = R.id.wkt_all_levels;
      PrimaryTag wktAllLevels = ViewBindings.findChildViewById(rootView, id);
      if (wktAllLevels == null) {
        break missingId;
      }

      id = R.id.wkt_banner_photo;
      AppCompatImageView wktBannerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (wktBannerPhoto == null) {
        break missingId;
      }

      id = R.id.wkt_description;
      BaseTextView wktDescription = ViewBindings.findChildViewById(rootView, id);
      if (wktDescription == null) {
        break missingId;
      }

      id = R.id.wkt_go_badge;
      AppCompatImageView wktGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (wktGoBadge == null) {
        break missingId;
      }

      id = R.id.wkt_title;
      BaseTextView wktTitle = ViewBindings.findChildViewById(rootView, id);
      if (wktTitle == null) {
        break missingId;
      }

      id = R.id.wktTitlemarginEnd;
      Guideline wktTitlemarginEnd = ViewBindings.findChildViewById(rootView, id);
      if (wktTitlemarginEnd == null) {
        break missingId;
      }

      id = R.id.wktTitlemarginStart;
      Guideline wktTitlemarginStart = ViewBindings.findChildViewById(rootView, id);
      if (wktTitlemarginStart == null) {
        break missingId;
      }

      id = R.id.wkttitleImageGroupHeight;
      Guideline wkttitleImageGroupHeight = ViewBindings.findChildViewById(rootView, id);
      if (wkttitleImageGroupHeight == null) {
        break missingId;
      }

      // Each argument position matches the constructor. The three Guideline arguments share a
      // type, so swapping two of them would compile and bind the wrong guide.
      return new GuidedWorkoutsWorkoutOverviewBinding((ConstraintLayout) rootView,
          gwWktGeneralTitleImage, binding_includeWktWhatToExpect, wktAllLevels, wktBannerPhoto,
          wktDescription, wktGoBadge, wktTitle, wktTitlemarginEnd, wktTitlemarginStart,
          wkttitleImageGroupHeight);
    }
    // Reached only when a break leaves the labeled block. getResourceName expands the stored
    // integer id into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
