/*
 * Wraps the intro layout named onboarding_mf5k_intro_layout, whose root is a ConstraintLayout, and
 * exposes its description text, two buttons and a nested loading-spinner binding. Callers inflate
 * through either overload, both of which end in bind, or call bind on an existing tree. bind looks
 * up twelve required children by id in a fixed order, including five Guidelines, a background
 * image and an included loading view. The loading view is wrapped in its own
 * LoadingSpinnerFragmentBinding before the rest are searched. A missing child stops the search and
 * raises an exception naming it; otherwise the binding is built.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.widget.TopCropImageView;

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
   * The included spinner layout as its own binding rather than a raw view, so its children are
   * reached through this field.
   */
  @NonNull
  public final LoadingSpinnerFragmentBinding loadingView;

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
    // No parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMf5kIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that inflate returns the ConstraintLayout root rather than parent, which
    // is the view bind expects. When attachToParent is true the root is added here, so parent must
    // not be null.
    View root = inflater.inflate(R.layout.onboarding_mf5k_intro_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMf5kIntroLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id on the first view not found. For example, if
    // rightMargin is missing, the first eight lookups pass, id stays R.id.rightMargin, and
    // summaryMargin, titleImage and verticalMargin are never searched.
    missingId: {
      id = R.id.headerMargin;
      // Guidelines are required like any other child, so a layout that drops one of them fails
      // bind.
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
      // Looked up as a plain View because it is the root of the included spinner layout; it is
      // typed only once it is wrapped below.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so bind has already been called on the spinner layout
      // even if a later view turns out to be missing.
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

      // Reached only when all twelve lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout, matching getRoot.
      return new OnboardingMf5kIntroLayoutBinding((ConstraintLayout) rootView, headerMargin,
          introBackground, introDescription, introLetsGoButton, introNoThanksButton, leftMargin,
          binding_loadingView, mf5kRecommendedForYou, rightMargin, summaryMargin, titleImage,
          verticalMargin);
    }
    // Turns the id of the failed lookup into its full resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
