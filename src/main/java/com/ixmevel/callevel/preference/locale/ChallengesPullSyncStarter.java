package com.ixmevel.callevel.preference.locale;

/**
 * Start the challenges pull sync.
 */
public interface ChallengesPullSyncStarter {
    /**
     * Returns nothing, so callers cannot see whether the sync started or finished.
     */
    void start();
}
