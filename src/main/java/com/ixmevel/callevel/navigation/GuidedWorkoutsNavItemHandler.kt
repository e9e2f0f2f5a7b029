package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavItemSettingsWrapper
import com.ixmevel.callevel.pro.R

/**
 * The guided workouts item of the nav drawer: its icon carries the badge until the item has been
 * clicked once (the flag that GuidedWorkoutsNavItem keeps too), and a click records that.
 */
object GuidedWorkoutsNavItemHandler : NavItemDrawableResProvider, NavItemClickHandler {
    override fun getResource(context: Context): Int =
        if (GuidedWorkoutsNavItemSettingsWrapper.newInstance(context.applicationContext).isGuidedWorkoutsClicked()) {
            R.drawable.ic_guided_workouts_drawer
        } else {
            R.drawable.ic_guided_workouts_badge_drawer
        }

    override fun handleClick(context: Context) {
        GuidedWorkoutsNavItemSettingsWrapper.newInstance(context.applicationContext).guidedWorkoutsClicked()
    }
}
