package com.ixmevel.callevel.ui

import com.ixmevel.callevel.core.LogoutHandler
import com.ixmevel.callevel.navigation.NavItem

/**
 * What the UI module needs from the app.
 */
interface UIModuleDependenciesProvider {
    val communityNavItem: NavItem
    val logoutHandler: LogoutHandler
    val postLogoutNavigator: PostLogoutNavigator
}
