/*
 * Sends the analytics click event for the start-activity button. A click first tags the fragment
 * and builds a string attribute map from the arguments and preferences. It then branches on
 * whether a workout id is stored: one-off activities log at once, while workout activities look up
 * the workout on the IO scheduler and log only when that lookup succeeds. Both paths end in
 * logClickEvent, which adds live-tracking state and a fixed click-source property map before
 * calling the event logger.
 */
package com.ixmevel.callevel.startscreen

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.schedulers.Schedulers

class StartFragmentStartTripAnalyticsLogger(
    private val fragment: BaseFragment,
    private val preferenceManager: RKPreferenceManager,
    private val eventLogger: EventLogger,
    private val workoutsPersistor: WorkoutsPersistor,
) : StartTripAnalyticsLogger {
    /**
     * The fully qualified class name is used as the log tag for lookup errors.
     */
    private val tag = StartFragmentStartTripAnalyticsLogger::class.java.name

    override fun logStartActivityClicked(gpsWarningOverride: Boolean, activityType: String?) {
        // The fragment attribute is set on every click, before and apart from the event that may
        // be logged later.
        fragment.putAnalyticsAttribute(ATTRIBUTE_BUTTON_PRESSED, START_ACTIVITY)
        val attributes = createDefaultAttributes(gpsWarningOverride, activityType)
        // This check only picks the branch. The workout path reads the id again and logs nothing
        // if it is null by then.
        if (preferenceManager.workoutId != null) {
            logStartEventForWorkoutActivity(attributes)
        } else {
            logStartEventForOneOffActivity(attributes)
        }
    }

    private fun logStartEventForOneOffActivity(attributes: HashMap<String, String>) {
        // Without a workout there is nothing to look up, so the flag is always "false".
        attributes["beginner-workout-selected"] = "false"
        logClickEvent(EVENT_NAME, CLICKED_THING, CLICK_INTENT, attributes)
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the unused-result lint check
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun logStartEventForWorkoutActivity(attributes: HashMap<String, String>) {
        val workoutId = preferenceManager.workoutId
        // The event is sent from the subscriber callback, off the calling thread. If the lookup
        // errors, only the error is logged and no click event is sent.
        if (workoutId != null) {
            // Looks up the selected workout to report whether it is a beginner workout
            workoutsPersistor.getWorkoutByIdRx(workoutId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { workout ->
                        attributes["beginner-workout-selected"] = if (workout.isBeginnerWorkout) "true" else "false"
                        logClickEvent(EVENT_NAME, CLICKED_THING, CLICK_INTENT, attributes)
                    },
                    { error ->
                        LogUtil.e(tag, "Error getting workout by id", error)
                    }
                )
        }
    }

    /**
     * For example, gpsWarningOverride = true stores "gpsWarningDialogWasOverriden" -> "true". The
     * start mode is the tracking mode's name.
     */
    private fun createDefaultAttributes(gpsWarningOverride: Boolean, activityType: String?) = HashMap<String, String>().apply {
        put("activityType", activityType as String)
        put("gpsWarningDialogWasOverriden", gpsWarningOverride.toString())
        put("activityStartMode", preferenceManager.trackingMode.name)
    }

    private fun logClickEvent(eventName: String, clickedThing: String, clickIntent: String, attributes: Map<String, String>) {
        val trackingState = HashMap<String, String>()
        // liveTracking is put first, so an attribute with the same key would overwrite it through
        // putAll. A normal click yields five entries: liveTracking plus the four attributes.
        trackingState["liveTracking"] = if (preferenceManager.rkLiveTracking) "yes" else "no"
        trackingState.putAll(attributes)

        // PAGE and CLICK_SOURCE both carry PAGE_NAME, and the loggable id is the literal "none".
        val clickSource = HashMap<EventProperty, String>()
        clickSource[EventProperty.EVENT_TYPE] = "Click"
        clickSource[EventProperty.PAGE] = PAGE_NAME
        clickSource[EventProperty.LOGGABLE_TYPE] = "ACTIVITY_CARDIO"
        clickSource[EventProperty.LOGGABLE_ID] = "none"
        clickSource[EventProperty.CLICKED_THING] = clickedThing
        clickSource[EventProperty.CLICK_INTENT] = clickIntent
        clickSource[EventProperty.CLICK_SOURCE] = PAGE_NAME

        eventLogger.logClickEvent(eventName, PAGE_NAME, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(trackingState), Optional.of(clickSource))
    }

    companion object {
        private const val EVENT_NAME = "activity.start"
        private const val PAGE_NAME = "app.start"
        private const val ATTRIBUTE_BUTTON_PRESSED = "Button Pressed"
        private const val START_ACTIVITY = "Start Activity"
        private const val CLICKED_THING = "Start Activity Button"
        private const val CLICK_INTENT = "Start an activity"

        @JvmStatic
        fun newInstance(context: Context, fragment: BaseFragment): StartTripAnalyticsLogger {
            return StartFragmentStartTripAnalyticsLogger(
                fragment = fragment,
                preferenceManager = RKPreferenceManager.getInstance(context),
                eventLogger = EventLoggerFactory.getEventLogger(),
                workoutsPersistor = TripsModule.getWorkoutsPersistor(),
            )
        }
    }
}
