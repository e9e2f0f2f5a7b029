/*
 * Supplies a two-page ViewPager2 with follow-list fragments, one for each page position, matched
 * to the ListType whose idx equals that position, and each given the same optional user id.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ixmevel.callevel.profile.followlist.FollowListFragment
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType

class FollowListPagerAdapter(
    fragmentManager: FragmentManager,
    lifeCycle: Lifecycle,
    private val userId: Long?
) :
    FragmentStateAdapter(fragmentManager, lifeCycle) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no matching idx falls back to FOLLOWING, so every page still gets a
        // fragment; for example, if no ListType had idx 1, page 1 would also show FOLLOWING.
        val listType = ListType.values().firstOrNull { list -> list.idx == position }
        return FollowListFragment.newInstance(listType ?: ListType.FOLLOWING, userId)
    }
}
