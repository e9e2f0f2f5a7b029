/*
 * Wraps an alert box layout whose ConstraintLayout root holds an icon, a header and a content
 * text. There is no inflate method, so the view must already be inflated elsewhere. bind checks
 * that the three children exist and returns a binding that exposes the content text and the box.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SignupAlertBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertContent;

  /**
   * Refers to the same object as rootView, because the alert box is the root itself.
   */
  @NonNull
  public final ConstraintLayout signupAlertBox;

  private SignupAlertBoxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertContent,
      @NonNull BaseTextView alertHeader, @NonNull ImageView alertIcon,
      @NonNull ConstraintLayout signupAlertBox) {
    this.rootView = rootView;
    this.alertContent = alertContent;
    this.signupAlertBox = signupAlertBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupAlertBoxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups search only below the root, so the root cannot be found by its own id this way.
      id = R.id.alertContent;
      TextView alertContent = ViewBindings.findChildViewById(rootView, id);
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

      // The box is taken from the root by a cast rather than a lookup, since it is the root; a
      // root of any other type throws ClassCastException here.
      ConstraintLayout signupAlertBox = (ConstraintLayout) rootView;

      return new SignupAlertBoxBinding((ConstraintLayout) rootView, alertContent, alertHeader,
          alertIcon, signupAlertBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
