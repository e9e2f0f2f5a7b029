package com.ixmevel.callevel.profile.followlist.adapter

import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter

/**
 * Abstract class for follow list recycler items.
 */
abstract class FollowItem : GenericRecyclerAdapter.BaseRecyclerItem() {
    /**
     * Left empty so extension members can be declared on FollowItem.Companion.
     */
    companion object
}
