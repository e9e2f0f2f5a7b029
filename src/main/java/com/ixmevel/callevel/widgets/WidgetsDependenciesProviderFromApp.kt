/*
 * Supplies the widgets with the login state, read from the preference manager, and with the streak
 * screen's intent.
 */
package com.ixmevel.callevel.widgets

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.streaks.StreaksActivity

class WidgetsDependenciesProviderFromApp : WidgetsDependenciesProvider {

    override fun isUserLoggedIn(context: Context): Boolean =
        !RKPreferenceManager.getInstance(context.applicationContext).isLoggedOut

    /**
     * The new-task flag lets the intent start an activity from a widget's non-activity context.
     */
    override fun streakActivityIntent(context: Context): Intent =
        Intent(context, StreaksActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
