/*
 * Holds typed references to the views of the activity_adaptive_time_question layout, so callers
 * use fields instead of repeated id lookups. Either inflate overload builds the view tree from
 * that layout and hands its root to bind. bind searches for fourteen ids in a fixed order, wraps
 * the view found under the toolbar id in its own nested binding, and only then calls the private
 * constructor. A missing id ends bind with a NullPointerException naming that id, so every
 * instance that exists has all fields filled. The fields are final and set once, and the object
 * afterwards only hands references out.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentWhiteArrowLayoutBinding;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAdaptiveTimeQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputLayout adaptiveOnboardingDistanceInputLayout;

  @NonNull
  public final BaseTextView adaptiveOnboardingTimeAvgPaceText;

  @NonNull
  public final AppCompatImageView adaptiveOnboardingTimeBackgroundImageView;

  @NonNull
  public final PrimaryButton adaptiveOnboardingTimeButtonContinue;

  @NonNull
  public final BaseEditText adaptiveOnboardingTimeHoursInput;

  @NonNull
  public final BaseTextView adaptiveOnboardingTimeHoursTextView;

  @NonNull
  public final ConstraintLayout adaptiveOnboardingTimeInputLayout;

  @NonNull
  public final BaseEditText adaptiveOnboardingTimeMinutesInput;

  @NonNull
  public final BaseTextView adaptiveOnboardingTimeMinutesTextView;

  @NonNull
  public final BaseTextView adaptiveOnboardingTimeQuestionTextview;

  @NonNull
  public final BaseEditText adaptiveOnboardingTimeSecondsInput;

  @NonNull
  public final BaseTextView adaptiveOnboardingTimeSecondsTextView;

  /**
   * Declared as a plain View, so the caller must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View separatorView;

  /**
   * This is a nested binding built from the view under R.id.toolbar, not a View, so the toolbar's
   * own child views are reached through this object.
   */
  @NonNull
  public final ToolbarTransparentWhiteArrowLayoutBinding toolbar;

  private ActivityAdaptiveTimeQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout adaptiveOnboardingDistanceInputLayout,
      @NonNull BaseTextView adaptiveOnboardingTimeAvgPaceText,
      @NonNull AppCompatImageView adaptiveOnboardingTimeBackgroundImageView,
      @NonNull PrimaryButton adaptiveOnboardingTimeButtonContinue,
      @NonNull BaseEditText adaptiveOnboardingTimeHoursInput,
      @NonNull BaseTextView adaptiveOnboardingTimeHoursTextView,
      @NonNull ConstraintLayout adaptiveOnboardingTimeInputLayout,
      @NonNull BaseEditText adaptiveOnboardingTimeMinutesInput,
      @NonNull BaseTextView adaptiveOnboardingTimeMinutesTextView,
      @NonNull BaseTextView adaptiveOnboardingTimeQuestionTextview,
      @NonNull BaseEditText adaptiveOnboardingTimeSecondsInput,
      @NonNull BaseTextView adaptiveOnboardingTimeSecondsTextView, @NonNull View separatorView,
      @NonNull ToolbarTransparentWhiteArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.adaptiveOnboardingDistanceInputLayout = adaptiveOnboardingDistanceInputLayout;
    this.adaptiveOnboardingTimeAvgPaceText = adaptiveOnboardingTimeAvgPaceText;
    this.adaptiveOnboardingTimeBackgroundImageView = adaptiveOnboardingTimeBackgroundImageView;
    this.adaptiveOnboardingTimeButtonContinue = adaptiveOnboardingTimeButtonContinue;
    this.adaptiveOnboardingTimeHoursInput = adaptiveOnboardingTimeHoursInput;
    this.adaptiveOnboardingTimeHoursTextView = adaptiveOnboardingTimeHoursTextView;
    this.adaptiveOnboardingTimeInputLayout = adaptiveOnboardingTimeInputLayout;
    this.adaptiveOnboardingTimeMinutesInput = adaptiveOnboardingTimeMinutesInput;
    this.adaptiveOnboardingTimeMinutesTextView = adaptiveOnboardingTimeMinutesTextView;
    this.adaptiveOnboardingTimeQuestionTextview = adaptiveOnboardingTimeQuestionTextview;
    this.adaptiveOnboardingTimeSecondsInput = adaptiveOnboardingTimeSecondsInput;
    this.adaptiveOnboardingTimeSecondsTextView = adaptiveOnboardingTimeSecondsTextView;
    this.separatorView = separatorView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view that was passed to bind, which for the inflate overloads is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout params from a
   * parent; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityAdaptiveTimeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveTimeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent with attach set to false, so the inflater can still build layout params
    // that match the parent's type. The call then returns the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_adaptive_time_question, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it directly; the view
    // is added with the params built in the previous step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout holding these ids, not only one made by
   * inflate; the lookups run top to bottom and stop at the first one that fails.
   */
  @NonNull
  public static ActivityAdaptiveTimeQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The success path returns from inside the block, so the lines after it run only after a
    // break, with id still holding the lookup that failed.
    missingId: {
      // Each step sets id before its lookup, so a break leaves the right value behind. For
      // example, if both the hours input and the separator are absent, bind stops at the hours
      // input, names that id in the message and never searches for the separator.
      id = R.id.adaptive_onboarding_distance_input_layout;
      // findChildViewById searches the views under rootView and its result is cast to the declared
      // local type, so a view of another class under this id throws ClassCastException here
      // instead of being treated as missing.
      TextInputLayout adaptiveOnboardingDistanceInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceInputLayout == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_avg_pace_text;
      BaseTextView adaptiveOnboardingTimeAvgPaceText = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeAvgPaceText == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_background_image_view;
      AppCompatImageView adaptiveOnboardingTimeBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_button_continue;
      PrimaryButton adaptiveOnboardingTimeButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeButtonContinue == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_hours_input;
      BaseEditText adaptiveOnboardingTimeHoursInput = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeHoursInput == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_hours_text_view;
      BaseTextView adaptiveOnboardingTimeHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeHoursTextView == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_input_layout;
      ConstraintLayout adaptiveOnboardingTimeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeInputLayout == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_minutes_input;
      BaseEditText adaptiveOnboardingTimeMinutesInput = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeMinutesInput == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_minutes_text_view;
      BaseTextView adaptiveOnboardingTimeMinutesTextView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeMinutesTextView == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_question_textview;
      BaseTextView adaptiveOnboardingTimeQuestionTextview = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeQuestionTextview == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_seconds_input;
      BaseEditText adaptiveOnboardingTimeSecondsInput = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeSecondsInput == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_time_seconds_text_view;
      BaseTextView adaptiveOnboardingTimeSecondsTextView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingTimeSecondsTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because the next step wraps it in its nested binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to exist; any exception from the nested bind is
      // not caught here and leaves this method directly.
      ToolbarTransparentWhiteArrowLayoutBinding binding_toolbar = ToolbarTransparentWhiteArrowLayoutBinding.bind(toolbar);

      // The root cast comes after all lookups, so a missing child is reported before a root of the
      // wrong type, which would throw ClassCastException.
      return new ActivityAdaptiveTimeQuestionBinding((RelativeLayout) rootView,
          adaptiveOnboardingDistanceInputLayout, adaptiveOnboardingTimeAvgPaceText,
          adaptiveOnboardingTimeBackgroundImageView, adaptiveOnboardingTimeButtonContinue,
          adaptiveOnboardingTimeHoursInput, adaptiveOnboardingTimeHoursTextView,
          adaptiveOnboardingTimeInputLayout, adaptiveOnboardingTimeMinutesInput,
          adaptiveOnboardingTimeMinutesTextView, adaptiveOnboardingTimeQuestionTextview,
          adaptiveOnboardingTimeSecondsInput, adaptiveOnboardingTimeSecondsTextView, separatorView,
          binding_toolbar);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
