package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.trips.model.StatusUpdate;

/**
 * Interface that declares a way to save status updates to storage
 */
public interface StatusUpdateSaver {
    /**
     * Two separate save paths; only insert reports a long result.
     */
    void saveStatusUpdate(StatusUpdate statusUpdate);
    long insertStatusUpdate(StatusUpdate statusUpdate);
}
