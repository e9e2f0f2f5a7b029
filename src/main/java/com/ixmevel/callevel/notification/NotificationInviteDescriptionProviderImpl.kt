/*
 * Builds the text of a group challenge invite notification from a Challenge. getInviteDescription
 * turns the challenge's weeks flag, triggers, target and period count into enum values and passes
 * them to constructInvitedDescription. That method joins an invite line with a target phrase from
 * constructChallengeDescription and a remaining-time phrase from getTimeLeftString. Distance
 * targets are shown in kilometres or miles according to the user's unit preference, and all
 * wording comes from string and plural resources.
 */
package com.ixmevel.callevel.notification

import android.content.Context
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.core.util.RKFormatNumberUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.google.common.base.Optional
import kotlin.math.roundToLong

/**
 * A helper for converting a group challenge invite into a description.
 */
class NotificationInviteDescriptionProviderImpl {
    /**
     * Returns the target phrase, a count or a distance per period. A FREQUENCY target whose period
     * is not WEEKLY or MONTHLY gives an empty string, and so does any type other than FREQUENCY or
     * DISTANCE.
     */
    private fun constructChallengeDescription(
        context: Context,
        type: GroupChallengeCreationType,
        period: GroupChallengeCreationPeriod,
        value: Double
    ): String {
        val resources = context.resources

        var desc = ""
        if (type == GroupChallengeCreationType.FREQUENCY) {
            desc = if (period == GroupChallengeCreationPeriod.WEEKLY) {
                // toInt truncates, so a target of 3.7 shows 3 times and uses the plural form for
                // 3.
                val count = value.toInt()
                resources.getQuantityString(R.plurals.challenge_description_times_per_week, count, count)
            } else if (period == GroupChallengeCreationPeriod.MONTHLY) {
                val count = value.toInt()
                resources.getQuantityString(R.plurals.challenge_description_times_per_month, count, count)
            } else {
                ""
            }
        } else if (type == GroupChallengeCreationType.DISTANCE) {
            val isWeekly = period == GroupChallengeCreationPeriod.WEEKLY
            // The unit setting is read on every call, so the same challenge is described in the
            // unit currently chosen.
            val isMetric = RKPreferenceManager.getInstance(context.applicationContext).metricUnits
            val unitKey = if (isMetric) {
                // For DISTANCE, every period other than WEEKLY takes the per-month resource.
                if (isWeekly) R.plurals.challenge_description_km_per_week else R.plurals.challenge_description_km_per_month
            } else {
                if (isWeekly) R.plurals.challenge_description_miles_per_week else R.plurals.challenge_description_miles_per_month
            }

            val scale = 100.0
            // value is divided by the metres in one unit, so the target is taken as metres.
            val meters = if (isMetric) 1000.0 else 1609.344
            // Rounds to two decimals: 5000 metric gives 5000/1000*100 = 500, which becomes 5.0,
            // and 1609.344 imperial gives exactly 1.0.
            val formatValue = (value / meters * scale).roundToLong() / scale
            // Fractional distances use 47 so the plural resolves to its general form
            val toCount = if (formatValue == 1.0) 1 else if (formatValue > 1.0 && formatValue < 2.0 || (formatValue > 0.0 && formatValue < 1.0)) 47 else formatValue.toInt()
            // The number text uses two decimals, but the plural count truncates values of 2 and
            // above, so 2.75 picks the form for 2, and 0.0 picks the form for 0.
            desc = resources.getQuantityString(unitKey, toCount, RKFormatNumberUtils.formattedNumber(formatValue, 2))
        }
        return desc
    }

    private fun constructInvitedDescription(
        context: Context,
        name: String,
        period: GroupChallengeCreationPeriod,
        value: Double,
        type: GroupChallengeCreationType,
        count: Int,
        inviter: Optional<String>
    ): String {
        // getInviteDescription always passes an absent inviter, so its invites take the second
        // branch.
        val youreInvited = if (inviter.isPresent) {
            context.getString(R.string.groupChallenge_nameInvitedYou, inviter.get(), name)
        } else {
            context.getString(R.string.groupChallenge_youreInvited, name)
        }

        val challengeDesc = constructChallengeDescription(context, type, period, value)
        val timeLeftString = getTimeLeftString(context, count, period)
        // The target phrase and the time-left phrase fill one template. An empty phrase leaves its
        // slot empty.
        val desc = context.getString(R.string.groupChallenge_distanceForTheNext_length, challengeDesc, timeLeftString)
        // Joins the invite line and the description with a space and ends the text with a full
        // stop.
        return String.format("%s %s.", youreInvited, desc)
    }

    /**
     * A null count is treated as 0 when choosing the plural form; any period other than WEEKLY
     * or MONTHLY, including null, gives an empty string.
     */
    private fun getTimeLeftString(context: Context, count: Int?, period: GroupChallengeCreationPeriod?) =
        when (period) {
            GroupChallengeCreationPeriod.WEEKLY ->
                context.resources.getQuantityString(R.plurals.challenges_groupChallengeNumberOfWeeksLeft, count ?: 0, count)
            GroupChallengeCreationPeriod.MONTHLY ->
                context.resources.getQuantityString(R.plurals.challenges_groupChallengeNumberOfMonthsLeft, count ?: 0, count)
            else -> ""
        }

    /**
     * Get invite description for a challenge invite notification.
     *
     * @param context The [Context] used to resolve resources.
     * @param challenge The challenge that the notification is for.
     * @return The description for a challenge invite notification.
     */
    fun getInviteDescription(context: Context, challenge: Challenge): String {
        // Period comes from the useWeeks flag and type from the triggers. totalPeriodCount becomes
        // the count shown as time left.
        return constructInvitedDescription(
            context,
            challenge.name,
            GroupChallengeCreationPeriod.getGroupChallengeCreationPeriod(challenge.useWeeks),
            challenge.groupChallengeTarget,
            GroupChallengeCreationType.fromTriggers(challenge.triggers),
            challenge.totalPeriodCount,
            Optional.absent()
        )
    }
}
