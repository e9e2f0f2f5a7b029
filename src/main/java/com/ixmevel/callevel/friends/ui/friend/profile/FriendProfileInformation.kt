package com.ixmevel.callevel.friends.ui.friend.profile

import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import java.util.concurrent.ConcurrentHashMap

/**
 * A loaded friend profile as the profile screen shows it: the server's answer (goals without the
 * recurring active-days ones) plus how the screen was opened (suggested follow, group challenge
 * invite flow with its remaining invites, already invited).
 */
data class FriendProfileInformation(
    val user: CalleVelFriend,
    val goals: List<Goal>?,
    val trips: List<HistoricalTrip>,
    val personalTotalMap: ConcurrentHashMap<String, Map<String, PersonalTotalStat>>,
    val personalRecordsList: List<PersonalRecordStat>,
    val requestSuggested: Boolean,
    val inGroupChallengeFlow: Boolean,
    val remainingInvites: Int,
    val isInvited: Boolean
)
