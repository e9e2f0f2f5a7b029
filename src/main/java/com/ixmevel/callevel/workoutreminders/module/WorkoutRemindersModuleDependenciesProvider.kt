package com.ixmevel.callevel.workoutreminders.module

import com.ixmevel.callevel.dialog.PushNotificationsDialogFragment
import io.reactivex.Completable

/** What the workout reminders screens take from the app. */
interface WorkoutRemindersModuleDependenciesProvider {
    /** The dialog that sends the user to the system settings when notifications are blocked. */
    val pushNotificationsDialog: PushNotificationsDialogFragment

    /** Marks the "set a workout reminder" step of the welcome checklist as done. */
    fun setMilestoneCompletedForWtRk(): Completable
}
