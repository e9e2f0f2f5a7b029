package com.ixmevel.callevel.friends

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import java.util.UUID

/**
 * Screens of other parts that the friends screens open.
 */
interface FriendsModuleLaunchIntentsProvider {
    /**
     * The current user's own profile, opened when they tap themselves in a list.
     */
    fun launchMeProfileActivity(activity: Activity)

    /**
     * The current user's trip that a like or comment notification is about.
     */
    fun launchPersonalTripForLikeOrComment(context: Context, tripUuid: UUID)

    /**
     * The personal records list, filled with a friend's records.
     */
    fun personalRecordListFragmentForFriend(stats: ArrayList<PersonalRecordStat>): Fragment
}
