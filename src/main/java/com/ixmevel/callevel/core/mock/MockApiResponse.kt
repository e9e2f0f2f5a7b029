/*
 * Holds the path, raw JSON resource and status code of one mocked API response.
 */
package com.ixmevel.callevel.core.mock

data class MockApiResponse(
    val pathToIntercept: String,
    val responseRawJsonFile: Int,
    val responseCode : Int
)
