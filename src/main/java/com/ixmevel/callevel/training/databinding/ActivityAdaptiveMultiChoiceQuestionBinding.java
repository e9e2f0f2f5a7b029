/*
 * Binds the adaptive multi-choice question screen's views to typed fields. These are an answers
 * list, a question text and a dark-arrow transparent toolbar include. Inflation always goes
 * through bind. bind finds each view by ID in a fixed order, wraps the toolbar include in its
 * nested binding, and returns the instance. If any view is absent, it throws an exception naming
 * the first one it could not find.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentDarkArrowLayoutBinding;

public final class ActivityAdaptiveMultiChoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView adaptiveOnboardingMultiChoiceAnswers;

  @NonNull
  public final BaseTextView adaptiveOnboardingMultiChoiceQuestion;

  @NonNull
  public final ToolbarTransparentDarkArrowLayoutBinding toolbarLayout;

  /**
   * Private, so callers must use inflate or bind, which check every required view before
   * construction.
   */
  private ActivityAdaptiveMultiChoiceQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView adaptiveOnboardingMultiChoiceAnswers,
      @NonNull BaseTextView adaptiveOnboardingMultiChoiceQuestion,
      @NonNull ToolbarTransparentDarkArrowLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.adaptiveOnboardingMultiChoiceAnswers = adaptiveOnboardingMultiChoiceAnswers;
    this.adaptiveOnboardingMultiChoiceQuestion = adaptiveOnboardingMultiChoiceQuestion;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; use the three-argument
    // overload when the view will live inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only shapes layout params; attaching is done
    // by addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_adaptive_multi_choice_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveMultiChoiceQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID being searched when a lookup fails, so leaving this block early
    // reports that exact view; the answers list is checked first, then the question, then the
    // toolbar.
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

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View and then handed to the nested binding, which
      // resolves that include's own child views.
      ToolbarTransparentDarkArrowLayoutBinding binding_toolbarLayout = ToolbarTransparentDarkArrowLayoutBinding.bind(toolbarLayout);

      // The root is cast to RelativeLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityAdaptiveMultiChoiceQuestionBinding((RelativeLayout) rootView,
          adaptiveOnboardingMultiChoiceAnswers, adaptiveOnboardingMultiChoiceQuestion,
          binding_toolbarLayout);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
