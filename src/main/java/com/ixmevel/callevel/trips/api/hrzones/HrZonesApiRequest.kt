package com.ixmevel.callevel.trips.api.hrzones

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Binds the generic web service request to the HrZonesApi interface.
 */
class HrZonesApiRequest(applicationContext: Context) :
    WebServiceRequest<HrZonesApi>(applicationContext, HrZonesApi::class.java)
