/*
 * Shows a weekly frequency goal's progress in a TrackingProgressBar. The view reports the
 * goal-bottom layout through getLayoutResource. populateViewWithGoal then turns the goal's
 * completed count and weekly target into a percentage and a label, and hands both to the bar found
 * in that layout.
 */
package com.ixmevel.callevel.goals;

import android.content.Context;
import android.util.AttributeSet;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public class WeeklyFrequencyGoalProgressView extends GoalProgressView {

    public WeeklyFrequencyGoalProgressView(Context context) {
        super(context);
    }

    public WeeklyFrequencyGoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyFrequencyGoalProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.goal_progressbar_goal_bottom;
    }


    @Override
    protected void populateViewWithGoal(Goal newGoal) {
        // The cast only holds for WeeklyFrequencyGoal instances; any other Goal subtype throws
        // ClassCastException here.
        WeeklyFrequencyGoal progressGoal = (WeeklyFrequencyGoal) newGoal;
        int goalNumber = progressGoal.getFrequency();
        int currentProgress = progressGoal.getCurrentProgressValue();
        // Float math keeps the fraction before rounding: 2 of 3 workouts gives 200/3 = 66.67,
        // which rounds to 67. Nothing caps the result, so 5 of 3 gives 167. A frequency of 0 gives
        // Infinity, or NaN when progress is also 0, which Math.round turns into Integer.MAX_VALUE
        // or 0.
        int percentCompleted = Math.round(((float) currentProgress * 100) / goalNumber);
        // The arrow is HIDDEN, so the start and end styles are the only visible effect of this
        // object.
        TrackingProgressBar.TrackingProgress.FocusArrow limits = new TrackingProgressBar.TrackingProgress.FocusArrow(TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN,
                R.style.TrackingProgressBar_Limits_Start, R.style.TrackingProgressBar_Limits_End);

        TrackingProgressBar.TrackingProgress newProgress = new TrackingProgressBar.TrackingProgress(percentCompleted,
                new TrackingProgressBar.TrackingProgress.ProgressBarStyle(R.drawable.background_low_tracking_progress_bar),
                getContext().getString(R.string.weeklyFrequencyGoalInsight_workouts, currentProgress, goalNumber), "", limits, null);
        // The layout from getLayoutResource must contain meGoalProgressBar; otherwise tracker is
        // null and the next line throws.
        TrackingProgressBar tracker = findViewById(R.id.meGoalProgressBar);
        tracker.setTrackingProgress(newProgress);
    }
}
