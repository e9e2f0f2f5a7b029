/*
 * Decides whether the location events and challenges prompt should appear, shows it, and handles
 * the user's answer. buildDialog reads two boolean flags from UserSettings and asks the permission
 * checker. show hands the arguments to the dialog fragment displayer and logs a view. A button
 * event dismisses the dialog, then logs, writes the flags, syncs the accepted flag remotely and
 * emits Dismissed through the base class's publishSubject. Both flags only ever move from false to
 * true here, so the prompt is not offered again once answered.
 */
package com.ixmevel.callevel.modals.location

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.modals.modal.location.LocationPermissionChecker
import com.ixmevel.callevel.modals.modal.location.LocationPermissionCheckerWrapper
import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalDialogFragmentDisplayer
import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalDialogFragmentDisplayerImpl
import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalEvent
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.data.api.UserSettingsSyncer
import com.ixmevel.callevel.settings.data.api.UserSettingsSyncerImpl
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The type defaults to ModalType.LOCATION and is passed to the base class, which is given the
 * fragment manager and lifecycle events.
 */
class LocationPermissionModalDisplayer(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val locationPermissionModalDialogFragmentDisplayer: LocationPermissionModalDialogFragmentDisplayer,
    private val userSettings: UserSettings,
    private val userSettingsSyncer: UserSettingsSyncer,
    private val locationPermissionChecker: LocationPermissionChecker,
    private val eventLogger: LocationPermissionModalEventLogger,
    override val type: ModalType = ModalType.LOCATION
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, type) {

    companion object {
        @JvmStatic
        fun newInstance(
            applicationContext: Context,
            fragmentManager: FragmentManager,
            lifecycle: Observable<Lifecycle.Event>
        ): LocationPermissionModalDisplayer {
            // Production wiring: each collaborator is built from the application context or the
            // fragment manager, so tests can pass fakes to the constructor instead.
            return LocationPermissionModalDisplayer(
                fragmentManager,
                lifecycle,
                LocationPermissionModalDialogFragmentDisplayerImpl.create(fragmentManager),
                UserSettingsFactory.getInstance(applicationContext),
                UserSettingsSyncerImpl.newInstance(applicationContext),
                LocationPermissionCheckerWrapper(),
                LocationPermissionModalEventLogger.newInstance()
            )
        }

        private val TAG_LOG = LocationPermissionModalDisplayer::class.java.simpleName
    }

    /**
     * Defaults to false when the key was never written; only the Allow path sets it.
     */
    private fun hasAcceptedModal(): Boolean {
        return userSettings.getBoolean("acceptedLocationEventsChallenges", false)
    }

    /**
     * Set after either button, so a Deny answer also stops the prompt from being built again.
     */
    private fun hasAnsweredModal(): Boolean {
        return userSettings.getBoolean("answered_location_events_challenges_modal", false)
    }

    /**
     * Sends whatever value is stored locally at call time, so it must run after the accepted flag
     * is written. The subscription goes into the base class's compositeDisposable; a failure is
     * only logged and the local flag stays set.
     */
    private fun syncLocationFlagInUserSettings() {
        compositeDisposable.add(
            userSettingsSyncer.setUserSettings(
                mapOf(
                    "acceptedLocationEventsChallenges" to hasAcceptedModal()
                )
            ).subscribe(
                { LogUtil.d(TAG_LOG, "Location events and challenges properly assigned") },
                { error -> LogUtil.e(TAG_LOG, "Location events and challenges could not be set", error) }
            )
        )
    }

    private fun updateAcceptedLocationEventsModalFlagInUserSettings() {
        userSettings.setBoolean("acceptedLocationEventsChallenges", true)
    }

    private fun updateAnsweredModalFlagInUserSettings() {
        userSettings.setBoolean("answered_location_events_challenges_modal", true)
    }

    override fun buildDialog(): Single<ModalDisplayer.BuildResult> {
        // Shows only when all three checks are false. Example: answered false, accepted false,
        // needsPermission false gives Show; any one true gives DoNotShow.
        if (hasAnsweredModal() || hasAcceptedModal() || locationPermissionChecker.needsPermission) {
            return Single.just(ModalDisplayer.BuildResult.DoNotShow)
        }
        // No extra arguments are needed; this empty Bundle is what show later receives.
        return Single.just(ModalDisplayer.BuildResult.Show(type, Bundle()))
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events of other types are ignored.
        if (event is LocationPermissionModalEvent) {
            when (event) {
                is LocationPermissionModalEvent.AllowButtonClicked -> {
                    // Each doOnComplete runs in the order written and only after dismiss
                    // completes. If dismiss errors, none of them run and LogErrorObserver only
                    // logs the error.
                    locationPermissionModalDialogFragmentDisplayer
                        .dismiss()
                        .doOnComplete {
                            eventLogger.logAllowEvent()
                        }
                        .doOnComplete {
                            updateAnsweredModalFlagInUserSettings()
                        }
                        .doOnComplete {
                            // Must come before the sync step, so the sync sends true rather than
                            // the earlier false.
                            updateAcceptedLocationEventsModalFlagInUserSettings()
                        }
                        .doOnComplete {
                            syncLocationFlagInUserSettings()
                        }
                        .doOnComplete {
                            // Emitted last, so listeners moving on to the next modal see the flags
                            // already stored.
                            publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
                        }
                        .subscribe(
                            RxUtils.LogErrorObserver<Any>(
                                TAG_LOG,
                                "Error in dismissing location permission dialog"
                            )
                        )
                }
                is LocationPermissionModalEvent.DenyButtonClicked -> {
                    // Deny writes only the answered flag. The accepted flag stays false and
                    // nothing is synced remotely.
                    locationPermissionModalDialogFragmentDisplayer
                        .dismiss()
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
                                TAG_LOG,
                                "Error in dismissing location permission dialog"
                            )
                        )
                }
            }
        }
    }

    /**
     * The view event is logged only after the dialog displayer's show completes, not when it
     * fails.
     */
    override fun show(arguments: Bundle): Completable {
        return locationPermissionModalDialogFragmentDisplayer
            .show(arguments)
            .doOnComplete {
                eventLogger.logViewEvent()
            }
    }
}
