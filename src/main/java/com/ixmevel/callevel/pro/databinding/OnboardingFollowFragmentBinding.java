/*
 * Binds onboarding_follow_fragment, whose ConstraintLayout root also serves as the background
 * view. bind first casts the root, then looks up five ids in order: the description, an inner
 * ConstraintLayout, the get-started button, the icon and the title. It leaves at the first id that
 * is absent and throws with that id's resource name; otherwise it builds the binding. inflate
 * creates the layout and hands its root to bind.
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
     * Only bind creates instances, because the constructor is private; each field is final.
     */
    public final class OnboardingFollowFragmentBinding implements ViewBinding {

    /**
     * The layout's root; bind casts the view it receives to ConstraintLayout twice, so any other
     * type fails.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView onboardingFollowDescription;

    @NonNull
    public final com.ixmevel.callevel.ui.PrimaryButton onboardingFollowFragmentGetStartedButtonCta;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView onboardingFollowIcon;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView onboardingFollowTitle;

    /**
     * Called only once every lookup in bind has returned a view; onboardingFollowBackground is the
     * same object as rootView.
     */
    private OnboardingFollowFragmentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                            @NonNull androidx.constraintlayout.widget.ConstraintLayout onboardingFollowBackground,
                                            @NonNull com.ixmevel.callevel.ui.BaseTextView onboardingFollowDescription,
                                            @NonNull androidx.constraintlayout.widget.ConstraintLayout onboardingFollowDescriptionOrGetStartedBtnCta,
                                            @NonNull com.ixmevel.callevel.ui.PrimaryButton onboardingFollowFragmentGetStartedButtonCta,
                                            @NonNull androidx.appcompat.widget.AppCompatImageView onboardingFollowIcon,
                                            @NonNull com.ixmevel.callevel.ui.BaseTextView onboardingFollowTitle) {
        this.rootView = rootView;
        this.onboardingFollowDescription = onboardingFollowDescription;
        this.onboardingFollowFragmentGetStartedButtonCta = onboardingFollowFragmentGetStartedButtonCta;
        this.onboardingFollowIcon = onboardingFollowIcon;
        this.onboardingFollowTitle = onboardingFollowTitle;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, as parent.addView is called directly.
     */
    @NonNull
    public static OnboardingFollowFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot is false so the ConstraintLayout root itself comes back for bind to cast.
        android.view.View root = inflater.inflate(R.layout.onboarding_follow_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids are checked in the order written. For example, if both the icon and the title were
     * missing, only onboarding_follow_icon would appear in the message.
     */
    @NonNull
    public static OnboardingFollowFragmentBinding bind(@NonNull android.view.View rootView) {
        // A missing view breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // The background is the root itself, taken by a cast rather than a lookup, so it can
            // never lead to the missing-id path; a root of another type throws ClassCastException
            // before any id is checked.
            androidx.constraintlayout.widget.ConstraintLayout onboardingFollowBackground = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            id = R.id.onboarding_follow_description;
            com.ixmevel.callevel.ui.BaseTextView onboardingFollowDescription = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowDescription == null) {
                break missingId;
            }

            // This inner container must be found too, or bind throws naming it.
            id = R.id.onboarding_follow_description_or_get_started_btn_cta;
            androidx.constraintlayout.widget.ConstraintLayout onboardingFollowDescriptionOrGetStartedBtnCta = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowDescriptionOrGetStartedBtnCta == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_fragment_get_started_button_cta;
            com.ixmevel.callevel.ui.PrimaryButton onboardingFollowFragmentGetStartedButtonCta = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowFragmentGetStartedButtonCta == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_icon;
            androidx.appcompat.widget.AppCompatImageView onboardingFollowIcon = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowIcon == null) {
                break missingId;
            }

            id = R.id.onboarding_follow_title;
            com.ixmevel.callevel.ui.BaseTextView onboardingFollowTitle = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFollowTitle == null) {
                break missingId;
            }

            // The root is cast again here; it is the same object as onboardingFollowBackground.
            return new OnboardingFollowFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    onboardingFollowBackground, onboardingFollowDescription, onboardingFollowDescriptionOrGetStartedBtnCta,
                    onboardingFollowFragmentGetStartedButtonCta, onboardingFollowIcon, onboardingFollowTitle);
        }
        // id is always assigned before any break, because the cast above comes before the first
        // break, so it names the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
