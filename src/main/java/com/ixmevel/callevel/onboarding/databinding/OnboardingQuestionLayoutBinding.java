/*
 * Binds the onboarding question layout, rooted in a ConstraintLayout, to typed references for its
 * header and summary text, a RecyclerView, and continue and skip buttons. The two inflate
 * overloads inflate the layout and pass the root to bind, which callers may also use on an
 * existing view. bind requires six ids, including the NestedScrollView, and throws naming the
 * first one absent.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class OnboardingQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton continueButton;

  @NonNull
  public final BaseTextView onboardingHeader;

  @NonNull
  public final BaseTextView onboardingSummary;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SecondaryButton skipButton;

  /**
   * Takes scrollView so that bind must have found it, but stores no field for it.
   */
  private OnboardingQuestionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton continueButton, @NonNull BaseTextView onboardingHeader,
      @NonNull BaseTextView onboardingSummary, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull SecondaryButton skipButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.onboardingHeader = onboardingHeader;
    this.onboardingSummary = onboardingSummary;
    this.recyclerView = recyclerView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent supplies layout params, and the caller must add the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the inflated root, not the parent, is returned and
    // handed to bind; attaching happens below.
    View root = inflater.inflate(R.layout.onboarding_question_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingQuestionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks here with id still set, skipping the return. For example, if
    // recyclerView is missing, scrollView and skipButton are never looked up and the message names
    // recyclerView.
    missingId: {
      id = R.id.continueButton;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.onboardingHeader;
      BaseTextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboardingSummary;
      BaseTextView onboardingSummary = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSummary == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      SecondaryButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OnboardingQuestionLayoutBinding((ConstraintLayout) rootView, continueButton,
          onboardingHeader, onboardingSummary, recyclerView, scrollView, skipButton);
    }
    // Converts the id to its package:id/name string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
