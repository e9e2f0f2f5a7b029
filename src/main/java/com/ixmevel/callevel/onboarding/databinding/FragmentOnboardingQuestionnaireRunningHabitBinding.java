/*
 * Wraps the current-running-habit yes/no screen in typed view references. inflate builds the tree
 * from R.layout.fragment_onboarding_questionnaire_running_habit and passes the root to bind. bind
 * checks, in order, that btnNo, btnYes, subtitle and title exist below the root. The root
 * ScrollView is both the value of getRoot() and onboardingCurrentRoutineScreen.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;


public final class FragmentOnboardingQuestionnaireRunningHabitBinding implements ViewBinding {
    public final PrimaryButton btnNo;
    public final PrimaryButton btnYes;
    /**
     * Holds the root view itself, cast in bind, not a child found by id.
     */
    public final ScrollView onboardingCurrentRoutineScreen;
    private final ScrollView rootView;
    public final BaseTextView subtitle;
    public final BaseTextView title;

    private FragmentOnboardingQuestionnaireRunningHabitBinding(ScrollView rootView, PrimaryButton btnNo, PrimaryButton btnYes, ScrollView onboardingCurrentRoutineScreen, BaseTextView subtitle, BaseTextView title) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.onboardingCurrentRoutineScreen = onboardingCurrentRoutineScreen;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentOnboardingQuestionnaireRunningHabitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingQuestionnaireRunningHabitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and then added by hand when requested. attachToParent true
        // therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_onboarding_questionnaire_running_habit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingQuestionnaireRunningHabitBinding bind(View rootView) {
        // Each later lookup keeps its id in a separate local (id2 to id4). The inner else branches
        // copy whichever one failed back into id, so the throw names the right view. For example,
        // with btnNo found and btnYes missing, id becomes id2 and the message names btnYes.
        int id = R.id.btnNo;
        PrimaryButton btnNo = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
        if (btnNo != null) {
            int id2 = R.id.btnYes;
            PrimaryButton btnYes = (PrimaryButton) ViewBindings.findChildViewById(rootView, id2);
            if (btnYes != null) {
                // A cast replaces a search, since findChildViewById never matches rootView itself.
                // The cast runs only after both buttons are found.
                ScrollView onboardingCurrentRoutineScreen = (ScrollView) rootView;
                int id3 = R.id.subtitle;
                BaseTextView subtitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id3);
                if (subtitle != null) {
                    int id4 = R.id.title;
                    BaseTextView title = (BaseTextView) ViewBindings.findChildViewById(rootView, id4);
                    if (title != null) {
                        return new FragmentOnboardingQuestionnaireRunningHabitBinding(onboardingCurrentRoutineScreen, btnNo, btnYes, onboardingCurrentRoutineScreen, subtitle, title);
                    }
                    // Reached only when subtitle was found but title was not.
                    id = id4;
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // Every failed path converges here with id set to the first missing view; a null lookup is
        // reported as NullPointerException, not as a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
