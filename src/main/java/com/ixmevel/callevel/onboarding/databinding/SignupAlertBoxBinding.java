/*
 * Binds signup_alert_box, whose root is a ConstraintLayout, to its header text, content text and
 * icon, and to the root itself. bind looks up the three children by id in order and throws a
 * NullPointerException naming the first missing one; the root needs no lookup.
 * GdprOptInFragmentBinding reuses this bind for its included alert box.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SignupAlertBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView alertContent;

  @NonNull
  public final BaseTextView alertHeader;

  @NonNull
  public final ImageView alertIcon;

  /**
   * The same object as rootView, exposed as a named field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout signupAlertBox;

  private SignupAlertBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView alertContent, @NonNull BaseTextView alertHeader,
      @NonNull ImageView alertIcon, @NonNull ConstraintLayout signupAlertBox) {
    this.rootView = rootView;
    this.alertContent = alertContent;
    this.alertHeader = alertHeader;
    this.alertIcon = alertIcon;
    this.signupAlertBox = signupAlertBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupAlertBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupAlertBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent has to be non-null whenever attachToParent is true, since addView is called on it
    // manually.
    View root = inflater.inflate(R.layout.signup_alert_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupAlertBoxBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alertContent;
      BaseTextView alertContent = ViewBindings.findChildViewById(rootView, id);
      if (alertContent == null) {
        break missingId;
      }

      id = R.id.alertHeader;
      BaseTextView alertHeader = ViewBindings.findChildViewById(rootView, id);
      if (alertHeader == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this field. The cast must hold, or a
      // ClassCastException is thrown before the constructor runs.
      ConstraintLayout signupAlertBox = (ConstraintLayout) rootView;

      return new SignupAlertBoxBinding((ConstraintLayout) rootView, alertContent, alertHeader,
          alertIcon, signupAlertBox);
    }
    // id names whichever of the three child lookups failed. For example, if alertHeader is absent
    // the message carries its resource name, and alertIcon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
