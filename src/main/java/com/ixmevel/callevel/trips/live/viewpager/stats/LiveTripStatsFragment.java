/*
 * Renders live trip stats into a data-bound layout and forwards taps to the presenter. The
 * presenter is built with the application, the live trip manager and the current tracking
 * settings, and it calls displayStats and showHideCalories to update the screen. The layout may
 * provide a top header or a side header, and some stat views exist only in some layout variants,
 * so each is null-checked. The binding is cleared when the view is destroyed, so later presenter
 * calls do nothing.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripStatsBinding;
import com.ixmevel.callevel.trips.live.manager.LiveTripManager;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;

public class LiveTripStatsFragment extends BasePresenterFragment<LiveTripStatsPresenter> implements LiveStatsView {

    private FragmentLiveTripStatsBinding binding;

    /**
     * Does nothing once the view is gone. Only one header gets the snapshot: the top header if the
     * layout has it, otherwise the side header.
     */
    public void displayStats(final LiveTripStats stats) {
        if (binding != null) {
            if (binding.statsHeader != null) {
                binding.statsHeader.updateStats(stats);
            } else if (binding.statsSideHeader != null) {
                binding.statsSideHeader.updateStats(stats);
            }

            // The distance views have no null check, so every layout variant must contain them.
            binding.distanceTextView.setText(stats.getDistance());
            binding.distanceLabel.setText(stats.getDistanceLabel());
            if (binding.avgPaceTextView != null) {
                binding.avgPaceTextView.setText(stats.getAvgPace());
            }
            if (binding.avgPaceLabel != null) {
                binding.avgPaceLabel.setText(stats.getAvgLabel());
            }
            if (binding.currentPaceTextView != null) {
                binding.currentPaceTextView.setText(stats.getCurrentPace());
            }
            if (binding.currentPaceLabel != null) {
                binding.currentPaceLabel.setText(stats.getCurrentLabel());
            }
            if (binding.timeTextView != null) {
                binding.timeTextView.setText(stats.getTimeElapsed());
            }
        }
    }

    @Override
    protected LiveTripStatsPresenter getPresenter() {
        BaseCalleVelApplication appSharedComponent = CalleVelApplication.getCallevelApplication();
        return new LiveTripStatsPresenter(
                this,
                appSharedComponent,
                LiveTripManager.getInstance(appSharedComponent),
                PreferencesModule.currentTrackingSettings(appSharedComponent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveTripStatsBinding.inflate(inflater, container, false);
        // A tap anywhere on the background asks the presenter to fire an on-demand audio cue.
        binding.statsBackgroundView.setOnClickListener((view) -> {
            presenter.fireOnDemandTrigger();
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the binding releases the view hierarchy and makes displayStats and
        // showHideCalories skip their work until onCreateView runs again.
        binding = null;
    }

    @Override
    public void showHideCalories(final boolean showCalories) {
        if (binding != null) {
            if (binding.statsHeader != null) {
                binding.statsHeader.showHideCalories(showCalories);
            } else if (binding.statsSideHeader != null) {
                binding.statsSideHeader.showHideCalories(showCalories);
            }
        }
    }
}
