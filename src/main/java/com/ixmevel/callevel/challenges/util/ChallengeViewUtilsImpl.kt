/*
 * Builds the user-facing text for challenge screens: subtitles, progress lines, descriptions, date
 * ranges, days-left counts and the allowed-activity list, plus the extras for a modal slide-up
 * transition. Most entry points take a Challenge or one of its ChallengeTrigger records. They
 * choose a string or plural resource from the challenge type, the trigger's activity count,
 * cumulative time or cumulative distance, and the user's metric setting. Distances pass through
 * getRoundedDistanceFromTarget, durations through isDurationWholeHours, and multi-part subtitles
 * through buildSubTitle. Nothing is cached, so preferences and the current time are read again on
 * every call.
 */
package com.ixmevel.callevel.challenges.util

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.requiresMinimumDistance
import com.ixmevel.callevel.challenges.data.model.extensions.requiresMinimumDuration
import com.ixmevel.callevel.core.extensions.toStringWithAtMostTwoDecimalPlaces
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Stateless singleton; each method depends only on its arguments, the preference singletons and
 * the current clock.
 */
object ChallengeViewUtilsImpl : ChallengeViewUtils {

    /**
     * Stores animation resource ids in the intent under fixed string keys, so the screen that
     * handles the intent can apply them. The exiting-transition-enter key gets 0 instead of an
     * animation id.
     */
    override fun setUsesModalTransitionFlags(intent: Intent) {
        intent.putExtra("callevel.intent.extra.activityTransitionUsed", true)
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", R.anim.activity_slide_up)
        intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", android.R.anim.fade_out)
        intent.putExtra("callevel.intent.extra.activityEnteringTransitionExit", R.anim.activity_slide_down)
        intent.putExtra("callevel.intent.extra.activityExitingTransitionEnter", 0)
    }

    /**
     * Returns the trigger whose start and end dates surround the current instant. Both bounds are
     * exclusive, so a trigger starting exactly now does not match. If no trigger matches, it falls
     * back to the first trigger in the list. An empty list yields null.
     */
    private fun getThisWeeksTrigger(triggerList: List<ChallengeTrigger>): ChallengeTrigger? {
        val now = Date()
        return triggerList.let {
            var thisWeek: ChallengeTrigger? = null
            for (trigger in it) {
                // The return inside run leaves getThisWeeksTrigger itself. So a single trigger
                // missing a start or end date makes the whole lookup return null, even when
                // another trigger would have matched. The assert only fires when JVM assertions
                // are enabled.
                val startDate = trigger.startDate ?: run {
                    assert(false)
                    return null
                }
                val finishTime = trigger.endDate ?: run {
                    assert(false)
                    return null
                }
                // The loop stops at the first matching trigger. If trigger windows overlap, the
                // earliest one in list order wins.
                if (startDate.time < now.time && now.time < (finishTime.time)) {
                    thisWeek = trigger
                    break
                }
            }
            thisWeek ?: it.firstOrNull()
        }
    }

    /**
     * Branch order decides the label. Completed is tested before expired, so a completed challenge
     * that is no longer active still reads as completed. The empty string marks a challenge that
     * can be joined or already has the user enrolled, and getChallengeHeaderSubtitle relies on
     * that emptiness.
     */
    private fun getChallengeState(context: Context, challenge: Challenge): String {
        return when {
            challenge.isCompleted() -> context.getString(R.string.challenge_completed).toTitleCase()
            !challenge.isActiveChallenge() -> context.getString(R.string.challenge_expired).toTitleCase()
            challenge.canJoinChallenge || challenge.isUserEnrolledInChallenge -> ""
            else -> context.getString(R.string.challenge_closed).toTitleCase()
        }
    }

