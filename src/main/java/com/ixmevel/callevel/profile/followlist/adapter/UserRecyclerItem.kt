/*
 * Wraps one user's display information, the distance units and the view-event relay as a list
 * item, keyed by the user's id and drawn with the friend view type.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.jakewharton.rxrelay2.Relay

class UserRecyclerItem(
    val userInformation: UserInformation,
    val distanceUnits: Distance.DistanceUnits,
    val viewEvents: Relay<FollowListEvent.View>
) : FollowItem() {
    override fun getItemId(): Long {
        // The user's getRkId value serves as the stable item id.
        return userInformation.user.getRkId()
    }

    override fun getItemViewType(): Int {
        return R.id.view_type_friend
    }
}
