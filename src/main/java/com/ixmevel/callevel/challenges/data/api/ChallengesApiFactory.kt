package com.ixmevel.callevel.challenges.data.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Holds one request instance per process, as GoalsApiFactory does.
 */
object ChallengesApiFactory {

    private var challengesApiRequest: ChallengesApiRequest? = null

    @JvmStatic
    fun getChallengesWebService(context: Context): ChallengesApi {
        // Only the application context is kept, so the cached request holds on to no Activity.
        val request = challengesApiRequest ?: ChallengesApiRequest(context.applicationContext)
        challengesApiRequest = request
        return request.buildRequest(WebServiceConfig())
    }
}

fun getChallengesWebService(context: Context): ChallengesApi = ChallengesApiFactory.getChallengesWebService(context)
