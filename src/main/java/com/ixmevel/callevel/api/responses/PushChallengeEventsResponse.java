/*
 * Reply to pushing challenge events; Gson fills eventIds by reflection, so the getter returns null
 * if the reply lacks that key.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import java.util.List;

public class PushChallengeEventsResponse extends WebServiceResponse {
    private List<String> eventIds;

    public List<String> getEventIds() {
        return eventIds;
    }
}
