/*
 * Wraps the wearables questionnaire screen in typed view references. inflate builds the tree from
 * R.layout.fragment_onboarding_questionnaire_wearables, and bind requires six children:
 * btnContinue, footer, recyclerView, scrollView, subtitle and title. The root ConstraintLayout is
 * returned by getRoot() and is also stored as onboardingWearablesScreen. Unlike the goal screen,
 * the continue button here is a TertiaryButton, and a footer text view is required as well.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.TertiaryButton;


public final class FragmentOnboardingQuestionnaireWearablesBinding implements ViewBinding {
    /**
     * Typed as TertiaryButton, so the layout's btnContinue entry must be that class. Any other
     * type fails the cast in bind.
     */
    public final TertiaryButton btnContinue;
    public final BaseTextView footer;
    /**
     * Refers to the root view itself, not to a child found by id.
     */
    public final ConstraintLayout onboardingWearablesScreen;
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    public final NestedScrollView scrollView;
    public final BaseTextView subtitle;
    public final BaseTextView title;

    private FragmentOnboardingQuestionnaireWearablesBinding(ConstraintLayout rootView, TertiaryButton btnContinue, BaseTextView footer, ConstraintLayout onboardingWearablesScreen, RecyclerView recyclerView, NestedScrollView scrollView, BaseTextView subtitle, BaseTextView title) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.footer = footer;
        this.onboardingWearablesScreen = onboardingWearablesScreen;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentOnboardingQuestionnaireWearablesBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingQuestionnaireWearablesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root. Attaching is left to the
        // explicit addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_onboarding_questionnaire_wearables, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingQuestionnaireWearablesBinding bind(View rootView) {
        // id is overwritten before each lookup. When one fails, id already holds that view's id
        // for the message at the end.
        int id = R.id.btnContinue;
        TertiaryButton btnContinue = (TertiaryButton) ViewBindings.findChildViewById(rootView, id);
        if (btnContinue != null) {
            id = R.id.footer;
            BaseTextView footer = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
            if (footer != null) {
                // The root is cast rather than searched for, because findChildViewById looks only
                // among descendants. This happens after btnContinue and footer have been found.
                ConstraintLayout onboardingWearablesScreen = (ConstraintLayout) rootView;
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.scrollView;
                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = R.id.subtitle;
                        BaseTextView subtitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            id = R.id.title;
                            BaseTextView title = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The cast root is passed twice: once as rootView and once as
                                // onboardingWearablesScreen.
                                return new FragmentOnboardingQuestionnaireWearablesBinding(onboardingWearablesScreen, btnContinue, footer, onboardingWearablesScreen, recyclerView, scrollView, subtitle, title);
                            }
                        }
                    }
                }
            }
        }
        // With btnContinue and footer present but recyclerView absent, id equals R.id.recyclerView
        // and the message gives that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
