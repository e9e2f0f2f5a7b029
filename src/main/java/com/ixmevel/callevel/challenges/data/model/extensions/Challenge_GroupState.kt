package com.ixmevel.callevel.challenges.data.model.extensions

import android.content.Context
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.core.util.DateTimeUtils
import java.util.Date

/**
 * The state line of a challenge in a running group's list: the days left while it runs (today
 * counts), zero days once finished, the days until the start before it has started.
 */
fun Challenge.groupCurrentStateTxt(context: Context): String {
    val resources = context.resources
    val now = Date()
    return when {
        isActiveChallenge() && hasStarted() -> {
            val numDaysLeft = DateTimeUtils.daysBetweenDates(now, finishTime) + 1
            resources.getQuantityString(R.plurals.challenge_days_left, numDaysLeft, numDaysLeft)
        }
        hasFinished() -> resources.getQuantityString(R.plurals.challenge_days_left, 0, 0)
        else -> {
            val numDaysUntilChallenge = DateTimeUtils.daysBetweenDates(now, startTime) + 1
            resources.getQuantityString(R.plurals.challenge_daysUntil, numDaysUntilChallenge, numDaysUntilChallenge)
        }
    }
}
