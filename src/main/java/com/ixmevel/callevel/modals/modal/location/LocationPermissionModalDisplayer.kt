/*
 * Decides whether the location permission modal should appear, shows it and reacts to its two
 * buttons. buildDialog checks two locally stored flags and the permission checker, and show
 * delegates to the dialog displayer and then logs a view event. Both buttons dismiss the dialog,
 * log the choice, mark the modal answered and publish a Dismissed event with CONTINUE_WITH_NEXT.
 * Only Allow also stores the accepted flag and sends it through the settings web client.
 */
package com.ixmevel.callevel.modals.modal.location

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.SettingsContract
import com.ixmevel.callevel.settings.SettingsWebClient
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class LocationPermissionModalDisplayer(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val locationPermissionModalDialogFragmentDisplayer: LocationPermissionModalDialogFragmentDisplayer,
    private val userSettings: UserSettings,
    private val settingsWebClient: SettingsContract.SettingsWebClient,
    private val locationPermissionChecker: LocationPermissionChecker,
    private val eventLogger: LocationPermissionModalEventLogger,
    override val type: ModalType = ModalType.LOCATION
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, type) {

    companion object {
        private val TAG_LOG =
            LocationPermissionModalDisplayer::class.java.simpleName

        /**
         * Wires the production collaborators: the dialog displayer shares the given
         * FragmentManager, the settings objects come from the application context, and type keeps
         * its LOCATION default.
         */
        fun newInstance(
            applicationContext: Context,
            fragmentManager: FragmentManager,
            lifecycle: Observable<Lifecycle.Event>
        ): LocationPermissionModalDisplayer {
            return LocationPermissionModalDisplayer(
                fragmentManager = fragmentManager,
                lifecycleObserver = lifecycle,
                locationPermissionModalDialogFragmentDisplayer = LocationPermissionModalDialogFragmentDisplayerImpl.create(
                    fragmentManager
                ),
                userSettings = UserSettingsFactory.getInstance(applicationContext),
                settingsWebClient = SettingsWebClient(applicationContext),
                locationPermissionChecker = LocationPermissionCheckerWrapper(),
                eventLogger = LocationPermissionModalEventLogger.newInstance()
            )
        }
    }


    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events that belong to other modals are ignored here.
        if (event !is LocationPermissionModalEvent) return

        when (event) {
            is LocationPermissionModalEvent.AllowButtonClicked -> {
                // The doOnComplete callbacks run in the order written, and only after the
                // dismissal succeeds. A throwing callback turns the stream into an error and skips
                // all later callbacks. The accepted flag must be stored before
                // syncLocationFlagInUserSettings runs, because that method reads the flag back for
                // the request body.
                locationPermissionModalDialogFragmentDisplayer.dismiss()
                    .doOnComplete {
                        eventLogger.logAllowEvent()
                    }
                    .doOnComplete {
                        updateAnsweredModalFlagInUserSettings()
                    }
                    .doOnComplete {
                        updateAcceptedLocationEventsModalFlagInUserSettings()
                    }
                    .doOnComplete {
                        syncLocationFlagInUserSettings()
                    }
                    .doOnComplete {
                        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
                    }
                    .subscribe(
                        RxUtils.LogErrorObserver<Any>(
                            TAG_LOG, "Error in dismissing location permission dialog"
                        )
                    )
            }
            is LocationPermissionModalEvent.DenyButtonClicked -> {
                // Denying marks the modal answered but leaves the accepted flag unset and sends
                // nothing to the server, so later buildDialog calls still return DoNotShow because
                // of hasAnsweredModal.
                locationPermissionModalDialogFragmentDisplayer.dismiss()
                    .doOnComplete {
                        eventLogger.logDenyEvent()
                    }
                    .doOnComplete {
                        updateAnsweredModalFlagInUserSettings()
                    }
                    .doOnComplete {
                        publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
                    }
                    .subscribe(
                        RxUtils.LogErrorObserver<Any>(
                            TAG_LOG, "Error in dismissing location permission dialog"
                        )
                    )
            }
        }
    }

    // Shown only once, and only when location permission is already granted
    override fun buildDialog(): Single<ModalDisplayer.BuildResult> {
        // Example: with permission granted and both flags false, needsPermission is false and the
        // result is Show. After either button is pressed the answered flag is true, so every later
        // call returns DoNotShow. If permission is missing, nothing is shown whatever the flags
        // hold.
        return if (hasAnsweredModal() || hasAcceptedModal() || locationPermissionChecker.needsPermission) {
            Single.just(ModalDisplayer.BuildResult.DoNotShow)
        } else {
            // An empty Bundle is passed because the dialog displayer ignores its arguments.
            Single.just(ModalDisplayer.BuildResult.Show(type, Bundle()))
        }
    }

    override fun show(arguments: Bundle): Completable {
        // The view event is logged only after the show action completes without error.
        return locationPermissionModalDialogFragmentDisplayer.show(arguments)
            .doOnComplete { eventLogger.logViewEvent() }
    }

    private fun updateAnsweredModalFlagInUserSettings() {
        userSettings.setBoolean("answered_location_events_challenges_modal", true)
    }

    private fun hasAnsweredModal(): Boolean {
        return userSettings.getBoolean("answered_location_events_challenges_modal", false)
    }

    /**
     * The same key names both the local flag and the field sent to the server in
     * syncLocationFlagInUserSettings.
     */
    private fun hasAcceptedModal(): Boolean {
        return userSettings.getBoolean("acceptedLocationEventsChallenges", false)
    }

    private fun updateAcceptedLocationEventsModalFlagInUserSettings() {
        userSettings.setBoolean("acceptedLocationEventsChallenges", true)
    }

    /**
     * Sends the stored accepted flag to the settings web client rather than a constant. A failure
     * is only logged, the local flag stays set, and nothing here retries the request.
     */
    private fun syncLocationFlagInUserSettings() {
        val jsonBody = JsonObject()
        jsonBody.add("acceptedLocationEventsChallenges", JsonPrimitive(hasAcceptedModal()))
        // The request subscription is held in compositeDisposable with the displayer's other
        // subscriptions instead of being left unowned.
        compositeDisposable.add(settingsWebClient.setUserSettings(jsonBody)
            .subscribe(
                { LogUtil.d(TAG_LOG, "Location events and challenges properly assigned") },
                { throwable ->
                    LogUtil.e(
                        TAG_LOG,
                        "Location events and challenges could not be set",
                        throwable
                    )
                })
        )
    }
}
