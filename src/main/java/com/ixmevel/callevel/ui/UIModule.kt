package com.ixmevel.callevel.ui

import android.content.Context
import com.ixmevel.callevel.core.LogoutHandler
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.other.InAppBrowser

/**
 * Entry point of the UI module: ModuleFactory.initializeUiModule hands it the app's dependencies at start.
 */
object UIModule {

    private lateinit var dependenciesProvider: UIModuleDependenciesProvider

    @JvmStatic
    fun init(dependenciesProvider: UIModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }

    @JvmStatic
    val communityNavItem: NavItem
        get() = dependenciesProvider.communityNavItem

    val logoutHandler: LogoutHandler
        get() = dependenciesProvider.logoutHandler

    val postLogoutNavigator: PostLogoutNavigator
        get() = dependenciesProvider.postLogoutNavigator

    /**
     * A browser for links opened from the activity; url lookups it waits for end with the activity.
     */
    @JvmStatic
    fun inAppBrowser(activity: BaseActivity): InAppBrowser = InAppBrowser(activity, activity.getAutoDisposable())

    @JvmStatic
    fun inAppBrowser(fragment: BaseFragment): InAppBrowser = InAppBrowser(fragment.requireContext(), fragment.getAutoDisposable())

    @JvmStatic
    fun inAppBrowser(context: Context, autoDisposable: AutoDisposable): InAppBrowser = InAppBrowser(context, autoDisposable)
}
