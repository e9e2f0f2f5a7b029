/*
 * Answers OkHttp requests for two guided-workout endpoints with canned JSON read from raw app
 * resources, and passes every other request on unchanged. The companion table maps a path fragment
 * to a raw resource and a status code. intercept checks the request path against that table and,
 * on a hit, builds a full response without calling chain.proceed. The remote API adds this
 * interceptor only when the mock-data setting is on.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.content.res.Resources
import com.ixmevel.callevel.api.responses.MockApiResponse
import com.ixmevel.callevel.pro.R
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class GuidedWorkoutsMockDataRequestInterceptor(private val resources: Resources) : Interceptor {
    companion object {
        private val mockApiResponseList = arrayListOf(
                MockApiResponse(
                        pathToIntercept = "guidedWorkouts/getContent",
                        responseRawJsonFile = R.raw.guided_workouts_plans_success,
                        responseCode = 200
                ),
                MockApiResponse(
                        pathToIntercept = "guidedWorkouts/syncProgress",
                        responseRawJsonFile = R.raw.guided_workouts_state_success,
                        responseCode = 200
                )
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only the URI path is tested, so query parameters never affect matching. A fragment
        // matches anywhere in the path, and the first table entry that matches wins.
        val path = chain.request().url.toUri().path

        // Loop through all mock api responses and return the mock response for the path if it exists.  Proceed with the
        // request otherwise.
        val matchingPathToIntercept = mockApiResponseList.find { path.contains(it.pathToIntercept) }
        return matchingPathToIntercept?.let {
            // The buffered reader wraps the resource stream, so use closes both once the whole
            // file has been read into one string.
            val inputStream = resources.openRawResource(it.responseRawJsonFile)
            val response = inputStream.bufferedReader().use { reader -> reader.readText() }
            Response.Builder()
                    .code(it.responseCode)
                    .message(response)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(response.toByteArray().toResponseBody("application/json".toMediaTypeOrNull()))
                    .addHeader("content-type", "application/json")
                    .build()
        } ?: run {
            // No table entry matched, so the real request goes out through the rest of the chain.
            return chain.proceed(chain.request())
        }
    }
}
