/*
 * Binds the GDPR opt-in screen. inflate builds R.layout.gdpr_opt_in_fragment under an optional
 * parent, and bind resolves ten views by id in a fixed order before building the binding. The yes
 * and no buttons, selection cell, picker, continue button, texts and image are exposed as fields.
 * The alert box is exposed as its own nested SignupAlertBoxBinding rather than as a plain view.
 * Lookup stops at the first missing id and raises a NullPointerException naming it, so a partly
 * bound instance is never returned.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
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

  @NonNull
  public final BaseTextView gdprSelectionTitle;

  /**
   * Wraps the included alert box layout, so its inner views are reached through this nested
   * binding.
   */
  @NonNull
  public final SignupAlertBoxBinding signupAlertBoxContainer;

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
    this.gdprSelectionTitle = gdprSelectionTitle;
    this.signupAlertBoxContainer = signupAlertBoxContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprOptInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only shapes the root's layout
    // params. addView below attaches it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.gdpr_opt_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprOptInFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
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

      // The legal links container is required here like the other views. A layout without it fails
      // with this id in the message.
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

      // The include's root is found as a plain View first, so a missing include is reported by
      // this binding's own error, with id naming signup_alert_box_container.
      id = R.id.signup_alert_box_container;
      View signupAlertBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupAlertBoxContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the include has been found, and it checks the alert box's
      // inner views itself.
      SignupAlertBoxBinding binding_signupAlertBoxContainer = SignupAlertBoxBinding.bind(signupAlertBoxContainer);

      // Reached only when all ten lookups succeeded. The root must be a ScrollView, or the cast
      // throws ClassCastException.
      return new GdprOptInFragmentBinding((ScrollView) rootView, gdprInputPicker, gdprOptInNoButton,
          gdprOptInYesButton, gdprSelectionCell, gdprSelectionContinueButton,
          gdprSelectionDescription, gdprSelectionImage, gdprSelectionLegalLinks, gdprSelectionTitle,
          binding_signupAlertBoxContainer);
    }
    // getResourceName turns the failing id into its full package:type/entry name. For example, the
    // name ends in id/gdprSelectionImage when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
