package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.trips.model.StatusUpdate;

/**
 * The general format of a response carrying a status update.
 *
 */
public class StatusUpdateResponse extends WebServiceResponse {

    /**
     * Final and set once; the response is immutable apart from inherited fields.
     */
    private final StatusUpdate statusUpdate;

    public StatusUpdateResponse(StatusUpdate statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    public StatusUpdate getStatusUpdate() {
        return statusUpdate;
    }
}
