/*
 * Posts are looked up either by their own id or by the uuid of the trip they show, are saved as a
 * whole list, and deleting one takes both ids.
 */
package com.ixmevel.callevel.friends.feed.persistence;

import com.ixmevel.callevel.friends.feed.domain.TripFeedItem;

import java.util.List;
import java.util.UUID;

/**
 * Stored feed posts.
 */
public interface TripFeedItemPersistence {
    List<TripFeedItem> getAllFeedItems();

    TripFeedItem getFeedItemWithId(UUID feedItemUuid);

    TripFeedItem getFeedItemWithTripUuid(UUID tripUuid);

    void saveFeedItems(List<TripFeedItem> feedItems);

    void updateFeedItem(TripFeedItem item);

    void deleteFeedItem(UUID feedItemUuid, UUID tripUuid);

    void clearFeedItems();
}
