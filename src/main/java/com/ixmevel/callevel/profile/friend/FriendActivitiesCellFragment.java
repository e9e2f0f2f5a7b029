/*
 * Shows a one-cell summary of stored trips on a profile and opens the friend trip history when
 * tapped. onCreateView inflates the cell and registers the fragment as its click listener. Every
 * onResume then reads the shared TripDataStoreImpl singleton and writes the trip count into the
 * cell title. Because populateProperties uses activitiesDisplayCell, it depends on onCreateView
 * having run first, which the lifecycle order of onResume guarantees.
 */
package com.ixmevel.callevel.profile.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.List;

public class FriendActivitiesCellFragment extends BaseFragment implements View.OnClickListener {
    /** R.id.activities_display_cell */
    private ActionCell activitiesDisplayCell;

    public FriendActivitiesCellFragment() {
    }

    public static FriendActivitiesCellFragment newInstance() {
        return new FriendActivitiesCellFragment();
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(getActivity(), FriendHistoryListActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_activities_cell, container, false);
        activitiesDisplayCell = (ActionCell) view.findViewById(R.id.activities_display_cell);
        // The listener is set on the whole inflated root rather than only the cell, so a tap
        // anywhere in it reaches onClick.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than once in onCreateView updates the count each time the
        // fragment comes back into view.
        populateProperties();
    }

    void populateProperties() {
        List<HistoricalTrip> tripsList = TripDataStoreImpl.getInstance().getTrips();
        // For example, three stored trips give the title "3", while an empty list shows "---"
        // instead of "0".
        if(!tripsList.isEmpty()) {
            activitiesDisplayCell.setTitle(Integer.toString(tripsList.size()));
        } else {
            activitiesDisplayCell.setTitle("---");
        }
    }
}
