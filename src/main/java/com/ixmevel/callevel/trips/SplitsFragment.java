/*
 * Shows a trip's splits as a list under a header row. newInstance packs the splits, activity type
 * and elevation flag into the arguments bundle, and onViewCreated reads them back to label the
 * header columns and attach a SplitAdapter with dividers. The binding exists only between
 * onCreateView and onDestroyView, so any view work must happen in that window.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentSplitsBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SplitsFragment extends BaseFragment {
    private FragmentSplitsBinding binding;

    /**
     * The splits are copied into an ArrayList because putParcelableArrayList takes one. The
     * activity type is stored by its name so that onViewCreated can restore it with valueOf.
     */
    public static SplitsFragment newInstance(List<Split> splits, ActivityType activityType, boolean showElevation){
        final SplitsFragment fragment = new SplitsFragment();
        final ArrayList<Split> splitList = new ArrayList<>(splits);
        final Bundle args = new Bundle();
        args.putParcelableArrayList("splits", splitList);
        args.putString("activityType", activityType.toString());
        args.putBoolean("showElevation", showElevation);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSplitsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle bundle = this.getArguments();
        // The arguments must come from newInstance. Without them getArguments returns null and
        // this line throws, and a stored name that matches no ActivityType constant makes valueOf
        // throw.
        final ActivityType activityType = ActivityType.valueOf(bundle.getString("activityType"));
        final List<Split> splits = bundle.getParcelableArrayList("splits");
        final boolean metricUnits = preferenceManager.getMetricUnits();
        // Bike trips always show speed. Other activity types follow the user's speed preference.
        final boolean showSpeed = activityType.equals(ActivityType.BIKE) || preferenceManager.getShowSpeed();
        final boolean showElevation = bundle.getBoolean("showElevation");

        // Only the first split is checked: if it has a training interval, the whole list is
        // labelled as intervals. An empty list falls through to the kilometer or mile label.
        if (splits.size() > 0 && splits.get(0).getTrainingInterval() != null) {
            binding.splitHeaderDescription.setText(R.string.splits_headerInterval);
        } else if (metricUnits) {
            binding.splitHeaderDescription.setText(R.string.splits_headerKilometer);
        } else {
            binding.splitHeaderDescription.setText(R.string.splits_headerMile);
        }

        if (showSpeed) {
            binding.splitHeaderPace.setText(R.string.splits_headerSpeed);
        } else {
            binding.splitHeaderPace.setText(R.string.splits_headerPace);
        }

        if (showElevation){
            binding.splitHeaderElevation.setText(R.string.splits_headerElevation);
        }else{
            // Without an elevation column, the pace header drops horizontal centering and is
            // pinned to the right, the same rule changes SplitCell.clearElevationText applies to
            // each row.
            binding.splitHeaderElevation.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.splitHeaderPace.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            binding.splitHeaderPace.setLayoutParams(params);
        }

        binding.splitsList.setAdapter(new SplitAdapter(getActivity(), splits, activityType, showElevation));
        binding.splitsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released when the view is destroyed and stays null until the next
        // onCreateView.
        binding = null;
    }
}
