/*
 * Declares the text, date and intent helpers that challenge screens call; all but
 * setUsesModalTransitionFlags and getRoundedDistanceFromTarget take a Context.
 * ChallengeSummaryGeneratorImpl builds a group challenge's list description through
 * constructChallengeDescription, passing the creation type read from the challenge's triggers, the
 * period chosen by its useWeeks flag and its group target.
 */
package com.ixmevel.callevel.challenges.util

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType

/**
 * The challenge texts and dates that the screens show; ChallengeViewUtilsImpl is the implementation.
 */
interface ChallengeViewUtils {
    fun setUsesModalTransitionFlags(intent: Intent)

    fun getRoundedDistanceFromTarget(target: Double, isMetric: Boolean): Double

    fun getTimeLeftString(context: Context, duration: Int?, period: GroupChallengeCreationPeriod?): String

    fun getGroupChallengeDescriptionWithTimeRemaining(context: Context, challenge: Challenge): String

    /**
     * ChallengeSummaryGeneratorImpl calls this only for a group challenge with at least one
     * trigger; a group challenge without triggers gets an empty description and never reaches this
     * method.
     */
    fun constructChallengeDescription(context: Context, type: GroupChallengeCreationType, period: GroupChallengeCreationPeriod, target: Double): String

    fun getDescriptionFromCreationStub(context: Context, challengeStub: ChallengeCreationStub): String

    /**
     * The return type is nullable, as it is for the expiry, completed, days-left and distance
     * subtitle texts, so every caller has to handle a null result.
     */
    fun getChallengeSubtitle(context: Context, challenge: Challenge): String?

    fun getChallengeExpiryDate(context: Context, challenge: Challenge): String?

    fun getChallengeCompletedDate(context: Context, challenge: Challenge): String?

    fun getChallengeHeaderSubtitle(context: Context, challenge: Challenge): String

    fun getChallengeProgressText(context: Context, challenge: Challenge, progress: Double): String

    fun getFrequencyCumulativeTimeSubtitleEnd(context: Context, accumulatedTime: Long): String

    /**
     * cumulativeDistance may be null while accumulatedDistance may not, and the result itself is
     * nullable.
     */
    fun getFrequencyCumulativeDistanceSubtitleEnd(context: Context, cumulativeDistance: Double?, accumulatedDistance: Double): String?

    fun getFrequencyCumulativeDistanceSubtitleEndShort(context: Context, trigger: ChallengeTrigger?, accumulatedDistance: Double): String?

    fun getChallengeActivityTypes(context: Context, challenge: Challenge): String

    fun getChallengeDateRange(context: Context, challenge: Challenge): String

    fun getChallengeDaysLeftSubtitle(context: Context, challenge: Challenge): String?
}
