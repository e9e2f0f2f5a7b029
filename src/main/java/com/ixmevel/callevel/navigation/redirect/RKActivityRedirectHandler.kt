package com.ixmevel.callevel.navigation.redirect

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.onboarding.SignupActivity
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.trips.LiveTripActivity

/**
 * Decides on each resume of the main screen whether it hands over to another screen: nothing while
 * it restarts for a new locale; the sign-up screen (and the main screen finishes) for a user
 * without an account; the live trip screen while a trip is under way and the main screen was asked
 * to show it (the live-trip request extra, or the trip notification's show/stop action).
 */
class RKActivityRedirectHandler {

    fun handleRedirect(config: AppStartRedirectConfig): AppStartRedirectResult {
        if (config.isLocaleUpdated) {
            return AppStartRedirectResult.DoNotProceed
        }
        if (config.preferenceManager.isLoggedOut) {
            return AppStartRedirectResult.RedirectToActivityAndFinish(NavIntentWrapper(SignupActivity::class.java))
        }
        val action = config.intent.action
        val liveTripUnderWay = config.liveTripServiceStatus in LIVE_TRIP_UNDER_WAY
        if (liveTripUnderWay && (config.startLiveTripActivity || action in LIVE_TRIP_ACTIONS)) {
            // The live trip screen gets the notification's action and extras as they came.
            return AppStartRedirectResult.RedirectToActivity(NavIntentWrapper(LiveTripActivity::class.java, config.intent.extras, action))
        }
        return AppStartRedirectResult.RedirectNotRequired
    }

    companion object {
        private const val ACTION_STOP_ACTIVITY = "callevel.intent.action.stopActivity"
        private const val ACTION_NOTIFICATION_STOP_ACTIVITY = "callevel.intent.action.notification.stopActivity"
        private const val ACTION_SHOW_ACTIVITY = "callevel.intent.action.showActivity"
        private val LIVE_TRIP_ACTIONS = setOf(ACTION_STOP_ACTIVITY, ACTION_NOTIFICATION_STOP_ACTIVITY, ACTION_SHOW_ACTIVITY)

        /** PRE_TRACK is the idle state before a trip, POST_TRACK the one after it. */
        private val LIVE_TRIP_UNDER_WAY = setOf(Status.COUNTDOWN, Status.TRACKING, Status.PAUSED, Status.SUSPENDED)

        @JvmStatic
        fun newInstance(): RKActivityRedirectHandler = RKActivityRedirectHandler()
    }
}
