/*
 * Profile web-service response bundling a user, optional goals, trips, per-key total stat maps and
 * a record list.
 */
package com.ixmevel.callevel.web.retrofit

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat

import java.util.concurrent.ConcurrentHashMap

class ProfileResponse(
    val user: CalleVelFriend,
    val goals: List<Goal>?,
    trips: List<HistoricalTrip>?,
    val personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>,
    val personalRecordsList: List<PersonalRecordStat>
) : WebServiceResponse() {
    /**
     * A null trips argument becomes an empty list, so callers can iterate without a null check,
     * while goals stays nullable.
     */
    val trips = trips ?: emptyList()
}
