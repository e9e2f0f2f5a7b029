package com.ixmevel.callevel.ui

import android.content.Context
import com.ixmevel.callevel.PostLogoutSignupActivityNavigator
import com.ixmevel.callevel.RKLogoutHandler
import com.ixmevel.callevel.core.LogoutHandler
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.NavItem

/**
 * The app's answers to [UIModuleDependenciesProvider]: the Community tab, the app's logout, and the
 * sign-up screen after logout.
 */
class UIModuleDependenciesProviderFromApp(private val applicationContext: Context) : UIModuleDependenciesProvider {
    override val communityNavItem: NavItem
        get() = CommunityNavItem

    override val logoutHandler: LogoutHandler
        get() = RKLogoutHandler.newInstance(applicationContext)

    override val postLogoutNavigator: PostLogoutNavigator
        get() = PostLogoutSignupActivityNavigator.newInstance()
}
