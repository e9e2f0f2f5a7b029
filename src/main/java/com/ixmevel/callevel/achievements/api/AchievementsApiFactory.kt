/*
 * Keeps one AchievementsApiRequest for the process, holding only the application context. On each
 * call it builds a new AchievementsApi from that request with a fresh WebServiceConfig.
 */
package com.ixmevel.callevel.achievements.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the AchievementsApi interface.
 */
private class AchievementsApiRequest(applicationContext: Context) :
    WebServiceRequest<AchievementsApi>(applicationContext, AchievementsApi::class.java)

object AchievementsApiFactory {

    private var achievementsApiRequest: AchievementsApiRequest? = null

    @JvmStatic
    fun getAchievementsApi(context: Context): AchievementsApi {
        // Only the application context is kept, so the cached request holds on to no Activity.
        val request = achievementsApiRequest ?: AchievementsApiRequest(context.applicationContext)
        achievementsApiRequest = request
        // A new WebServiceConfig is passed on every call, so no client is reused between calls.
        return request.buildRequest(WebServiceConfig())
    }
}
