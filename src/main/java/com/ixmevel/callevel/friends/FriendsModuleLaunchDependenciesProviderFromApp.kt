package com.ixmevel.callevel.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.me.profile.prlist.PersonalRecordListFragment
import com.ixmevel.callevel.me.profile.ui.MeProfileActivity
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import java.util.UUID

/**
 * The friends module's dependencies and the app screens that its screens open, both supplied from
 * the host app (ModuleFactory.initializeFriendsModule passes one instance as both).
 */
class FriendsModuleLaunchDependenciesProviderFromApp(
    applicationContext: Context
) : FriendsModuleDependenciesProviderFromApp(applicationContext), FriendsModuleLaunchIntentsProvider {

    override fun launchMeProfileActivity(activity: Activity) {
        activity.startActivity(Intent(activity, MeProfileActivity::class.java))
    }

    /**
     * Opens the trip at its likes and comments, as the notifications screen does.
     */
    override fun launchPersonalTripForLikeOrComment(context: Context, tripUuid: UUID) {
        context.startActivity(
            Intent(context, PersonalTripSummaryActivity::class.java)
                .putExtra("tripUUID", tripUuid.toString())
                .putExtra("scrollToLikeAndComment", true)
        )
    }

    override fun personalRecordListFragmentForFriend(stats: ArrayList<PersonalRecordStat>): Fragment =
        PersonalRecordListFragment.newFriendInstance(stats)
}
