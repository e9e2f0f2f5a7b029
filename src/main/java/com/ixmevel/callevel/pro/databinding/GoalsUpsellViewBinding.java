/*
 * Binds an existing upsell view tree whose RelativeLayout root also serves as goalsUpsellView and
 * which must contain a PrimaryButton with id upgrade_button. There is no inflate, so callers
 * supply the view themselves.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GoalsUpsellViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout goalsUpsellView;

  @NonNull
  public final PrimaryButton upgradeButton;

  private GoalsUpsellViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout goalsUpsellView, @NonNull PrimaryButton upgradeButton) {
    this.rootView = rootView;
    this.goalsUpsellView = goalsUpsellView;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsUpsellViewBinding bind(@NonNull View rootView) {
    // The root layout doubles as the goalsUpsellView.
    RelativeLayout rootView_ = (RelativeLayout) rootView;

    // The root was cast before this block, so a root that is not a RelativeLayout throws
    // ClassCastException even if the button exists; the lookup below searches only beneath the
    // root.
    int id;
    missingId: {
      id = R.id.upgrade_button;
      PrimaryButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // The same root object fills both rootView and goalsUpsellView, so getRoot() and
      // goalsUpsellView refer to one view.
      return new GoalsUpsellViewBinding(rootView_, rootView_, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
