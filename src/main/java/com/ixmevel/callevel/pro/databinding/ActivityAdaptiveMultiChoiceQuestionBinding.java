/*
 * Binds the views of the adaptive multi-choice question layout to typed final fields. Both inflate
 * overloads end in bind, which finds each child by ID and wraps the toolbar sub-layout in its own
 * binding. If a child is missing, bind throws with that view's resource name instead of returning
 * a partial binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowLayoutBinding;

public final class ActivityAdaptiveMultiChoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView adaptiveOnboardingMultiChoiceAnswers;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceQuestion;

  /**
   * A nested binding over the toolbar sub-layout, so its inner views are reached through it rather
   * than looked up again.
   */
  @NonNull
  public final ToolbarTransparentDarkArrowLayoutBinding toolbar;

  /**
   * Private; bind is the only caller and has null-checked every argument.
   */
  private ActivityAdaptiveMultiChoiceQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView adaptiveOnboardingMultiChoiceAnswers,
      @NonNull BaseTextView adaptiveOnboardingMultiChoiceQuestion,
      @NonNull ToolbarTransparentDarkArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.adaptiveOnboardingMultiChoiceAnswers = adaptiveOnboardingMultiChoiceAnswers;
    this.adaptiveOnboardingMultiChoiceQuestion = adaptiveOnboardingMultiChoiceQuestion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached tree with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always unattached so bind receives the layout's root, not the parent that inflate would
    // return if attaching.
    View root = inflater.inflate(R.layout.activity_adaptive_multi_choice_question, parent, false);
    // parent must be non-null whenever this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Only the first absent view is reported: with both the answers list and the question text
    // missing, the message names adaptive_onboarding_multi_choice_answers.
    missingId: {
      id = R.id.adaptive_onboarding_multi_choice_answers;
      RecyclerView adaptiveOnboardingMultiChoiceAnswers = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingMultiChoiceAnswers == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_multi_choice_question;
      BaseTextView adaptiveOnboardingMultiChoiceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingMultiChoiceQuestion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarTransparentDarkArrowLayoutBinding binding_toolbar = ToolbarTransparentDarkArrowLayoutBinding.bind(toolbar);

      // Reached only after all three lookups succeed; a root that is not a RelativeLayout fails
      // the cast.
      return new ActivityAdaptiveMultiChoiceQuestionBinding((RelativeLayout) rootView,
          adaptiveOnboardingMultiChoiceAnswers, adaptiveOnboardingMultiChoiceQuestion,
          binding_toolbar);
    }
    // getResourceName gives the failed ID's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
