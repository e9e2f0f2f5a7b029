package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.Map;

/**
 * Answer of GET deviceApi/v3/userSettings: the user's settings as a map under "data".
 */
public class UserSettingsV3Response extends WebServiceResponse {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
