package com.ixmevel.callevel.ui

import android.content.Context

/**
 * Where the app goes once the user is logged out.
 */
interface PostLogoutNavigator {
    fun processPostLogoutNavigation(activityContext: Context)
}
