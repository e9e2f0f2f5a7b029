/*
 * Bundles one user record with goals, trips, nested personal totals and a personal records list
 * into a single WebServiceResponse that ProfileDeserializer builds.
 */
package com.ixmevel.callevel.friends.data.remote.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.remote.api.serialize.ProfileDeserializer
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.google.gson.annotations.JsonAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * ProfileDeserializer must supply every constructor argument when Gson parses this type.
 */
@JsonAdapter(ProfileDeserializer::class)
class FriendProfileResponse(
        val user: CalleVelFriend,
        val goals: List<Goal>?,
        trips: List<HistoricalTrip>?,
        val personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>,
        val personalRecordsList: List<PersonalRecordStat> = emptyList()
): WebServiceResponse() {

    /**
     * Trips is non-null even though the constructor accepts null, so readers never need a null
     * check.
     */
    val trips: List<HistoricalTrip>
    init {
        // A null trips argument becomes an empty list here.
        this.trips = trips ?: emptyList()
    }
}
