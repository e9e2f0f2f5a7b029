/*
 * Binds the views of the adaptive date-question layout to typed final fields. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * ID and wraps the loading spinner and toolbar sub-layouts in their own binding objects. Only then
 * does it call the private constructor. If any child is absent, bind throws instead, so a returned
 * binding has every field set.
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
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.LoadingSpinnerFragmentBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentWhiteArrowLayoutBinding;

public final class ActivityAdaptiveDateQuestionBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed RelativeLayout because bind casts the view it receives to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView adaptiveOnboardingDateBackgroundImageView;

  @NonNull
  public final PrimaryButton adaptiveOnboardingDateButtonContinue;

  @NonNull
  public final BaseTextView adaptiveOnboardingDateQuestionTextview;

  @NonNull
  public final ConstraintLayout adaptiveOnboardingDateTextContainer;

  @NonNull
  public final BaseTextView adaptiveOnboardingDateTextDisplay;

  @NonNull
  public final View dateEntryLine;

  @NonNull
  public final View divider;

  /**
   * Held as a nested binding rather than a plain view, so the spinner sub-layout's own children
   * are reached through this object; the toolbar field below works the same way.
   */
  @NonNull
  public final LoadingSpinnerFragmentBinding loadingView;

  @NonNull
  public final ToolbarTransparentWhiteArrowLayoutBinding toolbar;

  /**
   * Private, so instances come only from bind; arguments are stored unchecked because bind has
   * already rejected any null.
   */
  private ActivityAdaptiveDateQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView adaptiveOnboardingDateBackgroundImageView,
      @NonNull PrimaryButton adaptiveOnboardingDateButtonContinue,
      @NonNull BaseTextView adaptiveOnboardingDateQuestionTextview,
      @NonNull ConstraintLayout adaptiveOnboardingDateTextContainer,
      @NonNull BaseTextView adaptiveOnboardingDateTextDisplay, @NonNull View dateEntryLine,
      @NonNull View divider, @NonNull LoadingSpinnerFragmentBinding loadingView,
      @NonNull ToolbarTransparentWhiteArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.adaptiveOnboardingDateBackgroundImageView = adaptiveOnboardingDateBackgroundImageView;
    this.adaptiveOnboardingDateButtonContinue = adaptiveOnboardingDateButtonContinue;
    this.adaptiveOnboardingDateQuestionTextview = adaptiveOnboardingDateQuestionTextview;
    this.adaptiveOnboardingDateTextContainer = adaptiveOnboardingDateTextContainer;
    this.adaptiveOnboardingDateTextDisplay = adaptiveOnboardingDateTextDisplay;
    this.dateEntryLine = dateEntryLine;
    this.divider = divider;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdaptiveDateQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaptiveDateQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, even when a parent is given, so the inflater returns the
    // layout's own root for bind rather than the parent; the parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_adaptive_date_question, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaptiveDateQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order and stop at the first miss, so only that view is reported: if the
    // image and button exist but the question text view does not, the message names
    // adaptive_onboarding_date_question_textview and the later views are never checked.
    missingId: {
      id = R.id.adaptive_onboarding_date_background_image_view;
      AppCompatImageView adaptiveOnboardingDateBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDateBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_date_button_continue;
      PrimaryButton adaptiveOnboardingDateButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDateButtonContinue == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_date_question_textview;
      BaseTextView adaptiveOnboardingDateQuestionTextview = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDateQuestionTextview == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_date_text_container;
      ConstraintLayout adaptiveOnboardingDateTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDateTextContainer == null) {
        break missingId;
      }

      id = R.id.adaptive_onboarding_date_text_display;
      BaseTextView adaptiveOnboardingDateTextDisplay = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveOnboardingDateTextDisplay == null) {
        break missingId;
      }

      id = R.id.date_entry_line;
      View dateEntryLine = ViewBindings.findChildViewById(rootView, id);
      if (dateEntryLine == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested binding is never built from a missing
      // view.
      LoadingSpinnerFragmentBinding binding_loadingView = LoadingSpinnerFragmentBinding.bind(loadingView);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarTransparentWhiteArrowLayoutBinding binding_toolbar = ToolbarTransparentWhiteArrowLayoutBinding.bind(toolbar);

      // Reached only when all nine lookups succeed; the cast fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityAdaptiveDateQuestionBinding((RelativeLayout) rootView,
          adaptiveOnboardingDateBackgroundImageView, adaptiveOnboardingDateButtonContinue,
          adaptiveOnboardingDateQuestionTextview, adaptiveOnboardingDateTextContainer,
          adaptiveOnboardingDateTextDisplay, dateEntryLine, divider, binding_loadingView,
          binding_toolbar);
    }
    // Reached only through a break, so id holds the failed ID; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
