/*
 * Gives typed access to the four views of the notification permission primer layout: a continue
 * button, an image and a title and explanation text. inflate builds the tree from the layout
 * resource and passes the root to bind, which looks up each child by id in a fixed order and
 * throws as soon as one is missing. The root itself is not a named field and is returned only by
 * getRoot.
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

public final class OnboardingNotificationPermissionPrimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton continueCta;

  @NonNull
  public final AppCompatImageView notificationsImageView;

  @NonNull
  public final BaseTextView notificationsPrimerExplanation;

  @NonNull
  public final BaseTextView notificationsTitle;

  private OnboardingNotificationPermissionPrimerBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton continueCta, @NonNull AppCompatImageView notificationsImageView,
      @NonNull BaseTextView notificationsPrimerExplanation,
      @NonNull BaseTextView notificationsTitle) {
    this.rootView = rootView;
    this.continueCta = continueCta;
    this.notificationsImageView = notificationsImageView;
    this.notificationsPrimerExplanation = notificationsPrimerExplanation;
    this.notificationsTitle = notificationsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingNotificationPermissionPrimerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingNotificationPermissionPrimerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control, while parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.onboarding_notification_permission_primer, parent, false);
    // Requires a non-null parent when true; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingNotificationPermissionPrimerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: if both continue_cta and
      // notifications_title are missing, only continue_cta is named.
      id = R.id.continue_cta;
      PrimaryButton continueCta = ViewBindings.findChildViewById(rootView, id);
      if (continueCta == null) {
        break missingId;
      }

      id = R.id.notifications_image_view;
      AppCompatImageView notificationsImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsImageView == null) {
        break missingId;
      }

      id = R.id.notifications_primer_explanation;
      BaseTextView notificationsPrimerExplanation = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPrimerExplanation == null) {
        break missingId;
      }

      id = R.id.notifications_title;
      BaseTextView notificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all four lookups, so a wrong root type
      // surfaces as ClassCastException rather than as a missing view.
      return new OnboardingNotificationPermissionPrimerBinding((LinearLayout) rootView,
          continueCta, notificationsImageView, notificationsPrimerExplanation, notificationsTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
