package com.ixmevel.callevel.settings.data.repo;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;
import java.util.UUID;

/**
 * What the settings screens need of the stored data: the trips and deletions not yet synced
 * (checked before a logout) and the clearing of cached map images shown in the feed.
 */
public interface SettingsRepository {
    void clearFeedMapsCache();

    List<Trip> getTripsToSync();

    List<UUID> getDeletedTripIdsToSync();
}
