/*
 * Holds the inflated single-selection question layout with direct references to its answers list,
 * continue button and question text. inflate builds the view tree from the layout resource and
 * hands it to bind. bind looks each view up once and fails at once if any is absent, so later code
 * can use the fields without null checks or repeated lookups. The constructor is private, so
 * instances come only from inflate or bind, and they hold no other state.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ActivityAdaptiveSingleSelectionQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView adaptiveOnboardingSingleSelectionAnswers;

  @NonNull
  public final PrimaryButton adaptiveOnboardingCheckboxButtonContinue;

  @NonNull
  public final BaseTextView adaptiveOnboardingCheckboxQuestion;

  private ActivityAdaptiveSingleSelectionQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView adaptiveOnboardingSingleSelectionAnswers, @NonNull PrimaryButton adaptiveOnboardingCheckboxButtonContinue, @NonNull BaseTextView adaptiveOnboardingCheckboxQuestion) {
    this.rootView = rootView;
    this.adaptiveOnboardingSingleSelectionAnswers = adaptiveOnboardingSingleSelectionAnswers;
    this.adaptiveOnboardingCheckboxButtonContinue = adaptiveOnboardingCheckboxButtonContinue;
    this.adaptiveOnboardingCheckboxQuestion = adaptiveOnboardingCheckboxQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveSingleSelectionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveSingleSelectionQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself, so the layout's root, not the parent, is
    // returned and reaches bind. Attaching it afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_adaptive_single_selection_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveSingleSelectionQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the check, so leaving this block reports the first
    // view that was not found.
    missingId: {
      id = R.id.adaptive_onboarding_single_selection_answers;
      RecyclerView adaptiveOnboardingSingleSelectionAnswers = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingSingleSelectionAnswers == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_checkbox_button_continue;
      PrimaryButton adaptiveOnboardingCheckboxButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingCheckboxButtonContinue == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_checkbox_question;
      BaseTextView adaptiveOnboardingCheckboxQuestion = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingCheckboxQuestion == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityAdaptiveSingleSelectionQuestionBinding((ConstraintLayout) rootView, adaptiveOnboardingSingleSelectionAnswers, adaptiveOnboardingCheckboxButtonContinue, adaptiveOnboardingCheckboxQuestion);
    }
    // getResourceName gives the package-qualified name of the missing ID, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
