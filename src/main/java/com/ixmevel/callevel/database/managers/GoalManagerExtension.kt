/*
 * Adds goal creation to GoalManager: saveGoalKt gives the goal a new UUID and sends
 * weekly-frequency and total-distance goals to their create functions. Each create function
 * validates, then saves, then logs, as one Rx chain, so a validation error stops it before
 * anything is written or logged. Saving moves the target date to the end of its day, writes
 * through databaseManager and starts a push sync. Other goal types end in an error Single.
 */
package com.ixmevel.callevel.database.managers

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.events.GoalEvents
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.TotalDistanceGoal
import com.ixmevel.callevel.goals.WeeklyFrequencyGoal
import com.ixmevel.callevel.io.sync.GoalPushSync
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Calendar
import java.util.UUID

/**
 * Only a magnitude of exactly 0.0 in meters is rejected, and the error is emitted when the
 * Completable is subscribed, not when this function is called.
 */
@Throws(GoalManagerError.InvalidTotalDistance::class)
private fun GoalManager.validateTotalDistanceGoal(goal: TotalDistanceGoal): Completable =
    Completable.fromCallable {
        if (goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0.0) throw GoalManagerError.InvalidTotalDistance
    }

@Throws(
    GoalManagerError.FrequencyTooShort::class,
    GoalManagerError.MandatoryEndDate::class,
)
private fun GoalManager.validateWeeklyFrequencyGoal(goal: WeeklyFrequencyGoal): Completable =
    Completable.fromCallable {
        // A null end date fails with MandatoryEndDate before any week count is computed.
        goal.targetDate ?: throw GoalManagerError.MandatoryEndDate

        val weeks = DateTimeUtils.weeksBetween(goal.startDate, goal.targetDate)
        // Zero or negative weeks between start and target fails with FrequencyTooShort.
        if (weeks <= 0) throw GoalManagerError.FrequencyTooShort
    }

private fun GoalManager.logGoalSetEvent(goal: Goal, createdInOnboardingFlow: Boolean) {
    // Only IllegalArgumentException is caught and logged as a warning, so such a failure does not
    // turn the already saved goal into an error.
    try {
        val properties = mutableMapOf<String, String>()

        if (goal.activityType != null) {
            properties["Activity Type"] = goal.activityType!!.generateAttributeValue()
        }
        properties["Goal Type"] = goal.type.generateAttributeValue()
        properties["Time Period"] = GoalEvents.generateAttributeValue(goal.startDate, goal.targetDate)

        val eventLogger = EventLoggerFactory.eventLogger
        eventLogger.logEvent(
            "Set New Goal",
            EventType.CREATE,
            Optional.of(LoggableType.GOAL),
            Optional.of(properties),
            Optional.absent<Map<EventProperty, String>>(),
        )

        // Send the goal details to external logging
        val externalLoggingData = getExternalLoggingData(goal, createdInOnboardingFlow)
        eventLogger.logEventExternal(externalLoggingData.name, externalLoggingData.properties)
    } catch (ex: IllegalArgumentException) {
        LogUtil.w("GoalManager", "Could not create event", ex)
    }
}

/**
 * The body runs inside fromCallable, so the date change and the write happen on subscription,
 * after the chained validation completes.
 */
private fun GoalManager.saveGoalInDB(goal: Goal): Single<Goal> =
    Single.fromCallable {
        // For target date, set time = 23:59:59
        goal.targetDate?.let {
            // The calendar uses the device's default time zone, so 23:59:59 is the end of the
            // local day.
            val cal: Calendar = Calendar.getInstance()
            cal.time = it
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)
            // The goal is changed in place, so the caller's object and the logged target date both
            // carry the adjusted time.
            goal.targetDate =  cal.time
        }
        // The push sync runs in doOnSuccess, so it starts, with its rate limit overridden, only
        // after this save returns without throwing.
        databaseManager.save(goal)
        goal
    }.doOnSuccess { GoalPushSync().overrideRateLimit().start(context) }

/**
 * saveGoalInDB is called while the chain is built, but its body runs only after validation
 * completes, and logging runs only after the save succeeds.
 */
fun GoalManager.createWeeklyFrequencyGoal(
    goal: WeeklyFrequencyGoal,
    createdInOnboardingFlow: Boolean,
): Single<Goal> = validateWeeklyFrequencyGoal(goal).andThen(saveGoalInDB(goal)).doOnSuccess { logGoalSetEvent(goal, createdInOnboardingFlow) }

fun GoalManager.createTotalDistanceGoal(
    goal: TotalDistanceGoal,
    createdInOnboardingFlow: Boolean,
): Single<Goal> = validateTotalDistanceGoal(goal).andThen(saveGoalInDB(goal)).doOnSuccess { logGoalSetEvent(goal, createdInOnboardingFlow) }

private fun GoalManager.getExternalLoggingData(
    goal: Goal,
    createdInOnboardingFlow: Boolean,
): EventNameAndProperties {
    // Frequency goals report their frequency and total-distance goals their distance in meters,
    // each with the goal's UUID as a string.
    return  when (goal) {
        is WeeklyFrequencyGoal -> ActionEventNameAndProperties.FrequencyGoalSet(goal.uuid.toString(), goal.frequency, goal.activityType?.name, goal.targetDate, null, createdInOnboardingFlow)
        is TotalDistanceGoal -> ActionEventNameAndProperties.TotalDistanceGoalSet(goal.uuid.toString(), goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), goal.activityType?.name, goal.targetDate, createdInOnboardingFlow, null)
        else -> { throw Exception("Goal type not supported yet.") }
    }
}

fun GoalManager.saveGoalKt(goal: Goal, createdInOnboardingFlow: Boolean): Single<Goal> {
    // A new random UUID replaces any existing one before dispatch, so each call gives the goal a
    // new identity.
    goal.uuid = UUID.randomUUID()
    // Unsupported types return an error Single instead of throwing, so callers receive the failure
    // through onError.
    return when (goal) {
        is WeeklyFrequencyGoal -> createWeeklyFrequencyGoal(goal, createdInOnboardingFlow)
        is TotalDistanceGoal -> createTotalDistanceGoal(goal, createdInOnboardingFlow)
        else -> {
            // Other goal types are not supported yet
            Single.error(Exception("Goal type not supported yet."))
        }
    }
}
