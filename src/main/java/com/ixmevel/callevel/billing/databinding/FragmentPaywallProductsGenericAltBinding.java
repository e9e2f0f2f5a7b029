/*
 * Binds the alternate products layout: a RelativeLayout root with two parallel sets of views for a
 * monthly and a yearly subscription, plus a best-value label and a yearly-price-per-month label.
 * Each set has a container, a guideline, a buy PrimaryButton, and price, billing, subscription and
 * free-trial labels. inflate builds the view tree from the layout and always passes it to bind.
 * bind fetches all sixteen children from below the root, stops at the first one it cannot find and
 * reports its id, and otherwise builds the binding. Instances share no state; each holds final
 * references into one root view.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentPaywallProductsGenericAltBinding implements ViewBinding {
  /**
   * Private, and read through getRoot, whose return type is narrowed to RelativeLayout so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both buy buttons are PrimaryButton here, while the non-alternate products binding types the
   * monthly one as SecondaryButton. The view behind each id must be of the declared class, or bind
   * throws a ClassCastException.
   */
  @NonNull
  public final PrimaryButton btnBuyMonthly;

  @NonNull
  public final PrimaryButton btnBuyYearly;

  @NonNull
  public final ConstraintLayout containerMonthlySubscription;

  @NonNull
  public final ConstraintLayout containerYearlySubscription;

  /**
   * Guidelines are required like the visible views, so removing one from the layout makes every
   * bind call throw, even though nothing on screen depends on it being found here.
   */
  @NonNull
  public final Guideline guidelineMonthlySubscription;

  @NonNull
  public final Guideline guidelineYearlySubscription;

  @NonNull
  public final BaseTextView txtBestValue;

  @NonNull
  public final BaseTextView txtBilledMonthly;

  @NonNull
  public final BaseTextView txtBilledYearly;

  @NonNull
  public final BaseTextView txtMonthlyPrice;

  @NonNull
  public final BaseTextView txtMonthlySubscription;

  @NonNull
  public final BaseTextView txtMonthlySubscriptionFreeTrial;

  @NonNull
  public final BaseTextView txtYearlyPrice;

  @NonNull
  public final BaseTextView txtYearlyPriceMonthly;

  @NonNull
  public final BaseTextView txtYearlySubscription;

  @NonNull
  public final BaseTextView txtYearlySubscriptionFreeTrial;

  private FragmentPaywallProductsGenericAltBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButton btnBuyMonthly, @NonNull PrimaryButton btnBuyYearly,
      @NonNull ConstraintLayout containerMonthlySubscription,
      @NonNull ConstraintLayout containerYearlySubscription,
      @NonNull Guideline guidelineMonthlySubscription,
      @NonNull Guideline guidelineYearlySubscription, @NonNull BaseTextView txtBestValue,
      @NonNull BaseTextView txtBilledMonthly, @NonNull BaseTextView txtBilledYearly,
      @NonNull BaseTextView txtMonthlyPrice, @NonNull BaseTextView txtMonthlySubscription,
      @NonNull BaseTextView txtMonthlySubscriptionFreeTrial,
      @NonNull BaseTextView txtYearlyPrice, @NonNull BaseTextView txtYearlyPriceMonthly,
      @NonNull BaseTextView txtYearlySubscription,
      @NonNull BaseTextView txtYearlySubscriptionFreeTrial) {
    this.rootView = rootView;
    this.btnBuyMonthly = btnBuyMonthly;
    this.btnBuyYearly = btnBuyYearly;
    this.containerMonthlySubscription = containerMonthlySubscription;
    this.containerYearlySubscription = containerYearlySubscription;
    this.guidelineMonthlySubscription = guidelineMonthlySubscription;
    this.guidelineYearlySubscription = guidelineYearlySubscription;
    this.txtBestValue = txtBestValue;
    this.txtBilledMonthly = txtBilledMonthly;
    this.txtBilledYearly = txtBilledYearly;
    this.txtMonthlyPrice = txtMonthlyPrice;
    this.txtMonthlySubscription = txtMonthlySubscription;
    this.txtMonthlySubscriptionFreeTrial = txtMonthlySubscriptionFreeTrial;
    this.txtYearlyPrice = txtYearlyPrice;
    this.txtYearlyPriceMonthly = txtYearlyPriceMonthly;
    this.txtYearlySubscription = txtYearlySubscription;
    this.txtYearlySubscriptionFreeTrial = txtYearlySubscriptionFreeTrial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallProductsGenericAltBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, which leaves placing getRoot() into a container to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallProductsGenericAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call and done by addView below, so a parent given
    // with attachToParent false still supplies layout params without becoming the root's parent.
    View root = inflater.inflate(R.layout.fragment_paywall_products_generic_alt, parent, false);
    // With attachToParent true the parent must be non-null; a null parent throws a
    // NullPointerException here before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallProductsGenericAltBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these checks, not the order of views in the layout, decides which id is
      // reported when several are missing. Moving a check changes the message but not whether
      // binding succeeds.
      id = R.id.btnBuyMonthly;
      PrimaryButton btnBuyMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMonthly == null) {
        break missingId;
      }

      id = R.id.btnBuyYearly;
      PrimaryButton btnBuyYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyYearly == null) {
        break missingId;
      }

      id = R.id.containerMonthlySubscription;
      // findChildViewById calls findViewById on each direct child of the root, which searches that
      // child's whole subtree. Views nested inside the containers are therefore found straight
      // from the root.
      ConstraintLayout containerMonthlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (containerMonthlySubscription == null) {
        break missingId;
      }

      id = R.id.containerYearlySubscription;
      ConstraintLayout containerYearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (containerYearlySubscription == null) {
        break missingId;
      }

      id = R.id.guidelineMonthlySubscription;
      Guideline guidelineMonthlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMonthlySubscription == null) {
        break missingId;
      }

      id = R.id.guidelineYearlySubscription;
      Guideline guidelineYearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (guidelineYearlySubscription == null) {
        break missingId;
      }

      id = R.id.txtBestValue;
      BaseTextView txtBestValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBestValue == null) {
        break missingId;
      }

      id = R.id.txtBilledMonthly;
      BaseTextView txtBilledMonthly = ViewBindings.findChildViewById(rootView, id);
      if (txtBilledMonthly == null) {
        break missingId;
      }

      id = R.id.txtBilledYearly;
      BaseTextView txtBilledYearly = ViewBindings.findChildViewById(rootView, id);
      if (txtBilledYearly == null) {
        break missingId;
      }

      id = R.id.txtMonthlyPrice;
      BaseTextView txtMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.txtMonthlySubscription;
      BaseTextView txtMonthlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthlySubscription == null) {
        break missingId;
      }

      id = R.id.txtMonthlySubscriptionFreeTrial;
      BaseTextView txtMonthlySubscriptionFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthlySubscriptionFreeTrial == null) {
        break missingId;
      }

      id = R.id.txtYearlyPrice;
      BaseTextView txtYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlyPrice == null) {
        break missingId;
      }

      id = R.id.txtYearlyPriceMonthly;
      BaseTextView txtYearlyPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlyPriceMonthly == null) {
        break missingId;
      }

      id = R.id.txtYearlySubscription;
      BaseTextView txtYearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlySubscription == null) {
        break missingId;
      }

      id = R.id.txtYearlySubscriptionFreeTrial;
      BaseTextView txtYearlySubscriptionFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlySubscriptionFreeTrial == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root of another layout class with all
      // sixteen ids present fails here with a ClassCastException, not the missing-view error.
      return new FragmentPaywallProductsGenericAltBinding((RelativeLayout) rootView, btnBuyMonthly,
          btnBuyYearly, containerMonthlySubscription, containerYearlySubscription,
          guidelineMonthlySubscription, guidelineYearlySubscription, txtBestValue, txtBilledMonthly,
          txtBilledYearly, txtMonthlyPrice, txtMonthlySubscription, txtMonthlySubscriptionFreeTrial,
          txtYearlyPrice, txtYearlyPriceMonthly, txtYearlySubscription,
          txtYearlySubscriptionFreeTrial);
    }
    // With the two buttons and both containers found but guidelineMonthlySubscription absent, id
    // equals that guideline's id. The message names it alone, even if later views such as
    // txtBestValue are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
