/*
 * Binds the activity recognition permission primer. inflate builds
 * R.layout.onboarding_activity_recognition_permission_primer, and bind checks for the explanation
 * text, the allow and deny buttons and the title beneath the root LinearLayout. The allow and deny
 * buttons are exposed as fields for callers to wire up, and getRoot returns the LinearLayout. The
 * only inflate method takes three arguments, so callers always pass a parent, which may be null,
 * and an attach flag.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class OnboardingActivityRecognitionPermissionPrimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton allowCta;

  @NonNull
  public final SecondaryButton denyCta;

  private OnboardingActivityRecognitionPermissionPrimerBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView activityRecognitionPrimerExplanation,
      @NonNull PrimaryButton allowCta, @NonNull SecondaryButton denyCta,
      @NonNull BaseTextView permissionTitle) {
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
  public static OnboardingActivityRecognitionPermissionPrimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the view is returned detached. With true it is added to parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.onboarding_activity_recognition_permission_primer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityRecognitionPermissionPrimerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order explanation, allow, deny, title, and the first null breaks out with
    // id naming that view. For example, a layout lacking deny_cta fails with that name even if the
    // title is also missing.
    missingId: {
      id = R.id.activity_recognition_primer_explanation;
      BaseTextView activityRecognitionPrimerExplanation = ViewBindings.findChildViewById(rootView, id);
      if (activityRecognitionPrimerExplanation == null) {
        break missingId;
      }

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

      id = R.id.permission_title;
      BaseTextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      return new OnboardingActivityRecognitionPermissionPrimerBinding((LinearLayout) rootView,
          activityRecognitionPrimerExplanation, allowCta, denyCta, permissionTitle);
    }
    // The failure surfaces as a NullPointerException whose message ends with the full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
