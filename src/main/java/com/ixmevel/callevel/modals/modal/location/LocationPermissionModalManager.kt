/*
 * Decides whether to offer the location events and challenges modal and reacts to its allow and
 * deny buttons. buildDialog reads two boolean flags from UserSettings plus the permission checker.
 * Each button event first dismisses the dialog through the handler, then logs and writes the
 * flags; allow also pushes the accepted flag to the settings web client. Both paths end by
 * publishing a Dismissed event with CONTINUE_WITH_NEXT on the base class publishSubject. Because
 * the answered flag persists, the modal is not built again once either path completes.
 */
package com.ixmevel.callevel.modals.modal.location

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.modals.modal.BaseModalManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.SettingsContract
import com.ixmevel.callevel.settings.SettingsWebClient
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class LocationPermissionModalManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val locationPermissionModalDialogHandler: LocationPermissionModalDialogHandler,
    private val userSettings: UserSettings,
    private val settingsWebClient: SettingsContract.SettingsWebClient,
    private val locationPermissionChecker: LocationPermissionChecker,
    private val eventLogger: LocationPermissionModalEventLogger
) : BaseModalManager(fragmentManager, lifecycleObserver, locationPermissionModalDialogHandler) {

    private fun hasAcceptedModal(): Boolean {
        return userSettings.getBoolean("acceptedLocationEventsChallenges", false)
    }

    private fun hasAnsweredModal(): Boolean {
        return userSettings.getBoolean("answered_location_events_challenges_modal", false)
    }

    private fun updateAcceptedLocationEventsModalFlagInUserSettings() {
        userSettings.setBoolean("acceptedLocationEventsChallenges", true)
    }

    private fun updateAnsweredModalFlagInUserSettings() {
        userSettings.setBoolean("answered_location_events_challenges_modal", true)
    }

    /**
     * Sends the accepted flag as a one-field JSON object, reading it back from UserSettings
     * instead of assuming true. The request's disposable is kept in compositeDisposable, and a
     * failure is only logged, leaving the local flag unchanged.
     */
    private fun syncLocationFlagInUserSettings() {
        val settingsFlags = JsonObject()
        settingsFlags.add("acceptedLocationEventsChallenges", JsonPrimitive(hasAcceptedModal()))
        compositeDisposable.add(
            settingsWebClient.setUserSettings(settingsFlags)
                .subscribe(
                    { LogUtil.d(TAG_LOG, "Location events and challenges properly assigned") },
                    { LogUtil.e(TAG_LOG, "Location events and challenges could not be set", it) }
                )
        )
    }

    override fun getType(): ModalType = ModalType.LOCATION

    override fun buildDialog(): Single<BuildModalResult> {
        // Shows only when neither flag is set and the checker reports needsPermission false. For
        // example, fresh settings (both flags false) with needsPermission false give Show with an
        // empty Bundle, while any true flag or needsPermission true gives DoNotShow.
        return if (!hasAnsweredModal() && !hasAcceptedModal() && !locationPermissionChecker.needsPermission) {
            Single.just(BuildModalResult.Show(getType(), Bundle()))
        } else {
            Single.just(BuildModalResult.DoNotShow)
        }
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events belonging to other modals are ignored here.
        if (event !is LocationPermissionModalEvent) return

        when (event) {
            is LocationPermissionModalEvent.AllowButtonClicked -> {
                // Every step depends on dismiss completing: if dismiss fails, the error only
                // reaches the logging observer, no flags are written and no Dismissed event is
                // published. The accepted flag must be set before the sync step, because the sync
                // reads it back and would otherwise send false.
                locationPermissionModalDialogHandler
                    .dismiss()
                    .doOnComplete { eventLogger.logAllowEvent() }
                    .doOnComplete { updateAnsweredModalFlagInUserSettings() }
                    .doOnComplete { updateAcceptedLocationEventsModalFlagInUserSettings() }
                    .doOnComplete { syncLocationFlagInUserSettings() }
                    .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT)) }
                    .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in dismissing location permission dialog"))
            }
            is LocationPermissionModalEvent.DenyButtonClicked -> {
                // Deny sets only the answered flag and leaves accepted false, which is still
                // enough for buildDialog to return DoNotShow afterwards.
                locationPermissionModalDialogHandler
                    .dismiss()
                    .doOnComplete { eventLogger.logDenyEvent() }
                    .doOnComplete { updateAnsweredModalFlagInUserSettings() }
                    .doOnComplete { publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT)) }
                    .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in dismissing location permission dialog"))
            }
        }
    }

    override fun show(arguments: Bundle): Completable {
        // The view event is logged only after the handler's show completes, so a failed show logs
        // nothing.
        return locationPermissionModalDialogHandler.show(arguments)
            .doOnComplete { eventLogger.logViewEvent() }
    }

    companion object {
        private val TAG_LOG = LocationPermissionModalManager::class.java.simpleName

        /**
         * Wires concrete collaborators; the same FragmentManager goes to both the base class and
         * the dialog wrapper.
         */
        fun newInstance(applicationContext: Context, fragmentManager: FragmentManager, lifecycle: Observable<Lifecycle.Event>): LocationPermissionModalManager {
            return LocationPermissionModalManager(
                fragmentManager,
                lifecycle,
                LocationPermissionModalDialogFragmentWrapper.create(fragmentManager),
                UserSettingsFactory.getInstance(applicationContext),
                SettingsWebClient(applicationContext),
                LocationPermissionCheckerWrapper(),
                LocationPermissionModalEventLogger.newInstance()
            )
        }
    }
}
