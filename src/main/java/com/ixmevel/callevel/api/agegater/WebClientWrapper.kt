/*
 * Runs a blocking GET through OkHttp, traced by Firebase Performance, and parses the response body
 * into a JSONObject; a missing body is replaced by an empty string before parsing.
 */
package com.ixmevel.callevel.api.agegater

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class WebClientWrapper(private val internalWebClient: OkHttpClient) : AsicsIdAgeGateApi {
    override fun getResponse(url: String): JSONObject {
        val request = Request.Builder().url(url).build()
        val response = FirebasePerfOkHttpClient.execute(internalWebClient.newCall(request))
        val json = JSONObject(response.body?.string().orEmpty())

        return json
    }
}
