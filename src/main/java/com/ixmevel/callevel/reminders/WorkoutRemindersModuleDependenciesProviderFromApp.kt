/*
 * Hands the workout reminders module a new push notifications dialog on every read of the property
 * and a way to mark the welcome checklist's workout reminder milestone as done, both built from
 * the context given at construction.
 */
package com.ixmevel.callevel.reminders

import android.app.Application
import android.content.Context
import com.ixmevel.callevel.dialog.PushNotificationsDialogFragment
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import com.ixmevel.callevel.workoutreminders.module.WorkoutRemindersModuleDependenciesProvider
import io.reactivex.Completable

/** The app's dialog and welcome checklist, as the workout reminders screens use them. */
class WorkoutRemindersModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : WorkoutRemindersModuleDependenciesProvider {

    override val pushNotificationsDialog: PushNotificationsDialogFragment
        get() = PushNotificationsDialogFragment.newInstance(applicationContext)

    /**
     * The cast needs the given context to be the Application itself; any other context throws
     * ClassCastException.
     */
    override fun setMilestoneCompletedForWtRk(): Completable =
        WelcomeToRkFactory.getRepository(applicationContext as Application)
            .setMilestoneCompleted(WelcomeToRkMilestone.SET_WORKOUT_REMINDER)
}
