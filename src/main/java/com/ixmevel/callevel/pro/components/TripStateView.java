/*
 * Shows a play, pause or stop icon that changes through animated vector drawables. currentMode
 * names the animation the next toggle plays. Modes pair up by enum order: PLAY_TO_PAUSE with
 * PAUSE_TO_PLAY, and PLAY_TO_STOP with STOP_TO_PLAY. toggle plays the current mode's animation,
 * and when it ends it switches to the paired mode, so the next toggle reverses it, and then
 * notifies the listener. changeMode ends, once that animation finishes, in the mode it was asked
 * for.
 */
package com.ixmevel.callevel.pro.components;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixmevel.callevel.pro.R;

public class TripStateView extends ImageView {
    /**
     * The mode used until setCurrentMode or changeMode is called.
     */
    @SuppressWarnings("NullableProblems") private Mode currentMode = Mode.PLAY_TO_PAUSE;
    /**
     * Set and cleared by the animation callback that toggle registers.
     */
    private boolean isAnimating;
    private OnAnimationEndedListener listener;

    public enum Mode {
        PLAY_TO_PAUSE(0, true),
        PAUSE_TO_PLAY(2, false),

        PLAY_TO_STOP(1, true),
        STOP_TO_PLAY(3, false);

        private final int value;
        private final boolean isShowingPlayIcon;

        Mode(int value, boolean isShowingPlayIcon) {
            this.value = value;
            this.isShowingPlayIcon = isShowingPlayIcon;
        }

    }

    public TripStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TripStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void setCurrentMode(Mode mode) {
        // Shows the drawable for the new mode without starting it.
        currentMode = mode;
        setImageDrawable(getAnimationDrawable());
    }

    void toggle() {
        // Each call loads a new drawable, so only the animation just started can switch the mode
        // when it ends.
        AnimatedVectorDrawable drawable = getAnimationDrawable();
        setImageDrawable(drawable);
        drawable.start();

        drawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                // Switches to the paired mode so the next toggle plays the reverse animation.
                TripStateView.this.setOppositeMode();
                isAnimating = false;

                if (listener != null) {
                    listener.onAnimationEnded();
                }
            }
        });
    }

    void setListener(OnAnimationEndedListener listener) {
        this.listener = listener;
    }

    Mode getCurrentMode() {
        return currentMode;
    }

    public static boolean lastSetToPauseHack = false;

    synchronized void changeMode(Mode mode) {
        // e.g. asking for PAUSE_TO_PLAY while in PLAY_TO_PAUSE: the mode is set, flipped back to
        // PLAY_TO_PAUSE, that animation plays, and its end leaves PAUSE_TO_PLAY.
        if (mode != currentMode) {
            currentMode = mode;
            setOppositeMode();
            toggle();
        }
    }

    private void setOppositeMode() {
        currentMode = getOppositeMode();
    }

    private Mode getOppositeMode() {
        // Pairs by ordinal, not by the value field: an even ordinal pairs with the next, an odd
        // one with the previous, e.g. PLAY_TO_STOP (2) with STOP_TO_PLAY (3).
        int oppositeIndex = (currentMode.ordinal() % 2 == 0)
            ? currentMode.ordinal() + 1
            : currentMode.ordinal() - 1;
        return Mode.values()[oppositeIndex];
    }

    boolean isAnimating() {
        return isAnimating;
    }

    private AnimatedVectorDrawable getAnimationDrawable() {
        AnimatedVectorDrawable drawable;
        switch (currentMode) {
            case PLAY_TO_PAUSE: {
                drawable = playToPauseDrawable();
                break;
            }
            case PAUSE_TO_PLAY: {
                drawable = pauseToPlayDrawable();
                break;
            }
            case PLAY_TO_STOP: {
                drawable = playToStopDrawable();
                break;
            }
            // Only STOP_TO_PLAY reaches this branch.
            default: {
                drawable = stopToPlayDrawable();
            }
        }

        return drawable;
    }

    private AnimatedVectorDrawable playToPauseDrawable() {
        // Each resource must inflate to an AnimatedVectorDrawable, or the cast throws
        // ClassCastException.
        return (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.play_to_pause_animation);
    }

    private AnimatedVectorDrawable pauseToPlayDrawable() {
        return (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.pause_to_play_animation);
    }

    private AnimatedVectorDrawable playToStopDrawable() {
        return (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.play_to_stop_animation);
    }

    private AnimatedVectorDrawable stopToPlayDrawable() {
        return (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.stop_to_play_animation);
    }
}
