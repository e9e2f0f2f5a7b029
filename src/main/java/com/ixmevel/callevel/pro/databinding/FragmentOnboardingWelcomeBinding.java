/*
 * Binds the onboarding welcome layout to typed view references. inflate builds the view tree from
 * R.layout.fragment_onboarding_welcome and hands it to bind. bind looks up the continue button,
 * logo, subtitle and title by id, and stops with an error if any of them is absent. Callers get
 * the continue button as a field and the root LinearLayout through getRoot. bind can also be
 * called on a view tree inflated elsewhere, as long as its root is a LinearLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentOnboardingWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton continueButton;

  private FragmentOnboardingWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton continueButton, @NonNull AppCompatImageView rkLogoView,
      @NonNull BaseTextView subtitleView, @NonNull BaseTextView titleView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root, and
    // the next step does the attaching. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still naming the missing view. For
    // example, if rk_logo_view is absent, id is R.id.rk_logo_view and the exception below reports
    // that name. Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.continue_button;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.rk_logo_view;
      AppCompatImageView rkLogoView = ViewBindings.findChildViewById(rootView, id);
      if (rkLogoView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      BaseTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new FragmentOnboardingWelcomeBinding((LinearLayout) rootView, continueButton,
          rkLogoView, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
