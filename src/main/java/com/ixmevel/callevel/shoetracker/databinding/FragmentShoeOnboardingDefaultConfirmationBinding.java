/*
 * Wraps the default-confirmation onboarding layout, a ScrollView with yes and no buttons, an
 * included card container and four text views, and exposes them as typed final fields. The inflate
 * overloads create the tree and pass it to bind. bind also accepts an already inflated root. bind
 * looks up each id in order and throws with the name of the first one missing. The card
 * container's view is passed to the card's own binding, so this field holds that binding rather
 * than a View. Callers reach the card's inner views through it.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeOnboardingDefaultConfirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting, so the layout's top element must be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnNo;

  @NonNull
  public final PrimaryButton btnYes;

  /**
   * Holds the binding built from the container view found in bind, not the container view itself.
   */
  @NonNull
  public final ShoeOnboardingDefaultConfirmationCardBinding defaultConfirmationShoePhotoContainer;

  @NonNull
  public final BaseTextView txtShoeQuestionSubTitle;

  @NonNull
  public final BaseTextView txtShoeSetDefaultTitle;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded and the card
   * binding has been built.
   */
  private FragmentShoeOnboardingDefaultConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButton btnNo, @NonNull PrimaryButton btnYes,
      @NonNull ShoeOnboardingDefaultConfirmationCardBinding defaultConfirmationShoePhotoContainer,
      @NonNull BaseTextView txtShoeQuestionSubTitle, @NonNull BaseTextView txtShoeSetDefaultTitle,
      @NonNull BaseTextView txtShoeSubTitle, @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.defaultConfirmationShoePhotoContainer = defaultConfirmationShoePhotoContainer;
    this.txtShoeQuestionSubTitle = txtShoeQuestionSubTitle;
    this.txtShoeSetDefaultTitle = txtShoeSetDefaultTitle;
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
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeOnboardingDefaultConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes the root's layout params without the root being attached at this
    // point. Attaching is controlled by attachToParent below, which needs a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.fragment_shoe_onboarding_default_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeOnboardingDefaultConfirmationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each step assigns id before looking the view up, so a break leaves id naming the view that
    // was not found; the first absent view in this order is reported.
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
      // Looked up as a plain View, because the typed object kept is the card binding made from it
      // on the next step.
      View defaultConfirmationShoePhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultConfirmationShoePhotoContainer == null) {
        break missingId;
      }
      // Runs only after the container is confirmed non-null. The card binding is built before the
      // remaining text views are checked, so it exists even if a later lookup fails.
      ShoeOnboardingDefaultConfirmationCardBinding binddefaultConfirmationShoePhotoContainer = ShoeOnboardingDefaultConfirmationCardBinding.bind(defaultConfirmationShoePhotoContainer);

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

      // Reached only when every lookup succeeds; the ScrollView cast comes last, so a wrong root
      // type fails here rather than before the checks.
      return new FragmentShoeOnboardingDefaultConfirmationBinding((ScrollView) rootView, btnNo,
          btnYes, binddefaultConfirmationShoePhotoContainer, txtShoeQuestionSubTitle,
          txtShoeSetDefaultTitle, txtShoeSubTitle, txtShoeTitle);
    }
    // For example, a missing txtShoeTitle leaves id at R.id.txtShoeTitle, and the message ends
    // with its package:id/txtShoeTitle resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
