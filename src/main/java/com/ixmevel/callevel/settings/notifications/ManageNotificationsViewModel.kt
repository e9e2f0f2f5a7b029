/*
 * Backs the notification settings screen: the view's event stream goes into bindToViewEvents,
 * processViewEvent routes each event, and results return to the view as ViewModel events on one
 * PublishRelay. On Created it loads push settings from the network, or reports failure when
 * offline, and puts the locally stored weekly recap flag over the server's value. On Stopped it
 * saves the weekly recap choice through RecapScheduler and sends the other flags to the push
 * manager. The view's subscription and the fetch subscription share one CompositeDisposable, which
 * is cleared in onCleared.
 */
package com.ixmevel.callevel.settings.notifications

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.marketing.api.data.PushNotifsDTO
import com.ixmevel.callevel.marketing.messaging.notification.PushNotificationManagerInterface
import com.ixmevel.callevel.recap.RecapScheduler
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ManageNotificationsViewModel(
    private val connectivityManager: ConnectivityChecker,
    private val pushNotifsManager: PushNotificationManagerInterface,
    private val recapScheduler: RecapScheduler,
    private val eventLogger: EventLogger
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never terminates and does not replay, so fetch errors become
     * SettingsFailedToLoad events instead of ending the stream, and events emitted before the view
     * subscribes are lost.
     */
    private val eventRelay: PublishRelay<ManageNotificationsEvent.ViewModel> =
        PublishRelay.create()

    private fun enableDisableWeeklyRecap(checked: Boolean) {
        // The old value is read before saving so the analytics event fires only on a real change:
        // stored true and checked false logs toggled(false), while true and true logs nothing.
        // Scheduling is still applied on every call.
        val wasEnabled = recapScheduler.isWeeklyRecapEnabledInNotification()
        recapScheduler.saveWeeklyRecapSetting(checked)
        if (wasEnabled != checked) {
            logWeeklyRecapToggled(checked)
        }
        if (checked) {
            recapScheduler.enableWeeklyRecap()
        } else {
            recapScheduler.disableWeeklyRecap()
        }
    }

    private fun fetchPushNotifSettings() {
        // This is read when the chain is built, and the local flag replaces whatever
        // weeklyRecapEnabled the server sends.
        val isWeeklyRecapEnabledInNotification = recapScheduler.isWeeklyRecapEnabledInNotification()
        val observable: Single<ManageNotificationsEvent.ViewModel> =
            if (connectivityManager.hasInternet) {
                pushNotifsManager.pushNotifSettings
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { eventRelay.accept(ManageNotificationsEvent.ViewModel.ShowLoading) }
                    .doOnError { logE("Error fetching push notif settings", it) }
                    .map {
                        // copy keeps every server field except weeklyRecapEnabled, which takes the
                        // local value.
                        ManageNotificationsEvent.ViewModel.SettingsLoaded(it.copy(weeklyRecapEnabled = isWeeklyRecapEnabledInNotification))
                    }
            } else {
                // When offline, no ShowLoading is sent, and the failure event is built with false,
                // while the error callback below uses the default.
                Single.just(ManageNotificationsEvent.ViewModel.SettingsFailedToLoad(false))
            }
        disposables.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        eventRelay.accept(it)
                        // HideLoading follows only a successful load, so the offline failure,
                        // which never showed loading, sends none.
                        if (it is ManageNotificationsEvent.ViewModel.SettingsLoaded) {
                            eventRelay.accept(ManageNotificationsEvent.ViewModel.HideLoading)
                        }
                    },
                    {
                        eventRelay.accept(ManageNotificationsEvent.ViewModel.SettingsFailedToLoad())
                    }
                )
        )
    }

    private fun logShoeTrackerNotificationToggled() {
        ActionEventNameAndProperties.ShoeTrackerNotificationsToggled("Push", "Main Settings Menu").run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logWeeklyRecapToggled(toggled: Boolean) {
        ActionEventNameAndProperties.WeeklyRecapPushNotificationToggled(toggled).run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun processViewEvent(event: ManageNotificationsEvent.View) {
        when (event) {
            is ManageNotificationsEvent.View.Created -> fetchPushNotifSettings()
            is ManageNotificationsEvent.View.Stopped -> {
                // The DTO here carries the screen's current toggle states, so settings are saved
                // when the view stops rather than on each toggle.
                setPushNotifSettings(event.pushNotificationsDTO)
            }
            is ManageNotificationsEvent.View.ShoeProgressCellToggled -> logShoeTrackerNotificationToggled()
        }
    }

    /**
     * The push manager call is not added to disposables, so clearing them in onCleared does not
     * cancel a save that is in flight.
     */
    private fun setPushNotifSettings(pushNotifsDTO: PushNotifsDTO) {
        enableDisableWeeklyRecap(pushNotifsDTO.weeklyRecapEnabled)

        pushNotifsManager.setPushNotifSettings(
            pushNotifsDTO.likeEnabled,
            pushNotifsDTO.commentEnabled,
            pushNotifsDTO.workoutRemindersEnabled,
            pushNotifsDTO.runningGroupEnabled,
            pushNotifsDTO.friendRequestInviteEnabled,
            pushNotifsDTO.friendRequestAcceptedEnabled,
            pushNotifsDTO.friendActivitiesEnabled,
            pushNotifsDTO.goalProgressEnabled,
            pushNotifsDTO.trainingTipsEnabled,
            pushNotifsDTO.newChallengeEnabled,
            pushNotifsDTO.motivationEnabled,
            pushNotifsDTO.updateFromASICSEnabled,
            pushNotifsDTO.racePushEnabled,
            pushNotifsDTO.shoeProgressPushEnabled
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver("ManageEmailViewModel", "Unable to set push settings"))
    }

    fun bindToViewEvents(viewEvents: Observable<ManageNotificationsEvent.View>): Observable<ManageNotificationsEvent.ViewModel> {
        // An error on the view stream is logged, and it ends this subscription, so later view
        // events are not processed.
        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it)
            },
            {
                logE("Error in view event subscription", it)
            }
        ))
        return eventRelay
    }

    override fun onCleared() {
        // clear disposes the view subscription and any pending fetch, but the relay object stays
        // valid.
        disposables.clear()
        super.onCleared()
    }
}
