package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.challenges.data.model.ChallengeFrequencyType
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.ChallengeTriggerType
import com.ixmevel.callevel.trips.model.Trip

fun Challenge.isDailyChallenge(): Boolean = challengeFrequencyType == ChallengeFrequencyType.DAILY

fun Challenge.isWeeklyChallenge(): Boolean = challengeFrequencyType == ChallengeFrequencyType.WEEKLY

/**
 * The kind of a repeating challenge follows its first trigger.
 */
private fun Challenge.firstTriggerIs(type: ChallengeTriggerType): Boolean = triggers.firstOrNull()?.triggerType == type

fun Challenge.isDailyActivityCountChallenge(): Boolean = isDailyChallenge() && firstTriggerIs(ChallengeTriggerType.ACTIVITY_COUNT)

fun Challenge.isDailyCumulativeDistanceChallenge(): Boolean = isDailyChallenge() && firstTriggerIs(ChallengeTriggerType.CUMULATIVE_DISTANCE)

fun Challenge.isDailyCumulativeTimeChallenge(): Boolean = isDailyChallenge() && firstTriggerIs(ChallengeTriggerType.CUMULATIVE_TIME)

fun Challenge.isWeeklyActivityCountChallenge(): Boolean = isWeeklyChallenge() && firstTriggerIs(ChallengeTriggerType.ACTIVITY_COUNT)

fun Challenge.isWeeklyCumulativeDistanceChallenge(): Boolean = isWeeklyChallenge() && firstTriggerIs(ChallengeTriggerType.CUMULATIVE_DISTANCE)

fun Challenge.isWeeklyCumulativeTimeChallenge(): Boolean = isWeeklyChallenge() && firstTriggerIs(ChallengeTriggerType.CUMULATIVE_TIME)

/**
 * The amount that completes the trigger: meters for a cumulative distance, seconds for a
 * cumulative time, otherwise the activity count; 0.0 when that value is missing.
 */
fun ChallengeTrigger.progressThreshold(): Double = when (triggerType) {
    ChallengeTriggerType.CUMULATIVE_DISTANCE -> cumulativeDistance ?: 0.0
    ChallengeTriggerType.CUMULATIVE_TIME -> cumulativeTime?.toDouble() ?: 0.0
    else -> activityCount?.toDouble() ?: 0.0
}

/**
 * Progress recorded by the challenge's events of the given type (and id, when given). A challenge
 * without teams reports its latest value; a team challenge adds up every contribution. For
 * example, events of 2.0 then 5.0 give 5.0 alone and 7.0 for a team.
 */
fun Challenge.getProgressFromEventTypeAndId(eventType: ChallengeEventType, eventId: String?): Double {
    val filteredEvents = events.orEmpty()
        .filter { it.eventType == eventType && (eventId == null || eventId == it.eventId) }
        .sortedWith { event1, event2 -> event2.eventTimestamp?.let { event1.eventTimestamp?.compareTo(it) } ?: 0 }
    if (filteredEvents.isEmpty()) return 0.0
    return if (teams.isEmpty()) filteredEvents.last().eventValue else filteredEvents.sumOf { it.eventValue }
}

/**
 * True when the trip satisfies a trigger that has no TRIGGER (completion) event yet.
 */
fun Challenge.tripSatisfiesIncompleteTrigger(trip: Trip): Boolean {
    val completedTriggerIds = events.orEmpty()
        .filter { it.eventType == ChallengeEventType.TRIGGER }
        .mapNotNull { it.eventId }
        .toSet()
    return triggers.any { it.triggerId !in completedTriggerIds && it.satisfiedByTrip(trip) }
}

fun Challenge.isActivityCountChallenge(): Boolean = firstTriggerIs(ChallengeTriggerType.ACTIVITY_COUNT)

fun Challenge.isCumulativeDistanceChallenge(): Boolean = firstTriggerIs(ChallengeTriggerType.CUMULATIVE_DISTANCE)

fun Challenge.isCumulativeTimeChallenge(): Boolean = firstTriggerIs(ChallengeTriggerType.CUMULATIVE_TIME)

/**
 * A trigger that sets a minimum distance (meters) per activity; callers skip a zero minimum.
 */
fun ChallengeTrigger.requiresMinimumDistance(): Boolean = minDistance != null

/**
 * A trigger that sets a minimum duration (milliseconds) per activity; callers skip a zero minimum.
 */
fun ChallengeTrigger.requiresMinimumDuration(): Boolean = minDuration != null
