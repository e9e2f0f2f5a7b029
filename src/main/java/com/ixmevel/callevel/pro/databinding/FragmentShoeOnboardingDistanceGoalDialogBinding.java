/*
 * Binds a modal dialog layout into typed final fields: close and primary buttons, a header
 * illustration, title and message labels, and a TrackingProgressBar. Both inflate overloads create
 * the layout and end in bind, and bind can also be called on an already inflated root. bind
 * resolves the six children by id in declaration order. It returns the binding only when all six
 * are found, and otherwise throws, naming the first id that failed.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeOnboardingDistanceGoalDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final PrimaryButton btnPrimary;

  /**
   * Set by bind to the root view itself, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final AppCompatImageView illustrationHeader;

  @NonNull
  public final BaseTextView lblMessage;

  @NonNull
  public final BaseTextView lblTitle;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  private FragmentShoeOnboardingDistanceGoalDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull PrimaryButton btnPrimary,
      @NonNull RelativeLayout containerModal, @NonNull AppCompatImageView illustrationHeader,
      @NonNull BaseTextView lblMessage, @NonNull BaseTextView lblTitle,
      @NonNull TrackingProgressBar trackingProgressBar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPrimary = btnPrimary;
    this.containerModal = containerModal;
    this.illustrationHeader = illustrationHeader;
    this.lblMessage = lblMessage;
    this.lblTitle = lblTitle;
    this.trackingProgressBar = trackingProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeOnboardingDistanceGoalDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent, layout attributes on the layout's root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeOnboardingDistanceGoalDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root; with true the inflater would
    // return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_shoe_onboarding_distance_goal_dialog, parent,
        false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeOnboardingDistanceGoalDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Order matters for the report. If only lblMessage is absent, btnClose, btnPrimary and
    // illustrationHeader are found first, id holds R.id.lblMessage when the block is left, and
    // lblTitle and trackingProgressBar are never searched.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPrimary;
      PrimaryButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      // Uses the root directly, so no break is possible here; a root that is not a RelativeLayout
      // causes a ClassCastException.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.illustrationHeader;
      AppCompatImageView illustrationHeader = ViewBindings.findChildViewById(rootView, id);
      if (illustrationHeader == null) {
        break missingId;
      }

      id = R.id.lblMessage;
      BaseTextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      BaseTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      return new FragmentShoeOnboardingDistanceGoalDialogBinding((RelativeLayout) rootView, btnClose,
          btnPrimary, containerModal, illustrationHeader, lblMessage, lblTitle, trackingProgressBar
          );
    }
    // The resource name has the "package:id/name" form, which gives a readable id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
