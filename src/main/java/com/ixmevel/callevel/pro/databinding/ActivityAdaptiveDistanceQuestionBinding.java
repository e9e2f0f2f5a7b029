/*
 * Binds the views of the adaptive distance-question layout to typed final fields. The inflate
 * overloads create the tree and hand its root to bind. bind finds each child by ID and wraps the
 * toolbar sub-layout in its own binding, and only then builds the object; a missing child makes it
 * throw with that child's resource name. The question container is not looked up but taken from
 * the root view itself, so it and getRoot refer to the same object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentWhiteArrowLayoutBinding;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAdaptiveDistanceQuestionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance as adaptiveOnboardingDistanceQuestionContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView adaptiveOnboardingDistanceBackgroundImageView;

  @NonNull
  public final PrimaryButton adaptiveOnboardingDistanceButtonContinue;

  @NonNull
  public final BaseEditText adaptiveOnboardingDistanceInput;

  @NonNull
  public final TextInputLayout adaptiveOnboardingDistanceInputLayout;

  /**
   * Not found by ID: bind assigns the root view here, so this always aliases rootView.
   */
  @NonNull
  public final RelativeLayout adaptiveOnboardingDistanceQuestionContainer;

  @NonNull
  public final BaseTextView adaptiveOnboardingDistanceQuestionTextview;

  @NonNull
  public final BaseTextView adaptiveOnboardingDistanceUnit;

  @NonNull
  public final View divider;

  /**
   * A nested binding over the toolbar sub-layout, built from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarTransparentWhiteArrowLayoutBinding toolbar;

  /**
   * Private, so instances come only from bind after every required view has been found.
   */
  private ActivityAdaptiveDistanceQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView adaptiveOnboardingDistanceBackgroundImageView,
      @NonNull PrimaryButton adaptiveOnboardingDistanceButtonContinue,
      @NonNull BaseEditText adaptiveOnboardingDistanceInput,
      @NonNull TextInputLayout adaptiveOnboardingDistanceInputLayout,
      @NonNull RelativeLayout adaptiveOnboardingDistanceQuestionContainer,
      @NonNull BaseTextView adaptiveOnboardingDistanceQuestionTextview,
      @NonNull BaseTextView adaptiveOnboardingDistanceUnit, @NonNull View divider,
      @NonNull ToolbarTransparentWhiteArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.adaptiveOnboardingDistanceBackgroundImageView = adaptiveOnboardingDistanceBackgroundImageView;
    this.adaptiveOnboardingDistanceButtonContinue = adaptiveOnboardingDistanceButtonContinue;
    this.adaptiveOnboardingDistanceInput = adaptiveOnboardingDistanceInput;
    this.adaptiveOnboardingDistanceInputLayout = adaptiveOnboardingDistanceInputLayout;
    this.adaptiveOnboardingDistanceQuestionContainer = adaptiveOnboardingDistanceQuestionContainer;
    this.adaptiveOnboardingDistanceQuestionTextview = adaptiveOnboardingDistanceQuestionTextview;
    this.adaptiveOnboardingDistanceUnit = adaptiveOnboardingDistanceUnit;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveDistanceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), giving a detached tree with no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveDistanceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's root; inflate's own attach flag would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_adaptive_distance_question, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveDistanceQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // IDs are checked in field order and the first absent one ends the block: if the input is
    // present but its layout is not, the message names adaptive_onboarding_distance_input_layout
    // and the unit and toolbar are never checked.
    missingId: {
      id = R.id.adaptive_onboarding_distance_background_image_view;
      AppCompatImageView adaptiveOnboardingDistanceBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_distance_button_continue;
      PrimaryButton adaptiveOnboardingDistanceButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceButtonContinue == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_distance_input;
      BaseEditText adaptiveOnboardingDistanceInput = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceInput == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_distance_input_layout;
      TextInputLayout adaptiveOnboardingDistanceInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceInputLayout == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast instead of searched for. This cast runs
      // after the first four checks, so a wrong root type surfaces as ClassCastException only when
      // those views were all found.
      RelativeLayout adaptiveOnboardingDistanceQuestionContainer = (RelativeLayout) rootView;

      id = R.id.adaptive_onboarding_distance_question_textview;
      BaseTextView adaptiveOnboardingDistanceQuestionTextview = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceQuestionTextview == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_distance_unit;
      BaseTextView adaptiveOnboardingDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDistanceUnit == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested binding never sees a missing view.
      ToolbarTransparentWhiteArrowLayoutBinding binding_toolbar = ToolbarTransparentWhiteArrowLayoutBinding.bind(toolbar);

      // The root is passed twice, once as rootView and once as the container.
      return new ActivityAdaptiveDistanceQuestionBinding((RelativeLayout) rootView,
          adaptiveOnboardingDistanceBackgroundImageView, adaptiveOnboardingDistanceButtonContinue,
          adaptiveOnboardingDistanceInput, adaptiveOnboardingDistanceInputLayout,
          adaptiveOnboardingDistanceQuestionContainer, adaptiveOnboardingDistanceQuestionTextview,
          adaptiveOnboardingDistanceUnit, divider, binding_toolbar);
    }
    // id holds the ID that broke the block; getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
