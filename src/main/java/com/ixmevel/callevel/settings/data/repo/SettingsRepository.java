package com.ixmevel.callevel.settings.data.repo;
/**
 * Exposes only the clearing of cached map images shown in the feed.
 */
public interface SettingsRepository {
    void clearFeedMapsCache();
}
