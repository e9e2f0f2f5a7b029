/*
 * Binds the activity_generic_permission_rationale layout: a ConstraintLayout root with a title, a
 * message, an allow button and a deny button. Both inflate overloads create the root detached and
 * attach it only on request. bind then finds the four children by id in a fixed order. A missing
 * child stops the lookup and is reported by its resource name, so a binding exists only when all
 * four views were found.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ActivityGenericPermissionRationaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView genericRationaleMessage;

  @NonNull
  public final BaseTextView genericRationaleTitle;

  @NonNull
  public final PrimaryButton locationRationaleAllowBtn;

  @NonNull
  public final SecondaryButton locationRationaleDenyBtn;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private ActivityGenericPermissionRationaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView genericRationaleMessage, @NonNull BaseTextView genericRationaleTitle,
      @NonNull PrimaryButton locationRationaleAllowBtn,
      @NonNull SecondaryButton locationRationaleDenyBtn) {
    this.rootView = rootView;
    this.genericRationaleMessage = genericRationaleMessage;
    this.genericRationaleTitle = genericRationaleTitle;
    this.locationRationaleAllowBtn = locationRationaleAllowBtn;
    this.locationRationaleDenyBtn = locationRationaleDenyBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, as used for an activity content view; the root is returned
   * unattached.
   */
  @NonNull
  public static ActivityGenericPermissionRationaleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout parameters from parent without being
    // attached, and makes inflate return the root rather than parent.
    View root = inflater.inflate(R.layout.activity_generic_permission_rationale, parent, false);
    // Attaching is a separate step, so a true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericPermissionRationaleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup leaves the block with id still set to the view that was not found. For
    // example, if the title is present but the allow button is missing, the message names
    // location_rationale_allow_btn and the deny button is never searched.
    missingId: {
      id = R.id.generic_rationale_message;
      BaseTextView genericRationaleMessage = ViewBindings.findChildViewById(rootView, id);
      if (genericRationaleMessage == null) {
        break missingId;
      }

      id = R.id.generic_rationale_title;
      BaseTextView genericRationaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericRationaleTitle == null) {
        break missingId;
      }

      id = R.id.location_rationale_allow_btn;
      // The button fields use the layout's own button classes, so the id must resolve to a
      // PrimaryButton here and to a SecondaryButton below.
      PrimaryButton locationRationaleAllowBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationRationaleAllowBtn == null) {
        break missingId;
      }

      id = R.id.location_rationale_deny_btn;
      SecondaryButton locationRationaleDenyBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationRationaleDenyBtn == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast requires the root to be a
      // ConstraintLayout, or a ClassCastException is thrown.
      return new ActivityGenericPermissionRationaleBinding((ConstraintLayout) rootView,
          genericRationaleMessage, genericRationaleTitle, locationRationaleAllowBtn,
          locationRationaleDenyBtn);
    }
    // Converts the failing numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
