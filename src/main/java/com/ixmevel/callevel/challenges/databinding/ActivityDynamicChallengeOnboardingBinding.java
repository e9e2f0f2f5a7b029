/*
 * Wraps the inflated onboarding layout: inflate builds the view tree and passes its root to bind,
 * which looks up the two required buttons by id. bind either returns a binding holding the root
 * and both buttons, or throws naming the first id it could not find. All three fields are final
 * and set once in the private constructor.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

/**
 * Generated view binding for {@code R.layout.activity_dynamic_challenge_onboarding}.
 */
public final class ActivityDynamicChallengeOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton letsGoButton;

  @NonNull
  public final TertiaryButton skipButton;

  private ActivityDynamicChallengeOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton letsGoButton, @NonNull TertiaryButton skipButton) {
    this.rootView = rootView;
    this.letsGoButton = letsGoButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicChallengeOnboardingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicChallengeOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dynamic_challenge_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicChallengeOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, so the code after the block can name that view in the exception message.
    missingId: {
      id = R.id.letsGoButton;
      PrimaryButton letsGoButton = ViewBindings.findChildViewById(rootView, id);
      if (letsGoButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TertiaryButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDynamicChallengeOnboardingBinding((ConstraintLayout) rootView,
          letsGoButton, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
