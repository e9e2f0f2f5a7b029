package com.ixmevel.callevel.profile.followlist.adapter

import com.ixmevel.callevel.pro.R

/**
 * This class is used for displaying a header with title
 */
class SectionRecyclerItemWithTitle(
    val title: String,
    val id: Long
) : FollowItem() {

    /**
     * The caller-supplied id becomes the recycler item id.
     */
    override fun getItemId() = id

    override fun getItemViewType() = R.id.view_type_section
}
