/*
 * Lists trips taken from the shared TripDataStoreImpl, the same store that
 * FriendActivitiesCellFragment counts, and opens FriendTripSummaryActivity for a tapped trip row.
 * Each resume also sends an activity-list-viewed event tagged "Friend" to the external event
 * logger.
 */
package com.ixmevel.callevel.profile.friend;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;
import com.ixmevel.callevel.activityHistory.TripHistoryListItem;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.HistoryListFragment;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity;

public class FriendHistoryListFragment extends HistoryListFragment {
    /** The friend's trips, as the friend's profile stored them when it loaded. */
    @Override
    protected List<? extends Trip> getListedTrips() {
        return TripDataStoreImpl.getInstance().getTrips();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // header view is a part of the list adapter, so we have to adjust the index
        position -= l.getHeaderViewsCount();
        // After the header shift, position indexes the adapter. With one header, a tap on list row
        // 1 reads adapter item 0.
        BaseActivityHistoryListItem item = (BaseActivityHistoryListItem) getListAdapter().getItem(position);
        Intent intent;
        // The class must match exactly, so subclasses of TripHistoryListItem and every other item
        // type fall through and the tap opens nothing.
        if (item.getClass().equals(TripHistoryListItem.class)) {
            TripHistoryListItem tripHistoryListItem = (TripHistoryListItem) item;
            intent = new Intent(getActivity(), FriendTripSummaryActivity.class);
            // "tripID" is always sent. "tripUUID" is added, as a string, only when the item has a
            // UUID, so that extra can be absent.
            intent.putExtra("tripID", tripHistoryListItem.getTripId());

            if (tripHistoryListItem.getTripUuid() != null) {
                intent.putExtra("tripUUID", tripHistoryListItem.getTripUuid().toString());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from a trip summary logs the view again.
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.ActivityListViewed("Friend");
        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }
}
