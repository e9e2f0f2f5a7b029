/*
 * Adds the same headers and device query parameters to every outgoing request. It rebuilds the
 * request, appends the auth headers from WebUtils.getHeaders and a cache directive, then appends
 * the time-zone and app parameters to the URL before passing the request along the chain.
 */
package com.ixmevel.callevel.web.retrofit

import com.ixmevel.callevel.core.network.WebUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone

class RKWebRequestInterceptor(
    private val includeAuthHeader: Boolean,
    private val authToken: String?,
    private val email: String?,
    private val password: String?,
    private val installationId: String,
    private val appVersion: String,
    private val apiVersion: String
) : Interceptor {

    /**
     * The values are read at each call, so a time-zone or daylight-saving change on the device
     * shows up in the next request.
     */
    private fun getPhoneParams(): Map<String, String> {
        val timeZone = TimeZone.getDefault()
        val timeZoneId = timeZone.id
        val calendar = Calendar.getInstance(timeZone)
        // getOffset includes daylight saving at the current instant and returns milliseconds. For
        // UTC+2 that is 7,200,000 ms, which gives 7200 seconds.
        val timezoneOffsetSec = timeZone.getOffset(calendar.timeInMillis) / 1000
        return WebUtils.getPhoneParams(email, installationId, apiVersion, appVersion, timeZoneId, timezoneOffsetSec)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val originalHttpUrl = originalRequest.url
        val urlBuilder = originalHttpUrl.newBuilder()

        // getHeaders receives the negation of includeAuthHeader, and the other three values are
        // passed unchanged.
        val headers = WebUtils.getHeaders(!includeAuthHeader, authToken, email, password)
        for ((key, value) in headers) {
            // addHeader appends, so a header already on the request with the same name is kept
            // alongside the new one.
            builder.addHeader(key, value)
        }
        // This lets an OkHttp cache serve a response up to 600 seconds past its expiry.
        builder.addHeader("Cache-Control", "max-stale=600")

        val phoneParams = getPhoneParams()
        for (key in phoneParams.keys) {
            // addQueryParameter encodes the value and adds it after any parameters the URL already
            // has.
            urlBuilder.addQueryParameter(key, phoneParams[key])
        }

        builder.url(urlBuilder.build())
        return chain.proceed(builder.build())
    }
}
