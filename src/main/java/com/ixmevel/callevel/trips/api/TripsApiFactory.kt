package com.ixmevel.callevel.trips.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Holds one request instance per process, reused until reset() clears it.
 */
object TripsApiFactory {

    private var tripsApiRequest: TripsApiRequest? = null

    @JvmOverloads
    fun getTripsApi(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): TripsApi {
        // The application context is used so the cached request never holds on to an Activity
        // context.
        val requestImpl = tripsApiRequest ?: TripsApiRequest(context.applicationContext)
        tripsApiRequest = requestImpl

        // buildRequest runs on every call, so each call can pass its own config to the cached
        // request.
        return requestImpl.buildRequest(webServiceConfig)
    }

    /**
     * Resets the internal request instance, allowing the next call to [getTripsApi] to create a new request instance.
     */
    fun reset() {
        tripsApiRequest = null
    }
}
