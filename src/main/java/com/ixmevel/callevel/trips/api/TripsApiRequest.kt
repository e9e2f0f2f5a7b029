/*
 * Supplies the application context and the TripsApi interface class to the shared
 * WebServiceRequest base.
 */
package com.ixmevel.callevel.trips.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

class TripsApiRequest(applicationContext: Context) : WebServiceRequest<TripsApi>(applicationContext, TripsApi::class.java)
