/*
 * Implements both goals-part interfaces on the app side. Its members reach into app components:
 * they build intents for the main and weight activities, wrap the app's user settings store and
 * settings API, and mark the welcome checklist's goal milestone. facebookApi and meNavItem are
 * getters evaluated on each read, while syncSettings is a single object created along with the
 * provider. Only the application context passed in is kept.
 */
package com.ixmevel.callevel.goals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.facebook.FacebookApi
import com.ixmevel.callevel.facebook.FacebookApiFactory
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.settings.data.api.UserSettingsApiFromApp
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.weight.EnterWeightActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable

/**
 * The app's side of the goals part: its main activity and Me tab, the weight screen, the Facebook
 * client, the user settings sync and the welcome checklist.
 */
class GoalsModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : GoalsModuleDependenciesProvider, GoalsModuleExternalWorkProvider {

    override val facebookApi: FacebookApi
        get() = FacebookApiFactory.getApiInstance()

    override val meNavItem: NavItem
        get() = MeNavItem

    /**
     * setUserSettings saves the settings locally. pushUserSettings converts the map to a JSON
     * object with Gson and returns the settings API's Completable for the caller to run.
     */
    override val syncSettings: GoalsModuleSyncSettings = object : GoalsModuleSyncSettings {
        override fun setUserSettings(userSettings: JsonObject) {
            RKUserSettings.saveUserSettings(applicationContext, userSettings)
        }

        override fun pushUserSettings(userSettings: Map<String, Any>): Completable =
            UserSettingsApiFromApp().pushUserSettingsRx(Gson().toJsonTree(userSettings).asJsonObject, applicationContext)
    }

    override fun getCallevelActivityClass(): Class<out Activity> = CalleVelActivity::class.java

    /**
     * The extras select the Me nav item and pass a bundle that asks it to scroll to goals.
     * CLEAR_TOP closes any activities above an existing main activity in the task.
     */
    override fun getCallevelActivityIntentScrollToGoals(context: Context): Intent =
        Intent(context, CalleVelActivity::class.java).apply {
            putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.internalName)
            putExtra("callevel.intent.extra.selectedNavItem.Bundle", Bundle().apply {
                putString(MeNavItem.SCROLL_TO, "goals")
            })
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    /**
     * With a null goal no extra is added, so the weight screen opens without a goal.
     */
    override fun getWeightActivityIntent(goal: Goal?): Intent =
        Intent(applicationContext, EnterWeightActivity::class.java).apply {
            goal?.let { putExtra(EnterWeightActivity.EXTRA_WEIGHT_GOAL, it) }
        }

    /**
     * Nothing is shown until the returned runnable is run.
     */
    override fun getDialogRunnable(builder: RKAlertDialogBuilder): Runnable = Runnable { builder.show() }

    override fun setGoalCreationMilestoneCompleted(): Completable =
        WelcomeToRkFactory.getRepository(applicationContext)
            .setMilestoneCompleted(WelcomeToRkMilestone.CREATE_GOAL)
}
