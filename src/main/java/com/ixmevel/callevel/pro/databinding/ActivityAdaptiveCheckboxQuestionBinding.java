/*
 * Holds typed references to the activity_adaptive_checkbox_question layout: a ConstraintLayout
 * root, an answers list, a continue button, a question text and a nested transparent toolbar
 * binding. inflate creates the views and delegates to bind. bind resolves each child by ID in
 * order and fails with a NullPointerException naming the first ID it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowLayoutBinding;

/**
 * Every field is non-null after construction, because bind builds an instance only after every
 * lookup succeeds.
 */
public final class ActivityAdaptiveCheckboxQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView adaptiveOnboardingCheckboxAnswers;

  @NonNull
  public final PrimaryButton adaptiveOnboardingCheckboxButtonContinue;

  @NonNull
  public final BaseTextView adaptiveOnboardingCheckboxQuestion;

  @NonNull
  public final ToolbarTransparentDarkArrowLayoutBinding toolbar;

  private ActivityAdaptiveCheckboxQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView adaptiveOnboardingCheckboxAnswers,
      @NonNull PrimaryButton adaptiveOnboardingCheckboxButtonContinue,
      @NonNull BaseTextView adaptiveOnboardingCheckboxQuestion,
      @NonNull ToolbarTransparentDarkArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.adaptiveOnboardingCheckboxAnswers = adaptiveOnboardingCheckboxAnswers;
    this.adaptiveOnboardingCheckboxButtonContinue = adaptiveOnboardingCheckboxButtonContinue;
    this.adaptiveOnboardingCheckboxQuestion = adaptiveOnboardingCheckboxQuestion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveCheckboxQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveCheckboxQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent manually when asked; a null
    // parent together with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_adaptive_checkbox_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveCheckboxQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.adaptive_onboarding_checkbox_answers;
      // If several views are absent, only the first in this lookup order is reported.
      RecyclerView adaptiveOnboardingCheckboxAnswers = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingCheckboxAnswers == null) {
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

      id = R.id.toolbar;
      // Looked up as a View and wrapped by ToolbarTransparentDarkArrowLayoutBinding.bind, which
      // resolves that included layout's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarTransparentDarkArrowLayoutBinding binding_toolbar = ToolbarTransparentDarkArrowLayoutBinding.bind(toolbar);

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ActivityAdaptiveCheckboxQuestionBinding((ConstraintLayout) rootView,
          adaptiveOnboardingCheckboxAnswers, adaptiveOnboardingCheckboxButtonContinue,
          adaptiveOnboardingCheckboxQuestion, binding_toolbar);
    }
    // Converts the failing numeric ID into its resource name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
