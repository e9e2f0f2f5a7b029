/*
 * Shows an onboarding screen that explains location access before the system permission prompt
 * appears. When the view is created, it builds a stream of continue-button events and passes it,
 * inside an OnboardingPermissionNavState, to the activity-scoped OnboardingViewModel; nothing in
 * this class subscribes to that stream. Each click disables the button, logs analytics, records a
 * one-time opt-in in user settings and on the server, then requests fine location and logs the
 * result. Binding state ties these steps to the view lifecycle, so the stream must be built after
 * inflation.
 */
package com.ixmevel.callevel.onboarding.permissions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.OnboardingModule
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.databinding.OnboardingLocationPermissionPrimerBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LocationPermissionPrimerFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every later use goes through ?. so
     * events arriving after the view is destroyed skip the button updates.
     */
    private var binding: OnboardingLocationPermissionPrimerBinding? = null
    private val locationPermissionOptInSetter: LocationPermissionOptInSetter by lazy {
        LocationPermissionOptInWebClientWrapper(OnboardingModule.getSyncSettings())
    }
    /**
     * Scoped to the host activity, so the nav state and toolbar calls reach the model shared with
     * other onboarding screens.
     */
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    /**
     * Emits once per CTA click after the whole flow is done:
     * disabling the CTA, logging, marking the location opt-in,
     * asking for the OS permission, re-enabling the CTA and logging the result
     */
    private fun ctaPermissionEvents(): Observable<Unit> {
        // If binding is still null, an empty stream is returned and the screen never reports a
        // click, which is why onCreateView inflates before calling this.
        return binding?.continueCta?.let {
            // Click events carry no useful payload, so they are mapped to Unit.
            RxView.clicks(it).map { }
                    .doOnNext {
                        // Disable CTA while asking for permission
                        binding?.continueCta?.isEnabled = false
                    }
                    .doOnNext { logContinueEvent() }
                    // Update user settings and mark the location permission opt-in
                    .doOnNext { optInUpdatedLocationPermission() }
                    .flatMapSingle {
                        // An error is logged and turned into false, so a failed request counts as
                        // a denial and the click stream is not terminated; later taps still work.
                        requestLocationPermission()
                                .doOnError { LogUtil.e(TAG, "Error requesting location", it) }
                                .onErrorReturn { false }
                    }
                    .doOnNext {
                        // Re-enable CTA so it can be tapped again
                        binding?.continueCta?.isEnabled = true
                    }
                    .doOnNext { logAllowDenyEvent(it) }
                    .map { }
        } ?: Observable.empty()
    }

    /**
     * Receives true or false from the permission Single; for example, a request that errors logs
     * the Deny button event.
     */
    private fun logAllowDenyEvent(granted: Boolean) {
        if (granted) {
            LogUtil.i(TAG, "Location permission granted")
            val properties = OnboardingActionEventNameAndProperties.OnboardingPermissionDialogButtonPressed(
                PERMISSION_TYPE_FOR_ANALYTICS_2,
                PERMISSION_ACCEPT
            )
            eventLogger.logEventExternal(properties.name, properties.properties)
        } else {
            LogUtil.w(TAG, "Location permission denied")
            val properties = OnboardingActionEventNameAndProperties.OnboardingPermissionDialogButtonPressed(
                PERMISSION_TYPE_FOR_ANALYTICS_2,
                PERMISSION_DENY
            )
            eventLogger.logEventExternal(properties.name, properties.properties)
        }
    }

    private fun logContinueEvent() {
        val properties = OnboardingActionEventNameAndProperties.OnboardingPermissionPrimingScreenButtonPressed(
            PERMISSION_TYPE_FOR_ANALYTICS_1,
            PERMISSION_CONTINUE
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logDialogViewed() {
        val properties = OnboardingViewEventNameAndProperties.OnboardingPermissionDialogViewed(PERMISSION_TYPE_FOR_ANALYTICS_2)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logView() {
        val properties = OnboardingViewEventNameAndProperties.OnboardingPermissionPrimingScreenViewed(
            PERMISSION_TYPE_FOR_ANALYTICS_1
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * The Disposable returned by subscribe is not kept, so the opt-in call is not cancelled when
     * the view goes away.
     */
    @SuppressLint("CheckResult")
    private fun optInUpdatedLocationPermission() {
        // The settings flag limits the server opt-in to the first tap where it reads false; it is
        // set before the call starts, so a failed call is only logged by LogErrorObserver.
        if (!userSettings.getBoolean("acceptedLocationEventsChallenges")) {
            userSettings.setBoolean("acceptedLocationEventsChallenges", true)
            // Runs on the io scheduler and uses the application context rather than the
            // fragment's.
            locationPermissionOptInSetter.markAcceptedLocationPermissionOptIn(requireContext().applicationContext)
                    .subscribeOn(Schedulers.io())
                    .subscribe(RxUtils.LogErrorObserver(TAG, "Error accepting location permission opt in"))
        }
    }

    private fun requestLocationPermission(): Single<Boolean> {
        // Called inside flatMapSingle, so the dialog-viewed event is logged once per click, right
        // before the request is built.
        logDialogViewed()
        // A new PermissionsManager is created for each request, bound to this fragment.
        return PermissionsManager.newInstance(this@LocationPermissionPrimerFragment)
                .requestPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Logs the screen view each time the view is created, including re-creation after
     * onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingLocationPermissionPrimerBinding.inflate(inflater, container, false)
        logView()

        // Hand the CTA permission events to the onboarding nav state
        val state = OnboardingPermissionNavState(
            onboardingViewModel,
            OnboardingPermissionPrimingType.LOCATION,
            ctaPermissionEvents()
        )
        // The view model receives a new state object with each view creation, so its click stream
        // always refers to the current binding.
        onboardingViewModel.markCurrentOnboardingState(state)

        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupToolbar() {
        onboardingViewModel.refreshToolbar(false)
        onboardingViewModel.hideToolbar()
    }

    /**
     * Toolbar state is reapplied on every resume, since other screens sharing the view model may
     * have shown it.
     */
    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    companion object {
        private const val TAG = "LocationPermissionPrimerFragment"
        private const val PERMISSION_CONTINUE = "Continue"
        private const val PERMISSION_ACCEPT = "Accept"
        private const val PERMISSION_DENY = "Deny"

        // Priming screen events use the "(Android)" suffix, dialog events don't
        private const val PERMISSION_TYPE_FOR_ANALYTICS_1 = "Location (Android)"
        private const val PERMISSION_TYPE_FOR_ANALYTICS_2 = "Location"
    }
}
