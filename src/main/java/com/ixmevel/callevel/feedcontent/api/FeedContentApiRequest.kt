package com.ixmevel.callevel.feedcontent.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the FeedContentApi interface.
 */
class FeedContentApiRequest(applicationContext: Context) :
    WebServiceRequest<FeedContentApi>(applicationContext, FeedContentApi::class.java)
