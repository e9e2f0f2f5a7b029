package com.ixmevel.callevel.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * How a [NavItem] is shown: a fragment in the main screen ([NavFragmentHostHelper]), an activity
 * started from it ([ActivityHost]), or nothing ([BlankHost]).
 */
interface NavItemHost {

    /**
     * For items that show nothing of their own, such as dividers.
     */
    object BlankHost : NavItemHost

    /**
     * For items that open an activity; a non-null [requestCode] starts it for a result.
     */
    interface ActivityHost : NavItemHost {
        val requestCode: Int?

        fun createActivityIntent(currentActivity: Activity, extras: Bundle?): Intent
    }
}
