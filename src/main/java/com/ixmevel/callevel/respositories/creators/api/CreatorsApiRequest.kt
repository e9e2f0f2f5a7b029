/*
 * Binds CreatorsApi to WebServiceRequest by passing the application context and the interface
 * class.
 */
package com.ixmevel.callevel.respositories.creators.api

import android.content.Context

import com.ixmevel.callevel.api.retrofit.WebServiceRequest

internal class CreatorsApiRequest(
    applicationContext: Context
) : WebServiceRequest<CreatorsApi>(applicationContext, CreatorsApi::class.java)
