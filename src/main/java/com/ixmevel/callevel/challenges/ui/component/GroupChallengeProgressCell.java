/*
 * Shows a challenge icon, a name and progress in one of two forms: a frequency view of completed
 * count against a goal, or a bar with a distance label. Construction inflates the cell layout into
 * this view and stores the binding that every setter reads. It then lifts the name's line limit
 * and loads the icon with no URL. setProgress shows one form and hides the other. The bar path
 * clamps the percent, picks a complete or incomplete drawable, and either animates or sets the
 * value directly. The label converts the goal distance to kilometres or miles based on the stored
 * unit preference.
 */
package com.ixmevel.callevel.challenges.ui.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.FontRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.challenges.databinding.GroupchallengeProgressbarCellBinding;
import com.ixmevel.callevel.core.extensions.FormattingExtensionsKt;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.Component;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;

import org.jetbrains.annotations.NotNull;

import java.math.RoundingMode;

/**
 * A custom view to display a group challenge icon, name, and progress bar.
 */
public class GroupChallengeProgressCell extends LinearLayout implements Component {

    /**
     * Length in milliseconds of the animated bar fill.
     */
    public static final int PROGRESS_ANIMATION_DURATION = 500;
    /**
     * While animating, both the bar max and the target are scaled by this factor, so the fill
     * moves in tenths of a percent.
     */
    public static final int PROGRESS_ANIMATION_MULTIPLIER = 10;

    /**
     * Assigned in inflateComponentView, and every other method reads it, so nothing may use it
     * before that call.
     */
    GroupchallengeProgressbarCellBinding binding;