    /**
     * Lowercases the whole string and then capitalises only its first character, with ROOT locale
     * rules. For example, "EXPIRED" becomes "Expired", and every later word stays lowercase.
     */
    private fun String.toTitleCase(): String =
        lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }

    /**
     * Builds the per-activity minimum line for a trigger, or null when no minimum applies. A
     * distance requirement is checked before a duration requirement, so a trigger flagged for both
     * shows only the distance. A minimum of exactly zero counts as no requirement.
     */
    private fun getMinimumRequirementForTriggers(
        context: Context,
        triggerData: ChallengeTrigger,
    ): String? {
        return when {
            triggerData.requiresMinimumDistance() -> {
                if (triggerData.minDistance == 0.0) return null
                context.getString(
                    R.string.challenge_det_sub_header_least_distance_per_activity,
                    getPresentableDistance(context, triggerData.minDistance!!).toStringWithAtMostTwoDecimalPlaces(),
                    getMetricString(context),
                )
            }
            triggerData.requiresMinimumDuration() -> {
                if (triggerData.minDuration == 0L) return null
                val durationInMs = triggerData.minDuration!!
                // minDuration is in milliseconds. For example, 7_200_000 ms is a whole number of
                // hours and gives "2" hours. 5_400_000 ms is not, so it goes to minutes: 5_400_000
                // / 60_000 = 90 minutes. Any leftover seconds are dropped by toInt.
                if (isDurationWholeHours(durationInMs, TimeUnit.MILLISECONDS)) {
                    val hours = (durationInMs / 3_600_000.0).toInt()
                    context.resources.getQuantityString(
                        R.plurals.challenge_det_sub_header_least_hours_per_activity,
                        hours,
                        hours,
                    )
                } else {
                    val minutes = (durationInMs / 60_000.0).toInt()
                    context.resources.getQuantityString(
                        R.plurals.challenge_det_sub_header_least_minutes_per_activity,
                        minutes,
                        minutes,
                    )
                }
            }
            else -> {
                // Reached for triggers that need neither a minimum distance nor a minimum
                // duration. The caller then gets null, and buildSubTitle omits the line.
                logE(this, "Unable to get subtitle - unsupported trigger does not have a minimum distance or duration Trigger: ${triggerData.triggerId}")
                null
            }
        }
    }

    /**
     * Gets the distance to use in the subtitle of a challenge, converting it as necessary
     */
    private fun getPresentableDistance(context: Context, distance: Double): Double {
        // Reads the unit preference on every call, so a change to the setting shows up in the next
        // string that is built.
        val isMetric = RKPreferenceManager.getInstance(context.applicationContext).metricUnits

        return getRoundedDistanceFromTarget(distance, isMetric)
    }

    /**
     * Gets a distance rounded to two decimal places for display in kilometers or miles.
     */
    override fun getRoundedDistanceFromTarget(target: Double, isMetric: Boolean): Double {
        var distance: Double
        if (isMetric) {
            val distanceInKm = target / 1000.0
            distance = distanceInKm
        } else {
            val distanceInMiles = target / 1609.344
            distance = distanceInMiles
        }
        // Multiplying by 100, rounding and dividing by 100.0 keeps two decimals. For example, 5000
        // metres in miles is 5000 / 1609.344 ≈ 3.10686, which becomes 310.686, then 311, then
        // 3.11. In kilometres the same input gives 5.0.
        distance *= 100
        distance = distance.roundToInt() / 100.0
        return distance
    }

    /**
     * Get the challenge time string for the details header
     */
    override fun getTimeLeftString(
        context: Context,
        duration: Int?,
        period: GroupChallengeCreationPeriod?,
    ): String {
        // The count picks the plural form; when it is null, form selection uses 0. Any period
        // other than weekly or monthly, including null, gives an empty string.
        return when (period) {
            GroupChallengeCreationPeriod.WEEKLY -> {
                context.resources.getQuantityString(
                    R.plurals.challenges_groupChallengeNumberOfWeeksLeft,
                    duration ?: 0,
                    duration,
                )
            }
            GroupChallengeCreationPeriod.MONTHLY -> {
                context.resources.getQuantityString(
                    R.plurals.challenges_groupChallengeNumberOfMonthsLeft,
                    duration ?: 0,
                    duration,
                )
            }
            else -> ""
        }
    }

    /**
     * Get the challenge description string for the details header
     */
    override fun getGroupChallengeDescriptionWithTimeRemaining(
        context: Context,
        challenge: Challenge,
    ): String {
        // The period comes from the useWeeks flag, and the creation type is inferred from the
        // triggers. Only DISTANCE gets the distance-based text; every other type uses the
        // activity-count subtitle.
        val period = GroupChallengeCreationPeriod.getGroupChallengeCreationPeriod(challenge.useWeeks)
        val duration = challenge.totalPeriodCount
        val creationType = GroupChallengeCreationType.fromTriggers(challenge.triggers)
        val target = challenge.groupChallengeTarget

        // The target is treated as metres, converted and rounded for display. The period count is
        // used both to pick the plural form and as the last format argument.
        if (creationType == GroupChallengeCreationType.DISTANCE) {
            val isWeek = (period == GroupChallengeCreationPeriod.WEEKLY)
            val isMetric = RKPreferenceManager.getInstance(context.applicationContext).metricUnits
            val unitString = RKPreferenceManager.getInstance(context.applicationContext).distanceUnits.getAbbrevString(context.applicationContext)
            var distance = getRoundedDistanceFromTarget(target, isMetric)
            val unit = if (isWeek) {
                R.plurals.groupChallenge_distanceForTheNext_week
            } else {
                R.plurals.groupChallenge_distanceForTheNext_month
            }
            return context.resources.getQuantityString(
                unit,
                duration,
                distance.toStringWithAtMostTwoDecimalPlaces(),
                unitString,
                duration,
            )
        } else {
            // The target is truncated to whole activities. For example, a target of 3.0 over a
            // duration of 4 formats as 3 and 4.
            return context.getString(R.string.challenge_frequency_activity_count_subtitle, target.toInt(), duration)
        }
    }

    /**
     * Builds the short description used while creating a challenge. A frequency target reads as a
     * truncated count per week or month, and a distance target reads as a rounded km or mile
     * figure per week or month. Any other type or period gives an empty string.
     */
    override fun constructChallengeDescription(
        context: Context,
        type: GroupChallengeCreationType,
        period: GroupChallengeCreationPeriod,
        target: Double,
    ): String {
        val activityString: String
        val resources = context.resources

        if (type == GroupChallengeCreationType.FREQUENCY) {
            activityString = when {
                period == GroupChallengeCreationPeriod.WEEKLY -> resources.getString(
                    R.string.challenge_description_times_per_week,
                    target.toInt(),
                )
                period == GroupChallengeCreationPeriod.MONTHLY -> resources.getString(
                    R.string.challenge_description_times_per_month,
                    target.toInt(),
                )
                else -> ""
            }
        } else if (type == GroupChallengeCreationType.DISTANCE) {
            val isWeeklyChallenge = (period == GroupChallengeCreationPeriod.WEEKLY)
            val currentUnitSetting = RKPreferenceManager.getInstance(context.applicationContext).metricUnits

            // This local shadows the target parameter, so the rest of the branch works on the
            // rounded display value, not on metres.
            val target = getRoundedDistanceFromTarget(target, currentUnitSetting)
            // For example, 1609.344 m in miles rounds to 1.0, which gives count 1. 2500 m in km
            // gives 2.5, which truncates to count 2. 1500 m in km gives 1.5, which falls into the
            // fixed fractional count.
            val quantityLong = getDistanceUnitCountFromRoundedDistance(target)

            val pluralsRes = if (currentUnitSetting) {
                if (isWeeklyChallenge) R.plurals.challenge_description_km_per_week else R.plurals.challenge_description_km_per_month
            } else {
                if (isWeeklyChallenge) R.plurals.challenge_description_miles_per_week else R.plurals.challenge_description_miles_per_month
            }

            // The count only selects the plural form; the formatted distance is the text.
            activityString = resources.getQuantityString(pluralsRes, quantityLong, target.toStringWithAtMostTwoDecimalPlaces())
        } else {
            activityString = ""
        }
        return activityString
    }

    /**
     * Delegates to constructChallengeDescription, so a creation stub and a finished challenge with
     * the same type, period and target get the same text.
     */
    override fun getDescriptionFromCreationStub(
        context: Context,
        challengeStub: ChallengeCreationStub,
    ): String {
        return constructChallengeDescription(
            context,
            challengeStub.type,
            challengeStub.period,
            challengeStub.target,
        )
    }

    // returns the number of units that would be used to determine plural for abbreviations
    private fun getDistanceUnitCountFromRoundedDistance(roundedDistance: Double): Int {
        // Exactly 1.0 gives the singular count. Values strictly between 0 and 1, or between 1 and
        // 2, get the fixed fractional count. Everything else is truncated, so 0.0 gives 0 and 3.75
        // gives 3.
        return when {
            roundedDistance == 1.toDouble() -> 1
            // fractional distances use a count that selects the plural form
            (roundedDistance > 1 && roundedDistance < 2) || (roundedDistance > 0 && roundedDistance < 1) -> 47
            else -> {
                roundedDistance.toInt()
            }
        }
    }

    /**
     * Picks the trigger for the current window and formats its goal in that challenge type's
     * wording. The number of triggers stands for the count of weeks or days. A missing current
     * trigger, or a missing value that a type needs, gives null.
     */
    override fun getChallengeSubtitle(context: Context, challenge: Challenge): String? {
        val triggers = challenge.triggers
        val targetUnit = TimeUnit.SECONDS
        val thisWeeksTrigger = getThisWeeksTrigger(triggers) ?: return null
        // The first matching branch wins. Weekly and daily checks come before the plain count,
        // time and distance checks, so a challenge matching both gets the weekly or daily wording.
        return when {
            challenge.isWeeklyActivityCountChallenge() -> {
                val primaryMessage = context.getString(
                    R.string.challenge_det_sub_header_weekly_activity_count,
                    thisWeeksTrigger.activityCount,
                )
                val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_weeks, triggers.size)
                buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
            }
            challenge.isWeeklyCumulativeTimeChallenge() -> {
                val time = thisWeeksTrigger.cumulativeTime ?: return null
                when {
                    // cumulativeTime is in seconds here. For example, 7200 s is whole hours and
                    // shows 2 hours. 5400 s is 1.5 hours, so it shows 90 minutes.
                    isDurationWholeHours(time, targetUnit) -> {
                        val hours = (time / 3600.0).toInt()
                        val primaryMessage = context.getString(R.string.challenge_det_sub_header_weekly_time_hours, hours)
                        val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_weeks, triggers.size)
                        buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
                    }
                    !isDurationWholeHours(time, targetUnit) -> {
                        val minutes = (time / 60.0).toInt()
                        val primaryMessage = context.getString(R.string.challenge_det_sub_header_weekly_time_minutes, minutes)
                        val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_weeks, triggers.size)
                        buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
                    }
                    else -> null
                }
            }
            challenge.isWeeklyCumulativeDistanceChallenge() -> {
                // Distance subtitles carry the week count inside the primary plural string. That
                // is why no secondary message is passed, and the minimum requirement goes on its
                // own line.
                val distance = thisWeeksTrigger.cumulativeDistance ?: return null
                val presentableDistance = getPresentableDistance(context, distance)
                val primaryMessage = context.resources.getQuantityString(
                    R.plurals.challenge_det_sub_header_weekly_distance_per_week,
                    triggers.size,
                    presentableDistance.toStringWithAtMostTwoDecimalPlaces(),
                    getMetricString(context),
                    triggers.size,
                )
                buildSubTitle(primaryMessage, null, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
            }
            challenge.isDailyActivityCountChallenge() -> {
                val primaryMessage = context.getString(
                    R.string.challenge_det_sub_header_daily_activity_count,
                    thisWeeksTrigger.activityCount,
                )
                val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_days, triggers.size)
                buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
            }
            challenge.isDailyCumulativeTimeChallenge() -> {
                val time = thisWeeksTrigger.cumulativeTime ?: return null
                when {
                    isDurationWholeHours(time, targetUnit) -> {
                        val hours = (time / 3600.0).toInt()
                        val primaryMessage = context.getString(R.string.challenge_det_sub_header_daily_time_hours, hours)
                        val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_days, triggers.size)
                        buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
                    }
                    !isDurationWholeHours(time, targetUnit) -> {
                        val minutes = (time / 60.0).toInt()
                        val primaryMessage = context.getString(R.string.challenge_det_sub_header_daily_time_minutes, minutes)
                        val secondaryMessage = context.getString(R.string.challenge_det_sub_header_number_of_days, triggers.size)
                        buildSubTitle(primaryMessage, secondaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
                    }
                    else -> null
                }
            }
            challenge.isDailyCumulativeDistanceChallenge() -> {
                val distance = thisWeeksTrigger.cumulativeDistance ?: return null
                val presentableDistance = getPresentableDistance(context, distance)
                val primaryMessage = context.resources.getQuantityString(
                    R.plurals.challenge_det_sub_header_daily_distance,
                    triggers.size,
                    presentableDistance.toStringWithAtMostTwoDecimalPlaces(),
                    getMetricString(context),
                    triggers.size,
                )
                buildSubTitle(primaryMessage, null, getMinimumRequirementForTriggers(context, thisWeeksTrigger))
            }
            challenge.isActivityCountChallenge() -> {
                val count = thisWeeksTrigger.activityCount ?: return null
                val primaryMessage = context.resources.getQuantityString(R.plurals.challenge_det_sub_header_activity_count, count, count)
                // For the plain count, time and distance types, the minimum requirement is passed
                // as the secondary part. It is therefore joined to the primary message on the same
                // line, not placed on a new line.
                buildSubTitle(primaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger), null)
            }
            challenge.isCumulativeTimeChallenge() -> {
                val time = thisWeeksTrigger.cumulativeTime ?: return null
                when {
                    isDurationWholeHours(time, targetUnit) -> {
                        val hours = (time / 3600.0).toInt()
                        val primaryMessage = context.resources.getQuantityString(R.plurals.challenge_det_sub_header_cumulative_time_hour, hours, hours)
                        buildSubTitle(primaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger), null)
                    }
                    !isDurationWholeHours(time, targetUnit) -> {
                        val minutes = (time / 60.0).toInt()
                        val primaryMessage = context.resources.getQuantityString(R.plurals.challenge_det_sub_header_cumulative_time_minutes, minutes, minutes)
                        buildSubTitle(primaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger), null)
                    }
                    else -> null
                }
            }
            challenge.isCumulativeDistanceChallenge() -> {
                val distance = thisWeeksTrigger.cumulativeDistance ?: return null
                val presentableDistance = getPresentableDistance(context, distance)
                val primaryMessage = context.resources.getQuantityString(
                    R.plurals.challenge_det_sub_header_cumulative_distance,
                    triggers.size,
                    presentableDistance.toStringWithAtMostTwoDecimalPlaces(),
                    getMetricString(context),
                    triggers.size,
                )
                buildSubTitle(primaryMessage, getMinimumRequirementForTriggers(context, thisWeeksTrigger), null)
            }
            else -> {
                logE(this, "Unable to get subtitle - unsupported Challenge Trigger Type detected ${challenge.triggers.firstOrNull()?.triggerType}")
                null
            }
        }
    }

    /**
     * Joins the primary message, an optional secondary message after a "| " separator, and
     * optional extra information after a line break. A null part is skipped with no separator left
     * behind.
     */
    private fun buildSubTitle(
        primaryMessage: String,
        secondaryMessage: String?,
        additionalInformation: String?,
    ): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(primaryMessage)
        if (secondaryMessage != null) {
            stringBuilder.append("| " + secondaryMessage)
        }
        if (additionalInformation != null) {
            stringBuilder.append("\n$additionalInformation")
        }
        return stringBuilder.toString()
    }

    /**
     * Returns the abbreviation for the user's chosen distance unit. The metric flag read by
     * getPresentableDistance should agree with it, so the number and the unit label match.
     */
    private fun getMetricString(context: Context) =
        RKPreferenceManager.getInstance(context.applicationContext).distanceUnits.getAbbrevString(context.applicationContext)

    override fun getChallengeExpiryDate(context: Context, challenge: Challenge): String? {
        // The skeleton lets the platform order month, day and year for the default locale, so the
        // layout differs between locales. A new formatter is built on every call.
        val dateModifier = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d yyyy")
        val dateFormatter = SimpleDateFormat(dateModifier, Locale.getDefault())
        // Null when the challenge has no finish time.
        return challenge.finishTime?.let { dateFormatter.format(it) } ?: run { null }
    }

    /**
     * Same formatting as the expiry date, applied to the completion date. Null when the challenge
     * has none.
     */
    override fun getChallengeCompletedDate(context: Context, challenge: Challenge): String? {
        val dateModifier = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d yyyy")
        val dateFormatter = SimpleDateFormat(dateModifier, Locale.getDefault())
        return challenge.getCompletedDate()?.let { dateFormatter.format(it) } ?: run { null }
    }

    /**
     * Returns text only for enrolled users. It shows the joined label, plus " · " and the state
     * when getChallengeState gives a non-empty state. Users who are not enrolled get an empty
     * string.
     */
    override fun getChallengeHeaderSubtitle(context: Context, challenge: Challenge): String {
        val challengeState = getChallengeState(context, challenge)
        val isUserEnrolled = challenge.isUserEnrolledInChallenge

        return when {
            isUserEnrolled && challengeState.isNotEmpty() -> context.getString(R.string.rg_joined_challenge) + " \u00b7 $challengeState"
            isUserEnrolled -> context.getString(R.string.rg_joined_challenge)
            else -> ""
        }
    }

    /**
     * Uses only the first trigger. The progress argument is scaled against that trigger's goal by
     * getFormattedCurrentProgress. Frequency and unsupported types, a challenge with no triggers,
     * or a missing goal value give an empty string.
     */
    override fun getChallengeProgressText(
        context: Context,
        challenge: Challenge,
        progress: Double,
    ): String {
        val trigger = challenge.triggers.firstOrNull() ?: return ""

        return when {
            challenge.isActivityCountChallenge() -> {
                // The return statements inside let leave the method directly, so the elvis
                // fallback is reached only when the goal value is null.
                return trigger.activityCount?.let { activityCount ->
                    return context.resources.getQuantityString(
                        R.plurals.activity_challenge_progress_text,
                        activityCount,
                        getFormattedCurrentProgress(activityCount, progress),
                        activityCount,
                    )
                } ?: run { "" }
            }
            challenge.isCumulativeTimeChallenge() -> {
                return trigger.cumulativeTime?.let { cumulativeTime ->
                    val isWholeHours = isDurationWholeHours(cumulativeTime, TimeUnit.SECONDS)

                    return when {
                        isWholeHours -> {
                            val hours = (cumulativeTime / 3600.0).toInt()
                            context.resources.getString(
                                R.string.time_challenge_hours_progress_text,
                                getFormattedCurrentProgress(hours, progress),
                                hours,
                            )
                        }
                        !isWholeHours -> {
                            val minutes = (cumulativeTime / 60.0).toInt()
                            context.resources.getString(
                                R.string.time_challenge_minutes_progress_text,
                                getFormattedCurrentProgress(minutes, progress),
                                minutes,
                            )
                        }
                        else -> ""
                    }
                } ?: run { "" }
            }
            challenge.isCumulativeDistanceChallenge() -> {
                // The goal distance is converted to km or miles and then truncated to a whole
                // unit. For example, 5.75 km shows as 5, and progress is computed against 5.
                return trigger.cumulativeDistance?.let { cumulativeDistance ->
                    val presentableDistance = getPresentableDistance(context, cumulativeDistance).toInt()
                    return context.resources.getString(
                        R.string.distance_challenge_progress_text,
                        getFormattedCurrentProgress(presentableDistance, progress),
                        presentableDistance,
                        getMetricString(context),
                    )
                } ?: run { "" }
            }
            else -> {
                // Frequency challenges land here because none of the count, time or distance
                // checks match them. They are logged like an unknown type.
                val challengeType = challenge.triggers.firstOrNull()?.triggerType
                logE(this, "Frequency challenge or unsupported Challenge Trigger Type detected $challengeType")
                ""
            }
        }
    }

    /**
     * The accumulated time is narrowed to Int before it is passed to the shared duration
     * formatter.
     */
    override fun getFrequencyCumulativeTimeSubtitleEnd(context: Context, accumulatedTime: Long): String {
        val timeString = RKDisplayUtils.formatDuration(accumulatedTime.toInt())
        return context.getString(
            R.string.challenge_frequency_time_progress_subtitle_end,
            timeString,
        )
    }

    /**
     * Formats "accumulated of target" for a distance challenge, both in km or miles as set by the
     * "units" user setting. It returns null when the target distance is null, whatever the
     * accumulated value is.
     */
    override fun getFrequencyCumulativeDistanceSubtitleEnd(context: Context, cumulativeDistance: Double?, accumulatedDistance: Double): String? {
        var pluralId: Int
        cumulativeDistance?.let {
            val isMetric = UserSettingsFactory.getInstance(context.applicationContext).getBoolean("units")
            val units = if (isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
            val roundedAccumulatedDistance = getRoundedDistanceFromTarget(accumulatedDistance, isMetric)
            val accumulatedDistanceText = roundedAccumulatedDistance.toStringWithAtMostTwoDecimalPlaces()
            val presentableDistance = getRoundedDistanceFromTarget(it, isMetric)
            val distanceText = presentableDistance.toStringWithAtMostTwoDecimalPlaces()

            pluralId = if (isMetric) R.plurals.challenge_frequency_distance_progress_subtitle_end_km else R.plurals.challenge_frequency_distance_progress_subtitle_end_mi
            // The plural form follows the truncated accumulated amount. For example, 1.75 km uses
            // count 1 and 2.4 km uses count 2, while the text keeps both decimals.
            val quantity = roundedAccumulatedDistance.toInt()
            return context.resources.getQuantityString(
                pluralId,
                quantity,
                accumulatedDistanceText,
                distanceText,
                units.getAbbrevString(context.applicationContext),
            )
        } ?: run {
            return null
        }
    }

    /**
     * The same numbers as getFrequencyCumulativeDistanceSubtitleEnd, formatted into a fixed
     * non-plural string. A null trigger or a trigger without a cumulative distance gives null.
     */
    override fun getFrequencyCumulativeDistanceSubtitleEndShort(context: Context, trigger: ChallengeTrigger?, accumulatedDistance: Double): String? {
        trigger?.cumulativeDistance?.let {
            val isMetric = UserSettingsFactory.getInstance(context.applicationContext).getBoolean("units")
            val units = if (isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
            val roundedAccumulateDistance = getRoundedDistanceFromTarget(accumulatedDistance, isMetric)
            val accumulatedDistanceText = roundedAccumulateDistance.toStringWithAtMostTwoDecimalPlaces()
            val presentableDistance = getRoundedDistanceFromTarget(it, isMetric)
            val distanceText = presentableDistance.toStringWithAtMostTwoDecimalPlaces()
            return context.resources.getString(
                R.string.challenge_frequency_distance_progress_subtitle_end_short,
                accumulatedDistanceText,
                distanceText,
                units.getAbbrevString(context.applicationContext),
            )
        } ?: run {
            return null
        }
    }

    /**
     * Treats progress as a percentage of total. For example, total 10 at 40 gives 4.0, formatted
     * as "4". At 35 it gives 3.5, formatted as "3.50". String.format uses the default locale, so
     * the decimal separator can be a comma.
     */
    private fun getFormattedCurrentProgress(total: Int, progress: Double): String {
        val currentValue = progress * total / 100.0
        return if ((currentValue % 1.0) == 0.0) {
            // Whole number. Format should be int.
            String.format("%d", currentValue.toInt())
        } else {
            // The formatted string should have two decimals points
            String.format("%.2f", currentValue)
        }
    }

    /**
     * Converts the first trigger's allowed internal names into localized verb strings. Matching is
     * case-insensitive, order follows the allowed list, and unknown names are skipped. The
     * challenge must have at least one trigger, because first() throws on an empty list.
     */
    override fun getChallengeActivityTypes(context: Context, challenge: Challenge): String {
        val activityTypesList = ActivityType.getSortedActivityTypes().toList()

        val typesAllowed: List<String>? = challenge.triggers.first().allowedActivities
        val activities = (mutableListOf<String>())

        // Get human readable names for activities
        typesAllowed?.forEach { activityInternalName ->
            activityTypesList.firstOrNull { it.internalName.equals(activityInternalName, ignoreCase = true) }?.let { activityType -> activities.add(context.getString(activityType.activeVerbResource)) }
        }
        // When the allowed list is close enough to the full set, a single "any activity" string
        // replaces the joined list. A null allowed list gives an empty joined string.
        return if (areActivitiesEqualOrOneLess(activityTypesList, typesAllowed)) {
            context.getString(R.string.challenge_any_activity)
        } else {
            activities.joinToString(separator = ", ")
        }
    }

    /**
     * Checks whether typesAllowed covers every activity type, or all but one when "Other" is not among them.
     */
    private fun areActivitiesEqualOrOneLess(activityTypes: List<ActivityType>, typesAllowed: List<String>?): Boolean {
        // Only sizes are compared, plus the absence of "Other" in the short case. For example,
        // with 12 known types, 12 allowed names or 11 names without "Other" return true. 11 names
        // that include "Other" return false, and a null list always returns false.
        return ((typesAllowed != null && activityTypes.size == typesAllowed.size) || (typesAllowed != null && typesAllowed.size == activityTypes.size - 1 && !typesAllowed.contains("Other")))
    }

    /**
     * Formats start and finish with the same locale-aware pattern as the expiry date and places
     * them into the date-range resource.
     */
    override fun getChallengeDateRange(context: Context, challenge: Challenge): String {
        val dateModifier = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d yyyy")
        val dateFormatter = SimpleDateFormat(dateModifier, Locale.getDefault())
        val startDate = challenge.startTime?.let { dateFormatter.format(it) }
        val endDate = challenge.finishTime?.let { dateFormatter.format(it) }
        return context.getString(R.string.date_range_big_hyphen, startDate, endDate)
    }

    /**
     * Finished or completed challenges get no text. Running challenges that are not weekly or
     * daily count days to the finish, and challenges not yet started count days to the start.
     * Running weekly or daily challenges fall to the final branch and get null.
     */
    override fun getChallengeDaysLeftSubtitle(context: Context, challenge: Challenge): String? {
        val currentDate = Date()
        var daysLeft: Int

        return when {
            challenge.hasFinished() || challenge.isCompleted() -> {
                null
            }
            // The +1 makes the current day count as the first remaining day, so the last day
            // itself shows as 1 day left, not 0.
            challenge.hasStarted() && !challenge.isWeeklyChallenge() && !challenge.isDailyChallenge() -> {
                daysLeft = DateTimeUtils.daysBetweenDates(currentDate, challenge.finishTime) + 1 // adding 1 to consider today 1st day
                context.resources.getQuantityString(
                    R.plurals.challenge_days_left_to_complete,
                    daysLeft,
                    daysLeft,
                )
            }
            // This branch does not check for weekly or daily challenges, so every challenge that
            // has not started gets a countdown to its start.
            !challenge.hasStarted() -> {
                daysLeft = DateTimeUtils.daysBetweenDates(currentDate, challenge.startTime) + 1 // adding 1 to consider today 1st day
                context.resources.getQuantityString(
                    R.plurals.challenge_daysUntilThe,
                    daysLeft,
                    daysLeft,
                )
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Converts the duration to hours, then checks for a zero fractional part. For example, 7200
     * seconds gives 2.0, which is true. 5400 seconds gives 1.5, which is false. 3_600_000
     * milliseconds gives 1.0, which is true.
     */
    private fun isDurationWholeHours(duration: Long, unit: TimeUnit): Boolean {
        val hourOrMinute = when (unit) {
            TimeUnit.SECONDS -> {
                duration / 3600.0
            }
            TimeUnit.MILLISECONDS -> {
                duration / 3_600_000.0
            }
            else -> {
                // Units other than seconds and milliseconds give 0.0, which passes the whole-hours
                // test. Callers therefore pass only SECONDS or MILLISECONDS.
                0.0
            }
        }

        return hourOrMinute % 1 == 0.0
    }
}
