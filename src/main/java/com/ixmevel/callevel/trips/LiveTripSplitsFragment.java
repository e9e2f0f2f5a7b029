/*
 * Shows live split data for a running trip: a list of completed splits in a RecyclerView, plus
 * text for the current split's distance and time, the total elapsed time and one chosen statistic.
 * The presenter built in getPresenter drives the display by calling the LiveSplitsView methods
 * with strings it has already formatted, or with a LiveSplit that is passed on to the adapter.
 * Taps on the elapsed time or the statistic go back to the presenter as an on-demand trigger.
 */
package com.ixmevel.callevel.trips;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripSplitsBinding;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.mvp.LiveSplit;
import com.ixmevel.callevel.trips.mvp.LiveSplitsView;
import com.ixmevel.callevel.trips.mvp.LiveTripSplitsFragmentPresenter;
import com.ixmevel.callevel.trips.mvp.SplitsRecyclerAdapter;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;

public class LiveTripSplitsFragment extends BasePresenterFragment<LiveTripSplitsFragmentPresenter> implements LiveSplitsView {

    /**
     * Created in onCreateView with the presenter's unit and speed choices, so those choices stay
     * fixed for the life of this view. updateAllSplits forwards to it.
     */
    private SplitsRecyclerAdapter splitsAdapter;
    /**
     * Set in onCreateView and cleared in onDestroyView. Every update method except updateAllSplits
     * dereferences it, so the presenter may call them only while the view exists.
     */
    private FragmentLiveTripSplitsBinding binding;

    @Override
    public void displayPauseState(long animationDuration) {

    }

    @Override
    public void displayResumeState(long animationDuration) {

    }

    @Override
    protected LiveTripSplitsFragmentPresenter getPresenter() {
        // Builds a new presenter on each call from the application, the trip manager and the
        // preference manager, and passes this fragment as its view.
        BaseCalleVelApplication rkApplication = CalleVelApplication.getCallevelApplication();
        return new LiveTripSplitsFragmentPresenter(this,
                rkApplication,
                LiveTripManager.getInstance(rkApplication),
                RKPreferenceManager.getInstance(rkApplication));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLiveTripSplitsBinding.inflate(inflater, container, false);

        // The semi-bold face fills the adapter's regular-font slot, next to the bold face.
        Typeface regularFont = ResourcesCompat.getFont(getContext(), R.font.rk_font_semi_bold);
        Typeface boldFont = ResourcesCompat.getFont(getContext(), R.font.rk_font_bold);
        // Calls presenter.useMetric() and presenter.displaySpeed(), so the presenter field must
        // already be set before onCreateView runs.
        splitsAdapter = new SplitsRecyclerAdapter(getActivity(), presenter.useMetric(), presenter.displaySpeed(), regularFont, boldFont);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.splitsRecyclerView.setAdapter(splitsAdapter);
        binding.splitsRecyclerView.setLayoutManager(linearLayoutManager);
        // The divider takes its orientation from the layout manager, which is vertical by default,
        // so lines are drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        binding.splitsRecyclerView.addItemDecoration(dividerItemDecoration);

        binding.currentSplitLabel.setText(getContext().getText(R.string.splits_currentSplit));

        // Tapping either the elapsed time or the statistic fires the same presenter trigger.
        binding.elapsedTime.setOnClickListener(v -> fireOnDemandTrigger());
        binding.averagePace.setOnClickListener(v -> fireOnDemandTrigger());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view tree be released while the fragment
        // instance is kept.
        binding = null;
    }

    /**
     * Updates list of live splits with {@link LiveSplit} instance
     *
     * @param liveSplit a {@link LiveSplit} for time-related metrics
     */
    @Override
    public void updateAllSplits(LiveSplit liveSplit) {
        splitsAdapter.updateAllSplits(liveSplit);
    }

    @Override
    public void updateCurrentSplitDistance(String formattedCurrentSplitDistance) {
        binding.currentSplitDistance.setText(formattedCurrentSplitDistance);
    }

    @Override
    public void updateCurrentSplitDuration(String formattedCurrentSplitDuration) {
        binding.currentSplitTime.setText(formattedCurrentSplitDuration);
    }

    /**
     * Fills the one statistic slot, whose value and label both come from the presenter. The slot
     * holds whatever statistic the presenter picks, even though its views are named after average
     * pace.
     */
    @Override
    public void updateStats(String statVal, String statLabel) {
        binding.averagePace.setText(statVal);
        binding.averagePaceLabel.setText(statLabel);
    }

    @Override
    public void updateElapsedTime(String totalElapsedDuration) {
        binding.elapsedTime.setText(totalElapsedDuration);
    }

    private void fireOnDemandTrigger() {
        presenter.fireOnDemandTrigger();
    }

}
