package com.ixmevel.callevel.trips.api

import com.ixmevel.callevel.trips.api.response.NewTripResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Trip Api for trip-related operations.
 */
interface TripsApi {

    /**
     * Creates a new live trip.
     *
     * @param newTripParams [Map] of form fields for the new trip.
     * @return Response containing the trip data. [Single]
     */
    @FormUrlEncoded
    @POST("deviceApi/newTrip")
    fun newLiveTrip(@FieldMap newTripParams: Map<String, String>): Single<NewTripResponse>
}
