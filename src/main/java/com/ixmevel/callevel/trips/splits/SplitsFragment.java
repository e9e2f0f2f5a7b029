/*
 * Screen that lists a trip's splits under column headers. newInstance packs the splits, the
 * activity type name and the elevation flag into the arguments. onViewCreated reads these back,
 * sets the unit, pace-or-speed and elevation headers, and attaches a SplitAdapter with row
 * dividers. The binding exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.trips.splits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.pro.databinding.FragmentSplitsBinding;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SplitsFragment extends BaseFragment {

    public static final String ARG_ACTIVITY_TYPE = "activityType";
    public static final String ARG_SPLITS = "splits";
    public static final String ARG_SHOW_ELEVATION = "showElevation";
    public static final String TAG = "SplitsFragment";

    private FragmentSplitsBinding binding;

    public static SplitsFragment newInstance(List<Split> splits, ActivityType type, boolean showElevation) {
        SplitsFragment splitsFragment = new SplitsFragment();

        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so any List is copied into one.
        args.putParcelableArrayList(ARG_SPLITS, new ArrayList<>(splits));
        // Stored as a string and turned back with valueOf, which only works while toString returns
        // the constant's name.
        args.putString(ARG_ACTIVITY_TYPE, type.toString());
        args.putBoolean(ARG_SHOW_ELEVATION, showElevation);

        splitsFragment.setArguments(args);

        return splitsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSplitsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and must not be used
        // afterwards.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Assumes arguments exist, which holds only for instances made by newInstance. Otherwise
        // getString is called on null.
        ActivityType type = ActivityType.valueOf(arguments.getString(ARG_ACTIVITY_TYPE));
        List<Split> splits = arguments.getParcelableArrayList(ARG_SPLITS);

        CurrentTrackingSettings currentTrackingSettings = PreferencesModule.currentTrackingSettings(requireContext());
        boolean preferMetric = currentTrackingSettings.getPrefersMetricUnits();
        // BIKE always uses the speed header whatever the preference says.
        boolean displaySpeed = type == ActivityType.BIKE || currentTrackingSettings.getPrefersSpeedDisplay();
        boolean showElevation = arguments.getBoolean(ARG_SHOW_ELEVATION);

        // When the split list is missing, it logs, shows a toast if attached to a context, and
        // returns before any header is set or any adapter is attached.
        if (splits == null) {
            LogUtil.e(TAG, "Error in getting splits");
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.error_fetching_splits, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The unit header comes from the first split's own resource. An empty list falls back to
        // the kilometer or mile header.
        if (!splits.isEmpty()) {
            Split firstSplit = splits.get(0);
            int descriptionStringId = firstSplit.getHeaderDescriptionResId(preferMetric);
            binding.splitHeaderDescription.setText(descriptionStringId);
        } else if (preferMetric) {
            binding.splitHeaderDescription.setText(com.ixmevel.callevel.ui.R.string.splits_headerKilometer);
        } else {
            binding.splitHeaderDescription.setText(com.ixmevel.callevel.ui.R.string.splits_headerMile);
        }

        if (displaySpeed) {
            binding.splitHeaderPace.setText(R.string.splits_headerSpeed);
        } else {
            binding.splitHeaderPace.setText(R.string.splits_headerPace);
        }

        // When elevation is hidden, the pace header gets the same rule change as
        // SplitCell.clearElevationText, so the header lines up with the rows.
        if (showElevation) {
            binding.splitHeaderElevation.setText(R.string.splits_headerElevation);
        } else {
            binding.splitHeaderElevation.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.splitHeaderPace.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            binding.splitHeaderPace.setLayoutParams(params);
        }

        // The adapter's binder copies and trims these splits, so the list may end up with fewer
        // rows than splits.
        SplitAdapter splitAdapter = new SplitAdapter(getActivity(), splits, type, showElevation);
        binding.splitsList.setAdapter(splitAdapter);
        // Draws a divider between the rows of the vertical list.
        binding.splitsList.addItemDecoration(
                new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
    }
}
