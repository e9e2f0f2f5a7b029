package com.ixmevel.callevel.feedcontent.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Holds one request per process until reset(), which FeedContentModule calls when the environment
 * changes, so the next api is built against the new base URL.
 */
object FeedContentApiFactory {

    private var feedContentApiRequest: FeedContentApiRequest? = null

    fun getApi(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): FeedContentApi {
        val request = feedContentApiRequest ?: FeedContentApiRequest(context.applicationContext)
        feedContentApiRequest = request
        return request.buildRequest(webServiceConfig)
    }

    fun reset() {
        feedContentApiRequest = null
    }
}
