/*
 * Binds the base modal dialog layout's views to typed fields, so callers need no lookups by id.
 * Both inflate methods inflate the layout and pass its root to bind. bind looks up each required
 * child by id and builds the binding only when every one is present; otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a RelativeLayout, and it is
 * exposed both through getRoot and as containerModal.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class BaseModalDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields give direct access to each bound child; all are set once in the constructor.
   */
  @NonNull
  public final ConstraintLayout baseModalDialogButtons;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final PrimaryButton btnPrimary;

  @NonNull
  public final SecondaryButton btnSecondary;

  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final View gradientBackgroundHeader;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final AppCompatImageView iconHeader;

  @NonNull
  public final AppCompatImageView illustrationHeader;

  @NonNull
  public final AppCompatImageView imageBackgroundHeader;

  @NonNull
  public final BaseTextView lblMessage;

  @NonNull
  public final BaseTextView lblTitle;

  /**
   * Private, so an instance exists only after bind has found every view, and all fields are then
   * non-null.
   */
  private BaseModalDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout baseModalDialogButtons, @NonNull AppCompatImageView btnClose,
      @NonNull PrimaryButton btnPrimary, @NonNull SecondaryButton btnSecondary,
      @NonNull RelativeLayout containerModal, @NonNull View gradientBackgroundHeader,
      @NonNull FrameLayout header, @NonNull AppCompatImageView iconHeader,
      @NonNull AppCompatImageView illustrationHeader, @NonNull AppCompatImageView imageBackgroundHeader,
      @NonNull BaseTextView lblMessage, @NonNull BaseTextView lblTitle) {
    this.rootView = rootView;
    this.baseModalDialogButtons = baseModalDialogButtons;
    this.btnClose = btnClose;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.containerModal = containerModal;
    this.gradientBackgroundHeader = gradientBackgroundHeader;
    this.header = header;
    this.iconHeader = iconHeader;
    this.illustrationHeader = illustrationHeader;
    this.imageBackgroundHeader = imageBackgroundHeader;
    this.lblMessage = lblMessage;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout attributes on the layout's root are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflated root comes back rather than the
    // parent; a non-null parent still supplies layout params. Attaching is then done by hand,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_modal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseModalDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it before searching, so after a break it names
    // the view that was not found.
    int id;
    // Labeled block: any missing view breaks out to the error path below instead of returning a
    // binding.
    missingId: {
      id = R.id.base_modal_dialog_buttons;
      ConstraintLayout baseModalDialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (baseModalDialogButtons == null) {
        break missingId;
      }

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

      id = R.id.btnSecondary;
      SecondaryButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      // The container is the root view itself, so it needs no lookup or null check; the cast
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.gradientBackgroundHeader;
      View gradientBackgroundHeader = ViewBindings.findChildViewById(rootView, id);
      if (gradientBackgroundHeader == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iconHeader;
      AppCompatImageView iconHeader = ViewBindings.findChildViewById(rootView, id);
      if (iconHeader == null) {
        break missingId;
      }

      id = R.id.illustrationHeader;
      AppCompatImageView illustrationHeader = ViewBindings.findChildViewById(rootView, id);
      if (illustrationHeader == null) {
        break missingId;
      }

      id = R.id.imageBackgroundHeader;
      AppCompatImageView imageBackgroundHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroundHeader == null) {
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

      return new BaseModalDialogBinding((RelativeLayout) rootView, baseModalDialogButtons, btnClose,
          btnPrimary, btnSecondary, containerModal, gradientBackgroundHeader, header, iconHeader,
          illustrationHeader, imageBackgroundHeader, lblMessage, lblTitle);
    }
    // If lblTitle is absent, id still holds R.id.lblTitle when the break happens, so the message
    // reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
