/*
 * Wraps the location-permission primer layout, whose root is a LinearLayout, and exposes its allow
 * and deny buttons as typed fields. It offers only the three-argument inflate, so callers always
 * state a parent and whether to attach. That inflate hands the layout root to bind. bind checks
 * five required children and returns a binding only when all exist; otherwise it throws, naming
 * the first id missing in its search order.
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
import com.ixmevel.callevel.ui.SecondaryButton;

/**
 * Mandatory view ids that should be included in layout:
 * <ul><li>{@code location_image_view(@id/location_image_view)}</li>
 * <li>{@code location_title(@id/location_title)}</li>
 * <li>{@code location_primer_explanation(@id/location_primer_explanation)}</li>
 * <li>{@code allow_cta(@id/allow_cta)}</li>
 * <li>{@code deny_cta(@id/deny_cta)}</li></ul>
 */
public final class OnboardingLocationPermissionPrimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton allowCta;

  @NonNull
  public final SecondaryButton denyCta;

  /**
   * Private, so an instance comes only from bind, which has already checked each argument for
   * null.
   */
  private OnboardingLocationPermissionPrimerBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton allowCta, @NonNull SecondaryButton denyCta,
      @NonNull AppCompatImageView locationImageView,
      @NonNull BaseTextView locationPrimerExplanation, @NonNull BaseTextView locationTitle) {
    this.rootView = rootView;
    this.allowCta = allowCta;
    this.denyCta = denyCta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLocationPermissionPrimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root rather than parent, while parent still
    // supplies layout params. With attachToParent true the root is added here, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.onboarding_location_permission_primer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLocationPermissionPrimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order here is allow_cta, deny_cta, image, explanation, title, not the order of
    // the list above, and the first missing view in this order is the one reported. For example,
    // if both deny_cta and location_title are absent, id stops at R.id.deny_cta and the title is
    // never searched.
    missingId: {
      id = R.id.allow_cta;
      PrimaryButton allowCta = ViewBindings.findChildViewById(rootView, id);
      if (allowCta == null) {
        break missingId;
      }

      id = R.id.deny_cta;
      SecondaryButton denyCta = ViewBindings.findChildViewById(rootView, id);
      if (denyCta == null) {
        break missingId;
      }

      id = R.id.location_image_view;
      AppCompatImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.location_primer_explanation;
      BaseTextView locationPrimerExplanation = ViewBindings.findChildViewById(rootView, id);
      if (locationPrimerExplanation == null) {
        break missingId;
      }

      id = R.id.location_title;
      BaseTextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast requires the layout root to be a
      // LinearLayout.
      return new OnboardingLocationPermissionPrimerBinding((LinearLayout) rootView, allowCta,
          denyCta, locationImageView, locationPrimerExplanation, locationTitle);
    }
    // Converts the id left by the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
