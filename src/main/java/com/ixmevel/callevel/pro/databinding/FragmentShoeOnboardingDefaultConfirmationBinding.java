/*
 * Gives typed access to the views of the shoe onboarding default-confirmation layout: yes and no
 * buttons, three title texts and a nested binding for the shoe-photo card. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id, in a fixed order. If
 * every lookup succeeds it builds one instance with final fields. The first id that cannot be
 * found stops bind with a NullPointerException naming that resource, so no partly filled binding
 * is returned.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeOnboardingDefaultConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnNo;

  @NonNull
  public final PrimaryButton btnYes;

  /**
   * Holds a nested binding rather than a view, so callers reach the card's own children through
   * this object's fields.
   */
  @NonNull
  public final ShoeOnboardingDefaultConfirmationCardBinding defaultConfirmationShoePhotoContainer;

  @NonNull
  public final BaseTextView txtShoeQuestionSubTitle;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentShoeOnboardingDefaultConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnNo, @NonNull PrimaryButton btnYes,
      @NonNull ShoeOnboardingDefaultConfirmationCardBinding defaultConfirmationShoePhotoContainer,
      @NonNull BaseTextView txtShoeQuestionSubTitle,
      @NonNull BaseTextView txtShoeSetDefaultTitle, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.defaultConfirmationShoePhotoContainer = defaultConfirmationShoePhotoContainer;
    this.txtShoeQuestionSubTitle = txtShoeQuestionSubTitle;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeOnboardingDefaultConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets parent supply layout params for root but
    // defers the add to the next step, so root joins the parent at most once.
    View root = inflater.inflate(R.layout.fragment_shoe_onboarding_default_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional add, so when attachToParent is true and a view is missing,
    // the exception is thrown with root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentShoeOnboardingDefaultConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnNo;
      PrimaryButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      PrimaryButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.defaultConfirmationShoePhotoContainer;
      View defaultConfirmationShoePhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultConfirmationShoePhotoContainer == null) {
        break missingId;
      }
      // The card's binding is built as soon as its container is found, before the remaining ids
      // are checked, so its bind runs even if a later lookup here fails.
      ShoeOnboardingDefaultConfirmationCardBinding binding_defaultConfirmationShoePhotoContainer = ShoeOnboardingDefaultConfirmationCardBinding.bind(defaultConfirmationShoePhotoContainer);

      id = R.id.txtShoeQuestionSubTitle;
      BaseTextView txtShoeQuestionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeSetDefaultTitle;
      BaseTextView txtShoeSetDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSetDefaultTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ScrollView; any other root type throws
      // ClassCastException here instead of a missing-view error.
      return new FragmentShoeOnboardingDefaultConfirmationBinding((ScrollView) rootView, btnNo,
          btnYes, binding_defaultConfirmationShoePhotoContainer, txtShoeQuestionSubTitle,
          txtShoeSetDefaultTitle, txtShoeSubTitle, txtShoeTitle);
    }
    // Reached only by a break, when id still holds the lookup that failed; if btnYes is absent,
    // for example, the message ends with the resource name of R.id.btnYes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
