/*
 * Connects the elite signup buttons layout to typed view references. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and passes it to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only when every lookup
 * succeeds; otherwise it throws, naming the first id it could not find. Callers then use getRoot
 * for the whole tree and the public fields for individual views.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding class to bind the layout for the buttons(both monthly and yearly) of the Elite signup page
 */
public final class FragmentEliteSignupUpdatedButtonsBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the root to RelativeLayout, so a layout whose root is
   * another view type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView billedMonthlyText;

  @NonNull
  public final BaseButton buyMonthlyTextBtn;

  @NonNull
  public final BaseTextView monthlyPriceText;

  @NonNull
  public final ConstraintLayout monthlySubscriptionButton;

  @NonNull
  public final BaseTextView monthlySubscriptionFreeTrial;

  @NonNull
  public final BaseTextView yearlyPriceMonthlyText;

  @NonNull
  public final BaseTextView yearlyPriceText;

  @NonNull
  public final ConstraintLayout yearlySubscriptionButton;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view.
   */
  private FragmentEliteSignupUpdatedButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView bestValue, @NonNull BaseTextView billedMonthlyText,
      @NonNull BaseTextView billedYearlyText, @NonNull BaseButton buyMonthlyTextBtn,
      @NonNull BaseButton buyYearlyTextBtn, @NonNull BaseTextView monthlyPriceText,
      @NonNull ConstraintLayout monthlySubscriptionButton,
      @NonNull BaseTextView monthlySubscriptionFreeTrial, @NonNull Guideline monthlySubscriptionGuideline,
      @NonNull BaseTextView monthlySubscriptionText, @NonNull BaseTextView yearlyPriceMonthlyText,
      @NonNull BaseTextView yearlyPriceText, @NonNull ConstraintLayout yearlySubscriptionButton,
      @NonNull Guideline yearlySubscriptionGuideline, @NonNull BaseTextView yearlySubscriptionText) {
    this.rootView = rootView;
    this.billedMonthlyText = billedMonthlyText;
    this.buyMonthlyTextBtn = buyMonthlyTextBtn;
    this.monthlyPriceText = monthlyPriceText;
    this.monthlySubscriptionButton = monthlySubscriptionButton;
    this.monthlySubscriptionFreeTrial = monthlySubscriptionFreeTrial;
    this.yearlyPriceMonthlyText = yearlyPriceMonthlyText;
    this.yearlyPriceText = yearlyPriceText;
    this.yearlySubscriptionButton = yearlySubscriptionButton;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEliteSignupUpdatedButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params for the root; attaching
    // is done by hand below. With a null parent, the root gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.fragment_elite_signup_updated_buttons, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id still throws even though the view has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEliteSignupUpdatedButtonsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the exception can name the
    // view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and only reaching the end
    // returns a binding. For example, if best_value is found but billed_monthly_text is not, id
    // stays R.id.billed_monthly_text and that name is reported.
    missingId: {
      id = R.id.best_value;
      // findChildViewById returns null when no child has the id. A view that has the id but a
      // different class makes the cast throw ClassCastException instead of being reported as
      // missing.
      BaseTextView bestValue = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (bestValue == null) {
        break missingId;
      }

      id = R.id.billed_monthly_text;
      BaseTextView billedMonthlyText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (billedMonthlyText == null) {
        break missingId;
      }

      id = R.id.billed_yearly_text;
      BaseTextView billedYearlyText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (billedYearlyText == null) {
        break missingId;
      }

      id = R.id.buy_monthly_text_btn;
      BaseButton buyMonthlyTextBtn = (BaseButton) ViewBindings.findChildViewById(rootView, id);
      if (buyMonthlyTextBtn == null) {
        break missingId;
      }

      id = R.id.buy_yearly_text_btn;
      BaseButton buyYearlyTextBtn = (BaseButton) ViewBindings.findChildViewById(rootView, id);
      if (buyYearlyTextBtn == null) {
        break missingId;
      }

      id = R.id.monthly_price_text;
      BaseTextView monthlyPriceText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (monthlyPriceText == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_button;
      ConstraintLayout monthlySubscriptionButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_free_trial;
      BaseTextView monthlySubscriptionFreeTrial = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionFreeTrial == null) {
        break missingId;
      }

      // Guidelines are required just like visible views, so removing one from the layout also
      // makes bind fail.
      id = R.id.monthly_subscription_guideline;
      Guideline monthlySubscriptionGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionGuideline == null) {
        break missingId;
      }

      id = R.id.monthly_subscription_text;
      BaseTextView monthlySubscriptionText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionText == null) {
        break missingId;
      }

      id = R.id.yearly_price_monthly_text;
      BaseTextView yearlyPriceMonthlyText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceMonthlyText == null) {
        break missingId;
      }

      id = R.id.yearly_price_text;
      BaseTextView yearlyPriceText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceText == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_button;
      ConstraintLayout yearlySubscriptionButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_guideline;
      Guideline yearlySubscriptionGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionGuideline == null) {
        break missingId;
      }

      id = R.id.yearly_subscription_text;
      BaseTextView yearlySubscriptionText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionText == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type shows up at this
      // point.
      return new FragmentEliteSignupUpdatedButtonsBinding((RelativeLayout) rootView, bestValue,
          billedMonthlyText, billedYearlyText, buyMonthlyTextBtn, buyYearlyTextBtn,
          monthlyPriceText, monthlySubscriptionButton, monthlySubscriptionFreeTrial,
          monthlySubscriptionGuideline, monthlySubscriptionText, yearlyPriceMonthlyText,
          yearlyPriceText, yearlySubscriptionButton, yearlySubscriptionGuideline,
          yearlySubscriptionText);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
