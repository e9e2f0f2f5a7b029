/*
 * Binds the onboarding follow dialog layout: a RelativeLayout root holding a close image, next and
 * privacy buttons, a TabLayout and a ViewPager2. inflate builds
 * R.layout.onboarding_follow_dialog_fragment_view_pager and calls bind. bind resolves six ids in
 * order and stops at the first one that is missing, throwing with its resource name; otherwise it
 * casts the root and constructs the binding. Every field is final and set once, so a binding stays
 * tied to the tree it was built from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

    /**
     * Instances exist only through bind, because the constructor is private.
     */
    public final class OnboardingFollowDialogFragmentViewPagerBinding implements ViewBinding {

    /**
     * The layout's root, returned by getRoot; it must be a RelativeLayout for bind's cast to
     * succeed.
     */
    @NonNull
    private final android.widget.RelativeLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView onboardingFollowButtonClose;

    @NonNull
    public final com.ixmevel.callevel.ui.PrimaryButton onboardingFollowCtaButtonNext;

    @NonNull
    public final com.ixmevel.callevel.ui.SecondaryButton onboardingFollowPrivacySettings;

    @NonNull
    public final com.google.android.material.tabs.TabLayout onboardingFollowTabLayout;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 onboardingFollowViewPager2;

    /**
     * Reached only from bind, after every lookup has returned a view, so all arguments are
     * non-null.
     */
    private OnboardingFollowDialogFragmentViewPagerBinding(@NonNull android.widget.RelativeLayout rootView,
                                                           @NonNull androidx.appcompat.widget.AppCompatImageView onboardingFollowButtonClose,
                                                           @NonNull com.ixmevel.callevel.ui.PrimaryButton onboardingFollowCtaButtonNext,
                                                           @NonNull com.ixmevel.callevel.ui.SecondaryButton onboardingFollowPrivacySettings,
                                                           @NonNull com.google.android.material.tabs.TabLayout onboardingFollowTabLayout,
                                                           @NonNull androidx.viewpager2.widget.ViewPager2 onboardingFollowViewPager2,
                                                           @NonNull androidx.constraintlayout.widget.ConstraintLayout onboardingFollowViewPager2Middle) {
        this.rootView = rootView;
        this.onboardingFollowButtonClose = onboardingFollowButtonClose;
        this.onboardingFollowCtaButtonNext = onboardingFollowCtaButtonNext;
        this.onboardingFollowPrivacySettings = onboardingFollowPrivacySettings;
        this.onboardingFollowTabLayout = onboardingFollowTabLayout;
        this.onboardingFollowViewPager2 = onboardingFollowViewPager2;
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is allowed only with attachToParent false; otherwise parent.addView is called
     * on null.
     */
    @NonNull
    public static OnboardingFollowDialogFragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent,
                                                                         boolean attachToParent) {
        // attachToRoot is false so the inflater returns the RelativeLayout root itself, while
        // parent can still shape its layout params.
        android.view.View root = inflater.inflate(R.layout.onboarding_follow_dialog_fragment_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after an attach, the inflated view remains in parent.
        return bind(root);
    }

    /**
     * The order below decides which id is reported. For example, if both the tab layout and the
     * view pager were absent, only onboarding_follow_tab_layout would be named.
     */
    @NonNull
    public static OnboardingFollowDialogFragmentViewPagerBinding bind(@NonNull android.view.View rootView) {
        // A missing view breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // Each id is assigned before its lookup so that, after a break, it names the view that
            // was not found.
            id = R.id.onboarding_follow_button_close;
            androidx.appcompat.widget.AppCompatImageView onboardingFollowButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowButtonClose == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_cta_button_next;
            com.ixmevel.callevel.ui.PrimaryButton onboardingFollowCtaButtonNext = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowCtaButtonNext == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_privacy_settings;
            com.ixmevel.callevel.ui.SecondaryButton onboardingFollowPrivacySettings = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowPrivacySettings == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_tab_layout;
            com.google.android.material.tabs.TabLayout onboardingFollowTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowTabLayout == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_view_pager_2;
            androidx.viewpager2.widget.ViewPager2 onboardingFollowViewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowViewPager2 == null) {
                break missingId;
            }

            // This ConstraintLayout must be present as well, or bind throws naming
            // onboarding_follow_view_pager_2_middle.
            id = R.id.onboarding_follow_view_pager_2_middle;
            androidx.constraintlayout.widget.ConstraintLayout onboardingFollowViewPager2Middle = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowViewPager2Middle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new OnboardingFollowDialogFragmentViewPagerBinding((android.widget.RelativeLayout) rootView,
                    onboardingFollowButtonClose, onboardingFollowCtaButtonNext, onboardingFollowPrivacySettings,
                    onboardingFollowTabLayout, onboardingFollowViewPager2, onboardingFollowViewPager2Middle);
        }
        // Only reachable by break; the message takes the full resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
