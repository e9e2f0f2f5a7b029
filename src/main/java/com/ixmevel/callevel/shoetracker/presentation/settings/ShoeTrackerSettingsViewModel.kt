/*
 * Turns a stream of view events from the shoe-progress settings screen into a stream of screen
 * events. bindToViewEvents routes each view event through processViewEvent. Started runs one
 * combined fetch of push settings, email settings and the active running and walking shoes, then
 * stores the result and emits it as ShowData. Later Toggles events compare the switch states with
 * the last values sent and write back only the ones that changed, reusing every other fetched flag
 * unchanged. The fetch, navigation and view-event subscriptions live in one CompositeDisposable,
 * which onCleared disposes.
 */
package com.ixmevel.callevel.shoetracker.presentation.settings

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.marketing.api.data.PushNotifsDTO
import com.ixmevel.callevel.marketing.messaging.mail.EmailManagerInterface
import com.ixmevel.callevel.marketing.messaging.notification.PushNotificationManagerInterface
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class ShoeTrackerSettingsViewModel(
    private val shoesRepository: ShoesRepository,
    private val pushNotificationManager: PushNotificationManagerInterface,
    private val emailManager: EmailManagerInterface,
    private val connectivityManager: ConnectivityChecker,
    private val eventLogger: EventLogger
) : ViewModel() {
    companion object {
        private const val TAG_LOG = "ShoeTrackerSettingsViewModel"
    }

    /**
     * Holds the view-event, fetch and navigation subscriptions so that onCleared can dispose of
     * them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Only processFetchedData sets these two fields. processToggles copies every non-shoe flag
     * from them when it writes settings, so a write sends the fetched values for all other
     * preferences.
     */
    private lateinit var globalEmailSettings: EmailSettingsDTO
    private lateinit var globalPushNotificationSettings: PushNotifsDTO
    /**
     * Last shoe-progress values fetched or written, seeded by processFetchedData. If push was
     * fetched as true and Toggles(true, false) arrives, push matches this flag and no push request
     * is made.
     */
    private var shoeProgressPushSent = false
    private var shoeProgressEmailSent = false

    /**
     * With no connectivity it only emits ShowNoInternetMessage. Nothing is fetched, so the
     * lateinit settings stay unset and later Toggles events are ignored.
     */
    private fun initialFetch(eventRelay: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        if (connectivityManager.hasInternet) {
            val observablePushNotification = pushNotificationManager.pushNotifSettings
                .toObservable()
            val observableEmail = emailManager.getEmailSettings()
            // A failed lookup for the active shoe becomes a null shoe instead of an error. A
            // missing shoe therefore does not stop the zip, but a push or email settings error
            // still does.
            val observableCurrentRunningShoe = shoesRepository.currentActiveShoe(ActivityType.RUN)
                .map { WrappedShoe(it) }
                .onErrorReturn { WrappedShoe(null) }
                .toObservable()
            val observableCurrentWalkingShoe = shoesRepository.currentActiveShoe(ActivityType.WALK)
                .map { WrappedShoe(it) }
                .onErrorReturn { WrappedShoe(null) }
                .toObservable()

            // zip waits for one item from each of the four sources before it builds a
            // FetchedDataResult. An error from any source goes to the error callback below.
            disposables.add(
                Observable.zip(observablePushNotification, observableEmail, observableCurrentRunningShoe, observableCurrentWalkingShoe,
                    {
                        pushNotificationsDTO: PushNotifsDTO,
                        emailNotificationsDTO: EmailSettingsDTO,
                        currentRunningShoe: WrappedShoe,
                        currentWalkingShoe: WrappedShoe
                        ->
                        FetchedDataResult(
                            pushNotificationsDTO,
                            emailNotificationsDTO,
                            currentRunningShoe.shoe,
                            currentWalkingShoe.shoe
                        )
                    }
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnSubscribe { eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.ShowLoading) }
                    .subscribe(
                        { processFetchedData(it, eventRelay) },
                        {
                            // With observeOn(io), both callbacks and every event they put on the
                            // relay run on an io thread, not the main thread.
                            LogUtil.e(
                                TAG_LOG,
                                "Error fetching combined observables", it
                            )
                            eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.ShowErrorMessage)
                        }
                    )
            )
        } else {
            eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.ShowNoInternetMessage)
        }
    }

    /**
     * Stores the settings and seeds the sent flags before it emits ShowData. That way any Toggles
     * event sent after the UI shows the data is compared against the fetched values, and
     * HideLoading comes after ShowData.
     */
    private fun processFetchedData(data: FetchedDataResult, eventRelay: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        globalPushNotificationSettings = data.pushNotificationsDTO
        globalEmailSettings = data.emailNotificationsDTO

        val shoeProgressPush = globalPushNotificationSettings.shoeProgressPushEnabled
        val shoeProgressEmail = globalEmailSettings.shoeProgressEmailEnabled
        shoeProgressPushSent = shoeProgressPush
        shoeProgressEmailSent = shoeProgressEmail
        val promotionsEnabled = globalEmailSettings.promotionsEnabled
        val runningShoe = data.runningShoe
        val walkingShoe = data.walkingShoe

        eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.ShowData(shoeProgressPush, shoeProgressEmail, promotionsEnabled, runningShoe, walkingShoe))
        eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.HideLoading)
    }

    private fun processToggles(shoeProgressPush: Boolean, shoeProgressEmail: Boolean) {
        // Reads the lateinit settings that only processFetchedData sets. A Toggles event that
        // arrives before a successful fetch (offline, fetch error, or still loading) is ignored.
        if (!this::globalPushNotificationSettings.isInitialized || !this::globalEmailSettings.isInitialized) return
        // The sent flag is updated, and the toggle logged, as soon as the request is built and
        // before it completes. The request repeats all thirteen fetched push flags and replaces
        // only the shoe-progress value.
        val pushObservable: Completable = if (shoeProgressPushSent != shoeProgressPush) {
            logPushToggle(shoeProgressPush)
            shoeProgressPushSent = shoeProgressPush
            pushNotificationManager.setPushNotifSettings(
                globalPushNotificationSettings.likeEnabled,
                globalPushNotificationSettings.commentEnabled,
                globalPushNotificationSettings.workoutRemindersEnabled,
                globalPushNotificationSettings.runningGroupEnabled,
                globalPushNotificationSettings.friendRequestInviteEnabled,
                globalPushNotificationSettings.friendRequestAcceptedEnabled,
                globalPushNotificationSettings.friendActivitiesEnabled,
                globalPushNotificationSettings.goalProgressEnabled,
                globalPushNotificationSettings.trainingTipsEnabled,
                globalPushNotificationSettings.newChallengeEnabled,
                globalPushNotificationSettings.motivationEnabled,
                globalPushNotificationSettings.updateFromASICSEnabled,
                globalPushNotificationSettings.racePushEnabled,
                shoeProgressPush
            )
        } else {
            Completable.complete()
        }

        // The email setting is written only when promotions were enabled in the fetched settings.
        // With promotions off, switching email from false to true sends nothing, logs nothing and
        // leaves shoeProgressEmailSent unchanged.
        val emailObservable: Completable = if (globalEmailSettings.promotionsEnabled) {
            if (shoeProgressEmailSent != shoeProgressEmail) {
                logEmailToggle(shoeProgressEmail)
                shoeProgressEmailSent = shoeProgressEmail
                emailManager.setEmailSettings(
                    globalEmailSettings.promotionsEnabled,
                    globalEmailSettings.activitiesEnabled,
                    globalEmailSettings.goalsEnabled,
                    globalEmailSettings.trainingEnabled,
                    globalEmailSettings.generalEnabled,
                    globalEmailSettings.socialEnabled,
                    globalEmailSettings.healthEnabled,
                    globalEmailSettings.locationEnabled,
                    shoeProgressEmail
                )
            } else {
                Completable.complete()
            }
        } else {
            Completable.complete()
        }

        // andThen subscribes to the email write only after the push write completes. An error from
        // the push write ends the chain, so the email write is never made. This subscription is
        // not added to disposables.
        pushObservable.andThen(emailObservable)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    TAG_LOG,
                    "Unable to set push/email settings"
                )
            )
    }

    /**
     * Emits the ShoesList navigation once the active-shoe lookup produces a value. The shoe itself
     * is not passed on. Because a lookup error becomes a null shoe, navigation still happens after
     * a failed lookup.
     */
    private fun goToShoesList(activityType: ActivityType, eventRelay: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        disposables.add(
            shoesRepository.currentActiveShoe(activityType)
                .map { WrappedShoe(it) }
                .onErrorReturn { WrappedShoe(null) }
                .subscribe(
                    { eventRelay.accept(ShoeTrackerSettingsEvent.ViewModel.Navigation.ShoesList(activityType)) },
                    { LogUtil.e(TAG_LOG, "Error fetching default shoe", it) }
                )
        )
    }

    /**
     * Created and Back are only logged. Started, Toggles and the two shoe cells also change state
     * or emit events on the relay.
     */
    private fun processViewEvent(it: ShoeTrackerSettingsEvent.View, eventRelay: Relay<ShoeTrackerSettingsEvent.ViewModel>) {
        when (it) {
            is ShoeTrackerSettingsEvent.View.Started -> initialFetch(eventRelay)
            is ShoeTrackerSettingsEvent.View.Toggles -> processToggles(it.pushNotification, it.emailNotification)
            is ShoeTrackerSettingsEvent.View.WalkingShoe -> {
                logCTA(CTA.WALKING_CELL)
                goToShoesList(ActivityType.WALK, eventRelay)
            }
            is ShoeTrackerSettingsEvent.View.RunningShoe -> {
                logCTA(CTA.RUNNING_CELL)
                goToShoesList(ActivityType.RUN, eventRelay)
            }
            is ShoeTrackerSettingsEvent.View.Created -> logViewEvent()
            is ShoeTrackerSettingsEvent.View.Back -> logCTA(CTA.BACK)
        }
    }

    /**
     * Creates a new PublishRelay on each call and returns it. A PublishRelay does not replay, so
     * the caller must subscribe to the result before viewEvents emits Started, or ShowLoading and
     * ShowNoInternetMessage are lost.
     */
    fun bindToViewEvents(viewEvents: Observable<ShoeTrackerSettingsEvent.View>): Observable<ShoeTrackerSettingsEvent.ViewModel> {
        val eventRelay = PublishRelay.create<ShoeTrackerSettingsEvent.ViewModel>()
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it, eventRelay) },
                { LogUtil.e(TAG_LOG, "Error in view event subscription", it) }
            )
        )
        return eventRelay
    }

    /**
     * buttonType is the text passed to the page-button-pressed analytics event for each control.
     */
    enum class CTA(val buttonType: String) {
        EMAIL_NOTIFICATIONS_ON("Email Notifications Toggled On"),
        EMAIL_NOTIFICATIONS_OFF("Email Notifications Toggled Off"),
        PUSH_NOTIFICATIONS_ON("Push Notifications Toggled On"),
        PUSH_NOTIFICATIONS_OFF("Push Notifications Toggled Off"),
        RUNNING_CELL("Running Shoes Cell Pressed"),
        WALKING_CELL("Walking Shoes Cell Pressed"),
        BACK("Back")
    }

    private fun logEmailToggle(switchState: Boolean) {
        logCTA(if (switchState) CTA.EMAIL_NOTIFICATIONS_ON else CTA.EMAIL_NOTIFICATIONS_OFF)
    }

    private fun logPushToggle(switchState: Boolean) {
        logCTA(if (switchState) CTA.PUSH_NOTIFICATIONS_ON else CTA.PUSH_NOTIFICATIONS_OFF)
    }

    /**
     * Wraps the CTA text in the shoe-tracker page button event and sends its name and properties
     * to eventLogger.
     */
    private fun logCTA(cta: CTA) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerSettingsPageButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.ShoeTrackerSettingsPageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Disposing stops the view-event, fetch and navigation subscriptions, so no more events reach
     * any relay returned by bindToViewEvents.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * A null shoe means either that there is no active shoe for that activity type or that the
     * lookup failed, since both arrive here as null.
     */
    data class FetchedDataResult(
        val pushNotificationsDTO: PushNotifsDTO,
        val emailNotificationsDTO: EmailSettingsDTO,
        val runningShoe: Shoe?,
        val walkingShoe: Shoe?
    )

    // Holds a possibly missing shoe, since Rx streams cannot emit null
    data class WrappedShoe(val shoe: Shoe?)
}
