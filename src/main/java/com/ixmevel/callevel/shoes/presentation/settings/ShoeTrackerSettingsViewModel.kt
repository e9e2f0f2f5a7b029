/*
 * Backs the shoe tracker settings screen by turning view events into view-model events, which are
 * pushed through a relay returned from bindToViewEvents. A Started event fetches push and email
 * notification settings together with the active running and walking shoes. processFetchedData
 * caches that result and emits ShowData, and processToggles relies on the cache to write back the
 * shoe progress toggles. Toggles are ignored until a fetch has succeeded. The subscriptions made
 * in bindToViewEvents, goToShoesList and initialFetch are held in one CompositeDisposable that is
 * disposed in onCleared.
 */
package com.ixmevel.callevel.shoes.presentation.settings

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.api.responses.PushNotifsDTO
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.marketing.messaging.mail.EmailManagerInterface
import com.ixmevel.callevel.database.managers.PushNotificationManagerInterface
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoeTrackerSettingsViewModel(
    private val shoesRepository: ShoesRepository,
    private val pushNotificationManager: PushNotificationManagerInterface,
    private val emailManager: EmailManagerInterface,
    private val connectivityManager: ConnectivityChecker,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Full settings objects from the last successful fetch, assigned only in processFetchedData;
     * processToggles resends every other flag from them unchanged.
     */
    private lateinit var globalPushNotificationSettings: PushNotifsDTO
    private lateinit var globalEmailSettings: EmailSettingsDTO

    /**
     * Last known shoe progress flags, compared with incoming toggles so a write is sent only on
     * change; written on the io scheduler by processFetchedData and on the view event thread by
     * processToggles.
     */
    @Volatile private var shoeProgressPushEnabled = false
    @Volatile private var shoeProgressEmailEnabled = false

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Emits events that trigger data loading or navigation to shoe list when called
     *
     * @param viewEvents Observable that emits [ShoeTrackerSettingsEvent.View] events
     * @return Observable of [ShoeTrackerSettingsEvent.ViewModel] events
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeTrackerSettingsEvent.View>): Observable<ShoeTrackerSettingsEvent.ViewModel> {
        // A PublishRelay replays nothing and never terminates, so events accepted before the
        // caller subscribes to the returned observable are lost, including any emitted
        // synchronously while viewEvents is being subscribed.
        val viewModelState: PublishRelay<ShoeTrackerSettingsEvent.ViewModel> = PublishRelay.create()

        // An error from viewEvents ends this subscription, so it is only logged and no later view
        // events are processed.
        disposables.add(viewEvents.subscribe({ viewEvent ->
            processViewEvent(viewEvent, viewModelState)
        }, { exception ->
            LogUtil.e(TAG, "Error in view event subscription", exception)
        }))

        return viewModelState
    }

    private fun processViewEvent(viewEvent: ShoeTrackerSettingsEvent.View, viewModelState: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        when (viewEvent) {
            is ShoeTrackerSettingsEvent.View.Created -> {
                logViewEvent()
            }
            is ShoeTrackerSettingsEvent.View.Started -> {
                // Every Started event runs a new fetch and refreshes the cached settings.
                initialFetch(viewModelState)
            }
            is ShoeTrackerSettingsEvent.View.Toggles -> {
                processToggles(viewEvent.pushNotification, viewEvent.emailNotification)
            }
            is ShoeTrackerSettingsEvent.View.Back -> {
                logCTA(CTA.BACK)
            }
            is ShoeTrackerSettingsEvent.View.WalkingShoe -> {
                logCTA(CTA.WALKING_CELL)
                goToShoesList(ActivityType.WALK, viewModelState)
            }
            is ShoeTrackerSettingsEvent.View.RunningShoe -> {
                logCTA(CTA.RUNNING_CELL)
                goToShoesList(ActivityType.RUN, viewModelState)
            }
        }
    }

    /**
     * The navigation event is emitted once the shoe lookup yields a value; onErrorReturn turns a
     * lookup failure into WrappedShoe(null), so a failed lookup still navigates.
     */
    private fun goToShoesList(activityType: ActivityType, viewModelState: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        disposables.add(shoesRepository.currentActiveShoe(activityType)
            .map { defaultShoe -> WrappedShoe(defaultShoe) }
            .onErrorReturn { WrappedShoe(null) }
            .subscribe({
                viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.Navigation.ShoesList(activityType))
            }, { error ->
                LogUtil.e(TAG, "Error fetching default shoe", error)
            }))
    }

    /**
     * RxJava 2 streams cannot carry null, so a possibly absent shoe travels wrapped and is
     * unwrapped after the zip.
     */
    data class WrappedShoe(val shoe: Shoe?)

    private fun initialFetch(viewModelState: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        /**
         * Connectivity is checked only once, when the fetch starts; offline, nothing is fetched
         * and there is no retry.
         */
        if (connectivityManager.hasInternet) {
            // zip pairs the first item of each of the four sources. An error from the push or
            // email settings fails the whole fetch, but shoe lookup errors become null shoes. For
            // example, if the run lookup fails and the walk lookup returns a shoe, the result is
            // FetchedDataResult(push, email, null, walkShoe).
            disposables.add(Observable.zip(
                pushNotificationManager.getPushNotifSettings(),
                emailManager.getEmailSettings(),
                shoesRepository.currentActiveShoe(ActivityType.RUN)
                    .map { shoe -> WrappedShoe(shoe) }
                    .onErrorReturn { WrappedShoe(null) }
                    .toObservable(),
                shoesRepository.currentActiveShoe(ActivityType.WALK)
                    .map { shoe -> WrappedShoe(shoe) }
                    .onErrorReturn { WrappedShoe(null) }
                    .toObservable(),
                { pushNotificationsDTO, emailNotificationsDTO, runningShoe, walkingShoe ->
                    FetchedDataResult(pushNotificationsDTO, emailNotificationsDTO, runningShoe.shoe, walkingShoe.shoe)
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    // doOnSubscribe sits after subscribeOn, so ShowLoading is emitted on the
                    // subscribing thread before any fetched result.
                    viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.ShowLoading)
                }
                .subscribe(
                    { result ->
                        processFetchedData(result, viewModelState)
                    },
                    { exception ->
                        LogUtil.e(TAG, "Error fetching combined observables", exception)
                        // This path emits no HideLoading, and it leaves any earlier cache as it
                        // was; after a failed first fetch, toggles stay ignored.
                        viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.ShowErrorMessage)
                    }
                ))
        } else {
            // The offline branch emits neither ShowLoading nor any data, and the cache is left
            // untouched.
            viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.ShowNoInternetMessage)
        }
    }

    data class FetchedDataResult(
        val pushNotificationsDTO: PushNotifsDTO,
        val emailNotificationsDTO: EmailSettingsDTO,
        val runningShoe: Shoe?,
        val walkingShoe: Shoe?
    )

    /**
     * Runs on the io scheduler. The caches and flags are assigned before ShowData is emitted, so
     * toggles made after the data is shown find them initialized. ShowData is always sent before
     * HideLoading.
     */
    private fun processFetchedData(result: FetchedDataResult, viewModelState: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        globalPushNotificationSettings = result.pushNotificationsDTO
        globalEmailSettings = result.emailNotificationsDTO
        shoeProgressPushEnabled = result.pushNotificationsDTO.shoeProgressPushEnabled
        shoeProgressEmailEnabled = result.emailNotificationsDTO.shoeProgressEmailEnabled
        val shoeHealthPush = globalPushNotificationSettings.shoeProgressPushEnabled
        val shoeHealthEmail = globalEmailSettings.shoeProgressEmailEnabled
        val promotionsEnabled = globalEmailSettings.promotionsEnabled

        val runningShoe = result.runningShoe
        val walkingShoe = result.walkingShoe

        viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.ShowData(shoeHealthPush, shoeHealthEmail,
            promotionsEnabled, runningShoe, walkingShoe))
        viewModelState.accept(ShoeTrackerSettingsEvent.ViewModel.HideLoading)
    }

    private fun processToggles(pushNotif: Boolean, emailNotif: Boolean) {
        // Both start as already-complete Completables, so a channel that needs no write adds
        // nothing to the chain built below.
        var pushNotifObservable = Completable.complete()
        var emailNotifObservable = Completable.complete()

        // This must run only after processFetchedData has assigned both cached settings objects.
        // Toggles arriving before a successful fetch, or after the offline branch, are ignored.
        // A write is sent only when the toggle differs from the last known value.
        if (!::globalPushNotificationSettings.isInitialized || !::globalEmailSettings.isInitialized) {
            return
        }
        // For example, with a cached false and a toggle of true, the flag becomes true and the ON
        // event is logged. The write then sends every cached push flag with the new value last.
        // The cached DTO keeps its old shoe progress value, but only the flag is compared later.
        if (shoeProgressPushEnabled != pushNotif) {
            shoeProgressPushEnabled = pushNotif
            logPushToggle(pushNotif)
            pushNotifObservable = pushNotificationManager.setPushNotifSettings(
                globalPushNotificationSettings.likeEnabled,
                globalPushNotificationSettings.commentEnabled,
                globalPushNotificationSettings.workoutRemindersEnabled,
                globalPushNotificationSettings.runningGroupEnabled,
                globalPushNotificationSettings.friendRequestInviteEnabled,
                globalPushNotificationSettings.friendRequestAcceptedEnabled,
                globalPushNotificationSettings.friendActivitiesEnabled,
                globalPushNotificationSettings.friendFirstActivityEnabled,
                globalPushNotificationSettings.goalProgressEnabled,
                globalPushNotificationSettings.trainingTipsEnabled,
                globalPushNotificationSettings.newChallengeEnabled,
                globalPushNotificationSettings.motivationEnabled,
                globalPushNotificationSettings.updateFromASICSEnabled,
                globalPushNotificationSettings.racePushEnabled,
                pushNotif
            )
        }

        // The email toggle is acted on only when the cached promotionsEnabled is true; otherwise
        // the change is dropped, and neither the flag nor the server is updated.
        if (globalEmailSettings.promotionsEnabled) {
            if (shoeProgressEmailEnabled != emailNotif) {
                shoeProgressEmailEnabled = emailNotif
                logEmailToggle(emailNotif)
                emailNotifObservable = emailManager.setEmailSettings(
                    globalEmailSettings.promotionsEnabled,
                    globalEmailSettings.activitiesEnabled,
                    globalEmailSettings.goalsEnabled,
                    globalEmailSettings.trainingEnabled,
                    globalEmailSettings.generalEnabled,
                    globalEmailSettings.socialEnabled,
                    globalEmailSettings.healthEnabled,
                    globalEmailSettings.locationEnabled,
                    emailNotif
                )
            }
        }

        // andThen subscribes to the email Completable only after the push one completes, so a push
        // error skips the email write. Errors are only logged, and the local flags keep the
        // toggled values.
        pushNotifObservable.andThen(emailNotifObservable)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Unable to set push/email settings"))
    }

    /**
     * Maps the new toggle state to the matching ON or OFF CTA.
     */
    private fun logPushToggle(isOn: Boolean) {
        val cta = if (isOn) CTA.PUSH_NOTIFICATIONS_ON else CTA.PUSH_NOTIFICATIONS_OFF
        logCTA(cta)
    }

    private fun logEmailToggle(isOn: Boolean) {
        val cta = if (isOn) CTA.EMAIL_NOTIFICATIONS_ON else CTA.EMAIL_NOTIFICATIONS_OFF
        logCTA(cta)
    }

    /**
     * Logged once per Created event, separately from the button presses.
     */
    private fun logViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.ShoeTrackerSettingsPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Sends the CTA's buttonType text as the button property of a page button event.
     */
    private fun logCTA(cta: CTA) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerSettingsPageButtonPressed(
            cta.buttonType
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Disposing cancels in-flight fetches and lookups, so they emit nothing further into the
     * relay.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ShoeTrackerSettingsViewModel"
    }

    /**
     * Enum for Call-To-Action button types
     */
    enum class CTA(val buttonType: String) {
        /**
         * These strings are the logged analytics property values; changing one changes what is
         * recorded for that button.
         */
        EMAIL_NOTIFICATIONS_ON("Email Notifications Toggled On"),
        EMAIL_NOTIFICATIONS_OFF("Email Notifications Toggled Off"),
        PUSH_NOTIFICATIONS_ON("Push Notifications Toggled On"),
        PUSH_NOTIFICATIONS_OFF("Push Notifications Toggled Off"),
        RUNNING_CELL("Running Shoes Cell Pressed"),
        WALKING_CELL("Walking Shoes Cell Pressed"),
        BACK("Back")
    }
}
