package com.ixmevel.callevel.api.responses

/**
 * Sample JSON response to load when responding to a particular API endpoint while in Mock Mode.
 *
 * @param pathToIntercept the API path to intercept
 * @param responseRawJsonFile the raw resource with the JSON response data
 * @param responseCode mock response code to return along with the file
 */
data class MockApiResponse(
    val pathToIntercept: String,
    val responseRawJsonFile: Int,
    val responseCode: Int
)
