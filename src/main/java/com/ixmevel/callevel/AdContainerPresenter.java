/*
 * Handles the banner's close tap: it slides the banner up off the screen, hides it when the slide
 * ends, and logs a close click event. The flag fields record display and animation state; when an
 * incoming slide is marked as running, the outgoing slide is only flagged for later instead of
 * started. The view is reached only through the contract interface, and its height sets the slide
 * distance.
 */
package com.ixmevel.callevel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

class AdContainerPresenter implements AdContainerContract.Presenter {
    private AdContainerContract.PresenterView view;
    boolean bannerDisplayed;
    boolean shouldAnimateBannerOut;
    boolean isAnimatingBannerIn;
    boolean bannerDismissed;
    private EventLogger eventLogger;
    private RKPreferenceManager preferenceManager;

    public AdContainerPresenter(final AdContainerContract.PresenterView view,
                                final EventLogger eventLogger, final RKPreferenceManager preferenceManager ) {
        this.view = view;
        this.eventLogger = eventLogger;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Marks the slide-out as pending while a slide-in is flagged as running; otherwise starts it
     * at once and records the banner as dismissed.
     */
    private void animateBannerOut() {
        if (isAnimatingBannerIn) {
            shouldAnimateBannerOut = true;
        } else {
            //Animate banner away from the screen
            TranslateAnimation bottomToTopAnimation = new TranslateAnimation(0.0f, 0.0f,0.0f, -view.getHeight());
            // Keeps the banner at its end position after the animation, so it does not jump back
            // before the end listener hides it.
            bottomToTopAnimation.setFillAfter(true);
            bottomToTopAnimation.setDuration(750L);

            Animation.AnimationListener bottomOutAnimationListener = getBannerOutAnimationListener();
            bottomToTopAnimation.setAnimationListener(bottomOutAnimationListener);
            view.startAnimation(bottomToTopAnimation);
            bannerDismissed = true;
            shouldAnimateBannerOut = false;
        }
    }

    private void logAdDismissClickEvent() {
        Map<String, String> additionalData = new HashMap<>();
        // Marks this click as a close interaction, distinct from other banner clicks sharing the
        // same event name.
        additionalData.put("Interaction", "Close");

        // The page name matches the start screen entry of AdPage.
        eventLogger.logClickEvent("Ad Banner Clicked", "app.start",
                Optional.absent(), Optional.of(additionalData), Optional.absent());
    }

    @Override
    public void adDismissClicked() {
        // Cleared before the animation starts so the banner counts as gone even while it is still
        // sliding.
        bannerDisplayed = false;
        animateBannerOut();
        logAdDismissClickEvent();
    }

    @NonNull
    Animation.AnimationListener getBannerOutAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only when the slide finishes lets the full 750 ms animation play before
                // the layout collapses.
                view.hideAdBanner();
                bannerDisplayed = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        };
    }
}
