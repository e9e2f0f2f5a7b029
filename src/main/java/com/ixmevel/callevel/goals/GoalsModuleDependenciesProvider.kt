package com.ixmevel.callevel.goals

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.facebook.FacebookApi
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.ui.RKAlertDialogBuilder

/**
 * What the goals screens need from the app: its main activity, the Me tab, the weight screen, the
 * Facebook client, dialogs and the settings sync.
 */
interface GoalsModuleDependenciesProvider {
    val facebookApi: FacebookApi
    val meNavItem: NavItem
    val syncSettings: GoalsModuleSyncSettings

    fun getCallevelActivityClass(): Class<out Activity>

    /**
     * The main activity, opened on the Me tab and scrolled to the goals cell.
     */
    fun getCallevelActivityIntentScrollToGoals(context: Context): Intent

    /**
     * The weight entry screen; goal is the weight loss goal being updated, or null.
     */
    fun getWeightActivityIntent(goal: Goal?): Intent

    /**
     * A runnable that builds and shows the dialog when run on the UI thread.
     */
    fun getDialogRunnable(builder: RKAlertDialogBuilder): Runnable
}
