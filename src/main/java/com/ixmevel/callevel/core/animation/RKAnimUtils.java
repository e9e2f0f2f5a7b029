/*
 * Static helpers for fade and vertical-move animations on views. The fade helpers share one
 * pattern: they animate alpha through the view's ViewPropertyAnimator, and an
 * RKEndAnimatorListener runs the follow-up step when the animation ends, which is where text,
 * content or visibility actually changes. The move helpers instead build an ObjectAnimator on the
 * view's y property.
 */
package com.ixmevel.callevel.core.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

public class RKAnimUtils {
    public interface ArbitraryChangeListener<T extends View> {
        void performChange(T targetView);
    }

    /**
     * Adapter that ignores start, cancel and repeat events and runs the given runnable when the
     * animation ends; a null runnable makes it do nothing.
     */
    public static class RKEndAnimatorListener implements Animator.AnimatorListener {

        private Runnable mEndRunnable;

        public RKEndAnimatorListener(Runnable endRunnable) {
            mEndRunnable = endRunnable;
        }

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mEndRunnable != null) {
                mEndRunnable.run();
            }
        }
    }

    /**
     * The change is applied while the view is fully transparent, then the view fades back to alpha
     * 1, so the swap is not seen mid-fade.
     */
    public static <T extends View> void fadeArbitraryChange(final T target, final ArbitraryChangeListener<T> listener) {
        target.animate().alpha(0).setListener(
                new RKEndAnimatorListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.performChange(target);
                                // animate() hands back the same animator for this view, so the end
                                // listener would still be attached to the fade-in; clearing it
                                // stops the fade-in's end from running this runnable again, which
                                // would repeat the change and restart the fade endlessly.
                                target.animate().setListener(null);
                                target.animate().alpha(1).start();
                            }
                        }
                )
        ).start();
    }

    /**
     * Resolves the string resource through the view's own context and reuses the String overload.
     */
    public static void fadeTextViewTextChange(final TextView textView, final int updatedTextRes) {
        String updatedText = textView.getContext().getString(updatedTextRes);
        RKAnimUtils.fadeTextViewTextChange(textView, updatedText);
    }

    public static void fadeTextViewTextChange(final TextView textView, final String updatedText) {
        textView.animate().alpha(0).setListener(
                new RKEndAnimatorListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                textView.setText(updatedText);
                                textView.animate().setListener(null);
                                textView.animate().alpha(1).start();
                            }
                        }
                )
        ).start();
    }

    /**
     * Fades the view to the alpha matching the new visibility, then applies that visibility
     */
    public static void fadeVisibilityChange(final View view, final int newVisibility) {
        // Alpha goes to 1 for VISIBLE and to 0 for INVISIBLE or GONE; a hidden view is made
        // visible at alpha 0 first, otherwise the visibility changes when the animation ends.
        if (newVisibility == View.VISIBLE && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha((newVisibility == View.VISIBLE) ? 1 : 0).setListener(
                new RKEndAnimatorListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(newVisibility);
                            }
                        }
                )
        ).start();
    }

    /**
     * Animates the vertical movement of view
     */
    public static void moveViewVertically(View view, Float from, Float to,
        long animationDurationMS, RKEndAnimatorListener listenerOrNull) {
        // Animates the absolute y position (top plus translation) from one value to the other;
        // both Float arguments are unboxed, so neither may be null.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "y", from, to);
        anim.setDuration(animationDurationMS);
        if (listenerOrNull != null) {
            anim.addListener(listenerOrNull);
        }
        anim.start();
    }

    /**
     * Animates the vertical movement of view
     */
    public static void moveViewVerticallyBy(View view, Float to,
                                            long animationDurationMS) {
        // With a single value the animator starts from the view's current y, so to is the final
        // absolute y, not an offset added to it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "y", to);
        anim.setDuration(animationDurationMS);
        anim.start();
    }

}
