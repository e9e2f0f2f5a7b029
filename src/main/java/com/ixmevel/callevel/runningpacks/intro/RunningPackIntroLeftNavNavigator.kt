/*
 * Routes intro outcomes for left nav and deep link launches. Acceptance opens the main screen with
 * the MF5K item selected, rejection closes the screen, and a fetch error finishes with the running
 * pack start result.
 */
package com.ixmevel.callevel.runningpacks.intro

import com.ixmevel.callevel.navigation.NavDrawerItemProvider

class RunningPackIntroLeftNavNavigator(private val navigatorHolder: RunningPackIntroContract.NavigatorHolder) : RunningPackIntroContract.Navigator {
    override val name: String = "Left Nav"
    override fun initialize() { /* no-op */ }

    override fun onPackEnrollmentAccepted() {
        navigatorHolder.navigateToStartScreen(NavDrawerItemProvider.NavDrawerItem.MF5K.name)
    }

    override fun onPackEnrollmentRejected() {
        navigatorHolder.dismissView()
    }

    override fun onPackFetchError() {
        navigatorHolder.navigateToRunningPackStart()
    }
}
