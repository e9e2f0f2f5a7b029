package com.ixmevel.callevel.pro.animations;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.ColorInt;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * This class is a simple composite class that operates on the Views background
 * color property to animate the color changing.
 *
 */
public class ColorChangeTransition extends Transition {

    private static final String ENDING_COLOR_KEY = "endingColorKey";
    private static final String STARTING_COLOR_KEY = "startingColorKey";

    @ColorInt
    private final int endingColor;

    @ColorInt
    private final int startingColor;

    /**
     * Note the argument order: the ending color comes first, the starting color second.
     */
    public ColorChangeTransition(@ColorInt int endingColor, @ColorInt int startingColor) {
        this.endingColor = endingColor;
        this.startingColor = startingColor;
    }

    /**
     * The colors come from the constructor rather than from the views; they are recorded here so
     * the framework sees a change and runs the animation.
     */
    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(STARTING_COLOR_KEY, startingColor);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(ENDING_COLOR_KEY, endingColor);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator animation = null;

        // With no end state there is no view to paint, so the base class decides what to return.
        if (endValues != null) {
            // ArgbEvaluator blends each ARGB channel from startingColor to endingColor, and the
            // view background is set on every frame.
            animation = ValueAnimator
                    .ofObject(new ArgbEvaluator(), startingColor, endingColor);

            ((ValueAnimator) animation).addUpdateListener(va -> endValues.view.setBackgroundColor((Integer) va.getAnimatedValue()));
        } else {
            animation = super.createAnimator(sceneRoot, startValues, endValues);
        }

        return animation;
    }
}
