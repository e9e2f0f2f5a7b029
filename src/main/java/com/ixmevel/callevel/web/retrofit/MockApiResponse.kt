/*
 * Canned reply: a path to intercept, an Int raw JSON file, and a response code.
 */
package com.ixmevel.callevel.web.retrofit

data class MockApiResponse(
    val pathToIntercept: String,
    val responseRawJsonFile: Int,
    val responseCode: Int
)
