/*
 * Binds a multi-choice answer row with a title and a subtext text view under a ConstraintLayout
 * root. inflate builds the row and passes it to bind. bind finds the subtext first and the title
 * second, and throws naming whichever is absent first.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptiveOnboardingMultiChoiceAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceSubtext;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceTitle;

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

  /**
   * parent gives layout params without attaching. When attachToParent is true the view is added
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static AdaptiveOnboardingMultiChoiceAnswerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adaptive_onboarding_multi_choice_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptiveOnboardingMultiChoiceAnswerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    // Subtext is checked before title, so if both are absent the error names the subtext id.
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

      // By this point both text views are non-null. The cast throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new AdaptiveOnboardingMultiChoiceAnswerBinding((ConstraintLayout) rootView,
          adaptiveOnboardingMultiChoiceSubtext, adaptiveOnboardingMultiChoiceTitle);
    }
    // id is the one whose lookup failed, turned into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