    public GroupChallengeProgressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateComponentSubviews(context);
    }

    @NotNull
    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the inflated layout to this cell, so the returned root is already a child.
        binding = GroupchallengeProgressbarCellBinding.inflate(inflater, this, true);

        return binding.getRoot();
    }

    public void populateComponentSubviews(Context context) {
        View view = inflateComponentView(context);
        populateComponentSubviews(view);
        // Loads the icon with no URL right after inflation, before any caller supplies one through
        // setImageURI.
        setImageIcon(null);
    }

    @Override
    public void populateComponentSubviews(View view) {
        // Requires binding to be set already, which the inflate-then-populate order above
        // guarantees.
        binding.name.setMaxLines(Integer.MAX_VALUE);
    }

    public void setImageURI(String url) {
        setImageIcon(url);
    }

    public void setNameText(@Nullable CharSequence text) {
        binding.name.setText(text);
    }

    public void setNameTextAppearance(@StyleRes int appearanceRes) {
        binding.name.setTextAppearance(appearanceRes);
    }

    public void setNameTypeFace(@FontRes int fontRes) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
        binding.name.setTypeface(typeface, Typeface.NORMAL);
    }

    public void setProgress(double progressPercent, double goalValue, boolean isFrequency, boolean animateProgress, int animationDelay, Animator.AnimatorListener animatorListener) {
        binding.frequency.setVisibility(isFrequency ? View.VISIBLE : View.GONE);
        binding.progress.setVisibility(isFrequency ? View.GONE : View.VISIBLE);

        if (isFrequency) {
            // Rounds the completed count up: 40 percent of a goal of 3 gives ceil(1.2) = 2. The
            // goal is truncated to an int for display.
            int timesCompleted = (int) Math.ceil((progressPercent / 100) * goalValue);
            binding.frequency.showProgress(timesCompleted, (int) goalValue);
        } else {
            // Truncates and then clamps: 99.9 becomes 99 and 130 becomes 100, so the complete
            // drawable appears only at a full 100.
            int progressPercentInt = (int) progressPercent;
            progressPercentInt = progressPercentInt > 100 ? 100 : progressPercentInt;
            setProgressBar(progressPercentInt, animateProgress, animationDelay, animatorListener);
            // The label is built from the unclamped percent, not the clamped int.
            binding.progressValue.setText(getDistanceProgressText(progressPercent, goalValue));
        }
    }

    public void setProgressBar(int progressPercent, boolean animateProgress, int delay, Animator.AnimatorListener animatorListener) {
        // Exactly 100 selects the complete drawable; any other value selects the incomplete one.
        int drawableId = (progressPercent == 100) ? R.drawable.groupchallenge_progress_complete : R.drawable.groupchallenge_progress_incomplete;
        ProgressBar progressBar = binding.progress;
        progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), drawableId));
        if (animateProgress) {
            // Scales max and target together. For example, 45 percent animates from the bar's
            // current progress toward 450 of 1000.
            binding.progress.setMax(100 * PROGRESS_ANIMATION_MULTIPLIER);
            ObjectAnimator progressAnimation = ObjectAnimator.ofInt(binding.progress, "progress", progressPercent * PROGRESS_ANIMATION_MULTIPLIER);

            ValueAnimator durationAnimator = new ValueAnimator();
            durationAnimator.setObjectValues(0, progressPercent);
            durationAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                    return Math.round((endValue - startValue) * fraction);
                }
            });

            AnimatorSet progressBarAnimation = new AnimatorSet();
            progressBarAnimation.playTogether(progressAnimation, durationAnimator);
            // Delay, the 500 ms duration and the decelerate interpolator are set on the set, so
            // they apply to both child animators.
            progressBarAnimation.setStartDelay(delay);
            progressBarAnimation.setDuration(PROGRESS_ANIMATION_DURATION);
            progressBarAnimation.setInterpolator(new DecelerateInterpolator());

            // The listener is optional. When given, it is attached to the whole set.
            if (animatorListener != null) {
                progressBarAnimation.addListener(animatorListener);
            }
            progressBarAnimation.start();
        } else {
            // Without animation the bar returns to a 0 to 100 scale, replacing a 1000 max left by
            // an earlier animated call.
            binding.progress.setMax(100);
            binding.progress.setProgress(progressPercent);
        }
    }

    private String getDistanceProgressText(double progressPercentage, double goalDistance) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(binding.progressValue.getContext().getApplicationContext());
        boolean isMetric = preferenceManager.getMetricUnits();
        // Treats the goal as metres: 50 percent of 10000 gives 5 km, or about 3.11 miles after
        // dividing by 1609.344.
        double currentValue = isMetric ? progressPercentage * goalDistance / 100 / 1000 : progressPercentage * goalDistance / 100 / 1609.344;
        // At or above 100 percent the current value is pinned to the goal, so 130 percent of 10000
        // reads 10 of 10 km, not 13.
        if (progressPercentage >= 100) {
            currentValue = isMetric ? goalDistance / 1000 : goalDistance / 1609.344;
        }
        double goalValue = isMetric ? goalDistance / 1000 : goalDistance / 1609.344;
        RoundingMode roundingMode = RoundingMode.HALF_UP;
        String goalValueStr = FormattingExtensionsKt.toStringWithAtMostTwoDecimalPlacesRoundedUp(goalValue, roundingMode);
        String currentValueStr = FormattingExtensionsKt.toStringWithAtMostTwoDecimalPlacesRoundedUp(currentValue, roundingMode);
        String distUnit;
        if (isMetric) {
            distUnit = binding.progressValue.getContext().getString(R.string.global_distanceStringFormatKm);
        } else {
            distUnit = binding.progressValue.getContext().getString(R.string.global_distanceStringFormatMilesAbbreviated);
        }
        // The current value stays bare while the goal goes through the unit format string, giving
        // current, a slash, then the formatted goal.
        return String.format("%s/%s", currentValueStr, String.format(distUnit, goalValueStr));
    }

    private void setImageIcon(String imageUrl) {
        // ic_chat_avatar is handed to the loader as the fallback drawable for the rounded icon.
        ComponentExtensionsKt.loadRoundedImage(binding.icon, imageUrl, R.drawable.ic_chat_avatar);
    }
}
