/*
 * Logs analytics when the start-activity button is tapped. logStartActivityClicked tags the
 * hosting fragment, then builds attributes for activity type, GPS-warning override and tracking
 * mode. If a workout is selected, the workout is loaded on the IO scheduler and its beginner flag
 * is added before logging. Otherwise the flag is set to false and the event is logged at once.
 * Both paths end in logClickEvent, which adds the live-tracking flag and fixed click properties
 * and passes them to the event logger.
 */
package com.ixmevel.callevel.startscreen.analytics

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.schedulers.Schedulers

/**
 * newInstance below supplies these from the preference, logging and trips modules for a given
 * context.
 */
class StartFragmentStartTripAnalyticsLogger(
    private val fragment: BaseFragment,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val liveTrackingSettings: LiveTrackingSettings,
    private val eventLogger: EventLogger,
    private val workoutsPersistor: WorkoutsPersistor,
): StartTripAnalyticsLogger {

    /**
     * Used only as the log tag when loading the selected workout fails.
     */
    private val tag = StartFragmentStartTripAnalyticsLogger::class.java.name

    override fun logStartActivityClicked(gpsWarningOverride: Boolean, activityType: String) {
        fragment.putAnalyticsAttribute(ATTRIBUTE_BUTTON_PRESSED, START_ACTIVITY)

        val defaultAttributes = createDefaultAttributes(gpsWarningOverride, activityType)

        // A non-null workout id takes the asynchronous path, where the event is logged only after
        // the workout loads and is never logged if loading fails.
        if (currentTrackingSettings.getCurrentWorkoutId() != null) {
            logStartEventForWorkoutActivity(defaultAttributes)
        } else {
            logStartEventForOneOffActivity(defaultAttributes)
        }
    }


    /**
     * Returns a fresh mutable map on each call, which either log path then extends. For example,
     * activityType "Running" with no override in tracking mode M gives activityType=Running,
     * gpsWarningDialogWasOverriden=false and activityStartMode=M.
     */
    private fun createDefaultAttributes(
        gpsWarningOverride: Boolean,
        activityType: String
    ): HashMap<String, String> {
        val attributeMap = hashMapOf<String, String>()
        attributeMap[AnalyticsAttribute.ACTIVITY_TYPE_ATTRIBUTE] = activityType
        attributeMap[AnalyticsAttribute.GPS_WARNING_DIALOG_WAS_OVERRIDEN_ATTRIBUTE] = gpsWarningOverride.toString()
        attributeMap[AnalyticsAttribute.ACTIVITY_START_MODE_ATTRIBUTE] = currentTrackingSettings.getTrackingMode().name

        return attributeMap
    }

    /**
     * Caller attributes are merged over the liveTracking yes/no entry, so an extra key named
     * liveTracking would replace it. Every event is marked as a click on the app.start page with
     * loggable type ACTIVITY_CARDIO and id none.
     */
    private fun logClickEvent(
        eventName: String,
        clickedThing: String,
        clickIntent: String,
        extraAttributes: Map<String, String>
    ) {
        val baseAttributes = hashMapOf<String, String>()
        baseAttributes["liveTracking"] = if (liveTrackingSettings.isLiveTracking()) "yes" else "no"
        baseAttributes.putAll(extraAttributes)

        val eventProperties: HashMap<EventProperty, String> = HashMap()
        eventProperties[EventProperty.EVENT_TYPE] = "Click"
        eventProperties[EventProperty.PAGE] = PAGE_NAME
        eventProperties[EventProperty.LOGGABLE_TYPE] = "ACTIVITY_CARDIO"
        eventProperties[EventProperty.LOGGABLE_ID] = "none"
        eventProperties[EventProperty.CLICKED_THING] = clickedThing
        eventProperties[EventProperty.CLICK_INTENT] = clickIntent
        eventProperties[EventProperty.CLICK_SOURCE] = PAGE_NAME

        val loggableType = Optional.of(LoggableType.ACTIVITY_CARDIO)
        val optEventProperties = Optional.of<Map<EventProperty, String>>(eventProperties)
        val optBaseAttributes = Optional.of<Map<String, String>>(baseAttributes)

        eventLogger.logClickEvent(eventName, PAGE_NAME, loggableType, optBaseAttributes, optEventProperties)
    }

    /**
     * Mutates the caller's map, and a one-off activity is always reported as not a beginner
     * workout.
     */
    private fun logStartEventForOneOffActivity(baseAttributes: MutableMap<String, String>) {
        baseAttributes[AnalyticsAttribute.BEGINNER_WORKOUT_SELECTED_ATTRIBUTE] =
            false.toString()


        logClickEvent(
            eventName = EVENT_NAME,
            clickedThing = CLICKED_THING,
            clickIntent = CLICK_INTENT,
            extraAttributes = baseAttributes
        )
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so the
     * lookup runs to completion on its own.
     */
    @SuppressLint("CheckResult")
    private fun logStartEventForWorkoutActivity(baseAttributes: MutableMap<String, String>) {
        // The id is read again here rather than passed in. If it has become null since the branch
        // check, let skips the lookup and nothing is logged.
        val selectedWorkoutId: Long? = currentTrackingSettings.getCurrentWorkoutId()

        selectedWorkoutId?.let {workoutId ->
            workoutsPersistor.getWorkoutByIdRx(workoutId)
                .subscribeOn(Schedulers.io())
                .subscribe({ workout ->

                    baseAttributes[AnalyticsAttribute.BEGINNER_WORKOUT_SELECTED_ATTRIBUTE] =
                        (workout.isBeginnerWorkout).toString()

                    // With no observeOn, this callback runs on the IO thread, so the event logger
                    // is called from a background thread.
                    logClickEvent(
                        eventName = EVENT_NAME,
                        clickedThing = CLICKED_THING,
                        clickIntent = CLICK_INTENT,
                        extraAttributes = baseAttributes
                    )

                }, { t ->
                    LogUtil.e(tag, "Error getting workout by id", t)
                })
        }
    }


    /**
     * These are the literal attribute keys sent to analytics.
     */
    @VisibleForTesting
    internal object AnalyticsAttribute {
        const val ACTIVITY_TYPE_ATTRIBUTE = "activityType"
        const val GPS_WARNING_DIALOG_WAS_OVERRIDEN_ATTRIBUTE = "gpsWarningDialogWasOverriden"
        const val ACTIVITY_START_MODE_ATTRIBUTE = "activityStartMode"
        const val BEGINNER_WORKOUT_SELECTED_ATTRIBUTE = "beginner-workout-selected"
    }

    companion object {
        /**
         * This value is stored on the fragment and is separate from the logged click event.
         */
        private const val START_ACTIVITY = "Start Activity"
        private const val EVENT_NAME = "activity.start"
        private const val ATTRIBUTE_BUTTON_PRESSED = "Button Pressed"
        private const val CLICKED_THING = "Start Activity Button"
        private const val CLICK_INTENT = "Start an activity"
        /**
         * Fills the page and click-source properties as well as the page argument.
         */
        private const val PAGE_NAME = "app.start"

        @JvmStatic
        fun newInstance(context: Context, fragment: BaseFragment): StartTripAnalyticsLogger =
            StartFragmentStartTripAnalyticsLogger(
                fragment,
                PreferencesModule.currentTrackingSettings(context),
                PreferencesModule.liveTrackingSettings(context),
                EventLoggerFactory.getEventLogger(),
                TripsModule.getWorkoutsPersistor()
            )
    }
}
