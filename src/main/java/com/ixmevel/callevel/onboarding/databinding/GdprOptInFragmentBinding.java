/*
 * Binds gdpr_opt_in_fragment, whose root is a ScrollView, to ten typed fields: a picker, yes, no
 * and continue buttons, a selection cell, a title, a description, an image, a frame for legal
 * links and a nested alert box binding. bind resolves the children in a fixed order and stops at
 * the first missing one, throwing a NullPointerException with that view's resource name. The alert
 * box is found as a plain view and then passed to SignupAlertBoxBinding.bind, so its header,
 * content and icon must also be present. Both inflate overloads route through bind, so inflating a
 * new view and binding an existing one go through the same checks.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.InputPicker;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class GdprOptInFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final InputPicker gdprInputPicker;

  @NonNull
  public final SecondaryButton gdprOptInNoButton;

  @NonNull
  public final PrimaryButton gdprOptInYesButton;

  @NonNull
  public final ActionCell gdprSelectionCell;

  @NonNull
  public final PrimaryButton gdprSelectionContinueButton;

  @NonNull
  public final BaseTextView gdprSelectionDescription;

  @NonNull
  public final ImageView gdprSelectionImage;

  /**
   * Bound only as a FrameLayout; nothing inside it is looked up by this class.
   */
  @NonNull
  public final FrameLayout gdprSelectionLegalLinks;

  @NonNull
  public final BaseTextView gdprSelectionTitle;

  /**
   * Nested binding for the included alert box, built by SignupAlertBoxBinding.bind from the view
   * found under signup_alert_box_container.
   */
  @NonNull
  public final SignupAlertBoxBinding signupAlertBoxContainer;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked to be
   * non-null.
   */
  private GdprOptInFragmentBinding(@NonNull ScrollView rootView,
      @NonNull InputPicker gdprInputPicker, @NonNull SecondaryButton gdprOptInNoButton,
      @NonNull PrimaryButton gdprOptInYesButton, @NonNull ActionCell gdprSelectionCell,
      @NonNull PrimaryButton gdprSelectionContinueButton,
      @NonNull BaseTextView gdprSelectionDescription, @NonNull ImageView gdprSelectionImage,
      @NonNull FrameLayout gdprSelectionLegalLinks, @NonNull BaseTextView gdprSelectionTitle,
      @NonNull SignupAlertBoxBinding signupAlertBoxContainer) {
    this.rootView = rootView;
    this.gdprInputPicker = gdprInputPicker;
    this.gdprOptInNoButton = gdprOptInNoButton;
    this.gdprOptInYesButton = gdprOptInYesButton;
    this.gdprSelectionCell = gdprSelectionCell;
    this.gdprSelectionContinueButton = gdprSelectionContinueButton;
    this.gdprSelectionDescription = gdprSelectionDescription;
    this.gdprSelectionImage = gdprSelectionImage;
    this.gdprSelectionLegalLinks = gdprSelectionLegalLinks;
    this.gdprSelectionTitle = gdprSelectionTitle;
    this.signupAlertBoxContainer = signupAlertBoxContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprOptInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprOptInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater take layout params from the parent
    // without adding the view. The view is added below only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.gdpr_opt_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprOptInFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the earliest
      // one. For example, a layout lacking both the picker and the title reports gdprInputPicker.
      id = R.id.gdprInputPicker;
      InputPicker gdprInputPicker = ViewBindings.findChildViewById(rootView, id);
      if (gdprInputPicker == null) {
        break missingId;
      }

      id = R.id.gdprOptInNoButton;
      SecondaryButton gdprOptInNoButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprOptInNoButton == null) {
        break missingId;
      }

      id = R.id.gdprOptInYesButton;
      PrimaryButton gdprOptInYesButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprOptInYesButton == null) {
        break missingId;
      }

      id = R.id.gdprSelectionCell;
      ActionCell gdprSelectionCell = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionCell == null) {
        break missingId;
      }

      id = R.id.gdprSelectionContinueButton;
      PrimaryButton gdprSelectionContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionContinueButton == null) {
        break missingId;
      }

      id = R.id.gdprSelectionDescription;
      BaseTextView gdprSelectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionDescription == null) {
        break missingId;
      }

      id = R.id.gdprSelectionImage;
      ImageView gdprSelectionImage = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionImage == null) {
        break missingId;
      }

      id = R.id.gdprSelectionLegalLinks;
      FrameLayout gdprSelectionLegalLinks = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionLegalLinks == null) {
        break missingId;
      }

      id = R.id.gdprSelectionTitle;
      BaseTextView gdprSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (gdprSelectionTitle == null) {
        break missingId;
      }

      id = R.id.signup_alert_box_container;
      // Found as a plain View because this id marks the included layout's root; its typed children
      // come from the nested bind.
      View signupAlertBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupAlertBoxContainer == null) {
        break missingId;
      }
      // A missing child inside the alert box is reported by SignupAlertBoxBinding.bind, with its
      // own message, rather than by the handler at the end of this method.
      SignupAlertBoxBinding binding_signupAlertBoxContainer = SignupAlertBoxBinding.bind(signupAlertBoxContainer);

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new GdprOptInFragmentBinding((ScrollView) rootView, gdprInputPicker, gdprOptInNoButton,
          gdprOptInYesButton, gdprSelectionCell, gdprSelectionContinueButton,
          gdprSelectionDescription, gdprSelectionImage, gdprSelectionLegalLinks, gdprSelectionTitle,
          binding_signupAlertBoxContainer);
    }
    // id holds the last id assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
