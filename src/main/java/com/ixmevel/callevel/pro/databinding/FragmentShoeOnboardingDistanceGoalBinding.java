/*
 * Binds the shoe onboarding distance-goal layout, whose root is a ScrollView, to typed fields.
 * inflate builds the tree without letting the inflater attach it, optionally adds it to the parent
 * itself, then calls bind. bind finds each required child by id in a fixed order and constructs
 * the binding only when all are present; otherwise it throws, naming the first missing id. All
 * seven child views are public final fields, so they stay the same for the life of the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

/**
 * A view binding class to bind the layout for the distance goal step
 * of the shoe onboarding
 */
public final class FragmentShoeOnboardingDistanceGoalBinding implements ViewBinding {
  /**
   * Declared as ScrollView to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnFinish;

  @NonNull
  public final BaseTextView distanceGoalDescription;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final TrackingProgressBar progressShoeCumulativeDistance;

  @NonNull
  public final ActionCell setDistanceGoal;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  private FragmentShoeOnboardingDistanceGoalBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnFinish, @NonNull BaseTextView distanceGoalDescription,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder,
      @NonNull TrackingProgressBar progressShoeCumulativeDistance,
      @NonNull ActionCell setDistanceGoal, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.distanceGoalDescription = distanceGoalDescription;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.progressShoeCumulativeDistance = progressShoeCumulativeDistance;
    this.setDistanceGoal = setDistanceGoal;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeOnboardingDistanceGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view itself; the parent, if any, only
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_shoe_onboarding_distance_goal, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeOnboardingDistanceGoalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id at the first child not found.
    // A layout that has the four views before setDistanceGoal but lacks setDistanceGoal reports
    // R.id.setDistanceGoal.
    missingId: {
      id = R.id.btnFinish;
      PrimaryButton btnFinish = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.distanceGoalDescription;
      BaseTextView distanceGoalDescription = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceGoalDescription == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.progressShoeCumulativeDistance;
      // The cast assumes the view with this id is a TrackingProgressBar; any other class throws
      // ClassCastException rather than the missing-view error.
      TrackingProgressBar progressShoeCumulativeDistance = (TrackingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressShoeCumulativeDistance == null) {
        break missingId;
      }

      id = R.id.setDistanceGoal;
      ActionCell setDistanceGoal = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (setDistanceGoal == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order. Several arguments share the
      // type BaseTextView, so swapping them would still compile but wire the wrong views.
      return new FragmentShoeOnboardingDistanceGoalBinding((ScrollView) rootView, btnFinish,
          distanceGoalDescription, imvShoePhotoPlaceholder, progressShoeCumulativeDistance,
          setDistanceGoal, txtShoeSubTitle, txtShoeTitle);
    }
    // Converts the numeric id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
