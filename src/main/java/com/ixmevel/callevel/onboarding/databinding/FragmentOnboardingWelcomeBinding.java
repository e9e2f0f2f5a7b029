/*
 * Wraps the onboarding welcome screen in typed view references. inflate builds the tree from
 * R.layout.fragment_onboarding_welcome, and bind requires ten children below the root. These are
 * the continue button, the creator container with its hero image, title and subtitle, a
 * ProgressBar, a logo image, title and subtitle views, and a welcome container. The root
 * ConstraintLayout is exposed both through getRoot() and as onboardingWelcomeScreen. Every one of
 * these views must be present in the layout, or binding throws.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;


public final class FragmentOnboardingWelcomeBinding implements ViewBinding {
    public final PrimaryButton continueButton;
    /**
     * A nested ConstraintLayout found by id, distinct from the root even though it has the same
     * type.
     */
    public final ConstraintLayout creatorContainer;
    public final AppCompatImageView creatorHero;
    public final BaseTextView creatorSubtitle;
    public final BaseTextView creatorTitle;
    /**
     * Declared as the framework ProgressBar, so the layout entry must be one or a subclass.
     */
    public final ProgressBar loadingAnimation;
    /**
     * Holds the same object as rootView, assigned in bind by casting the root.
     */
    public final ConstraintLayout onboardingWelcomeScreen;
    public final AppCompatImageView rkLogoView;
    private final ConstraintLayout rootView;
    public final BaseTextView subtitleView;
    public final BaseTextView titleView;
    /**
     * A second nested ConstraintLayout, found by id and separate from both creatorContainer and
     * the root.
     */
    public final ConstraintLayout welcomeContainer;

    private FragmentOnboardingWelcomeBinding(ConstraintLayout rootView, PrimaryButton continueButton, ConstraintLayout creatorContainer, AppCompatImageView creatorHero, BaseTextView creatorSubtitle, BaseTextView creatorTitle, ProgressBar loadingAnimation, ConstraintLayout onboardingWelcomeScreen, AppCompatImageView rkLogoView, BaseTextView subtitleView, BaseTextView titleView, ConstraintLayout welcomeContainer) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.creatorContainer = creatorContainer;
        this.creatorHero = creatorHero;
        this.creatorSubtitle = creatorSubtitle;
        this.creatorTitle = creatorTitle;
        this.loadingAnimation = loadingAnimation;
        this.onboardingWelcomeScreen = onboardingWelcomeScreen;
        this.rkLogoView = rkLogoView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.welcomeContainer = welcomeContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentOnboardingWelcomeBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root. The manual addView below means
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingWelcomeBinding bind(View rootView) {
        // The ten lookups run in a fixed order, and id tracks the current one. The first null
        // stops the chain, and only that view is named in the exception, even if later ones are
        // also absent.
        int id = R.id.continue_button;
        PrimaryButton continueButton = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
        if (continueButton != null) {
            id = R.id.creator_container;
            // creatorContainer is fetched before the hero, title and subtitle that share its name
            // prefix. All four are searched from rootView, not from the container.
            ConstraintLayout creatorContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (creatorContainer != null) {
                id = R.id.creator_hero;
                AppCompatImageView creatorHero = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (creatorHero != null) {
                    id = R.id.creator_subtitle;
                    BaseTextView creatorSubtitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                    if (creatorSubtitle != null) {
                        id = R.id.creator_title;
                        BaseTextView creatorTitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                        if (creatorTitle != null) {
                            id = R.id.loading_animation;
                            // The ProgressBar is required too, so a layout without it cannot be
                            // bound, whatever its visibility.
                            ProgressBar loadingAnimation = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (loadingAnimation != null) {
                                // The root is cast mid-chain, after six child lookups have
                                // succeeded. A wrong root type shows up only then, as
                                // ClassCastException.
                                ConstraintLayout onboardingWelcomeScreen = (ConstraintLayout) rootView;
                                id = R.id.rk_logo_view;
                                AppCompatImageView rkLogoView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (rkLogoView != null) {
                                    id = R.id.subtitle_view;
                                    BaseTextView subtitleView = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (subtitleView != null) {
                                        id = R.id.title_view;
                                        BaseTextView titleView = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (titleView != null) {
                                            id = R.id.welcome_container;
                                            // The last lookup. Reaching it means the nine earlier
                                            // views were all found.
                                            ConstraintLayout welcomeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (welcomeContainer != null) {
                                                // The root is passed twice: as rootView and as
                                                // onboardingWelcomeScreen.
                                                return new FragmentOnboardingWelcomeBinding(onboardingWelcomeScreen, continueButton, creatorContainer, creatorHero, creatorSubtitle, creatorTitle, loadingAnimation, onboardingWelcomeScreen, rkLogoView, subtitleView, titleView, welcomeContainer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a null loadingAnimation leaves id at R.id.loading_animation, and
        // getResourceName turns it into the full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
