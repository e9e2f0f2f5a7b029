package com.ixmevel.callevel.api.agegater;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the service reply as raw JSON, and I/O or parse failures surface as checked exceptions.
 */
public interface AsicsIdAgeGateApi {

    /**
     * Get a response from the age gate API
     *
     * @param accessToken The access token used for identification
     * @return A response
     * @throws IOException   If the call results in an I/O failure
     * @throws JSONException If we are unable to parse or create JSON
     */
    JSONObject getResponse(String accessToken) throws IOException, JSONException;
}
