/*
 * Shows live trip figures pushed by a LiveTripStatsPresenter: the presenter calls displayStats,
 * showHideCalories and the pause and resume methods, and the fragment writes into its view
 * binding. Several bound views are optional, so each is null-checked and updates for absent ones
 * are skipped. The header views take a second stats type, built by headerStats from the same
 * model. The binding exists only between onCreateView and onDestroyView, so the display methods
 * rely on being called in that window.
 */
package com.ixmevel.callevel.trips.livetripfragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripStatsBinding;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.mvp.LiveStatsView;
import com.ixmevel.callevel.trips.mvp.LiveTripStatsPresenter;
import com.ixmevel.callevel.trips.views.LiveTripStatsHeaderView;
import com.ixmevel.callevel.trips.views.LiveTripStatsSideView;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;

public class LiveTripStatsFragment extends BasePresenterFragment<LiveTripStatsPresenter> implements LiveStatsView {
    /**
     * Set in onCreateView and cleared in onDestroyView so no views are held after teardown; every
     * display method dereferences it directly.
     */
    private FragmentLiveTripStatsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveTripStatsBinding.inflate(inflater, container, false);
        // presenter comes from the base class; the lambda reads it at click time, not when the
        // listener is set.
        binding.statsBackgroundView.setOnClickListener(v -> presenter.fireOnDemandTrigger());

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void displayStats(LiveTripStats stats) {
        // Only one header is updated: the top header if the layout has it, otherwise the side
        // header; with neither, no header stats are shown.
        if (binding.statsHeader != null) {
            binding.statsHeader.updateStats(headerStats(stats));
        }
        else if (binding.statsSideHeader != null) {
            binding.statsSideHeader.updateStats(headerStats(stats));
        }
        // Distance and its label are set without a null check, so any layout bound here must
        // contain both views.
        binding.distanceTextView.setText(stats.getDistance());
        binding.distanceLabel.setText(stats.getDistanceLabel());
        TextView avgPaceTextView = binding.avgPaceTextView;
        if (avgPaceTextView != null) {
            avgPaceTextView.setText(stats.getAvgPace());
        }
        TextView avgPaceLabel = binding.avgPaceLabel;
        if (avgPaceLabel != null) {
            avgPaceLabel.setText(stats.getAvgLabel());
        }
        TextView currentPaceTextView = binding.currentPaceTextView;
        if (currentPaceTextView != null) {
            currentPaceTextView.setText(stats.getCurrentPace());
        }
        TextView currentPaceLabel = binding.currentPaceLabel;
        if (currentPaceLabel != null) {
            currentPaceLabel.setText(stats.getCurrentLabel());
        }
        TextView timeTextView = binding.timeTextView;
        if (timeTextView != null) {
            timeTextView.setText(stats.getTimeElapsed());
        }
    }

    /** The same numbers in the type that the bound header views take. */
    private static com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats headerStats(LiveTripStats stats) {
        // Arguments are positional and must match the header type's constructor, e.g. current pace
        // before average pace, and the labels likewise current then average.
        return new com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats(stats.getTimeElapsedInSeconds(),
                stats.getDistance(), stats.getCurrentPace(), stats.getAvgPace(), stats.getCalories(),
                stats.getDistanceLabel(), stats.getCurrentLabel(), stats.getAvgLabel(), stats.getHeartrate());
    }

    @Override
    public void displayPauseState(long animationDuration) {
        // Collapse some views with an animation.
        View distanceBottomSeparator = binding.distanceBottomSeparator;
        if (distanceBottomSeparator != null) {
            // Shrinks the separator height from 2 to 0 over animationDuration; a layout without
            // the separator gets no pause animation.
            ValueAnimator collapseDistanceSeparator = AnimationUtil.animateHeightInView(distanceBottomSeparator, animationDuration, 2, 0);
            AnimatorSet collapseAnimatorSet = new AnimatorSet();
            collapseAnimatorSet.setDuration(animationDuration);
            collapseAnimatorSet.play(collapseDistanceSeparator);
            collapseAnimatorSet.start();
        }
    }

    @Override
    public void displayResumeState(long animationDuration) {
        // Expand some views with an animation.
        View distanceBottomSeparator = binding.distanceBottomSeparator;
        if (distanceBottomSeparator != null) {
            // Mirrors the pause animation, growing the separator from 0 back to 2 so pause and
            // resume cycles return it to the same height.
            ValueAnimator expandDistanceSeparator = AnimationUtil.animateHeightInView(distanceBottomSeparator, animationDuration, 0, 2);
            AnimatorSet expandAnimatorSet = new AnimatorSet();
            expandAnimatorSet.setDuration(animationDuration);
            expandAnimatorSet.play(expandDistanceSeparator);
            expandAnimatorSet.start();
        }
    }

    @Override
    public void showHideCalories(boolean shouldShow) {
        // Same choice as displayStats: the top header wins and the side header is used only when
        // the top one is absent.
        if (binding.statsHeader != null) {
            binding.statsHeader.showHideCalories(shouldShow);
        }
        else if (binding.statsSideHeader != null) {
            binding.statsSideHeader.showHideCalories(shouldShow);
        }
    }

    @Override
    protected LiveTripStatsPresenter getPresenter() {
        // Builds a new presenter wired to this view, the application object and the
        // LiveTripManager obtained through getInstance.
        BaseCalleVelApplication rkApplication = CalleVelApplication.getCallevelApplication();
        return new LiveTripStatsPresenter(
                this,
                rkApplication,
                LiveTripManager.getInstance(rkApplication));
    }
}
