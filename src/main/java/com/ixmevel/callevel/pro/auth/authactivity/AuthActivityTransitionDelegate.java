/*
 * Switches the auth screen between layouts with the Android transition framework: a loading scene
 * first, then either the sign-in/sign-up scene or the logged-in scene. The loading animation and
 * the caller's readiness signal can arrive in either order. Two flags are shared between the
 * loading transition's end listener and readyToTransition, so the logged-in scene starts only
 * after the loading animation has ended: at once if readiness comes later, or 500 ms after the end
 * if readiness came first. The listener is told once the logged-in scene change has been started.
 */
package com.ixmevel.callevel.pro.auth.authactivity;

import android.content.Context;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.Scene;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.animations.ColorChangeTransition;

class AuthActivityTransitionDelegate {

    private final AuthTransitionListener authTransitionListener;
    /**
     * Set by readyToTransition when readiness arrives before the loading animation ends. The end
     * listener reads it to start the logged-in transition at that point.
     */
    private boolean transitionToLoggedInOnAnimationFinish = false;
    /**
     * Becomes true once the loading animation ends. After that, readyToTransition switches scenes
     * immediately instead of deferring.
     */
    private boolean hasFinishedTransitionAnimation = false;

    interface AuthTransitionListener {
        void transitionedToLoggedInView();
    }

    AuthActivityTransitionDelegate(AuthTransitionListener authTransitionListener) {
        this.authTransitionListener = authTransitionListener;
    }

    /**
     * The outer set is sequential. The logo moves and resizes (with an overshoot of 0.3) while the
     * top bar fades in, all over 700 ms, and only then does the spinner fade in.
     */
    void initiateStartingTransition(final ViewGroup container, final Context context) {
        final Scene endingScene = Scene.getSceneForLayout(container, R.layout.auth_activity_loading_view, context);

        final Fade topBarFade = new Fade(Fade.IN);
        topBarFade.addTarget(R.id.top_content);

        final Fade spinnerFade = new Fade(Fade.IN);
        spinnerFade.addTarget(R.id.progress_bar);

        final ChangeTransform changeTransform = new ChangeTransform();
        // A string target matches a view's transition name, not its id, so the logo in both
        // layouts must carry the transition name "logo" for its move to animate.
        changeTransform.addTarget("logo");

        final ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addTarget("logo");
        changeBounds.setInterpolator(new OvershootInterpolator(0.3f));

        final TransitionSet partOneSet = new TransitionSet();
        partOneSet.addTransition(topBarFade);
        partOneSet.addTransition(changeTransform);
        partOneSet.addTransition(changeBounds);
        partOneSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        partOneSet.setDuration(700);

        final TransitionSet containerSet = new TransitionSet();
        containerSet.addTransition(partOneSet);
        containerSet.addTransition(spinnerFade);
        containerSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        containerSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The deferred request is checked before the finished flag is set, so an early
                // readiness call is acted on exactly here rather than being lost.
                if (transitionToLoggedInOnAnimationFinish) {
                    executeDelayedTransitionToLoggedInView(container, context);
                }
                hasFinishedTransitionAnimation = true;
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        TransitionManager.go(endingScene, containerSet);
    }

    /**
     * The top content slides up over 700 ms with acceleration, then the logged-in container fades
     * in. The listener is called right after the scene change starts, not when its animation ends,
     * and a null listener is skipped.
     */
    private void transitionToLoggedInView(final ViewGroup container, final Context context) {
        final Scene scene = Scene.getSceneForLayout(container, R.layout.logged_in_layout, context);

        TransitionSet transitionSet = new TransitionSet();
        final Fade fade = new Fade(Fade.IN);
        fade.addTarget(R.id.loggedInContainer);

        final Slide logoSlide = new Slide(Gravity.TOP);
        logoSlide.addTarget(R.id.top_content);
        logoSlide.setInterpolator(new AccelerateInterpolator());
        logoSlide.setDuration(700);

        transitionSet.addTransition(logoSlide);
        transitionSet.addTransition(fade);
        transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        TransitionManager.go(scene, transitionSet);

        if (authTransitionListener != null) {
            authTransitionListener.transitionedToLoggedInView();
        }
    }

    private void executeDelayedTransitionToLoggedInView(final ViewGroup container, final Context context) {
        // A Handler built with no arguments posts to the looper of the thread running the end
        // callback, so the delayed switch runs on that same thread.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(() -> transitionToLoggedInView(container, context), 500);
    }

    /**
     * Separate from the flag handshake. The top content slides up first. Then, together, the
     * sign-in content fades in, the skip content slides in from the bottom, and linear_layout's
     * colour animates from white to blue_primary.
     */
    void transitionToSignInSignUpView(final ViewGroup container, final Context context) {
        final Scene scene = Scene.getSceneForLayout(container, R.layout.auth_activity_signin_signup_view, context);

        final Slide logoSlide = new Slide(Gravity.TOP);
        logoSlide.addTarget(R.id.top_content);

        final Fade fade = new Fade(Fade.IN);
        fade.addTarget(R.id.signin_content);

        final Slide googleSlide = new Slide(Gravity.BOTTOM);
        googleSlide.addTarget(R.id.skip_content);

        final TransitionSet rootSet = new TransitionSet();
        rootSet.addTransition(logoSlide);

        final Transition colorTransition = new ColorChangeTransition(context.getColor(android.R.color.white),
                                                                     context.getColor(R.color.blue_primary));
        colorTransition.addTarget(R.id.linear_layout);
        colorTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Once the colour animation ends, the container itself is given a white
                // background.
                container.setBackgroundColor(context.getColor(R.color.white));
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        final TransitionSet inSet = new TransitionSet();
        inSet.addTransition(fade);
        inSet.addTransition(googleSlide);
        inSet.addTransition(colorTransition);
        inSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

        rootSet.addTransition(inSet);

        rootSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        TransitionManager.go(scene, rootSet);
    }

    /**
     * If the loading animation has already ended, this switches to the logged-in scene now;
     * otherwise it records the request for the end listener. It has no effect unless
     * initiateStartingTransition has run or will run.
     */
    void readyToTransition(final ViewGroup container, final Context context) {
        if (hasFinishedTransitionAnimation) {
            transitionToLoggedInView(container, context);
        } else {
            transitionToLoggedInOnAnimationFinish = true;
        }
    }
}
