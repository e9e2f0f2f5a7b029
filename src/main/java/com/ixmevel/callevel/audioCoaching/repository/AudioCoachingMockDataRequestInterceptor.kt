/*
 * Serves bundled JSON from raw resources in place of network responses for audio coaching
 * requests. intercept checks the request path against a fixed list of path fragments. A match
 * yields a locally built response with the listed status code, and any other request goes on to
 * the real network through the chain.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.content.res.Resources

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.api.responses.MockApiResponse

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class AudioCoachingMockDataRequestInterceptor(private val resources: Resources) : Interceptor {
    companion object {
        /**
         * List order matters because the first entry whose fragment occurs anywhere in the path
         * wins, so a path containing both fragments gets the content mock.
         */
        private val mockApiResponseList = arrayListOf(
            MockApiResponse(
                "audioCoaching/getContent",
                R.raw.audio_coaching_plans_success,
                200
            ),
            MockApiResponse(
                "audioCoaching/syncProgress",
                R.raw.audio_coaching_state_success,
                200
            )
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val uri = chain.request().url.toUri()
        val mockApiResponse = mockApiResponseList.find { uri.path.contains(it.pathToIntercept) }

        return if (mockApiResponse != null) {
            val response: String

            // use closes the resource stream even if reading fails, and the whole file is read
            // into memory as one string.
            resources.openRawResource(mockApiResponse.responseRawJsonFile).bufferedReader().use {
                response = it.readText()
            }

            // The JSON text doubles as the status message, and the body is that same text encoded
            // as UTF-8 bytes with a JSON media type.
            Response.Builder()
                .code(mockApiResponse.responseCode)
                .message(response)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .body(response.toByteArray().toResponseBody("application/json".toMediaTypeOrNull()))
                .addHeader("content-type", "application/json")
                .build()
        } else {
            chain.proceed(chain.request())
        }
    }
}
