package com.ixmevel.callevel.settings;

/**
 * Exposes only the clearing of cached map images shown in the feed.
 */
public interface SettingsRepository {
    void clearFeedMapsCache();
}
