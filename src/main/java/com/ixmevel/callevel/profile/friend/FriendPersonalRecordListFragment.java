/*
 * Shows a friend's personal records from a stat list supplied by the caller instead of loading it.
 * newInstance stores the list in the fragment arguments. onResume converts it to the
 * bestActivityRecords map before calling the parent's onResume.
 */
package com.ixmevel.callevel.profile.friend;

import android.os.Bundle;
import android.os.Parcelable;

import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.profile.PersonalRecordListFragment;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;

import java.util.ArrayList;
import java.util.List;

public class FriendPersonalRecordListFragment extends PersonalRecordListFragment {

    public static FriendPersonalRecordListFragment newInstance(List<PersonalRecordStat> statList) {
        FriendPersonalRecordListFragment recordListFragment = new FriendPersonalRecordListFragment();
        Bundle args = new Bundle();
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        args.putParcelableArrayList("statList", (ArrayList<? extends  Parcelable>) statList);
        recordListFragment.setArguments(args);
        return recordListFragment;
    }

    @Override
    public void onResume() {
        Bundle args = getArguments();
        if (args != null) {
            // Assigned before super.onResume(), so the map is in place when the parent's resume
            // logic runs; without arguments the field is left unchanged.
            bestActivityRecords = PersonalStatsManager.convertRecordStatListToMap(args.<PersonalRecordStat>getParcelableArrayList("statList"));
        }
        super.onResume();
    }
}
