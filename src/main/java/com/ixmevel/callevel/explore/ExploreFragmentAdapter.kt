/*
 * Supplies the explore pager's pages: each position is mapped to a sub tab type through its tab
 * index, and the chosen fragment is given the bundle passed to the adapter.
 */
package com.ixmevel.callevel.explore

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.races.RacesModule

/**
 * Factory for the fragments in each tab.
 */
class ExploreFragmentAdapter(
    fragmentManager: FragmentManager,
    lifeCycle: Lifecycle,
    private val args: Bundle?
): FragmentStateAdapter(fragmentManager, lifeCycle) {

    override fun createFragment(position: Int): Fragment {
        // Position 0 resolves to CHALLENGES and 1 to RACES, by tabIndex rather than enum order; an
        // unmatched position yields null and gets a challenge list without arguments.
        return when (ExploreSubTabType.fromIndex(position)) {
            ExploreSubTabType.RACES -> RacesModule.discoverRacesFragmentInstance.apply {
                arguments = args
            }
            ExploreSubTabType.CHALLENGES -> ChallengesModule.challengeListFragment().apply {
                arguments = args
            }
            else -> ChallengesModule.challengeListFragment()
        }
    }

    override fun getItemCount(): Int {
        return ExploreSubTabType.values().size
    }
}
