/*
 * Wraps one list of status updates, stored by reference at construction and returned by
 * getStatusUpdates.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.trips.model.StatusUpdate;

import java.util.List;

public class AllStatusUpdatesResponse extends WebServiceResponse {
    @SuppressWarnings("unused")
    private final List<StatusUpdate> statusUpdate;

    public AllStatusUpdatesResponse(final List<StatusUpdate> statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    /**
     * Returns the stored list itself, or null if null was given.
     */
    public List<StatusUpdate> getStatusUpdates() {
        return statusUpdate;
    }
}
