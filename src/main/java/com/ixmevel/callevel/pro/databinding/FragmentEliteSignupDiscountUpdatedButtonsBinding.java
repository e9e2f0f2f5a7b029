/*
 * Binds the views of the fragment_elite_signup_discount_updated_buttons layout to typed fields, so
 * callers reach the price texts, the monthly buy button and the monthly and yearly subscription
 * containers without looking them up by ID. inflate turns the layout into a view tree and passes
 * its root to bind. bind looks up each required child by ID in a fixed order and builds the
 * binding only when every one is found; otherwise it throws, naming the first ID that was missing.
 * An instance only holds references into the tree it was bound to.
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
 * All fields are final and set once by the private constructor, so a binding always points at the
 * same tree it was built from.
 */
public final class FragmentEliteSignupDiscountUpdatedButtonsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to RelativeLayout, so a layout whose top
     * view is another type throws ClassCastException instead of producing a binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BaseTextView bestValue;

    @NonNull
    public final BaseTextView billedMonthlyText;

    @NonNull
    public final BaseButton buyMonthlyTextBtn;

    @NonNull
    public final BaseTextView eliteSignupPrivacyPolicy;

    @NonNull
    public final BaseTextView monthlyDiscountedPriceText;

    @NonNull
    public final BaseTextView monthlyOriginalPriceText;

    @NonNull
    public final ConstraintLayout monthlySubscriptionButton;

    @NonNull
    public final BaseTextView monthlySubscriptionFreeTrial;

    @NonNull
    public final BaseTextView termConditionText;

    @NonNull
    public final BaseTextView yearlyPriceMonthlyText;

    @NonNull
    public final BaseTextView yearlyPriceText;

    @NonNull
    public final ConstraintLayout yearlySubscriptionButton;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded. Arguments must
     * follow bind's lookup order exactly: most share the type BaseTextView, so two swapped
     * arguments would still compile but put views in the wrong fields.
     */
    private FragmentEliteSignupDiscountUpdatedButtonsBinding(@NonNull RelativeLayout rootView,
            @NonNull BaseTextView bestValue, @NonNull BaseTextView billedMonthlyText,
            @NonNull BaseTextView billedYearlyText,
            @NonNull BaseTextView billingConditionText, @NonNull BaseButton buyMonthlyTextBtn,
            @NonNull BaseButton buyYearlyTextBtn,
            @NonNull RelativeLayout eliteSignupDiscountUpdatedButtonsFragment,
            @NonNull BaseTextView eliteSignupPrivacyPolicy,
            @NonNull BaseTextView monthlyDiscountedPriceText,
            @NonNull BaseTextView monthlyOriginalPriceText,
            @NonNull ConstraintLayout monthlySubscriptionButton,
            @NonNull BaseTextView monthlySubscriptionFreeTrial,
            @NonNull Guideline monthlySubscriptionGuideline,
            @NonNull BaseTextView monthlySubscriptionText,
            @NonNull BaseTextView termConditionText,
            @NonNull BaseTextView yearlyPriceMonthlyText, @NonNull BaseTextView yearlyPriceText,
            @NonNull ConstraintLayout yearlySubscriptionButton,
            @NonNull Guideline yearlySubscriptionGuideline,
            @NonNull BaseTextView yearlySubscriptionText) {
        this.rootView = rootView;
        this.bestValue = bestValue;
        this.billedMonthlyText = billedMonthlyText;
        this.buyMonthlyTextBtn = buyMonthlyTextBtn;
        this.eliteSignupPrivacyPolicy = eliteSignupPrivacyPolicy;
        this.monthlyDiscountedPriceText = monthlyDiscountedPriceText;
        this.monthlyOriginalPriceText = monthlyOriginalPriceText;
        this.monthlySubscriptionButton = monthlySubscriptionButton;
        this.monthlySubscriptionFreeTrial = monthlySubscriptionFreeTrial;
        this.termConditionText = termConditionText;
        this.yearlyPriceMonthlyText = yearlyPriceMonthlyText;
        this.yearlyPriceText = yearlyPriceText;
        this.yearlySubscriptionButton = yearlySubscriptionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates and binds in one call. A true attachToParent needs a non-null parent, since the
     * root is then passed to parent.addView.
     */
    @NonNull
    public static FragmentEliteSignupDiscountUpdatedButtonsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than parent, while a non-null parent still supplies the root's layout params. The
        // attaching, if asked for, is done by the addView below.
        View root = inflater.inflate(R.layout.fragment_elite_signup_discount_updated_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attach, so if a required view is missing, the exception is thrown with
        // the tree already added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentEliteSignupDiscountUpdatedButtonsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, reported after the block.
        int id;
        // A full success returns from inside the block, so the lines after it run only after a
        // break. Checks stop at the first miss, so with several views absent only the earliest in
        // this order is named: with best_value and term_condition_text both gone, the message
        // names best_value.
        missingId: {
            // id is assigned before the first lookup, so it is definitely assigned on every path
            // to the code after the block, as Java requires.
            id = R.id.best_value;
            BaseTextView bestValue = ViewBindings.findChildViewById(rootView, id);
            if (bestValue == null) {
                break missingId;
            }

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

            id = R.id.billing_condition_text;
            BaseTextView billingConditionText = ViewBindings.findChildViewById(rootView, id);
            if (billingConditionText == null) {
                break missingId;
            }

            id = R.id.buy_monthly_text_btn;
            BaseButton buyMonthlyTextBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyMonthlyTextBtn == null) {
                break missingId;
            }

            id = R.id.buy_yearly_text_btn;
            BaseButton buyYearlyTextBtn = ViewBindings.findChildViewById(rootView, id);
            if (buyYearlyTextBtn == null) {
                break missingId;
            }

            // The root is reused for this argument without an ID lookup. A root that is not a
            // RelativeLayout throws ClassCastException here, once the six lookups above have
            // succeeded.
            RelativeLayout eliteSignupDiscountUpdatedButtonsFragment = (RelativeLayout) rootView;

            id = R.id.elite_signup_privacy_policy;
            BaseTextView eliteSignupPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.monthly_discounted_price_text;
            BaseTextView monthlyDiscountedPriceText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyDiscountedPriceText == null) {
                break missingId;
            }

            id = R.id.monthly_original_price_text;
            BaseTextView monthlyOriginalPriceText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyOriginalPriceText == null) {
                break missingId;
            }

            id = R.id.monthly_subscription_button;
            ConstraintLayout monthlySubscriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (monthlySubscriptionButton == null) {
                break missingId;
            }

            id = R.id.monthly_subscription_free_trial;
            BaseTextView monthlySubscriptionFreeTrial = ViewBindings.findChildViewById(rootView, id);
            if (monthlySubscriptionFreeTrial == null) {
                break missingId;
            }

            id = R.id.monthly_subscription_guideline;
            Guideline monthlySubscriptionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (monthlySubscriptionGuideline == null) {
                break missingId;
            }

            id = R.id.monthly_subscription_text;
            BaseTextView monthlySubscriptionText = ViewBindings.findChildViewById(rootView, id);
            if (monthlySubscriptionText == null) {
                break missingId;
            }

            id = R.id.term_condition_text;
            BaseTextView termConditionText = ViewBindings.findChildViewById(rootView, id);
            if (termConditionText == null) {
                break missingId;
            }

            id = R.id.yearly_price_monthly_text;
            BaseTextView yearlyPriceMonthlyText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyPriceMonthlyText == null) {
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
            Guideline yearlySubscriptionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (yearlySubscriptionGuideline == null) {
                break missingId;
            }

            id = R.id.yearly_subscription_text;
            BaseTextView yearlySubscriptionText = ViewBindings.findChildViewById(rootView, id);
            if (yearlySubscriptionText == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups found their views. The root goes in twice:
            // cast as the top view, and as the root argument built above.
            return new FragmentEliteSignupDiscountUpdatedButtonsBinding((RelativeLayout) rootView,
                    bestValue, billedMonthlyText, billedYearlyText, billingConditionText,
                    buyMonthlyTextBtn, buyYearlyTextBtn,
                    eliteSignupDiscountUpdatedButtonsFragment, eliteSignupPrivacyPolicy,
                    monthlyDiscountedPriceText, monthlyOriginalPriceText, monthlySubscriptionButton,
                    monthlySubscriptionFreeTrial, monthlySubscriptionGuideline,
                    monthlySubscriptionText, termConditionText, yearlyPriceMonthlyText,
                    yearlyPriceText, yearlySubscriptionButton, yearlySubscriptionGuideline,
                    yearlySubscriptionText);
        }
        // getResourceName turns the numeric ID into its full name in package:type/entry form, so
        // the message ends in, for example, id/yearly_subscription_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
