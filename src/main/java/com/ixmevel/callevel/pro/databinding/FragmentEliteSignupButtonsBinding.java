/*
 * Binds the fragment_elite_signup_buttons layout, which holds monthly and yearly subscription
 * controls, to typed view references under a LinearLayout root. inflate creates the view tree from
 * the layout resource and passes it to bind. bind looks up twelve child views in a fixed order,
 * throws as soon as one is missing, and hands all of them to the private constructor. The public
 * fields expose the monthly billing text, the monthly buy button, both price texts and both
 * subscription button containers.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class FragmentEliteSignupButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView billedMonthlyText;

  @NonNull
  public final SecondaryButton buyMonthlyTextBtn;

  @NonNull
  public final BaseTextView monthlyPriceText;

  /**
   * This is typed as a ConstraintLayout, not as a button class, so click handling is attached to
   * the container view itself.
   */
  @NonNull
  public final ConstraintLayout monthlySubscriptionButton;

  @NonNull
  public final BaseTextView yearlyPriceText;

  @NonNull
  public final ConstraintLayout yearlySubscriptionButton;

  /**
   * Takes the twelve views in the same order bind looks them up, each already null-checked.
   */
  private FragmentEliteSignupButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView billedMonthlyText, @NonNull BaseTextView billedYearlyText,
      @NonNull SecondaryButton buyMonthlyTextBtn, @NonNull PrimaryButton buyYearlyTextBtn,
      @NonNull BaseTextView monthlyPriceText,
      @NonNull ConstraintLayout monthlySubscriptionButton,
      @NonNull Guideline monthlySubscriptionGuideline,
      @NonNull BaseTextView monthlySubscriptionText, @NonNull BaseTextView yearlyPriceText,
      @NonNull ConstraintLayout yearlySubscriptionButton,
      @NonNull Guideline yearlySubscriptionGuideline,
      @NonNull BaseTextView yearlySubscriptionText) {
    this.rootView = rootView;
    this.billedMonthlyText = billedMonthlyText;
    this.buyMonthlyTextBtn = buyMonthlyTextBtn;
    this.monthlyPriceText = monthlyPriceText;
    this.monthlySubscriptionButton = monthlySubscriptionButton;
    this.yearlyPriceText = yearlyPriceText;
    this.yearlySubscriptionButton = yearlySubscriptionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEliteSignupButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params for the root. Attaching happens through
    // addView when the caller asks for it, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_elite_signup_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEliteSignupButtonsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so after a break this variable identifies
    // the absent view; views later in the order are never searched.
    int id;
    missingId: {
      id = R.id.billed_monthly_text;
      BaseTextView billedMonthlyText = ViewBindings.findChildViewById(rootView, id);
      if (billedMonthlyText == null) {
        break missingId;
      }

      id = R.id.billed_yearly_text;
      BaseTextView billedYearlyText = ViewBindings.findChildViewById(rootView, id);
      if (billedYearlyText == null) {
        break missingId;
      }

      id = R.id.buy_monthly_text_btn;
      SecondaryButton buyMonthlyTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthlyTextBtn == null) {
        break missingId;
      }

      id = R.id.buy_yearly_text_btn;
      PrimaryButton buyYearlyTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyYearlyTextBtn == null) {
        break missingId;
      }

      id = R.id.monthly_price_text;
      BaseTextView monthlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPriceText == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_button;
      ConstraintLayout monthlySubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_guideline;
      // Guidelines follow the same rule as visible views: a layout without
      // monthly_subscription_guideline fails to bind, even though a ConstraintLayout guideline
      // draws nothing.
      Guideline monthlySubscriptionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionGuideline == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_text;
      BaseTextView monthlySubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionText == null) {
        break missingId;
      }

      id = R.id.yearly_price_text;
      BaseTextView yearlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceText == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_button;
      ConstraintLayout yearlySubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_guideline;
      // The yearly guideline is checked the same way, so the monthly and yearly halves must both
      // supply their guideline.
      Guideline yearlySubscriptionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionGuideline == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_text;
      BaseTextView yearlySubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be a LinearLayout or a
      // ClassCastException follows.
      return new FragmentEliteSignupButtonsBinding((LinearLayout) rootView, billedMonthlyText,
          billedYearlyText, buyMonthlyTextBtn, buyYearlyTextBtn, monthlyPriceText,
          monthlySubscriptionButton, monthlySubscriptionGuideline, monthlySubscriptionText,
          yearlyPriceText, yearlySubscriptionButton, yearlySubscriptionGuideline,
          yearlySubscriptionText);
    }
    // Example: with every view present except yearly_price_text, the block exits at that check
    // with id equal to R.id.yearly_price_text. getResourceName then turns the ID into a
    // package:type/name string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
