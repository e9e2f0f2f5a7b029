/*
 * Holds a parsed profile payload made up of the user, optional goals, trips, per-key personal
 * totals and a list of personal records. Gson builds it through the adapter named on the class.
 */
package com.ixmevel.callevel.api.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.google.gson.annotations.JsonAdapter
import java.util.concurrent.ConcurrentHashMap

@JsonAdapter(Deserializer.ProfileDeserializer::class)
class ProfileResponse(
    val user: CalleVelFriend,
    val goals: List<Goal>?,
    trips: List<HistoricalTrip>?,
    val personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>,
    val personalRecordsList: List<PersonalRecordStat>
) : WebServiceResponse() {

    /**
     * A null trips argument becomes an empty list, so readers never null-check trips, while goals
     * stays nullable.
     */
    val trips = trips ?: listOf()

}
