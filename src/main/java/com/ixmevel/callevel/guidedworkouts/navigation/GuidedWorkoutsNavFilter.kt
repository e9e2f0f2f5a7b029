/*
 * Hides the guided workouts drawer entry when the helper reports the feature unsupported, leaving
 * all other items visible.
 */
package com.ixmevel.callevel.guidedworkouts.navigation

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemFilter

class GuidedWorkoutsNavFilter(
    private val acNavHelper: GuidedWorkoutsNavHelper
) : NavItemFilter {
    /**
     * Items are matched by internalName; any other item short-circuits to true without querying
     * the helper.
     */
    override val predicate: (navItem: NavItem) -> Boolean =
        { navDrawerItem: NavItem ->

            navDrawerItem.internalName != GuidedWorkoutsNavItem.internalName ||
                    acNavHelper.isFeatureSupported()
        }
}
