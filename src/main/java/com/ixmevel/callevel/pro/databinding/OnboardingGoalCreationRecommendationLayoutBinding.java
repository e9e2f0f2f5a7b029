/*
 * Wraps the goal-creation recommendation layout, whose root is a LinearLayout, and exposes its
 * continue and exit buttons, goal image and three text labels as typed fields. Each inflate
 * overload inflates the layout and passes its root to bind. bind checks six required children by
 * id in a fixed order and constructs the binding only if all six are present. Otherwise it throws,
 * naming the first id that was not found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class OnboardingGoalCreationRecommendationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton btnContinue;

  @NonNull
  public final TertiaryButton btnExit;

  @NonNull
  public final AppCompatImageView imgGoal;

  @NonNull
  public final BaseTextView labelDescription;

  @NonNull
  public final BaseTextView labelGoal;

  @NonNull
  public final BaseTextView labelTitle;

  private OnboardingGoalCreationRecommendationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton btnContinue, @NonNull TertiaryButton btnExit,
      @NonNull AppCompatImageView imgGoal, @NonNull BaseTextView labelDescription,
      @NonNull BaseTextView labelGoal, @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnExit = btnExit;
    this.imgGoal = imgGoal;
    this.labelDescription = labelDescription;
    this.labelGoal = labelGoal;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingGoalCreationRecommendationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingGoalCreationRecommendationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that inflate returns the layout root instead of parent, which is
    // what bind must receive. When attachToParent is true the root is added manually, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.onboarding_goal_creation_recommendation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingGoalCreationRecommendationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before every search, breaking out leaves id on the view that was
    // absent. For example, with imgGoal missing, btnContinue and btnExit pass, id stays
    // R.id.imgGoal, and the three labels are never searched.
    missingId: {
      id = R.id.btnContinue;
      PrimaryButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnExit;
      TertiaryButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.imgGoal;
      AppCompatImageView imgGoal = ViewBindings.findChildViewById(rootView, id);
      if (imgGoal == null) {
        break missingId;
      }

      id = R.id.labelDescription;
      BaseTextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.labelGoal;
      BaseTextView labelGoal = ViewBindings.findChildViewById(rootView, id);
      if (labelGoal == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the cast fails with a ClassCastException if the
      // layout root is not a LinearLayout.
      return new OnboardingGoalCreationRecommendationLayoutBinding((LinearLayout) rootView,
          btnContinue, btnExit, imgGoal, labelDescription, labelGoal, labelTitle);
    }
    // Maps the failed id to its full resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
