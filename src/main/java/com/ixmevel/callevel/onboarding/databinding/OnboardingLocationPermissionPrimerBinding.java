/*
 * Gives typed access to the four views of the location permission primer layout: a continue
 * button, an image and two text views. inflate builds the tree from the layout resource and
 * delegates to bind, which resolves each child by id and throws on the first one that is absent.
 * The root is not kept as a named field and is reached only through getRoot.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class OnboardingLocationPermissionPrimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton continueCta;

  @NonNull
  public final AppCompatImageView locationImageView;

  @NonNull
  public final BaseTextView locationPrimerExplanation;

  @NonNull
  public final BaseTextView locationTitle;

  private OnboardingLocationPermissionPrimerBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton continueCta, @NonNull AppCompatImageView locationImageView,
      @NonNull BaseTextView locationPrimerExplanation, @NonNull BaseTextView locationTitle) {
    this.rootView = rootView;
    this.continueCta = continueCta;
    this.locationImageView = locationImageView;
    this.locationPrimerExplanation = locationPrimerExplanation;
    this.locationTitle = locationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLocationPermissionPrimerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingLocationPermissionPrimerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.onboarding_location_permission_primer, parent, false);
    // A true attachToParent needs a non-null parent or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLocationPermissionPrimerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookups run in constructor order and stop at the first missing child, so continue_cta is
      // named before any later missing view.
      id = R.id.continue_cta;
      PrimaryButton continueCta = ViewBindings.findChildViewById(rootView, id);
      if (continueCta == null) {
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

      // The root is cast to LinearLayout only after every lookup succeeds; a root of another type
      // then throws ClassCastException instead of the missing-view message.
      return new OnboardingLocationPermissionPrimerBinding((LinearLayout) rootView, continueCta,
          locationImageView, locationPrimerExplanation, locationTitle);
    }
    // The message carries the full resource name of the id left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
