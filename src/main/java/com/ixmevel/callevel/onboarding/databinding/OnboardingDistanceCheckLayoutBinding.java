/*
 * Binds the onboarding distance-check layout, whose root is a LinearLayout, to typed references
 * for its distance input, units spinner and three buttons. Both inflate overloads end in bind, and
 * callers can also call bind on a view they already hold. bind looks up eight child ids in a fixed
 * order. It either builds the binding or throws naming the first id it could not find, so a layout
 * that drops or renames any of those ids fails at bind time rather than on later field access.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class OnboardingDistanceCheckLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText onboardingDistanceInput;

  @NonNull
  public final SecondaryButton onboardingNewRunnerButton;

  @NonNull
  public final PrimaryButton onboardingSetDistanceButton;

  @NonNull
  public final TertiaryButton onboardingSkipButton;

  @NonNull
  public final Spinner onboardingUnitsSpinner;

  /**
   * Of the eight views passed in, only five are kept as public fields; the other three still have
   * to exist for bind to reach this constructor.
   */
  private OnboardingDistanceCheckLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inputFieldsHolder, @NonNull EditText onboardingDistanceInput,
      @NonNull AppCompatImageView onboardingIllustration,
      @NonNull SecondaryButton onboardingNewRunnerButton, @NonNull BaseTextView onboardingQuestion,
      @NonNull PrimaryButton onboardingSetDistanceButton,
      @NonNull TertiaryButton onboardingSkipButton, @NonNull Spinner onboardingUnitsSpinner) {
    this.rootView = rootView;
    this.onboardingDistanceInput = onboardingDistanceInput;
    this.onboardingNewRunnerButton = onboardingNewRunnerButton;
    this.onboardingSetDistanceButton = onboardingSetDistanceButton;
    this.onboardingSkipButton = onboardingSkipButton;
    this.onboardingUnitsSpinner = onboardingUnitsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root is detached and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is always false here, so the inflater can build layout
    // params from the parent and still return the inflated root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.onboarding_distance_check_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingDistanceCheckLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return and leaving id
    // set to the missing id. Lookups run in alphabetical order of id name, so only the first
    // absent one is reported.
    missingId: {
      id = R.id.inputFieldsHolder;
      LinearLayout inputFieldsHolder = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldsHolder == null) {
        break missingId;
      }

      id = R.id.onboardingDistanceInput;
      EditText onboardingDistanceInput = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDistanceInput == null) {
        break missingId;
      }

      id = R.id.onboardingIllustration;
      AppCompatImageView onboardingIllustration = ViewBindings.findChildViewById(rootView, id);
      if (onboardingIllustration == null) {
        break missingId;
      }

      id = R.id.onboardingNewRunnerButton;
      SecondaryButton onboardingNewRunnerButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNewRunnerButton == null) {
        break missingId;
      }

      id = R.id.onboardingQuestion;
      BaseTextView onboardingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (onboardingQuestion == null) {
        break missingId;
      }

      id = R.id.onboardingSetDistanceButton;
      PrimaryButton onboardingSetDistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSetDistanceButton == null) {
        break missingId;
      }

      id = R.id.onboardingSkipButton;
      TertiaryButton onboardingSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSkipButton == null) {
        break missingId;
      }

      id = R.id.onboardingUnitsSpinner;
      Spinner onboardingUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (onboardingUnitsSpinner == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new OnboardingDistanceCheckLayoutBinding((LinearLayout) rootView,
          inputFieldsHolder, onboardingDistanceInput, onboardingIllustration,
          onboardingNewRunnerButton, onboardingQuestion, onboardingSetDistanceButton,
          onboardingSkipButton, onboardingUnitsSpinner);
    }
    // getResourceName turns the numeric id into its full package:id/name form. For example, if
    // onboardingIllustration and onboardingSkipButton are both absent, the lookups stop at
    // onboardingIllustration and the message names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
