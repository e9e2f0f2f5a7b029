package com.ixmevel.callevel.trips.api.hrzones

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig

/**
 * Builds the heart rate zones API; TripsModule asks again on every environment update.
 */
object HrZonesApiFactory {

    @JvmOverloads
    fun getHrZonesApi(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): HrZonesApi {
        return HrZonesApiRequest(context.applicationContext).buildRequest(webServiceConfig)
    }
}
