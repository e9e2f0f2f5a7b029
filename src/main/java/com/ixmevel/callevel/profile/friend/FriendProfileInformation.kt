/*
 * Bundles what a friend profile screen shows: the friend, optional goals, trips, nested per-key
 * total stats, records, and the suggestion and group-challenge invite flags. Because trips is
 * private it can't be read from outside, yet as a constructor property it still takes part in
 * equals, hashCode, copy and toString.
 */
package com.ixmevel.callevel.profile.friend

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.model.HistoricalTrip

import java.util.concurrent.ConcurrentHashMap

data class FriendProfileInformation(
    val user: CalleVelFriend,
    val goals: List<Goal>?,
    private val trips: List<HistoricalTrip>,
    val personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>,
    val personalRecordsList: List<PersonalRecordStat>,
    val requestSuggested: Boolean,
    val inGroupChallengeFlow: Boolean,
    val remainingInvites: Int,
    val isInvited: Boolean,
)
