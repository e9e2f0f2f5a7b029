package com.ixmevel.callevel.challenges.data.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the ChallengesApi interface.
 */
class ChallengesApiRequest(applicationContext: Context) :
    WebServiceRequest<ChallengesApi>(applicationContext, ChallengesApi::class.java)
