/*
 * Turns a press on a CircleView into a timed sweep of its angle. A press starts an accelerating
 * animator from 0, or from the angle a still-running animator has reached, up to 360 over 1500 ms.
 * The take-action listener is called from an update of that sweep once the view's angle reaches
 * 360. Releasing, cancelling or moving out of an 80-pixel square around the press point reverses
 * the angle back to 0, taking time in proportion to the angle reached. A release below 50 degrees
 * is only flagged, and the press animator's update listener performs the reversal once the angle
 * passes 50.
 */
package com.ixmevel.callevel.pro.components;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class DelayedActionTouchListener implements View.OnTouchListener {
    private static final String TAG = DelayedActionTouchListener.class.getSimpleName();

    private enum State {
        UP, DOWN, MOVE, NONE
    }

    /**
     * Time in ms for a full 0-to-360 sweep; reverse durations are scaled from it.
     */
    private final int DOWN_DURATION = 1500;
    /**
     * A release that arrives before the angle reaches this value is deferred instead of reversing
     * at once.
     */
    private final int MIN_ANIMATION_ANGLE = 50;
    private final int MAX_ANGLE = 360;

    private Handler delayedActionHandler;
    private final CircleView circleView;
    /**
     * NONE until the first press; MOVE marks a gesture already reversed by movement, so its later
     * ACTION_UP does nothing.
     */
    private State state;
    private Rect boundingStartRect;

    //Animators
    private ValueAnimator valueAnimator;

    //Flags
    private boolean animatingOut;
    /**
     * Set when a release arrives below MIN_ANIMATION_ANGLE; cleared by a new press or once the
     * deferred reversal runs.
     */
    private boolean scheduledAnimateCancel;
    private OnTakeActionListener takeActionListener;

    public DelayedActionTouchListener(CircleView circleView) {
        // The handler is tied to the looper of the constructing thread; here it is only used to
        // drop pending messages on each press.
        this.delayedActionHandler = new Handler();
        this.circleView = circleView;
        this.state = State.NONE;
        this.boundingStartRect = new Rect();
        this.animatingOut = false;
        this.scheduledAnimateCancel = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        // ACTION_CANCEL and any other action not listed fall to the default branch, which reverses
        // the sweep unless it is already reversing.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //Clear callbacks as new touch events should reset the sequence.
                delayedActionHandler.removeCallbacksAndMessages(null);

                state = State.DOWN;

                int x = (int) event.getX();
                int y = (int) event.getY();
                // An 80 by 80 square centred on the press, e.g. a press at (100, 200) gives (60,
                // 160)-(140, 240).
                boundingStartRect.set(x - 40, y - 40, x + 40, y + 40);
                consumed = handleActionDown();
                break;
            case MotionEvent.ACTION_UP:
                //Short circuit if there is currently a move event that was fired.
                //Just treat that movement as the end of the gesture.
                if (state != State.MOVE) {
                    state = State.UP;
                    consumed = handleActionUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //Cancel if we are in a down state and the touch point has moved outside of bounding rect.
                if (state == State.DOWN && sufficientMovement(event.getX(), event.getY()) && !animatingOut) {
                    // Its result is ignored; a move that reverses the sweep is always reported as
                    // consumed.
                    handleActionUp();
                    state = State.MOVE;
                    consumed = true;
                }
                break;
            default:
                if (!animatingOut) {
                    consumed = handleActionUp();
                }
                break;
        }

        return consumed;
    }

    private boolean sufficientMovement(float updatedX, float updatedY) {
        // Rect.contains excludes the right and bottom edges, so in the example above x = 140
        // already counts as movement.
        return !boundingStartRect.contains((int) updatedX, (int) updatedY);
    }

    private boolean handleActionDown() {
        int startingValue = 0;
        scheduledAnimateCancel = false;

        //Adjust the starting value based on the value animator state.
        //If the animator is currently running, continue from its current value.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Pressing again during a reversal resumes from there, e.g. from 120 the new sweep
            // runs 120 to 360, still over the full 1500 ms.
            startingValue = (int)valueAnimator.getAnimatedValue();
            valueAnimator.cancel();
        }

        //Instantiate a new value animator
        valueAnimator = ValueAnimator.ofInt(startingValue, MAX_ANGLE);
        valueAnimator.setDuration(DOWN_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int)animation.getAnimatedValue();
            circleView.setAngle(value);
            // Each update of the press sweep clears the flag, so moves and other actions can
            // reverse it again.
            animatingOut = false;

            if (scheduledAnimateCancel) {
                // Performs a release that came too early, e.g. one at 30 degrees takes effect on
                // the first update at 50 or more.
                if (value >= MIN_ANIMATION_ANGLE) {
                    handleActionUp();
                    scheduledAnimateCancel = false;
                }
            }

            // Checks the view's angle after setting it, so the listener is only reached near the
            // end of the sweep.
            if (this.circleView.getAngle() >= MAX_ANGLE && this.takeActionListener != null) {
                this.takeActionListener.takeAction();
            }
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();

        return true;
    }

    private boolean handleActionUp() {
        boolean consumed = false;

        // If no animator is running, e.g. the sweep already reached 360, nothing changes and false
        // is returned.
        if (valueAnimator.isRunning()) {
            int oldValue = (int)valueAnimator.getAnimatedValue();

            //If the value is below the min angle. Then we have to delay the up animation
            if (oldValue < MIN_ANIMATION_ANGLE) {
                scheduledAnimateCancel = true;
                consumed = true;
            } else {
                valueAnimator.cancel();
                valueAnimator = ValueAnimator.ofInt(oldValue, 0);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                // The reversal keeps the sweep's speed per degree, e.g. from 180 degrees it lasts
                // 180 / 360 * 1500 = 750 ms.
                valueAnimator.setDuration((long)upAnimationDurationFromAngle(oldValue));
                valueAnimator.addUpdateListener(animation -> {
                    int value = (int)animation.getAnimatedValue();
                    circleView.setAngle(value);
                    animatingOut = true;
                });
                valueAnimator.start();

                consumed = true;
            }
        }

        return consumed;
    }

    public void setTakeActionListener(OnTakeActionListener takeActionListener) {
        this.takeActionListener = takeActionListener;
    }

    private double upAnimationDurationFromAngle(double degree) {
        return  (degree / 360) * DOWN_DURATION;
    }

    public interface OnTakeActionListener {
        void takeAction();
    }
}
