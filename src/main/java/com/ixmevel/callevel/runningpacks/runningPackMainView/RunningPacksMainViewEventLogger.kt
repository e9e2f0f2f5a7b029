/*
 * Builds analytics payloads for the running pack main screen and sends them to an IEventLogger as
 * view or click events, all tagged LoggableType.RUN_PACK. Each public log method picks a fixed
 * screen name and builds string attributes from the pack, the workout and the Elite flag in
 * RKPreferenceManager. It then passes them to one of two private helpers. The click helper also
 * serializes those attributes to JSON under UNSTRUCTURED_PROPERTIES, so each click carries the
 * same data both as a map and as a string.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

import android.content.Context
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.eventlogging.IEventLogger
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPackWorkout
import com.ixmevel.callevel.trips.starttrip.StartTripAnalyticsLoggerType
import com.ixmevel.callevel.util.extensions.convertToJsonString
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

/**
 * Implements the pack-specific logger interface and StartTripAnalyticsLoggerType.
 * logStartActivityClicked is the override that comes from the latter.
 */
internal class RunningPacksMainViewEventLogger(
        private val eventLogger: IEventLogger,
        private val preferenceManager: RKPreferenceManager): RunningPacksMainViewEventLoggerType, StartTripAnalyticsLoggerType {

    companion object {
        /**
         * Takes the EventLogger and RKPreferenceManager from their getInstance(context) accessors;
         * the constructor itself accepts any IEventLogger.
         */
        fun newInstance(context: Context): RunningPacksMainViewEventLogger {
            val eventLogger = EventLogger.getInstance(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)
            return RunningPacksMainViewEventLogger(eventLogger, preferenceManager)
        }
    }

    /**
     * Every value is a string, e.g. a pack with 3 completed workouts gives
     * unique-workouts-completed "3". is-locked and is-premium come from the pack's own checks for
     * this workout. is-user-premium is read from preferences on each call. The map is mutable so
     * callers can add keys.
     */
    private fun getWorkoutAttributes(pack: RunningPack, workout: RunningPackWorkout, didStart: Boolean): MutableMap<String, String> {
        return mutableMapOf(
                "workout-id" to workout.name,
                "pack-name" to pack.name,
                "pack-id" to pack.id,
                "did-start" to didStart.toString(),
                "is-locked" to pack.isWorkoutLocked(workout).toString(),
                "unique-workouts-completed" to pack.workoutsCompleted.toString(),
                "is-premium" to pack.workoutHasPaywall(workout).toString(),
                "is-user-premium" to preferenceManager.hasElite().toString()
        )
    }

    /**
     * Exit events share these four keys. The completion count is sent as workouts-completed here,
     * not under the unique-workouts-completed key that workout events use.
     */
    private fun getExitAttributes(pack: RunningPack): Map<String, String> {
        return mapOf(
                "pack-id" to pack.id,
                "pack-name" to pack.name,
                "workouts-completed" to pack.workoutsCompleted.toString(),
                "is-user-premium" to preferenceManager.hasElite().toString()
        )
    }

    /**
     * Base map for the upsell events: apart from pack-id and did-upgrade, every value is a
     * constant. It is mutable because callers append keys such as workout-id or upsell-feature.
     */
    private fun getCommonPurchaseAttributes(pack: RunningPack, didUpgrade: Boolean): MutableMap<String, String> {
        return mutableMapOf(
                "pack-id" to pack.id,
                "did-upgrade" to didUpgrade.toString(),
                "upsell-type" to "Direct",
                "upsell-format" to "Gated UX",
                "upsell-navigation" to "Run Pack"
        )
    }

    /**
     * Single-entry structured map holding the pack id as LOGGABLE_ID; the workout view events send
     * it without any JSON copy of their attributes.
     */
    private fun getWorkoutInternalAttributes(pack: RunningPack): ImmutableMap<EventProperty, String> {
        return ImmutableMap.of(EventProperty.LOGGABLE_ID, pack.id)
    }

    //region private helper methods to log to the event logger

    /**
     * Push a Click event to the Event logger.
     * @param viewName String of the current View being viewed by the User.
     * @param clickedThing String representing a user generated Click event
     * @param clickIntent String of the intent of the Button, Element on the View
     * @param loggerTypeName String of the event's name. Element on the View calling this method.
     * @param loggingId String of the (logging) ID of the clicked Element
     */
    private fun logClickEvent(
            viewName: String,
            clickedThing: String,
            clickIntent: String,
            loggerTypeName: String,
            loggingId: String,
            unstructuredProperties: Map<String, String>
    ) {
        // The attributes travel twice: serialized to JSON inside clickProperties, and as the raw
        // map in the fourth argument below.
        val clickProperties = ImmutableMap.of<EventProperty, String>(
                EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent,
                EventProperty.LOGGABLE_ID, loggingId,
                EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.convertToJsonString()
        )
        // The event name joins the view name and logger type with a dot, e.g. app.runpack.workout
        // plus start-click gives app.runpack.workout.start-click.
        eventLogger.logClickEvent(
                "$viewName.$loggerTypeName",
                viewName,
                Optional.of(LoggableType.RUN_PACK),
                Optional.of(unstructuredProperties),
                Optional.of(clickProperties)
        )
    }

    /**
     * Push a View Event to the Event logger.
     * @param viewName String of the current View being viewed by the User.
     * @param unstructuredProperties Event properties of the View.
     * @param clickProperties Extra properties of the View.
     */

    private fun logViewEvent(viewName: String, unstructuredProperties: Map<String, String>, clickProperties: Map<EventProperty, String>) {
        // Unlike logClickEvent, this adds no UNSTRUCTURED_PROPERTIES entry itself. A caller that
        // wants the JSON copy must put it in clickProperties, as logMainViewEvent does.
        eventLogger.logViewEvent(
                viewName,
                Optional.of(LoggableType.RUN_PACK),
                Optional.of(unstructuredProperties),
                Optional.of(clickProperties)
        )
    }
    //endregion

    override fun logMainViewEvent(runningPack: RunningPack, didStart: Boolean) {
        val screenName = "app.runpack.start"
        // did-join is always "true" for this event; did-start passes on the caller's flag as
        // "true" or "false".
        val unstructuredProperties = mapOf(
                "pack-id" to runningPack.id,
                "did-join" to true.toString(),
                "did-start" to didStart.toString()
        )

        // Besides LOGGABLE_ID, this carries PAGE and the JSON form of the attributes, which the
        // workout and upsell view events leave out.
        val clickProperties = mapOf(
                Pair(EventProperty.LOGGABLE_ID, runningPack.id),
                Pair(EventProperty.PAGE, screenName),
                Pair(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.convertToJsonString())
        )

        logViewEvent(screenName, unstructuredProperties, clickProperties)
    }

    override fun logWorkoutSelectedEvent(runningPack: RunningPack, workout: RunningPackWorkout) {
        val screenName = "app.runpack.workout"
        // did-start is false for the selection view; logWorkoutStartEvent builds the same
        // attributes with true, and that is the only field that differs.
        val unstructuredProperties = getWorkoutAttributes(runningPack, workout, false)
        logViewEvent(
                viewName = screenName,
                unstructuredProperties = unstructuredProperties, clickProperties = getWorkoutInternalAttributes(runningPack)
        )
    }

    override fun logOnPremiumWorkoutSelectedByFreeUser(runningPack: RunningPack, workout: RunningPackWorkout) {
        val screenName = "app.runpack.workout.upgrade"
        val unstructuredProperties = getCommonPurchaseAttributes(runningPack, didUpgrade = false)
        // The workout's name serves as workout-id, as in getWorkoutAttributes.
        unstructuredProperties["workout-id"] = workout.name
        logViewEvent(
                viewName = screenName,
                unstructuredProperties = unstructuredProperties, clickProperties = getWorkoutInternalAttributes(runningPack)
        )
    }

    override fun logUpgradeToGoButtonClicked(runningPack: RunningPack, workout: RunningPackWorkout) {
        // Same view name as logOnPremiumWorkoutSelectedByFreeUser, so this click is logged as
        // app.runpack.workout.upgrade.purchase-click.
        val viewName = "app.runpack.workout.upgrade"
        val unstructuredProperties = getCommonPurchaseAttributes(runningPack, didUpgrade = false)
        unstructuredProperties["upsell-feature"] = "Running Packs"
        // Embeds the workout name, e.g. a workout named Intro gives "Class Name - Intro".
        unstructuredProperties["upsell-content"] = "Class Name - ${workout.name}"
        val clickableItem = "Upgrade to Go"
        val clickIntent = "The user wants to upgrade to Go"
        val loggerTypeName = "purchase-click"
        val loggingId = runningPack.id
        logClickEvent(viewName, clickableItem, clickIntent, loggerTypeName, loggingId, unstructuredProperties)
    }

    override fun logWorkoutStartEvent(runningPack: RunningPack, workout: RunningPackWorkout) {
        val viewName = "app.runpack.workout"
        // Logged under the same view name as the selection event, but as a click, so its event
        // name becomes app.runpack.workout.start-click.
        val unstructuredProperties = getWorkoutAttributes(runningPack, workout, didStart = true)
        val clickableItem =  "Start button"
        val clickIntent = "The user wants to start their activity"
        val loggerTypeName = "start-click"
        val loggingId = runningPack.id
        logClickEvent(viewName, clickableItem, clickIntent, loggerTypeName, loggingId, unstructuredProperties)
    }

    /**
     * Logged as a view of the upsell screen. didUpgrade is written as did-upgrade, and the channel
     * is stored under pchannel via its toString.
     */
    override fun logOnEliteSignupActivityCompleted(runningPack: RunningPack, workout: RunningPackWorkout, purchaseChannel: PurchaseChannel, didUpgrade: Boolean) {
        val screenName = "app.runpack.workout.upsell"
        val unstructuredProperties = getCommonPurchaseAttributes(runningPack, didUpgrade)
        unstructuredProperties["pchannel"] = purchaseChannel.toString()
        // The lander-content and trial-shown values are constants; the channel and didUpgrade
        // arguments do not change them.
        unstructuredProperties["upsell-lander-content"] = "Generic"
        unstructuredProperties["upsell-lander-trial-shown"] = "7D"
        unstructuredProperties["upsell-feature"] = "Running Packs"
        unstructuredProperties["upsell-content"] = "Class Name - ${workout.name}"
        // Only LOGGABLE_ID goes in the structured map, so no JSON copy of the attributes is sent
        // here.
        val clickProperties = ImmutableMap.of(EventProperty.LOGGABLE_ID, runningPack.id)
        logViewEvent(screenName, unstructuredProperties, clickProperties)
    }

    override fun logStartActivityClicked(didStart: Boolean, pageName: String) {
        //Not supported yet
    }

    /**
     * The three exit methods differ only in view name, clicked thing and intent. Each sends
     * getExitAttributes with the pack id as logging id, e.g. this one produces
     * app.runpack.running-packs-start.running-pack-exit.click.
     */
    override fun logExitPlanPressed(runningPack: RunningPack) {
        val viewName = "app.runpack.running-packs-start.running-pack-exit"
        val clickedThing = "exit-plan"
        val clickIntent = "The user tapped on Exit plan in the Running Packs view."
        val loggerTypeName = "click"
        val loggingId = runningPack.id
        val unstructuredProperties = getExitAttributes(runningPack)
        logClickEvent(viewName, clickedThing, clickIntent, loggerTypeName, loggingId, unstructuredProperties)
    }

    override fun logExitConfirmed(runningPack: RunningPack) {
        val viewName = "app.runpack.running-packs-start.running-pack-exit-confirmed"
        val clickedThing = "Exit Plan"
        val clickIntent = "The user confirmed they want to exit the Running Pack"
        val loggerTypeName = "click"
        val loggingId = runningPack.id
        val unstructuredProperties = getExitAttributes(runningPack)
        logClickEvent(viewName, clickedThing, clickIntent, loggerTypeName, loggingId, unstructuredProperties)
    }

    override fun logExitCancelled(runningPack: RunningPack) {
        val viewName = "app.runpack.running-packs-start.running-pack-exit-cancelled"
        val clickedThing = "Cancel"
        val clickIntent = "The user pressed cancel in the Exit Plan Confirmation alert"
        val loggerTypeName = "click"
        val loggingId = runningPack.id
        val unstructuredProperties = getExitAttributes(runningPack)
        logClickEvent(viewName, clickedThing, clickIntent, loggerTypeName, loggingId, unstructuredProperties)
    }


}
