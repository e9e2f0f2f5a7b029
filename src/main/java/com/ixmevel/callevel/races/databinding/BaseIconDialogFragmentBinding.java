/*
 * Binds the icon dialog layout, with its header icon, title, message, close control and primary
 * and secondary buttons, to typed fields. Inflation goes through bind, which checks each required
 * child in a fixed order and throws with the first missing ID. The root view doubles as
 * containerModal, so that field and getRoot return the same object.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class BaseIconDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout baseModalDialogButtons;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final PrimaryButton btnPrimary;

  @NonNull
  public final SecondaryButton btnSecondary;

  /**
   * Same object as rootView, so changing it changes the root itself.
   */
  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final AppCompatImageView iconHeader;

  @NonNull
  public final BaseTextView lblMessage;

  @NonNull
  public final BaseTextView lblTitle;

  private BaseIconDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout baseModalDialogButtons, @NonNull AppCompatImageView btnClose,
      @NonNull PrimaryButton btnPrimary, @NonNull SecondaryButton btnSecondary,
      @NonNull RelativeLayout containerModal, @NonNull FrameLayout header,
      @NonNull AppCompatImageView iconHeader, @NonNull BaseTextView lblMessage,
      @NonNull BaseTextView lblTitle) {
    this.rootView = rootView;
    this.baseModalDialogButtons = baseModalDialogButtons;
    this.btnClose = btnClose;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.containerModal = containerModal;
    this.header = header;
    this.iconHeader = iconHeader;
    this.lblMessage = lblMessage;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseIconDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseIconDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added by hand below when requested,
    // and addView on a null parent would throw.
    View root = inflater.inflate(R.layout.base_icon_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseIconDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the message after the block names the one that
    // failed.
    int id;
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

      // Taken from the root by cast rather than looked up, because the child search covers only
      // descendants and the root itself carries this ID. No id is assigned here because this step
      // cannot break.
      RelativeLayout containerModal = (RelativeLayout) rootView;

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

      // rootView and containerModal both receive this same cast root.
      return new BaseIconDialogFragmentBinding((RelativeLayout) rootView,
          baseModalDialogButtons, btnClose, btnPrimary, btnSecondary, containerModal, header,
          iconHeader, lblMessage, lblTitle);
    }
    // Reached only through a break, with id naming the missing view; a layout without lblTitle,
    // for example, reports that name after every other check has passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
