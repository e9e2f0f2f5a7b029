/*
 * Footer list item carrying the relay its view holder sends click events to, plus a caller-given
 * stable item id.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.jakewharton.rxrelay2.Relay

class FooterRecyclerItem(
    val viewEvents: Relay<FollowListEvent.View>,
    val id: Long
) : FollowItem() {
    override fun getItemId() = id

    override fun getItemViewType() = R.id.view_type_footer
}
