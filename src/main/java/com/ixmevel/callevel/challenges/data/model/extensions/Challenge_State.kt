package com.ixmevel.callevel.challenges.data.model.extensions

import android.content.Context
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreatorType
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.core.util.DateTimeUtils
import java.util.Date

/**
 * The trigger whose period holds today, or null before the first and after the last one.
 */
val Challenge.activeTrigger: ChallengeTrigger?
    get() {
        val today = Date()
        return triggers.firstOrNull { it.containsDate(today) }
    }

/**
 * Days left in a running challenge (today counts as one), 0 once it has finished, and the days
 * until its start (again counting today) before it has started.
 */
fun Challenge.daysLeft(): Int {
    val now = Date()
    return when {
        isActiveChallenge() && hasStarted() -> DateTimeUtils.daysBetweenDates(now, finishTime) + 1
        hasFinished() -> 0
        else -> DateTimeUtils.daysBetweenDates(now, startTime) + 1
    }
}

/**
 * The state line of a challenge in the list, as the older RKBaseChallenge.getDaysLeftString built
 * it: days left for an admin challenge; for a user challenge months while more than one month is
 * left of periods longer than a week, else weeks while more than one is left, else days; zero days
 * once finished; the days until the start before it has started.
 */
fun Challenge.currentStateTxt(context: Context): String {
    val resources = context.resources
    val now = Date()
    return if (isActiveChallenge() && hasStarted()) {
        val numDaysLeft = DateTimeUtils.daysBetweenDates(now, finishTime) + 1
        if (creatorType == ChallengeCreatorType.ADMIN) {
            resources.getQuantityString(R.plurals.challenge_days_left, numDaysLeft, numDaysLeft)
        } else {
            val challengeDays = DateTimeUtils.daysBetweenDates(startTime, finishTime)
            val numMonthsLeft = DateTimeUtils.monthsBetweenDates(now, finishTime)
            val numWeeksLeft = numDaysLeft / 7
            when {
                triggers.isNotEmpty() && challengeDays / triggers.size >= 8 && numMonthsLeft > 1 ->
                    resources.getQuantityString(R.plurals.challenge_months_left, numMonthsLeft, numMonthsLeft)
                numWeeksLeft > 1 -> resources.getQuantityString(R.plurals.challenge_weeks_left, numWeeksLeft, numWeeksLeft)
                else -> resources.getQuantityString(R.plurals.challenge_days_left, numDaysLeft, numDaysLeft)
            }
        }
    } else if (hasFinished()) {
        resources.getQuantityString(R.plurals.challenge_days_left, 0, 0)
    } else {
        val numDaysUntilChallenge = DateTimeUtils.daysBetweenDates(now, startTime) + 1
        resources.getQuantityString(R.plurals.challenge_daysUntil, numDaysUntilChallenge, numDaysUntilChallenge)
    }
}
