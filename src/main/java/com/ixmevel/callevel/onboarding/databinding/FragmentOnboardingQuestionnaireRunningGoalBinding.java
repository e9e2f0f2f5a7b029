/*
 * Wraps the running-goal questionnaire screen in typed view references. Each inflate overload
 * builds the view tree from R.layout.fragment_onboarding_questionnaire_running_goal and passes its
 * root to bind. bind looks up each required child by id and throws if one is missing. The root
 * itself is exposed twice, through getRoot() and as onboardingGoalScreen, because bind casts it
 * instead of searching for it. An instance stays tied to the one view tree it was bound from.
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
import com.ixmevel.callevel.ui.PrimaryButton;


public final class FragmentOnboardingQuestionnaireRunningGoalBinding implements ViewBinding {
    public final PrimaryButton btnContinue;
    public final ConstraintLayout onboardingGoalScreen;
    public final RecyclerView recyclerView;
    /**
     * Holds the same object as onboardingGoalScreen. It is returned through getRoot with the
     * concrete ConstraintLayout type rather than as a plain View.
     */
    private final ConstraintLayout rootView;
    public final NestedScrollView scrollView;
    public final BaseTextView subtitle;
    public final BaseTextView title;

    private FragmentOnboardingQuestionnaireRunningGoalBinding(ConstraintLayout rootView, PrimaryButton btnContinue, ConstraintLayout onboardingGoalScreen, RecyclerView recyclerView, NestedScrollView scrollView, BaseTextView subtitle, BaseTextView title) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.onboardingGoalScreen = onboardingGoalScreen;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentOnboardingQuestionnaireRunningGoalBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no container layout params, so the caller must size
        // and attach it itself.
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingQuestionnaireRunningGoalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root, not the
        // parent. When parent is non-null, the root still receives layout params built from it.
        // Attaching is done by hand below, so passing attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.fragment_onboarding_questionnaire_running_goal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingQuestionnaireRunningGoalBinding bind(View rootView) {
        // id is reassigned before every lookup, so it always holds the id of the first view that
        // came back null when control drops to the throw.
        int id = R.id.btnContinue;
        PrimaryButton btnContinue = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
        if (btnContinue != null) {
            // The root is cast, not looked up, because findChildViewById searches only the
            // descendants of rootView. A root of another type raises ClassCastException here, but
            // only once btnContinue has been found.
            ConstraintLayout onboardingGoalScreen = (ConstraintLayout) rootView;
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
                            return new FragmentOnboardingQuestionnaireRunningGoalBinding(onboardingGoalScreen, btnContinue, onboardingGoalScreen, recyclerView, scrollView, subtitle, title);
                        }
                    }
                }
            }
        }
        // getResourceName expands the numeric id into its full package:type/name form. For
        // example, a missing scrollView yields a message ending in that entry's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
