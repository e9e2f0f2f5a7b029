/*
 * Binds the elite_redeem_promo layout, rooted in a RelativeLayout, to typed references for the
 * promo code entry field, the redeem button and the status message. bind checks five children in
 * order: enterRenewText, redeemButton, redeemCode, redeemMessage and toolbar. It fails on the
 * first one that is absent. The toolbar child is then bound through ToolbarLayoutBinding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Screen with Elite Promo Code Redemption
 */
public final class EliteRedeemPromoBinding implements ViewBinding {
  /**
   * The root returned by getRoot; it is set from the view bind receives, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Primary button for redeeming promo code
   */
  @NonNull
  public final PrimaryButton redeemButton;

  /**
   * Entry field for promo code
   */
  @NonNull
  public final BaseEditText redeemCode;

  /**
   * Redemption status message
   */
  @NonNull
  public final BaseTextView redeemMessage;

  /**
   * enterRenewText and the toolbar binding are passed in but not stored; only the three public
   * views and the root are kept.
   */
  private EliteRedeemPromoBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView enterRenewText, @NonNull PrimaryButton redeemButton,
      @NonNull BaseEditText redeemCode, @NonNull BaseTextView redeemMessage,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.redeemButton = redeemButton;
    this.redeemCode = redeemCode;
    this.redeemMessage = redeemMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EliteRedeemPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EliteRedeemPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent, which bind
    // needs; the parent's layout params still apply.
    View root = inflater.inflate(R.layout.elite_redeem_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EliteRedeemPromoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.enterRenewText;
      BaseTextView enterRenewText = ViewBindings.findChildViewById(rootView, id);
      if (enterRenewText == null) {
        break missingId;
      }

      id = R.id.redeemButton;
      PrimaryButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.redeemCode;
      BaseEditText redeemCode = ViewBindings.findChildViewById(rootView, id);
      if (redeemCode == null) {
        break missingId;
      }

      id = R.id.redeemMessage;
      BaseTextView redeemMessage = ViewBindings.findChildViewById(rootView, id);
      if (redeemMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because its contents are bound separately by
      // ToolbarLayoutBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarLayoutBinding.bind never receives null here.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new EliteRedeemPromoBinding((RelativeLayout) rootView, enterRenewText, redeemButton,
          redeemCode, redeemMessage, binding_toolbar);
    }
    // id still holds the last id tried, so the message names the first missing child; for example,
    // redeemCode if the first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
