package com.ixmevel.callevel.profile.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the ProfileApi interface.
 */
class ProfileApiRequest(applicationContext: Context) :
    WebServiceRequest<ProfileApi>(applicationContext, ProfileApi::class.java)
