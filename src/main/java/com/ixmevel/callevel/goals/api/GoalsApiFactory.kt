package com.ixmevel.callevel.goals.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Holds one request instance per process, reused until reset() clears it.
 */
object GoalsApiFactory {

    private var goalsApiRequest: GoalsApiRequest? = null

    @JvmOverloads
    @JvmStatic
    fun getGoalsApi(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): GoalsApi {
        // Only the application context is kept, so the cached request holds on to no Activity.
        val request = goalsApiRequest ?: GoalsApiRequest(context.applicationContext)
        goalsApiRequest = request
        return request.buildRequest(webServiceConfig)
    }

    fun reset() {
        goalsApiRequest = null
    }
}
