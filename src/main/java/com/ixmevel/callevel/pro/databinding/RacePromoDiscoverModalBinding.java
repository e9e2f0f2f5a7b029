/*
 * Wraps the views of the race promo discover modal layout in typed fields: close, learn-more and
 * register buttons, banner and logo images, and title and message labels. Callers either use
 * inflate, which inflates the layout and passes the root to bind, or call bind on a root they
 * already inflated. bind looks up each child by ID and either builds the binding or throws, naming
 * the first view it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class RacePromoDiscoverModalBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final SecondaryButton btnLearnMore;

  @NonNull
  public final PrimaryButton btnRegister;

  /**
   * Refers to the same object as rootView, because bind casts the root itself rather than looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout containerModal;

  @NonNull
  public final AppCompatImageView imvRaceBanner;

  @NonNull
  public final AppCompatImageView imvRaceLogo;

  @NonNull
  public final BaseTextView lblMessage;

  @NonNull
  public final BaseTextView lblTitle;

  private RacePromoDiscoverModalBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull SecondaryButton btnLearnMore,
      @NonNull PrimaryButton btnRegister, @NonNull RelativeLayout containerModal,
      @NonNull AppCompatImageView imvRaceBanner, @NonNull AppCompatImageView imvRaceLogo,
      @NonNull BaseTextView lblMessage, @NonNull BaseTextView lblTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLearnMore = btnLearnMore;
    this.btnRegister = btnRegister;
    this.containerModal = containerModal;
    this.imvRaceBanner = imvRaceBanner;
    this.imvRaceLogo = imvRaceLogo;
    this.lblMessage = lblMessage;
    this.lblTitle = lblTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RacePromoDiscoverModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RacePromoDiscoverModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so a given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.race_promo_discover_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RacePromoDiscoverModalBinding bind(@NonNull View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported.
    int id;
    // A lookup that returns null breaks out of this labeled block, which skips the constructor and
    // reaches the throw with id still set to the failing ID.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      SecondaryButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      PrimaryButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // No lookup is done here because the root is the modal container, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view error.
      RelativeLayout containerModal = (RelativeLayout) rootView;

      id = R.id.imvRaceBanner;
      AppCompatImageView imvRaceBanner = ViewBindings.findChildViewById(rootView, id);
      if (imvRaceBanner == null) {
        break missingId;
      }

      id = R.id.imvRaceLogo;
      AppCompatImageView imvRaceLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvRaceLogo == null) {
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

      return new RacePromoDiscoverModalBinding((RelativeLayout) rootView, btnClose, btnLearnMore,
          btnRegister, containerModal, imvRaceBanner, imvRaceLogo, lblMessage, lblTitle);
    }
    // Turns the numeric ID into its resource name for the message. Lookups run in the order above,
    // so if both btnClose and lblTitle are absent, only btnClose is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
