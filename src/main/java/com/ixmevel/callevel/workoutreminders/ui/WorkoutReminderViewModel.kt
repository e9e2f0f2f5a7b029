/*
 * Holds the workout reminder list for a screen and keeps the stored reminders, the alarm schedule
 * and analytics in step. Each edit action writes to the repository first, then launches a reload
 * that republishes the whole list through reminders, then updates the scheduler, then logs a
 * button event. At creation it loads the list, waits for that load, and after a short delay sets
 * shouldAutomaticallyShowBS when there are no reminders, notification channels are not all blocked
 * and alarms may be scheduled. RxJava work is kept in one CompositeDisposable that is cleared with
 * the ViewModel.
 */
package com.ixmevel.callevel.workoutreminders.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.ui.notifications.NotificationChannelManagerType
import com.ixmevel.callevel.reminders.alarm.AlarmPermissionChecker
import com.ixmevel.callevel.reminders.alarm.WorkoutReminderScheduler
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.workoutreminders.module.WorkoutRemindersModule
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersRepository
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WorkoutReminderViewModel(
    private val repository: WorkoutRemindersRepository,
    private val notificationChannelManager: NotificationChannelManagerType,
    private val alarmPermissionChecker: AlarmPermissionChecker,
    private val scheduler: WorkoutReminderScheduler,
    private val eventLogger: EventLogger,
    private val userSettings: UserSettings
) : ViewModel() {
    /**
     * Replaced as a whole by loadReminders; it stays empty until the first load finishes.
     */
    private val _reminders = MutableStateFlow<List<WorkoutReminder>>(emptyList())
    val reminders: StateFlow<List<WorkoutReminder>> = _reminders.asStateFlow()

    /**
     * Set true only by the startup check, when the prompt should open by itself; the screen resets
     * it through reminderPromptAutoShown.
     */
    private val _shouldAutomaticallyShowBS: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val shouldAutomaticallyShowBS = _shouldAutomaticallyShowBS.asStateFlow()

    /**
     * Holds the startup timer and milestone subscriptions so onCleared can cancel any still
     * pending.
     */
    private val disposables = CompositeDisposable()

    init {
        viewModelScope.launch {
            // join is needed because loadReminders only launches its coroutine and returns at
            // once.
            loadReminders().join()
            checkABTestAndReminders()
        }
    }

    override fun onCleared() {
        // Cancels a pending startup timer or milestone subscription so neither runs after the
        // ViewModel is gone; coroutines in viewModelScope are cancelled by the framework.
        disposables.clear()
        super.onCleared()
    }

    private fun checkABTestAndReminders() {
        // Init calls this only after the load it started has filled _reminders. Checked
        // earlier, the initial empty list would always read as having no reminders.
        disposables.add(Completable.timer(500L,TimeUnit.MILLISECONDS)
            .andThen (CompletableSource { // Use `andThen` to sequence the completable after delay
                // All three must hold: an empty list with alarm permission granted but every
                // channel blocked still leaves the flag false.
                _shouldAutomaticallyShowBS.value = (_reminders.value.isEmpty() &&
                    !userBlockedAllNotifChannels() && canScheduleAlarm())
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe())
    }

    var tempReminder: WorkoutReminder? = null

    /*** Marks the prompt as already shown automatically ***/
    fun reminderPromptAutoShown() {
        // Called once the prompt has been shown, so a later collection of the flow does not open
        // it again.
        _shouldAutomaticallyShowBS.value = false
    }

    fun toggleReminder(reminder: WorkoutReminder) = viewModelScope.launch {
        // Flips the flag on a copy, so a reminder passed in enabled is stored, unscheduled and
        // logged as disabled.
        val toggledReminder = reminder.copy(isEnabled = !reminder.isEnabled)
        repository.updateReminder(toggledReminder)
        // The reload is a separate coroutine and is not awaited, so scheduling below does not wait
        // for the refreshed list.
        loadReminders()

        if (toggledReminder.isEnabled) {
            scheduler.enableReminder(toggledReminder)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_ENABLED.type)
        } else {
            scheduler.disableReminder(toggledReminder)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_DISABLED.type)
        }
    }

    /**
     * A null reminder launches nothing and the call returns null instead of a Job.
     */
    fun deleteReminder(reminder: WorkoutReminder?) = reminder?.let {
        viewModelScope.launch {
            repository.deleteReminder(it)
            loadReminders()
            scheduler.deleteScheduledReminder(it)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.DELETE.type)
        }
    }

    /**
     * Saves a new workout reminder to the repository, reloads the list of reminders,
     * schedules the reminder if it is enabled, and sets a milestone indicating that
     * a reminder has been set. If successful, it logs an event indicating that the
     * "Reminder Set" task has been completed. If an error occurs, it logs the error.
     */
    fun saveReminder(reminder: WorkoutReminder) = viewModelScope.launch {
        val reminderId = repository.insertReminder(reminder)
        loadReminders()
        // The id returned by the repository is copied in, so the scheduler gets the stored
        // reminder's id rather than the one passed in.
        val insertedReminder = reminder.copy(id = reminderId)
        // Disabled reminders are saved but get no alarm.
        if (insertedReminder.isEnabled) {
            scheduler.scheduleReminder(insertedReminder)
        }
        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.SAVE.type)

        disposables.add(
            WorkoutRemindersModule.dependenciesProvider.setMilestoneCompletedForWtRk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _ ->
                    if (!userSettings.getBoolean("hasInteractedWithWorkoutReminder")) {
                        // doOnEvent runs on both success and error, so the interaction flag is set
                        // even when the milestone call fails; it is written only if not already
                        // true.
                        userSettings.setBoolean("hasInteractedWithWorkoutReminder", true)
                    }
                }
                .subscribe({
                    // Only the success path logs the Reminder Set task completion event.
                    logD("Successfully completed the workout reminder milestone")
                    val properties: EventNameAndProperties =
                        ActionEventNameAndProperties.WelcomeToCallevelTaskCompletion("Reminder Set")
                    eventLogger.logEventExternal(properties.name, properties.properties)
                }, { error ->
                    logE("Error completing workout reminder milestone", error)
                })
        )
    }

    fun updateReminder(oldReminder: WorkoutReminder, newReminder: WorkoutReminder) = viewModelScope.launch {
        repository.updateReminder(newReminder)
        loadReminders()
        scheduler.updateScheduledReminder(oldReminder, newReminder)
        // Edit is always logged; a repeat event is added only when weekly changes, so true to
        // false adds Repeat Off and true to true adds nothing.
        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.EDIT.type)

        //Track different events for repeat toggle states
        if (oldReminder.weekly && !newReminder.weekly) {
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_REPEAT_OFF.type)
        }
        if (!oldReminder.weekly && newReminder.weekly) {
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_REPEAT_ON.type)
        }
    }

    fun loadReminders() = viewModelScope.launch {
        // Returns the launched Job so init can join it; the edit methods call it without waiting.
        _reminders.value = repository.getAllReminders()
    }

    /**
     * Also read by the startup check, together with userBlockedAllNotifChannels.
     */
    fun canScheduleAlarm(): Boolean = alarmPermissionChecker.isAlarmPermissionGranted()

    /***
     * Logs the different clicks that could occur through this screen.
     */
    private fun logWorkoutReminderButtonPressed(buttonType: String) {
        // Each button event is built from the same WorkoutReminderButtonPressed type and differs
        // only by the buttonType string.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.WorkoutReminderButtonPressed(buttonType)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    fun logWorkoutReminderScreenViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.WorkoutReminderScreenViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    fun logWorkoutReminderScreenCoachTipViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.WorkoutReminderScreenCoachsTipViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    fun logAddReminder() {
        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.ADD.type)
    }

    fun userBlockedAllNotifChannels(): Boolean {
        return notificationChannelManager.hasUserBlockedAllChannels()
    }

    /**
     * The type strings are the values sent as buttonType in logged events, so renaming one changes
     * the recorded analytics value.
     */
    enum class WorkoutReminderButtonTypes(val type: String) {
        ADD("Add"),
        SAVE("Save"),
        EDIT("Edit"),
        DELETE("Delete"),
        REMINDER_ENABLED("Reminder Enabled"),
        REMINDER_DISABLED("Reminder Disabled"),
        REMINDER_REPEAT_ON("Reminder Repeat On"),
        REMINDER_REPEAT_OFF("Reminder Repeat Off")
    }
}
