package com.ixmevel.callevel.navigation

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM

/**
 * Uses isFeatureSupported() to determine if the guided workouts nav item should be included in the nav drawer.
 */

class GuidedWorkoutsNavFilter(private val acNavHelper: GuidedWorkoutsNavHelper): NavDrawerItemFilter {
    override val predicate : (NavDrawerItem)->Boolean = {
        it != GUIDED_WORKOUTS_NAV_ITEM || acNavHelper.isFeatureSupported()
    }
}
