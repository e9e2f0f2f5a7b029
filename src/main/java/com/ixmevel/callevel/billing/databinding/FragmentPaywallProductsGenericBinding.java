/*
 * Binds the products layout: a LinearLayout root with a monthly and a yearly set of views, each
 * made of a container, a guideline, a buy button, and price, billing and subscription labels.
 * Layout creation through either inflate overload always ends in bind. bind resolves the twelve
 * children in a fixed order, throws naming the first id it cannot find, and only then constructs
 * the binding, so every public field of an instance refers to a real view under one root.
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
import com.ixmevel.callevel.ui.SecondaryButton;

public final class FragmentPaywallProductsGenericBinding implements ViewBinding {
  /**
   * Only reachable through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Monthly is a SecondaryButton and yearly a PrimaryButton. A layout that uses another class for
   * either id makes bind throw a ClassCastException at the assignment.
   */
  @NonNull
  public final SecondaryButton btnBuyMonthly;

  @NonNull
  public final PrimaryButton btnBuyYearly;

  @NonNull
  public final ConstraintLayout containerMonthlySubscription;

  @NonNull
  public final ConstraintLayout containerYearlySubscription;

  /**
   * Guidelines count as required views; a layout without either id fails binding.
   */
  @NonNull
  public final Guideline guidelineMonthlySubscription;

  @NonNull
  public final Guideline guidelineYearlySubscription;

  @NonNull
  public final BaseTextView txtBilledMonthly;

  @NonNull
  public final BaseTextView txtBilledYearly;

  @NonNull
  public final BaseTextView txtMonthlyPrice;

  @NonNull
  public final BaseTextView txtMonthlySubscription;

  @NonNull
  public final BaseTextView txtYearlyPrice;

  @NonNull
  public final BaseTextView txtYearlySubscription;

  /**
   * Private, so the only instances come from bind, which has already checked each argument for
   * null.
   */
  private FragmentPaywallProductsGenericBinding(@NonNull LinearLayout rootView,
      @NonNull SecondaryButton btnBuyMonthly, @NonNull PrimaryButton btnBuyYearly,
      @NonNull ConstraintLayout containerMonthlySubscription,
      @NonNull ConstraintLayout containerYearlySubscription,
      @NonNull Guideline guidelineMonthlySubscription,
      @NonNull Guideline guidelineYearlySubscription, @NonNull BaseTextView txtBilledMonthly,
      @NonNull BaseTextView txtBilledYearly, @NonNull BaseTextView txtMonthlyPrice,
      @NonNull BaseTextView txtMonthlySubscription, @NonNull BaseTextView txtYearlyPrice,
      @NonNull BaseTextView txtYearlySubscription) {
    this.rootView = rootView;
    this.btnBuyMonthly = btnBuyMonthly;
    this.btnBuyYearly = btnBuyYearly;
    this.containerMonthlySubscription = containerMonthlySubscription;
    this.containerYearlySubscription = containerYearlySubscription;
    this.guidelineMonthlySubscription = guidelineMonthlySubscription;
    this.guidelineYearlySubscription = guidelineYearlySubscription;
    this.txtBilledMonthly = txtBilledMonthly;
    this.txtBilledYearly = txtBilledYearly;
    this.txtMonthlyPrice = txtMonthlyPrice;
    this.txtMonthlySubscription = txtMonthlySubscription;
    this.txtYearlyPrice = txtYearlyPrice;
    this.txtYearlySubscription = txtYearlySubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallProductsGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallProductsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, and the branch below does it instead. A true
    // flag paired with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_paywall_products_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallProductsGenericBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btnBuyMonthly;
      // findChildViewById returns a generic View type, so the cast to SecondaryButton is checked
      // at this assignment and fails with a ClassCastException for a different view class.
      SecondaryButton btnBuyMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMonthly == null) {
        break missingId;
      }

      id = R.id.btnBuyYearly;
      PrimaryButton btnBuyYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyYearly == null) {
        break missingId;
      }

      id = R.id.containerMonthlySubscription;
      // The search covers each direct child's whole subtree, so a container nested deeper below
      // the root is still found.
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

      id = R.id.txtYearlyPrice;
      BaseTextView txtYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlyPrice == null) {
        break missingId;
      }

      id = R.id.txtYearlySubscription;
      BaseTextView txtYearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlySubscription == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout, with all children present,
      // throws a ClassCastException here.
      return new FragmentPaywallProductsGenericBinding((LinearLayout) rootView, btnBuyMonthly,
          btnBuyYearly, containerMonthlySubscription, containerYearlySubscription,
          guidelineMonthlySubscription, guidelineYearlySubscription, txtBilledMonthly,
          txtBilledYearly, txtMonthlyPrice, txtMonthlySubscription, txtYearlyPrice,
          txtYearlySubscription);
    }
    // If only txtMonthlyPrice and txtYearlyPrice are missing, the check for txtMonthlyPrice fails
    // first. id then holds its value, and the message names txtMonthlyPrice alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
