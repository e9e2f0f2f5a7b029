/*
 * Binds the loyalty_promo_code_container layout, a LinearLayout root with two TextViews, and
 * exposes them as non-null fields. Both inflate overloads end in bind.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyPromoCodeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promoCode;

  @NonNull
  public final TextView promoCodeTitle;

  private LoyaltyPromoCodeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promoCode, @NonNull TextView promoCodeTitle) {
    this.rootView = rootView;
    this.promoCode = promoCode;
    this.promoCodeTitle = promoCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyPromoCodeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only shapes the root's LayoutParams during inflation. It receives the view
   * only through addView, when attachToParent is true.
   */
  @NonNull
  public static LoyaltyPromoCodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_promo_code_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks promo_code first, then promo_code_title. When both are missing the exception names
   * promo_code, since the block exits at the first gap.
   */
  @NonNull
  public static LoyaltyPromoCodeContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.promo_code;
      TextView promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promo_code_title;
      TextView promoCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups. A root of another type therefore fails here
      // with ClassCastException rather than with the missing-ID error.
      return new LoyaltyPromoCodeContainerBinding((LinearLayout) rootView, promoCode,
          promoCodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
