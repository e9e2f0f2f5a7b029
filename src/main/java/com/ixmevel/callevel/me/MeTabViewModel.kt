/*
 * Turns Me tab view events into view-model events. bindToViewEvents subscribes to the view's
 * stream and routes each event through processViewEvent to one handler, and every handler pushes
 * its result into the single relay that the method returns. Handlers read and write flags in
 * UserSettings, check the workout-reminder A/B test and the reminder count, log analytics, and ask
 * the notifications provider for unread counts. Async work runs on the io scheduler and is
 * observed on the main thread before it reaches the relay. Every subscription goes into one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.ixmevel.callevel.me

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.events.MeEvents.MeCTA
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.navigation.MenuNotificationsProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeTabViewModel(
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger,
    private val notificationsProvider: MenuNotificationsProvider,
    private val workoutReminderV3Test: ABTest,
    private val workoutRemindersRepository: WorkoutRemindersRepository
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay replays nothing, so events accepted before the caller subscribes to the
     * returned relay are lost; as a relay, it also never terminates with an error.
     */
    private val eventRelay: PublishRelay<MeTabEvent.ViewModel> = PublishRelay.create()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Each call adds another subscription, so binding the same view stream twice makes every view
     * event handled twice.
     */
    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.View>): Observable<MeTabEvent.ViewModel> {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { logE(this, "Error in view event subscription", it) }
            )
        )

        return eventRelay
    }

    private fun processViewEvent(viewEvent: MeTabEvent.View) {
        when (viewEvent) {
            is MeTabEvent.View.ShouldShowWorkoutsReminderCallout -> shouldShowWorkoutsReminderCallout()
            is MeTabEvent.View.WorkoutsReminderClicked -> workoutsReminderClicked()
            is MeTabEvent.View.WorkoutsReminderDismissed -> workoutsReminderDismissed()
            is MeTabEvent.View.ShouldShowUpgradeGoBanner -> shouldShowGoBanner()
            is MeTabEvent.View.GoBannerClicked -> navigateToPaywall()
            is MeTabEvent.View.FetchUnreadNotifications -> getUnreadNotifications()
        }
    }

    private fun shouldShowWorkoutsReminderCallout() {
        // Both sources must succeed; if either fails, the error handler only logs and no reminder
        // event is emitted. doOnEvent logs the test exposure on both success and failure.
        Single.zip(
            workoutReminderV3Test.assignmentGroupInfo,
            workoutRemindersRepository.getReminderCount(),
            { assignmentGroup: ABTest.AssignmentGroupInfo,
                reminders: Int -> Pair(assignmentGroup, reminders) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent{ _, _ -> workoutReminderV3Test.logExposure()}
            .subscribe({ (assignmentGroup, reminders) ->
                val isLegacyPromptEnabled = userSettings.getBoolean("isWorkoutReminderCalloutEnabled")
                val hasInteractedWithNewPrompt = userSettings.getBoolean("hasInteractedWithWorkoutReminder")
                val shouldShowNewPrompt = assignmentGroup == ABTest.AssignmentGroupInfo.EXPERIMENT

                // Example: EXPERIMENT with 0 reminders gives ShowNewReminder; EXPERIMENT with 2
                // reminders fails this test and the else-if, which needs a non-experiment group,
                // so it gives HideOriginalReminder; a non-experiment group with the legacy flag
                // true gives ShowOriginalReminder.
                if (shouldShowNewPrompt && reminders == 0) {
                    // The value passed on is simply the stored interaction flag.
                    val isReminderPromptDismissedOnce = hasInteractedWithNewPrompt
                    eventRelay.accept(MeTabEvent.ViewModel.WorkoutReminder.ShowNewReminder(isReminderPromptDismissedOnce))
                } else if (!shouldShowNewPrompt && isLegacyPromptEnabled) {
                    eventRelay.accept(MeTabEvent.ViewModel.WorkoutReminder.ShowOriginalReminder)
                } else {
                    eventRelay.accept(MeTabEvent.ViewModel.WorkoutReminder.HideOriginalReminder)
                }

                // This log depends only on the legacy flag, not on which of the three reminder
                // events was sent above.
                if (isLegacyPromptEnabled) {
                    ViewEventNameAndProperties.WorkoutReminderPromptViewed().also {
                        eventLogger.logEventExternal(it.name, it.properties)
                    }
                }
            }, { logE(this, it) })
            .let { disposables.add(it) }
    }

    private fun workoutsReminderClicked() {
        logWorkoutReminderPromptPressed(MeCTA.SET_WORKOUT_REMINDER)
        // With the legacy flag cleared, a later check outside the experiment group sends
        // HideOriginalReminder.
        userSettings.setBoolean("isWorkoutReminderCalloutEnabled", false)
        eventRelay.accept(MeTabEvent.ViewModel.WorkoutReminderNavigation.WorkoutReminderScreen)
    }

    private fun workoutsReminderDismissed() {
        logWorkoutReminderPromptPressed(MeCTA.DISMISS_WORKOUT_REMINDER)
        userSettings.setBoolean("isWorkoutReminderCalloutEnabled", false)
        eventRelay.accept(MeTabEvent.ViewModel.WorkoutReminderNavigation.Close)
    }

    private fun shouldShowGoBanner() {
        // Only a stored value of exactly 1 hides the banner; any other value shows it.
        val hasUserDismissedBanner = userSettings.getInt("hasElite") == 1
        if (hasUserDismissedBanner) {
            eventRelay.accept(MeTabEvent.ViewModel.HideUpgradeGoBanner)
        } else {
            eventRelay.accept(MeTabEvent.ViewModel.ShowUpgradeGoBanner)
        }
    }

    private fun navigateToPaywall() {
        eventRelay.accept(MeTabEvent.ViewModel.NavigateToPaywall)
        eventLogger.logClickEvent("app.profile - Header Upsell Clicked", "app.profile")
    }

    private fun logWorkoutReminderPromptPressed(button: MeCTA) {
        ActionEventNameAndProperties
            .WorkoutReminderPromptButtonPressed(button.buttonType)
            .also {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }


    private fun getUnreadNotifications() {
        // Each FetchUnreadNotifications event adds a new subscription that stays until onCleared,
        // and every count it emits becomes an UpdateNotificationBadge event.
        disposables.add(notificationsProvider.getUnreadCountUpdates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { unreadNotificationCount -> eventRelay.accept(MeTabEvent.ViewModel.UpdateNotificationBadge(unreadNotificationCount)) },
                { logE(this, "Error getting notification count", it) }
            ))
        notificationsProvider.refresh()
    }
}
