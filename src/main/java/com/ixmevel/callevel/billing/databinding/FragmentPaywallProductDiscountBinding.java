/*
 * Wraps the paywall discount layout as one object with a field per view: a ConstraintLayout root
 * holding price and discount labels, a guideline, an upgrade PrimaryButton and a yearly pricing
 * container. Callers either inflate the layout here, optionally adding it to a parent, or pass an
 * existing root to bind. Both paths end in bind, which resolves the eight children in a fixed
 * order, fails on the first absent one, and otherwise builds the binding. The fields are final and
 * set once, so a binding stays tied to the views of the single root it was built from.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentPaywallProductDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView discountLabel;

  @NonNull
  public final BaseTextView discountedPriceLabel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final BaseTextView originalPriceLabel;

  @NonNull
  public final BaseTextView renewalDisclaimerLabel;

  @NonNull
  public final PrimaryButton upgradeButton;

  @NonNull
  public final LinearLayout yearlyPricingContainer;

  @NonNull
  public final BaseTextView yearlySubscriptionLabel;

  /**
   * Private, so the only instances come from bind, which has already null-checked each argument.
   */
  private FragmentPaywallProductDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView discountLabel, @NonNull BaseTextView discountedPriceLabel,
      @NonNull Guideline guideline, @NonNull BaseTextView originalPriceLabel,
      @NonNull BaseTextView renewalDisclaimerLabel, @NonNull PrimaryButton upgradeButton,
      @NonNull LinearLayout yearlyPricingContainer,
      @NonNull BaseTextView yearlySubscriptionLabel) {
    this.rootView = rootView;
    this.discountLabel = discountLabel;
    this.discountedPriceLabel = discountedPriceLabel;
    this.guideline = guideline;
    this.originalPriceLabel = originalPriceLabel;
    this.renewalDisclaimerLabel = renewalDisclaimerLabel;
    this.upgradeButton = upgradeButton;
    this.yearlyPricingContainer = yearlyPricingContainer;
    this.yearlySubscriptionLabel = yearlySubscriptionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallProductDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and never attaches; the caller places getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallProductDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, and addView below does that
    // step. This keeps one route for both cases, and a null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_paywall_product_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallProductDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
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

      // The guideline is required like the visible children: a layout without a view of this id
      // fails binding even though a Guideline draws nothing.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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
      // findChildViewById is generic, so the cast to PrimaryButton happens at this assignment. A
      // view with this id but of another class raises a ClassCastException, not the missing-view
      // error below.
      PrimaryButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.yearly_pricing_container;
      LinearLayout yearlyPricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPricingContainer == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_label;
      BaseTextView yearlySubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionLabel == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout but
      // has every child present reaches this line and throws a ClassCastException.
      return new FragmentPaywallProductDiscountBinding((ConstraintLayout) rootView, discountLabel,
          discountedPriceLabel, guideline, originalPriceLabel, renewalDisclaimerLabel,
          upgradeButton, yearlyPricingContainer, yearlySubscriptionLabel);
    }
    // If discount_label and discounted_price_label are found but guideline is not, id is
    // R.id.guideline. The message then carries that full resource name even when later views are
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
