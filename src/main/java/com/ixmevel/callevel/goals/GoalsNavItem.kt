/*
 * Registers the goals screen as a navigation item that is its own host, so the
 * NavFragmentHostHelper base creates a GoalsDetailsWrapperFragment for it.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.goals.detailed.wrapper.GoalsDetailsWrapperFragment

object GoalsNavItem : NavFragmentHostHelper<GoalsDetailsWrapperFragment>(), NavItem {
    override val host: NavItemHost = this
    override val resourceId: Int = R.id.goals
    override val titleTextResource: Int = R.string.goals_activityLabel
    override val subTitleTextResource: Int = 0
    override val needsDrawableUpdate = false
    override val internalName = "goals"
    override val iconDrawable: Int = R.drawable.ic_goals

    /**
     * Clicking the item, initializing it and passing extras all do nothing here.
     */
    override fun onItemClicked() {}
    override fun initialize(context: Context) {}
    override fun updateWithArguments(fragment: GoalsDetailsWrapperFragment, extras: Bundle) {}
    /**
     * Each call builds a new fragment with no arguments set.
     */
    override fun createFragmentInstance(): GoalsDetailsWrapperFragment = GoalsDetailsWrapperFragment()
}
