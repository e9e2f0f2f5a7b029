package com.ixmevel.callevel.navigation

/**
 * Decides which [NavItem]s the navigation menu includes.
 */
interface NavItemFilter {
    val predicate: (NavItem) -> Boolean
}
