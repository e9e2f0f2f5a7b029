/*
 * Holds one challenge as read from server JSON through Gson's SerializedName mapping, keeping raw
 * epoch-millisecond longs and raw strings and exposing them as Date and enum views. The events
 * list drives the status checks (joined, quit, completed, progress, third-party opt-in) and the
 * chosen team. The triggers list drives the group target and the week or month period logic.
 * contentValues flattens the object into a database row. For join-dependent challenges,
 * updateJoinDependentTimes rewrites the stored start and finish, so it must run before
 * contentValues or any date check is meant to see those dates.
 */
package com.ixmevel.callevel.challenges.data.model

import android.content.ContentValues
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.training.model.Workout
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Challenge(
    @SerializedName("_id")
    var challengeId: String,
    val challengeShortUrl: String?,
    val endpoint: String?,
    val feedItemImageUrl: String?,
    val name: String,
    val phoneImageUrl: String?,
    val phoneBannerViewUrl: String?,
    val phoneListViewUrl: String?,
    val shortName: String?,
    val sponsor: String?,
    @SerializedName("startTime")
    var _startTime: Long?,
    @SerializedName("finishTime")
    var _finishTime: Long?,
    val autoPopulateActivityNotes: Boolean,
    val nativeVideoUrl: String?,
    @SerializedName("optInDeadline")
    val _optInDeadline: Long?,
    // we parse the challengeTeams from the server and populate the teams variable from there
    @SerializedName("challengeTeams")
    var teams: MutableList<ChallengeTeam> = ArrayList(),
    @SerializedName("durationInMillis")
    val duration: Long,
    val postActivityProgressCTAUrl: String?,
    val postActivityCompletionCTAUrl: String?,
    var userCount: Int,
    var invitationCount: Int,
    val ownerId: String?,
    @SerializedName("creatorType")
    val challengeCreatorType: String?,
    var disableChallengeNotifs: Boolean,
    @SerializedName("showStartScreenInterstitial")
    var showStartScreenInterstitial: Boolean,
    var startScreenInterstitialShown: Boolean,
    val featureCampaign: Boolean,
    @SerializedName("durationType")
    private val durationType: String?,
    @Transient var trainingWorkoutId: Long,
    val showGlobal5KOverlay: Boolean,
    @SerializedName("showReward")
    var showReward: Boolean,
    @SerializedName("showTermsOfService")
    var showTerms: Boolean,
    @SerializedName("showChallengeDetails")
    var showMoreDetails: Boolean,
    var showPostActivityCompletion: Boolean,
    val showPostActivityCustomCTA: Boolean,
    val showPostActivityShareCTA: Boolean,
    val showNameOverCreative: Boolean,
    val showNameInDarkText: Boolean,
    private val filterType: String?,
    // challenge frequency type
    // null object values are represented as "none"
    @SerializedName("challengeFrequencyType")
    private val _challengeFrequencyType: String?,
    val isInternalOnly: Boolean,
    val thirdParty: ChallengeThirdPartyDetails? = null
) {
    // Nullable; every status query treats null as no events, and addEventToChallenge recreates the
    // list when it is null.
    var events: MutableList<ChallengeEvent>? = ArrayList()

    // Only the first trigger sets the group target and the week-or-month choice, while
    // totalPeriodCount uses the full count.
    var triggers: List<ChallengeTrigger> = emptyList()

    var localizedData: ChallengeLocalizedData? = null

    // As in RKBaseChallenge: a challenge is individual unless the server says TEAM.
    var challengeType = ChallengeType.INDIVIDUAL

    // Assigning a non-null workout copies its id into trainingWorkoutId, which is what
    // contentValues stores; assigning null leaves the old id in place.
    @Transient
    var trainingWorkout: Workout? = null
        set(value) {
            field = value
            value?.let {
                trainingWorkoutId = it.id
            }
        }

    fun addEventToChallenge(event: ChallengeEvent) {
        if (events == null) {
            events = ArrayList()
        }
        events!!.add(event)
    }

    // Nullable dates are written as null columns. A missing creator type defaults to ADMIN, target
    // type to COUNTRY and schedule to FIXED. Most flags become 1/0 ints, but
    // autoPopulateActivityNotes and featureCampaign go in as Booleans.
    fun contentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("challenge_id", challengeId)
        contentValues.put("challenge_short_url", challengeShortUrl)
        contentValues.put("endpoint", endpoint)
        contentValues.put("feed_item_image_url", feedItemImageUrl)
        contentValues.put("name", name)
        // Converting back through the Date view gives the same millisecond value as
        // _optInDeadline.
        contentValues.put("opt_in_deadline", optInDeadline?.time)
        contentValues.put("phone_image_url", phoneImageUrl)
        contentValues.put("phone_banner_view_url", phoneBannerViewUrl)
        contentValues.put("phone_list_view_url", phoneListViewUrl)
        contentValues.put("short_name", shortName)
        contentValues.put("sponsor", sponsor)
        contentValues.put("start_time", startTime?.time)
        contentValues.put("finish_time", finishTime?.time)
        contentValues.put("auto_populate_activity_notes", autoPopulateActivityNotes)
        contentValues.put("native_video_url", nativeVideoUrl)
        contentValues.put("duration", duration)
        contentValues.put("user_count", userCount)
        contentValues.put("invitation_count", invitationCount)
        contentValues.put("owner_id", ownerId)
        contentValues.put("creator_type", (creatorType ?: ChallengeCreatorType.ADMIN).value)
        contentValues.put("disable_challenge_notif", if (disableChallengeNotifs) 1 else 0)
        contentValues.put("post_activity_progress_url", postActivityProgressCTAUrl)
        contentValues.put("post_activity_completion_url", postActivityCompletionCTAUrl)
        contentValues.put(
            "show_start_screen_interstitial",
            if (showStartScreenInterstitial) 1 else 0
        )
        contentValues.put(
            "start_screen_interstitial_shown",
            if (startScreenInterstitialShown) 1 else 0
        )
        contentValues.put("feature_campaign", featureCampaign)
        contentValues.put(
            "duration_type",
            challengeDurationType.value
        )
        contentValues.put("training_workout_id", trainingWorkoutId)
        contentValues.put("show_global_5k_overlay", if (showGlobal5KOverlay) 1 else 0)
        contentValues.put("show_reward", if (showReward) 1 else 0)
        contentValues.put("show_terms_and_conditions", if (showTerms) 1 else 0)
        contentValues.put("show_more_details", if (showMoreDetails) 1 else 0)
        contentValues.put("show_post_activity_completion", if (showPostActivityCompletion) 1 else 0)
        contentValues.put("show_post_activity_custom_cta", if (showPostActivityCustomCTA) 1 else 0)
        contentValues.put("show_post_activity_share_cta", if (showPostActivityShareCTA) 1 else 0)
        contentValues.put("show_name_overlay", if (showNameOverCreative) 1 else 0)
        contentValues.put("show_name_overlay_in_dark", if (showNameInDarkText) 1 else 0)
        contentValues.put("target_type", getTargetTypeInternalId(targetType ?: ChallengeTargetType.COUNTRY))
        // Null or absent frequency data reaches here as NONE through challengeFrequencyType.
        contentValues.put("frequency_type", challengeFrequencyType.frequencyTypeInternalId)
        contentValues.put("is_internal_only", if (isInternalOnly) 1 else 0)
        contentValues.put("third_party_opt_in_uuid", thirdParty?.uuid?.toString())
        contentValues.put("challenge_schedule_type", (challengeScheduleType ?: ChallengeScheduleType.FIXED).value)
        return contentValues
    }

    // Events without a uuid never match, so a null-uuid event cannot satisfy any lookup.
    fun eventHasOccurred(eventUuid: String): Boolean {
        return events?.find { it.eventUuid != null && it.eventUuid == eventUuid } != null
    }

    // Counts TRIGGER events, duplicates included, against the number of triggers. With 3 triggers
    // and 2 TRIGGER events this gives false; with no triggers it gives true even when there are no
    // events.
    fun getAreAllTriggersComplete(): Boolean {
        var count = 0
        events?.let { events ->
            for (event in events) {
                if (event.eventType == ChallengeEventType.TRIGGER) {
                    count++
                }
            }
        }
        return count >= triggers.size
    }

    // Private overload keyed by event type; the public overload takes an event uuid.
    private fun eventHasOccurred(type: ChallengeEventType): Boolean {
        events?.find { it.eventType == type } ?: return false
        return true
    }

    // True only while the current time is strictly before the opt-in deadline, or before the
    // finish time when that wins.
    val canJoinChallenge: Boolean get() = Date().before(optInDeadlineOrFinishTime)

    // A null durationType gives STANDARD.
    val challengeDurationType get() = durationType?.let { ChallengeDurationType.fromValue(it) } ?: ChallengeDurationType.STANDARD

    val challengeFrequencyType get() = _challengeFrequencyType?.let(ChallengeFrequencyType.Companion::fromApiName) ?: ChallengeFrequencyType.NONE

    fun getCompletedDate(): Date? {
        // Returns the timestamp of the first COMPLETE event, which may itself be null.
        events?.find { it.eventType == ChallengeEventType.COMPLETE }?.let {
            return it.eventTimestamp
        }
        return null
    }

    val creatorType: ChallengeCreatorType? get() = challengeCreatorType?.let { ChallengeCreatorType.fromValue(it) }

    val didQuit: Boolean get() = eventHasOccurred(ChallengeEventType.QUIT)

    val finishTime: Date? get() = _finishTime?.let { Date(it) }

    // Reads the target from the first trigger in the unit that matches its type, so an
    // ACTIVITY_COUNT trigger with 20 activities gives 20.0. Other trigger types are logged and
    // give 0.0, and so does an empty trigger list.
    val groupChallengeTarget get(): Double {
        if (triggers.isNotEmpty()) {
            triggers[0].let {
                return when (it.triggerType) {
                    ChallengeTriggerType.ACTIVITY_COUNT -> {
                        it.activityCount?.toDouble() ?: 0.0
                    }
                    ChallengeTriggerType.CUMULATIVE_DISTANCE -> {
                        it.cumulativeDistance ?: 0.0
                    }
                    ChallengeTriggerType.TIME -> {
                        it.cumulativeTime?.toDouble() ?: 0.0
                    }
                    else -> {
                        LogUtil.i(Challenge::class.java.simpleName, "Unsupported group challenge tripper")
                        0.0
                    }
                }
            }
        }
        return 0.0
    }

    // With no finish time this is false; otherwise it is true only when now is strictly after the
    // finish.
    fun hasFinished(): Boolean {
        val today = Date()
        return finishTime?.let { today.after(it) } ?: false
    }

    fun hasProgressEvents(): Boolean {
        return eventHasOccurred(ChallengeEventType.PROGRESS)
    }

    fun hasStarted(): Boolean {
        val today = Date()
        // Strictly after, so at the exact start millisecond the challenge has not started.
        return today.after(startTime)
    }

    fun isActiveChallenge(): Boolean {
        val today = Date()
        return today.before(finishTime)
    }

    fun isCompleted(): Boolean {
        return eventHasOccurred(ChallengeEventType.COMPLETE)
    }

    val selectedTeam: ChallengeTeam? get() {
        // Uses the team id of the first JOIN event and compares it with each team's id, ignoring
        // case, so "ab12" matches "AB12".
        val teamId = events?.find { it.eventType == ChallengeEventType.JOIN }?.teamId
        teams.forEach {
            if (it.teamId.equals(teamId, ignoreCase = true)) {
                return it
            }
        }
        return null
    }

    val shareUrl get() = "http://challenges.example/challenge/$challengeShortUrl"

    val startTime: Date? get() = _startTime?.let { Date(it) }

    val targetType: ChallengeTargetType? get() = filterType?.let(ChallengeTargetType.Companion::from)

    // useWeeks and useMonths both require isGroupChallenge and useMonths is its complement within
    // that, so this is the trigger count for group challenges and 0 otherwise.
    val totalPeriodCount: Int get() = if (useWeeks || useMonths) triggers.size else 0

    // Group challenges whose first trigger spans at most 8 days are tracked by week
    val useWeeks: Boolean
        get() {
            // For example, a first trigger spanning 7 days makes the challenge weekly, while one
            // spanning 30 days falls through to false and so to useMonths.
            if (isGroupChallenge && triggers.isNotEmpty()) {
                triggers[0].let {
                    if (DateTimeUtils.daysBetweenDates(
                            it.startDate,
                            it.endDate
                        ) <= 8
                    ) {
                        return true
                    }
                }
            }
            return false
        }

    // Any group challenge that is not weekly, including one with no triggers.
    private val useMonths: Boolean get() = isGroupChallenge && !useWeeks

    // The opt-in deadline, unless it is missing or falls after the finish time
    private val optInDeadlineOrFinishTime: Date? get() {
        // A deadline equal to the finish is not after it, so it is kept. A deadline on day 10 with
        // a finish on day 8 falls back to day 8.
        if (optInDeadline != null && optInDeadline?.after(finishTime) == false) {
            return optInDeadline
        }
        return finishTime
    }

    val optInDeadline: Date? get() = _optInDeadline?.let { Date(it) }

    val optedInThirdParty: Boolean get() = eventHasOccurred(ChallengeEventType.THIRD_PARTY_OPT_IN)

    // Decided only by the creator type: USER-created challenges count as group challenges.
    val isGroupChallenge get() = creatorType == ChallengeCreatorType.USER

    val isGroupTargetedChallenge get() = targetType == ChallengeTargetType.GROUP

    // Any JOIN event counts, even when no team matches it.
    val isUserEnrolledInChallenge get() = eventHasOccurred(ChallengeEventType.JOIN)

    /**
     * FIXED dates, or JOIN_DEPENDENT: the challenge runs for [duration] from the user's join. Read
     * from the server's "challengeScheduleType"; stored as "challenge_schedule_type".
     */
    var challengeScheduleType: ChallengeScheduleType? = ChallengeScheduleType.FIXED

    /**
     * For a join-dependent challenge, the start becomes the user's JOIN event time (a JOIN without
     * a timestamp gives 0), or [creationTime], the user's creation time, before they join; the
     * finish is [duration] milliseconds later. A fixed challenge keeps its dates.
     */
    fun updateJoinDependentTimes(creationTime: Long) {
        // Fixed-schedule challenges, and those with a null schedule type, keep their server dates
        // unchanged.
        if (challengeScheduleType != ChallengeScheduleType.JOIN_DEPENDENT) {
            return
        }
        var start = 0L
        if (isUserEnrolledInChallenge) {
            // Only the first JOIN event is used if there are several.
            events?.firstOrNull { it.eventType == ChallengeEventType.JOIN }?.eventTimestamp?.let { start = it.time }
        } else {
            start = creationTime
        }
        // Writing the raw fields means startTime, finishTime, hasStarted, canJoinChallenge and
        // contentValues all pick up the new dates. For example, a 7-day duration (604800000 ms)
        // with a join at T gives a finish of T + 604800000.
        _startTime = start
        _finishTime = start + duration
    }
}
