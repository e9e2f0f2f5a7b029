package com.ixmevel.callevel.widgets

import android.content.Context
import android.content.Intent

/**
 * What the widgets take from the app.
 */
interface WidgetsDependenciesProvider {

    fun isUserLoggedIn(context: Context): Boolean

    /**
     * The screen a tap on the streak widget opens.
     */
    fun streakActivityIntent(context: Context): Intent
}
