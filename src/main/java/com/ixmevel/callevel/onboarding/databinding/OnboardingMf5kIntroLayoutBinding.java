/*
 * Binds the mf5k intro layout, rooted in a ConstraintLayout, to typed references for its
 * description text, two action buttons and a nested loading-spinner binding. Either inflate
 * overload inflates the layout and hands the root to bind, which can also be called directly on an
 * existing view. bind requires twelve ids, including five Guidelines and two images that the
 * binding does not keep, and fails on the first one missing. The loadingView child is found as a
 * plain View and wrapped in LoadingSpinnerFragmentBinding, so callers reach its contents through
 * that nested binding.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.ui.databinding.LoadingSpinnerFragmentBinding;
import com.ixmevel.callevel.ui.widget.TopCropImageView;

public final class OnboardingMf5kIntroLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView introDescription;

  @NonNull
  public final PrimaryButton introLetsGoButton;

  @NonNull
  public final SecondaryButton introNoThanksButton;

  /**
   * Holds the wrapper around the loadingView child rather than the child itself; its inner views
   * are reached through this nested binding.
   */
  @NonNull
  public final LoadingSpinnerFragmentBinding loadingView;

  /**
   * Takes every view bind found, in the same order, but stores only the root and four members. The
   * five Guidelines, the background, the title image and mf5kRecommendedForYou must exist for bind
   * to succeed but have no field.
   */
  private OnboardingMf5kIntroLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline headerMargin, @NonNull TopCropImageView introBackground,
      @NonNull BaseTextView introDescription, @NonNull PrimaryButton introLetsGoButton,
      @NonNull SecondaryButton introNoThanksButton, @NonNull Guideline leftMargin,
      @NonNull LoadingSpinnerFragmentBinding loadingView,
      @NonNull BaseTextView mf5kRecommendedForYou, @NonNull Guideline rightMargin,
      @NonNull Guideline summaryMargin, @NonNull AppCompatImageView titleImage,
      @NonNull Guideline verticalMargin) {
    this.rootView = rootView;
    this.introDescription = introDescription;
    this.introLetsGoButton = introLetsGoButton;
    this.introNoThanksButton = introNoThanksButton;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMf5kIntroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMf5kIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below so that inflate returns the inflated root, not the
    // parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.onboarding_mf5k_intro_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMf5kIntroLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name. The first null breaks out with id still
    // holding that id, and the remaining ids are not checked.
    missingId: {
      id = R.id.headerMargin;
      Guideline headerMargin = ViewBindings.findChildViewById(rootView, id);
      if (headerMargin == null) {
        break missingId;
      }

      id = R.id.introBackground;
      TopCropImageView introBackground = ViewBindings.findChildViewById(rootView, id);
      if (introBackground == null) {
        break missingId;
      }

      id = R.id.introDescription;
      BaseTextView introDescription = ViewBindings.findChildViewById(rootView, id);
      if (introDescription == null) {
        break missingId;
      }

      id = R.id.introLetsGoButton;
      PrimaryButton introLetsGoButton = ViewBindings.findChildViewById(rootView, id);
      if (introLetsGoButton == null) {
        break missingId;
      }

      id = R.id.introNoThanksButton;
      SecondaryButton introNoThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (introNoThanksButton == null) {
        break missingId;
      }

      id = R.id.leftMargin;
      Guideline leftMargin = ViewBindings.findChildViewById(rootView, id);
      if (leftMargin == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Typed as a plain View because only its presence is checked here; its inner children are
      // resolved by the nested binding's own bind.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it is called on this child even if a
      // later id such as titleImage turns out to be missing.
      LoadingSpinnerFragmentBinding binding_loadingView = LoadingSpinnerFragmentBinding.bind(loadingView);

      id = R.id.mf5kRecommendedForYou;
      BaseTextView mf5kRecommendedForYou = ViewBindings.findChildViewById(rootView, id);
      if (mf5kRecommendedForYou == null) {
        break missingId;
      }

      id = R.id.rightMargin;
      Guideline rightMargin = ViewBindings.findChildViewById(rootView, id);
      if (rightMargin == null) {
        break missingId;
      }

      id = R.id.summaryMargin;
      Guideline summaryMargin = ViewBindings.findChildViewById(rootView, id);
      if (summaryMargin == null) {
        break missingId;
      }

      id = R.id.titleImage;
      AppCompatImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.verticalMargin;
      Guideline verticalMargin = ViewBindings.findChildViewById(rootView, id);
      if (verticalMargin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new OnboardingMf5kIntroLayoutBinding((ConstraintLayout) rootView, headerMargin,
          introBackground, introDescription, introLetsGoButton, introNoThanksButton, leftMargin,
          binding_loadingView, mf5kRecommendedForYou, rightMargin, summaryMargin, titleImage,
          verticalMargin);
    }
    // Reached only through a break. For example, a layout without verticalMargin passes eleven
    // checks and reports the twelfth id in its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
