/*
 * Binds the fragment_elite_signup_discount_offer_buttons layout under a ConstraintLayout root. The
 * layout shows a discounted yearly offer with the original price, the discount, a renewal
 * disclaimer and an upgrade button. Both inflate overloads route into bind, which requires seven
 * child views, stops at the first one it cannot find, and reports that view by resource name. On
 * success the private constructor receives all seven and keeps the labels and the upgrade button
 * as public fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentEliteSignupDiscountOfferButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView discountLabel;

  @NonNull
  public final BaseTextView discountedPriceLabel;

  @NonNull
  public final BaseTextView originalPriceLabel;

  @NonNull
  public final BaseTextView renewalDisclaimerLabel;

  @NonNull
  public final PrimaryButton upgradeButton;

  @NonNull
  public final BaseTextView yearlySubscriptionLabel;

  /**
   * Arguments arrive in bind's lookup order and are all non-null, because bind breaks out before
   * reaching this call if any lookup fails.
   */
  private FragmentEliteSignupDiscountOfferButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView discountLabel, @NonNull BaseTextView discountedPriceLabel,
      @NonNull BaseTextView originalPriceLabel, @NonNull BaseTextView renewalDisclaimerLabel,
      @NonNull PrimaryButton upgradeButton, @NonNull LinearLayout yearlyPricingContainer,
      @NonNull BaseTextView yearlySubscriptionLabel) {
    this.rootView = rootView;
    this.discountLabel = discountLabel;
    this.discountedPriceLabel = discountedPriceLabel;
    this.originalPriceLabel = originalPriceLabel;
    this.renewalDisclaimerLabel = renewalDisclaimerLabel;
    this.upgradeButton = upgradeButton;
    this.yearlySubscriptionLabel = yearlySubscriptionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the returned root carries no layout
    // params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params derived from
    // parent. attachToParent then decides whether addView runs, and a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_elite_signup_discount_offer_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferButtonsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so the code after the labeled block can name whichever
    // view caused the break.
    int id;
    missingId: {
      id = R.id.discount_label;
      BaseTextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.discounted_price_label;
      BaseTextView discountedPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountedPriceLabel == null) {
        break missingId;
      }

      id = R.id.original_price_label;
      BaseTextView originalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceLabel == null) {
        break missingId;
      }

      id = R.id.renewal_disclaimer_label;
      BaseTextView renewalDisclaimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (renewalDisclaimerLabel == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      PrimaryButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.yearly_pricing_container;
      // yearly_pricing_container is a LinearLayout and, like the labels, must be present for
      // binding to succeed.
      LinearLayout yearlyPricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPricingContainer == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_label;
      BaseTextView yearlySubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentEliteSignupDiscountOfferButtonsBinding((ConstraintLayout) rootView,
          discountLabel, discountedPriceLabel, originalPriceLabel, renewalDisclaimerLabel,
          upgradeButton, yearlyPricingContainer, yearlySubscriptionLabel);
    }
    // Example: if discount_label and discounted_price_label are found but original_price_label is
    // not, id holds R.id.original_price_label and the remaining four lookups are skipped. That
    // ID's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
