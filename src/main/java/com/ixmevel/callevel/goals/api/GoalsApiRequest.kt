package com.ixmevel.callevel.goals.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the GoalsApi interface.
 */
class GoalsApiRequest(applicationContext: Context) :
    WebServiceRequest<GoalsApi>(applicationContext, GoalsApi::class.java)
