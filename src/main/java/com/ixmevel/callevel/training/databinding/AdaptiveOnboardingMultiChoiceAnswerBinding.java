/*
 * Binds one answer row of the adaptive multi-choice list to typed fields: a title text and a
 * subtext inside a ConstraintLayout root. inflate creates the row and passes it to bind. bind
 * looks up both texts by ID and builds the instance. It throws an exception naming the first text
 * it cannot find.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptiveOnboardingMultiChoiceAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceSubtext;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceTitle;

  /**
   * Private, so a binding exists only after bind has confirmed both text views are present.
   */
  private AdaptiveOnboardingMultiChoiceAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView adaptiveOnboardingMultiChoiceSubtext,
      @NonNull BaseTextView adaptiveOnboardingMultiChoiceTitle) {
    this.rootView = rootView;
    this.adaptiveOnboardingMultiChoiceSubtext = adaptiveOnboardingMultiChoiceSubtext;
    this.adaptiveOnboardingMultiChoiceTitle = adaptiveOnboardingMultiChoiceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptiveOnboardingMultiChoiceAnswerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdaptiveOnboardingMultiChoiceAnswerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params; when attachToParent is true
    // the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.adaptive_onboarding_multi_choice_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptiveOnboardingMultiChoiceAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The subtext is checked before the title; if both are missing, id still names the subtext
    // because the first failed lookup breaks out immediately.
    missingId: {
      id = R.id.adaptive_onboarding_multi_choice_subtext;
      BaseTextView adaptiveOnboardingMultiChoiceSubtext = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingMultiChoiceSubtext == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_multi_choice_title;
      BaseTextView adaptiveOnboardingMultiChoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingMultiChoiceTitle == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new AdaptiveOnboardingMultiChoiceAnswerBinding((ConstraintLayout) rootView,
          adaptiveOnboardingMultiChoiceSubtext, adaptiveOnboardingMultiChoiceTitle);
    }
    // Runs only after a break from the block above, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
