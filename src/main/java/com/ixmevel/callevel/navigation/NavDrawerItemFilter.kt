package com.ixmevel.callevel.navigation

import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem

/**
 * Provides the ability to filter for which nav drawer items are included.
 */

interface NavDrawerItemFilter {
    val predicate: (NavDrawerItem) -> Boolean
}
