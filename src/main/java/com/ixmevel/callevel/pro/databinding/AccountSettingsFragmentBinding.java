/*
 * Ties the account settings layout to typed fields. inflate builds the view tree without attaching
 * it and adds it to the parent only on request, then bind looks up each required child by id. The
 * lookups run in a fixed order inside a labelled block. The first missing view breaks out with its
 * id still held, and that id's resource name goes into a NullPointerException. The error view is
 * wrapped in its own nested binding, so its children are reached through errorView.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;

public final class AccountSettingsFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view; every public field points to a view beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionCell accountEmail;

  @NonNull
  public final ActionCell accountGoSubscriptionExpiry;

  @NonNull
  public final ActionCell accountType;

  @NonNull
  public final ActionCell deleteDataScreen;

  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final ActionCell downloadDataScreen;

  /**
   * A nested binding built over the error_view child, not the raw view.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  /**
   * A Compose host view inside this layout; its content is set elsewhere.
   */
  @NonNull
  public final ComposeView oneAsicsRedeemCell;

  @NonNull
  public final ActionCell purchaseCallevelGo;

  @NonNull
  public final ActionCell restorePurchaseScreen;

  private AccountSettingsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionCell accountEmail, @NonNull ActionCell accountGoSubscriptionExpiry,
      @NonNull ActionCell accountType, @NonNull ActionCell deleteDataScreen,
      @NonNull View divider0, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull ActionCell downloadDataScreen,
      @NonNull ErrorLoadingFailedBinding errorView, @NonNull ComposeView oneAsicsRedeemCell,
      @NonNull ActionCell purchaseCallevelGo, @NonNull ActionCell restorePurchaseScreen) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountGoSubscriptionExpiry = accountGoSubscriptionExpiry;
    this.accountType = accountType;
    this.deleteDataScreen = deleteDataScreen;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.downloadDataScreen = downloadDataScreen;
    this.errorView = errorView;
    this.oneAsicsRedeemCell = oneAsicsRedeemCell;
    this.purchaseCallevelGo = purchaseCallevelGo;
    this.restorePurchaseScreen = restorePurchaseScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent still supplies layout parameters. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.account_email;
      ActionCell accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_go_subscription_expiry;
      ActionCell accountGoSubscriptionExpiry = ViewBindings.findChildViewById(rootView, id);
      if (accountGoSubscriptionExpiry == null) {
        break missingId;
      }

      id = R.id.account_type;
      ActionCell accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.delete_data_screen;
      ActionCell deleteDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataScreen == null) {
        break missingId;
      }

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.download_data_screen;
      ActionCell downloadDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (downloadDataScreen == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind gets a real view.
      ErrorLoadingFailedBinding binding_errorView = ErrorLoadingFailedBinding.bind(errorView);

      id = R.id.one_asics_redeem_cell;
      ComposeView oneAsicsRedeemCell = ViewBindings.findChildViewById(rootView, id);
      if (oneAsicsRedeemCell == null) {
        break missingId;
      }

      id = R.id.purchase_callevel_go;
      ActionCell purchaseCallevelGo = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCallevelGo == null) {
        break missingId;
      }

      id = R.id.restore_purchase_screen;
      ActionCell restorePurchaseScreen = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseScreen == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new AccountSettingsFragmentBinding((RelativeLayout) rootView, accountEmail,
          accountGoSubscriptionExpiry, accountType, deleteDataScreen, divider0, divider1, divider2,
          divider3, divider4, divider5, divider6, downloadDataScreen, binding_errorView,
          oneAsicsRedeemCell, purchaseCallevelGo, restorePurchaseScreen);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
