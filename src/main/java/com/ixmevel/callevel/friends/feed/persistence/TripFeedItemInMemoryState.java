package com.ixmevel.callevel.friends.feed.persistence;

import com.ixmevel.callevel.friends.feed.domain.TripFeedItem;
import com.ixmevel.callevel.model.feed.VirtualEventFeedData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Feed posts known only in memory: the user's own just-saved activities (before the server
 * returns them) and changed items, plus the trips whose posts were deleted here.
 */
public interface TripFeedItemInMemoryState {
    List<TripFeedItem> getItems();

    Set<UUID> getDeletedTrips();

    void createNewFeedItem(Trip trip, List<TripPoint> points, VirtualEventFeedData vrEventData);

    void updateItem(TripFeedItem item);

    void deleteItemForTrip(UUID tripUuid);

    void clearAllState();
}
