/*
 * Specialises WebServiceRequest for ShoeTrackerWebService by passing the given context and that
 * interface's class.
 */
package com.ixmevel.callevel.api.retrofit

import android.content.Context

class ShoeTrackerWebServiceRequest(applicationContext: Context) : WebServiceRequest<ShoeTrackerWebService>(applicationContext, ShoeTrackerWebService::class.java)
