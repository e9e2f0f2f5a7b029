package com.ixmevel.callevel.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixmevel.callevel.pro.R;

/**
 * A challenge participant's (or team's) progress bar. Each kind of cell inflates its own layout in
 * {@link #inflateComponentView} and calls {@link #populateComponentSubviews} once constructed; the
 * layout holds the bar as {@code progressBar}.
 */
public abstract class ChallengeProgressCell extends LinearLayout {

    protected ProgressBar progressBar;

    public ChallengeProgressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View inflateComponentView(Context context);

    protected void populateComponentSubviews(AttributeSet attrs, Context context) {
        View view = inflateComponentView(context);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * Shows the progress in percent (0-100), moving the bar there after the delay (ms) when
     * animated.
     */
    public void setProgress(int progress, boolean animate, int delay, Animator.AnimatorListener listener) {
        if (progressBar == null) {
            return;
        }
        if (!animate) {
            progressBar.setProgress(progress);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
        animator.setStartDelay(delay);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
