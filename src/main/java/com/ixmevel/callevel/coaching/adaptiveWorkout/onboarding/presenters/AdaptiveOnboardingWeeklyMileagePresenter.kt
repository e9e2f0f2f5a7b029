/*
 * Drives the onboarding question where the user types a weekly distance, turning the typed integer
 * into a Distance in the preferred units and storing it on the navigator's shared user response.
 * onDistanceChanged keeps the latest parsed entry, and onContinuePressed uses it, or
 * defaultDistance if nothing was typed. It then saves the value, logs a view event with the
 * distance in miles and its range, and advances. onBackPressed logs the same view event from
 * whatever was entered, or empty strings if nothing was.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import android.content.Context
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDistanceMvpContract
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional

class AdaptiveOnboardingWeeklyMileagePresenter internal constructor( private val view: IAdaptiveOnboardingWeeklyMileageView,
                                                                     private val navigator: AdaptiveOnboardingNavigator?,
                                                                     private val prefManager: RKPreferenceManager,
                                                                     private val eventLogger: EventLogger): AdaptiveOnboardingDistanceMvpContract.Presenter {

    companion object {
        private val eventLogger: EventLogger by lazy {
            EventLoggerFactory.getEventLogger()
        }

        fun instance(view: IAdaptiveOnboardingWeeklyMileageView,
                     context: Context,
                     navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboardingWeeklyMileagePresenter {
            return AdaptiveOnboardingWeeklyMileagePresenter(
                view,
                navigator,
                RKPreferenceManager.getInstance(context),
                eventLogger
            )
        }
    }

    /**
     * Reported to the view as the digit limit; the presenter itself never checks the parsed value
     * against it.
     */
    override val distanceMaxDigits: Int = 3
    /**
     * Null until the first onDistanceChanged call; each later call overwrites it with the newest
     * parse.
     */
    private var selectedDistance: Int? = null
    override val backgroundImageResId: Int = R.drawable.adaptive_onboarding_distance

    private fun logViewEvent(pickerValueSelected: String, pickerValueRange: String) {
        eventLogger.logViewEvent(
                "app.training.adaptive-workout.onboarding.weekly-mileage",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(mapOf(
                        "picker-value-selected" to pickerValueSelected,
                        "picker-value-range" to pickerValueRange
                )),
                Optional.absent()
        )
    }

    /**
     * The value is in whatever distanceUnits returns, so 5 means 5 kilometres or 5 miles depending
     * on preference.
     */
    override val defaultDistance: Int
        get() = 5

    /**
     * Read from preferences on every access, so a changed preference affects the next conversion.
     */
    override val distanceUnits: Distance.DistanceUnits
        get() = prefManager.distanceUnits

    override fun getQuestion(): String {
        return view.getString(R.string.rxWorkouts_onboarding_weekly_mileage)
    }

    override fun onBackPressed() {
        eventLogger.logClickEvent(
            "app.training.adaptive-workout.onboarding.weekly-mileage.back",
            "app.training.adaptive-workout.onboarding.weekly-mileage",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(mapOf(
                EventProperty.CLICKED_THING to "back",
                EventProperty.CLICK_INTENT to "go-back"
            )
        ))
        // Example: an entry of 10 with kilometre units converts to about 6.21 miles and is logged
        // as "6.2". "%.1f" follows the default locale, so the separator may be a comma.
        selectedDistance?.let { newDistanceInt ->
            val newDistance = Distance(newDistanceInt.toDouble(), distanceUnits)
            logViewEvent(  String.format(
                "%.1f", newDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES)
            ), AdaptiveOnboardingAnalyticsUtils.getDistanceRangeInMiles(newDistance) )
        } ?:  logViewEvent("", "")

    }

    override fun onContinuePressed() {
        // Continuing without typing stores defaultDistance, 5 of the preferred units, rather than
        // leaving weeklyMileage unset.
        val newDistance = Distance(
            (selectedDistance?:defaultDistance).toDouble(), distanceUnits
        )
        navigator?.userResponse?.weeklyMileage = newDistance

        logViewEvent(String.format(
                "%.1f", newDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES)
        ), AdaptiveOnboardingAnalyticsUtils.getDistanceRangeInMiles(newDistance)
        )

        // Navigation needs a non-null navigator; without one the value is logged but the screen
        // stays.
        navigator?.let {
            view.goToNextQuestion(it)
        }
    }

    override fun onDistanceChanged(distance: CharSequence) {
        // TextUtils.parseInt is given 0 as its second argument, and every text change replaces the
        // stored value.
        selectedDistance = TextUtils.parseInt(distance.toString(), 0)
    }

}
