/*
 * Specialises WebServiceRequest for AWSWebService by passing the given context and that
 * interface's class.
 */
package com.ixmevel.callevel.api.retrofit

import android.content.Context

class AWSWebServiceRequest(applicationContext: Context) : WebServiceRequest<AWSWebService>(applicationContext, AWSWebService::class.java)
