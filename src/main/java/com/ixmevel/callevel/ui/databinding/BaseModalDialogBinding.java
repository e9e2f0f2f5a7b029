/*
 * Holds typed references to the views of the base_modal_dialog layout: a RelativeLayout root with
 * a header area (gradient view, background image, illustration, icon), title and message labels,
 * and close, primary and secondary buttons inside a button container. Callers get an instance from
 * inflate, which builds the layout and hands its root to bind, or from bind on a root that is
 * already inflated. bind looks up eleven children by id in a fixed order and throws on the first
 * one that is absent. A binding that is returned therefore has every one of its twelve public
 * fields set, one of them being the root itself.
 */
package com.ixmevel.callevel.ui.databinding;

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

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class BaseModalDialogBinding implements ViewBinding {
  /**
   * Same object as containerModal; bind casts the one root view for both.
   */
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
   * Not looked up as a child: bind assigns the root view itself here, so this field and getRoot
   * return the same instance.
   */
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

  private BaseModalDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout baseModalDialogButtons, @NonNull AppCompatImageView btnClose,
      @NonNull PrimaryButton btnPrimary, @NonNull SecondaryButton btnSecondary,
      @NonNull RelativeLayout containerModal, @NonNull View gradientBackgroundHeader,
      @NonNull FrameLayout header, @NonNull AppCompatImageView iconHeader,
      @NonNull AppCompatImageView illustrationHeader,
      @NonNull AppCompatImageView imageBackgroundHeader, @NonNull BaseTextView lblMessage,
      @NonNull BaseTextView lblTitle) {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root; attaching is
    // left to the next step so that bind always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.base_modal_dialog, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseModalDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookup order decides which id the error names: if btnClose and lblTitle are both absent, the
    // search stops at btnClose and the message names that id.
    missingId: {
      id = R.id.base_modal_dialog_buttons;
      // findChildViewById searches only below rootView, never rootView itself, and returns null
      // when rootView is not a ViewGroup. An unexpected view type for an id fails here with
      // ClassCastException rather than with the missing-view message.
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

      // The root is reused rather than searched for, because the child search never returns
      // rootView; a root that is not a RelativeLayout throws ClassCastException at this cast.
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
    // getResourceName turns the last id tried into a readable name of the form package:id/entry,
    // for example ending in id/btnClose, so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
