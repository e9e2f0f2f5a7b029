/*
 * Inflates fragment_challenge_start_screen_dialog and checks that every required child exists
 * before any binding is built. The inflate overloads feed bind, and bind is the only caller of the
 * private constructor, so no binding can hold a null field. When a child is absent, bind throws
 * with that child's resource name. The root serves twice: as the binding's root and as
 * containerModal.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.fireworks.FireworkShow;

/**
 * Holds the views of fragment_challenge_start_screen_dialog for the challenges module's start
 * screen, with the firework show over the header. Every field is set once in the constructor.
 */
public final class FragmentChallengeStartScreenDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final PrimaryButton btnPrimary;

  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final FireworkShow fireworkShow;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final AppCompatImageView imageBackgroundHeader;

  @NonNull
  public final BaseTextView lblMessage;

  @NonNull
  public final BaseTextView lblTitle;

  private FragmentChallengeStartScreenDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull PrimaryButton btnPrimary,
      @NonNull RelativeLayout containerModal, @NonNull FireworkShow fireworkShow,
      @NonNull FrameLayout header,
      @NonNull AppCompatImageView imageBackgroundHeader, @NonNull BaseTextView lblMessage,
      @NonNull BaseTextView lblTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPrimary = btnPrimary;
    this.containerModal = containerModal;
    this.fireworkShow = fireworkShow;
    this.header = header;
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
  public static FragmentChallengeStartScreenDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a parent and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeStartScreenDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added below only on request, so bind
    // always receives the bare root; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_challenge_start_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeStartScreenDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // The lookups run in a fixed order, and that order only decides which id gets reported when
    // several children are absent.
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

      // containerModal needs no lookup because it is the root itself, cast to RelativeLayout; a
      // root of another type throws ClassCastException before the remaining lookups run.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.fireworkShow;
      FireworkShow fireworkShow = ViewBindings.findChildViewById(rootView, id);
      if (fireworkShow == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      // This is reached only when all seven lookups found a view; the root is passed both as
      // rootView and as containerModal.
      return new FragmentChallengeStartScreenDialogBinding((RelativeLayout) rootView, btnClose,
          btnPrimary, containerModal, fireworkShow, header, imageBackgroundHeader, lblMessage, lblTitle);
    }
    // getResourceName turns the last id tried into its readable package, type and entry name, so
    // the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
