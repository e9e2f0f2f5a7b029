/*
 * Registers the challenges tab as a navigation item whose screen is a
 * RKChallengeListPresenterFragment, with createFragmentInstance supplying a new fragment and
 * updateWithArguments passing a Bundle of extras to one that already exists.
 */
package com.ixmevel.callevel.challenges

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.challenges.mvp.RKChallengeListPresenterFragment
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.pro.R

object ChallengesNavItem: NavFragmentHostHelper<RKChallengeListPresenterFragment>(), NavItem {
    /**
     * Clicking the tab triggers no extra work here.
     */
    override fun onItemClicked() {
    }

    override val internalName = "challenges"
    override val titleTextResource = R.string.global_challengesTabTitle
    override val iconDrawable = R.drawable.ic_challenges
    override val resourceId = R.id.challenge
    /**
     * 0 is not a valid Android resource id, so no subtitle resource is set.
     */
    override val subTitleTextResource = 0
    override val needsDrawableUpdate = false
    /**
     * The object is its own host, because it also extends the fragment host helper.
     */
    override val host: NavItemHost = this

    override fun updateWithArguments(fragment: RKChallengeListPresenterFragment, extras: Bundle)  {
        fragment.updateArguments(extras)
    }

    override fun createFragmentInstance() = RKChallengeListPresenterFragment.newInstance()

    /**
     * No setup is needed, so the context is ignored.
     */
    override fun initialize(context: Context) { }
}
