/*
 * Wraps the goal-creation details layout, whose root is a LinearLayout, and exposes its continue
 * and exit buttons, goal image, goal label and scroll container. The inflate overloads inflate the
 * layout and pass its root to bind. bind requires six children, found by id in a fixed order, and
 * returns a binding only when all six exist. A missing one stops the search and raises an
 * exception naming that id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class OnboardingGoalCreationDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton btnContinue;

  @NonNull
  public final TertiaryButton btnExit;

  @NonNull
  public final AppCompatImageView imgGoal;

  @NonNull
  public final BaseTextView labelGoal;

  @NonNull
  public final ScrollView scrollContainer;

  private OnboardingGoalCreationDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton btnContinue, @NonNull TertiaryButton btnExit,
      @NonNull FrameLayout containerGoalDetails, @NonNull AppCompatImageView imgGoal,
      @NonNull BaseTextView labelGoal, @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnExit = btnExit;
    this.imgGoal = imgGoal;
    this.labelGoal = labelGoal;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root, not parent, so bind gets
    // the view it expects while still picking up parent's layout params. With attachToParent true
    // the root is added here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.onboarding_goal_creation_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingGoalCreationDetailsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means that, on a break, id is the first view not found. For
    // example, if containerGoalDetails is missing, btnContinue and btnExit pass, id stays
    // R.id.containerGoalDetails, and imgGoal, labelGoal and scrollContainer are never looked up.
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

      // containerGoalDetails is a required child like the others, so a layout without it fails
      // bind.
      id = R.id.containerGoalDetails;
      FrameLayout containerGoalDetails = ViewBindings.findChildViewById(rootView, id);
      if (containerGoalDetails == null) {
        break missingId;
      }

      id = R.id.imgGoal;
      AppCompatImageView imgGoal = ViewBindings.findChildViewById(rootView, id);
      if (imgGoal == null) {
        break missingId;
      }

      id = R.id.labelGoal;
      BaseTextView labelGoal = ViewBindings.findChildViewById(rootView, id);
      if (labelGoal == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // Only reached with all six views non-null; the cast requires the layout root to be a
      // LinearLayout.
      return new OnboardingGoalCreationDetailsLayoutBinding((LinearLayout) rootView, btnContinue,
          btnExit, containerGoalDetails, imgGoal, labelGoal, scrollContainer);
    }
    // Turns the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
