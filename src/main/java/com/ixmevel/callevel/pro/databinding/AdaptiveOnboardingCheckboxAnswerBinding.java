/*
 * Binds one checkbox-answer row: a root ConstraintLayout and a multiple-selection checkbox cell
 * inside it. Only the checkbox is looked up, because the answer container is the root itself. So
 * bind can fail only when the checkbox is absent or the root is the wrong type.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class AdaptiveOnboardingCheckboxAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell adaptiveOnboardingCheckbox;

  /**
   * The same object as rootView, exposed under its own public name.
   */
  @NonNull
  public final ConstraintLayout adaptiveOnboardingCheckboxAnswer;

  private AdaptiveOnboardingCheckboxAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MultipleSelectionCheckboxCell adaptiveOnboardingCheckbox,
      @NonNull ConstraintLayout adaptiveOnboardingCheckboxAnswer) {
    this.rootView = rootView;
    this.adaptiveOnboardingCheckbox = adaptiveOnboardingCheckbox;
    this.adaptiveOnboardingCheckboxAnswer = adaptiveOnboardingCheckboxAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptiveOnboardingCheckboxAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adaptive_onboarding_checkbox_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptiveOnboardingCheckboxAnswerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.adaptive_onboarding_checkbox;
      MultipleSelectionCheckboxCell adaptiveOnboardingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingCheckbox == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root is the answer container. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout adaptiveOnboardingCheckboxAnswer = (ConstraintLayout) rootView;

      return new AdaptiveOnboardingCheckboxAnswerBinding((ConstraintLayout) rootView,
          adaptiveOnboardingCheckbox, adaptiveOnboardingCheckboxAnswer);
    }
    // Reachable only when the checkbox is absent, so the message always names
    // adaptive_onboarding_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
