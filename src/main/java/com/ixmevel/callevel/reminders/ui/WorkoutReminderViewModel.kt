/*
 * Backs the workout reminder screen: it keeps the stored reminders in a StateFlow, applies add,
 * edit, toggle and delete actions to the repository and the alarm scheduler, and logs an analytics
 * event for each action. Each mutating method writes through the repository first, then starts a
 * fresh load to refresh the list, and then updates the scheduler. On creation it loads the list
 * and, once that load finishes, reads an A/B test assignment that decides whether the UI should
 * open the reminder prompt by itself. Work runs as coroutines in viewModelScope, while the Rx
 * subscriptions are gathered in one container that is cleared along with the ViewModel.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkRepository
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.reminders.alarm.AlarmPermissionChecker
import com.ixmevel.callevel.reminders.alarm.WorkoutReminderScheduler
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersRepository
import com.ixmevel.callevel.ui.notifications.NotificationChannelManagerType

import io.reactivex.Completable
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
    private val welcomeToRkRepository: WelcomeToRkRepository,
    private val workoutReminderAutoShowTest: ABTest,
    private val userSettings: UserSettings
) : ViewModel() {

    // Tracks the reminders to be displayed on the UI
    private val _reminders = MutableStateFlow<List<WorkoutReminder>>(emptyList())
    /**
     * Read-only view of the list for the UI to collect.
     */
    val reminders: StateFlow<List<WorkoutReminder>> = _reminders.asStateFlow()

    private val _shouldAutomaticallyShowBS = MutableStateFlow(false)
    /**
     * When true, the UI should show the prompt without being asked. It starts false, is set only
     * by the A/B check and is reset by reminderPromptAutoShown.
     */
    val shouldAutomaticallyShowBS: StateFlow<Boolean> = _shouldAutomaticallyShowBS.asStateFlow()

    /**
     * Holds the Rx subscriptions from the A/B check and from every save, so onCleared can dispose
     * of them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The check starts only once the load has filled the list, so it never reads the initial empty
     * one.
     */
    init {
        viewModelScope.launch {
            loadReminders().join()
            checkABTestAndReminders()
        }
    }

    /**
     * Sets the auto-show flag once per ViewModel. It becomes true only for the EXPERIMENT group
     * when the loaded reminder list is empty. doOnEvent fires on success and on error, so exposure
     * is logged even if the assignment lookup fails.
     */
    private fun checkABTestAndReminders() {
        // Wait briefly before reading the assignment so the reminders have a chance to load
        val disposable = Completable.timer(500, TimeUnit.MILLISECONDS)
            .andThen(workoutReminderAutoShowTest.assignmentGroupInfo)
            .doOnEvent { _, _ -> workoutReminderAutoShowTest.logExposure() }
            .flatMapCompletable { groupInfo ->
                _shouldAutomaticallyShowBS.value = (groupInfo == ABTest.AssignmentGroupInfo.EXPERIMENT) && _reminders.value.isEmpty()

                // The Single's value is needed only for the assignment above, so it is turned into
                // a Completable that simply completes.
                Completable.complete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                { error ->
                    logE(this, "Error checking workout reminder auto-show assignment", error)
                }
            )

        disposables.add(disposable)
    }

    override fun onCleared() {
        // Clearing disposes of any pending timer or milestone subscription, so their callbacks
        // don't write state or log after the screen is gone. The viewModelScope coroutines are
        // cancelled by the framework on their own.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Returns the launched Job so init can join it. Other callers ignore the Job, so their refresh
     * runs concurrently and nothing after the call waits for the new list.
     */
    private fun loadReminders() = viewModelScope.launch {
        // Replaces the whole list with the repository's current contents, so collectors receive
        // the new list in one emission.
        _reminders.value = repository.getAllReminders()
    }

    /**
     * Sends one button-press event whose property is the type string from
     * WorkoutReminderButtonTypes.
     */
    private fun logWorkoutReminderButtonPressed(buttonType: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.WorkoutReminderButtonPressed(buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun logWorkoutReminderScreenViewed() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.WorkoutReminderScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun logAddReminder() {
        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.ADD.type)
    }

    fun logWorkoutReminderScreenCoachTipViewed() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.WorkoutReminderScreenCoachsTipViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * For example, saving an enabled reminder inserts it, starts a reload, schedules it, logs Save
     * and marks the SET_WORKOUT_REMINDER milestone. A disabled reminder goes through the same
     * steps but is never scheduled.
     */
    fun saveReminder(reminder: WorkoutReminder) = viewModelScope.launch {
        val newId = repository.insertReminder(reminder)
        loadReminders()

        // The scheduler gets a copy carrying the id the repository returned, rather than whatever
        // id the passed object held.
        val newReminder = reminder.copy(id = newId)

        if (newReminder.isEnabled) {
            scheduler.scheduleReminder(newReminder)
        }

        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.SAVE.type)

        // The milestone update is a Completable. doOnEvent runs on completion and on error alike,
        // so the interaction flag is set even when the milestone write fails, and only the success
        // path logs the task-completion event.
        val disposable = welcomeToRkRepository.setMilestoneCompleted(WelcomeToRkMilestone.SET_WORKOUT_REMINDER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _ ->
                if (!userSettings.getBoolean("hasInteractedWithWorkoutReminder")) {
                    // Written only while the setting is still false, so later saves leave it
                    // untouched.
                    userSettings.setBoolean("hasInteractedWithWorkoutReminder", true)
                }
            }
            .subscribe(
                {
                    logD(this, "Successfully completed the workout reminder milestone")
                    val event: EventNameAndProperties = ActionEventNameAndProperties.WelcomeToCallevelTaskCompletion("Reminder Set")
                    eventLogger.logEventExternal(event.name, event.properties)
                },
                { error ->
                    logE(this, "Error completing workout reminder milestone", error)
                }
            )

        disposables.add(disposable)
    }

    fun updateReminder(oldReminder: WorkoutReminder, newReminder: WorkoutReminder) = viewModelScope.launch {
        repository.updateReminder(newReminder)
        loadReminders()

        // The scheduler is handed the old reminder as well as the new one, so it has both states
        // to work from.
        scheduler.updateScheduledReminder(oldReminder, newReminder)

        logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.EDIT.type)

        // Log repeat button changes
        if (oldReminder.weekly && !newReminder.weekly) {
            // Only a change in the weekly flag adds a second event. For example, old weekly=true
            // and new weekly=false logs Edit and then Reminder Repeat Off, while an unchanged flag
            // logs Edit alone.
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_REPEAT_OFF.type)
        }
        if (!oldReminder.weekly && newReminder.weekly) {
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_REPEAT_ON.type)
        }
    }

    /**
     * Flips the enabled flag on a copy and uses that copy everywhere. For example, a reminder with
     * isEnabled=true is stored as false, passed to disableReminder and logged as Reminder
     * Disabled.
     */
    fun toggleReminder(reminder: WorkoutReminder) = viewModelScope.launch {
        val newEnabledState = !reminder.isEnabled

        val updatedReminder = reminder.copy(isEnabled = newEnabledState)

        repository.updateReminder(updatedReminder)
        loadReminders()

        if (updatedReminder.isEnabled) {
            scheduler.enableReminder(updatedReminder)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_ENABLED.type)
        } else {
            scheduler.disableReminder(updatedReminder)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.REMINDER_DISABLED.type)
        }
    }

    /**
     * A null reminder starts nothing and returns null. Otherwise the row is deleted and a reload
     * is started before the scheduler entry is removed.
     */
    fun deleteReminder(reminder: WorkoutReminder?): Job? = reminder?.let { scheduledReminder ->
        viewModelScope.launch {
            repository.deleteReminder(scheduledReminder)
            loadReminders()
            scheduler.deleteScheduledReminder(scheduledReminder)
            logWorkoutReminderButtonPressed(WorkoutReminderButtonTypes.DELETE.type)
        }
    }

    /**
     * Delegates to the permission checker. Nothing in this class calls it, so acting on the answer
     * is left to the UI.
     */
    fun canScheduleAlarm(): Boolean {
        return alarmPermissionChecker.isAlarmPermissionGranted()
    }

    /**
     * Asks the channel manager whether every notification channel is blocked.
     */
    fun userBlockedAllNotifChannels(): Boolean {
        return notificationChannelManager.hasUserBlockedAllChannels()
    }

    /**
     * Resets the flag once the UI has shown the prompt. A StateFlow replays its latest value to
     * new collectors, so a flag left true would show the prompt again on the next collection.
     */
    fun reminderPromptAutoShown() {
        _shouldAutomaticallyShowBS.value = false
    }

    /**
     * Each type string is the value sent as the button type in WorkoutReminderButtonPressed
     * events.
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
