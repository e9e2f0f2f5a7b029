/*
 * Shows the activity types in a vertical RecyclerView list: either every sorted type or only those
 * returned by getSortedLiveTrackableActivityTypes, chosen by a GPS-mode flag. newInstance stores
 * the flag in a field and in the argument Bundle. onCreateView reads the flag back, picks the
 * array, inflates the binding and builds the adapter with the shared preference manager. It then
 * hands the adapter to setListAdapter, which adds a divider and a linear layout manager. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentActivityTypeListBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class ActivityTypeListFragment extends BaseFragment {

    private static final String ARG_GPS_MODE = "isGpsMode";

    private boolean isGpsMode;
    private FragmentActivityTypeListBinding binding;
    private ActivityTypeRecyclerViewAdapter adapter;

    public static ActivityTypeListFragment newInstance(boolean isGpsMode) {
        ActivityTypeListFragment fragment = new ActivityTypeListFragment();
        // The field is set for immediate use. The argument keeps the flag when the system
        // recreates the fragment through its no-arg constructor, where the field would start as
        // false.
        fragment.isGpsMode = isGpsMode;
        Bundle args = new Bundle();
        args.putBoolean(ARG_GPS_MODE, isGpsMode);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListAdapter(ActivityTypeRecyclerViewAdapter adapter) {
        // Guards calls made while no view exists, such as after onDestroyView has cleared the
        // binding.
        if (binding == null) {
            return;
        }
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.cell_divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable);
        }
        binding.activityTypeList.addItemDecoration(dividerItemDecoration);

        binding.activityTypeList.setAdapter(adapter);
        binding.activityTypeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ActivityTypeRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);

        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a Bundle without the key keeps whatever
            // the field already holds.
            isGpsMode = args.getBoolean(ARG_GPS_MODE, isGpsMode);
        }

        ActivityType[] activityList;
        if (isGpsMode) {
            activityList = ActivityType.getSortedLiveTrackableActivityTypes();
        } else {
            activityList = ActivityType.getSortedActivityTypes();
        }

        // The binding must exist before setListAdapter is called, because that method returns
        // early when the binding is null.
        binding = FragmentActivityTypeListBinding.inflate(layoutInflater, viewGroup, false);
        adapter = new ActivityTypeRecyclerViewAdapter(requireActivity(), activityList, preferenceManager);
        setListAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference releases the view hierarchy, which the fragment instance may
        // outlive.
        binding = null;
    }
}
