/*
 * Retrofit interface with suspend calls that read, save and clear the custom zones on one path.
 * Each call returns a Response, so an HTTP error status must be checked through that Response.
 */
package com.ixmevel.callevel.trips.api.hrzones

import com.ixmevel.callevel.trips.api.hrzones.requests.CustomHeartRateZonesRequestBody
import com.ixmevel.callevel.trips.api.hrzones.response.CustomHeartRateZonesResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Web API for the user's custom heart rate zones (max heart rate and zone boundaries).
 */
interface HrZonesApi {

    @GET("deviceApi/customHeartRateZones")
    suspend fun getCustomHeartRateZones(): Response<CustomHeartRateZonesResponse>

    /**
     * The body's null fields are left out of the request.
     */
    @POST("deviceApi/customHeartRateZones")
    suspend fun setCustomHeartRateZones(@Body body: CustomHeartRateZonesRequestBody): Response<ResponseBody>

    @DELETE("deviceApi/customHeartRateZones")
    suspend fun deleteCustomHeartRateZones(): Response<ResponseBody>
}
