/*
 * Wraps the past-running-habit yes/no screen in typed view references. inflate builds the tree
 * from R.layout.fragment_onboarding_questionnaire_running_past_habit, and bind then requires
 * btnNo, btnYes, subtitle and title below the root, in that order. The root ScrollView is exposed
 * both by getRoot() and as onboardingPastRoutineScreen, so the two are the same object.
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


public final class FragmentOnboardingQuestionnaireRunningPastHabitBinding implements ViewBinding {
    public final PrimaryButton btnNo;
    public final PrimaryButton btnYes;
    /**
     * Holds the same reference as rootView, assigned from the cast root in bind.
     */
    public final ScrollView onboardingPastRoutineScreen;
    private final ScrollView rootView;
    public final BaseTextView subtitle;
    public final BaseTextView title;

    private FragmentOnboardingQuestionnaireRunningPastHabitBinding(ScrollView rootView, PrimaryButton btnNo, PrimaryButton btnYes, ScrollView onboardingPastRoutineScreen, BaseTextView subtitle, BaseTextView title) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.onboardingPastRoutineScreen = onboardingPastRoutineScreen;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentOnboardingQuestionnaireRunningPastHabitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingQuestionnaireRunningPastHabitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the next lines attach it only on request. The parent, when
        // given, still supplies layout params during inflation.
        View root = inflater.inflate(R.layout.fragment_onboarding_questionnaire_running_past_habit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingQuestionnaireRunningPastHabitBinding bind(View rootView) {
        // The first missing view stops the chain. Its id is what ends up in the exception message,
        // so the check order decides which view is reported when several are absent.
        int id = R.id.btnNo;
        PrimaryButton btnNo = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
        if (btnNo != null) {
            int id2 = R.id.btnYes;
            PrimaryButton btnYes = (PrimaryButton) ViewBindings.findChildViewById(rootView, id2);
            if (btnYes != null) {
                // A non-ScrollView root raises ClassCastException here, after the two button
                // lookups have succeeded.
                ScrollView onboardingPastRoutineScreen = (ScrollView) rootView;
                int id3 = R.id.subtitle;
                BaseTextView subtitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id3);
                if (subtitle != null) {
                    int id4 = R.id.title;
                    BaseTextView title = (BaseTextView) ViewBindings.findChildViewById(rootView, id4);
                    if (title != null) {
                        return new FragmentOnboardingQuestionnaireRunningPastHabitBinding(onboardingPastRoutineScreen, btnNo, btnYes, onboardingPastRoutineScreen, subtitle, title);
                    }
                    // The title lookup failed, so its id is recorded for the message.
                    id = id4;
                } else {
                    id = id3;
                }
            } else {
                // btnYes was missing. btnNo passed, and the remaining ids are never read.
                id = id2;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the full resource name, for example the subtitle entry when subtitle is null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
