/*
 * Holds one challenge as read from JSON, with Gson annotations naming the keys and @Transient
 * marking the fields that stay local. All user state is derived from the ordered events list.
 * Join, quit and progress events are appended through the generate methods, and queries such as
 * enrollment, completion, selected team and progress scan that list again on every call. The
 * triggers list drives the group-challenge logic: the first trigger sets the creation type, the
 * target and the weekly or monthly period. The Date methods compare startTime, finishTime and the
 * clamped opt-in deadline against the current clock to build localized plural strings.
 */
package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RKFormatNumberUtils
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.model.Workout
import com.google.gson.annotations.SerializedName
import java.util.Date

class RKBaseChallenge {

    // region Simple Primitives
    @SerializedName("_id")
    var challengeId: String? = null
    var ownerId: String? = null
    var name: String? = null
    var shortName: String? = null
    var sponsor: String? = null
    var nativeVideoUrl: String? = ""
    var phoneImageUrl: String? = null
    var feedItemImageUrl: String? = null
    /**
     * Kept in insertion order, not sorted; methods that need chronological order sort a filtered
     * copy, while first-match scans such as getCompletedDate and getSelectedTeam use list order.
     */
    var events: MutableList<RKBaseChallengeEvent> = arrayListOf()
    /**
     * Only the element at index 0 decides creation type, target and period; the size sets the
     * period count and the month check in getDaysLeftString.
     */
    var triggers: List<RKBaseChallengeTrigger> = arrayListOf()
    var challengeType = RKChallengeType.INDIVIDUAL
    var challengeScheduleType = RKChallengeScheduleType.FIXED
    /**
     * JSON key differs from the property name, so renaming the property alone does not break
     * parsing.
     */
    @SerializedName("challengeTeams")
    var teams: List<RKChallengeTeam> = arrayListOf()
    var creatorType = RKChallengeCreatorType.ADMIN

    /**
     * Differentiates between standard and workout challenges.
     */
    var challengeDurationType = RKChallengeDurationType.STANDARD

    /**
     * These three flags default to true, so they stay true when the JSON lacks the key.
     */
    @SerializedName("showChallengeDetails")
    var shouldShowMoreDetails = true

    @SerializedName("showReward")
    var shouldShowReward = true

    @SerializedName("showTermsOfService")
    var shouldShowTerms = true
    var autoPopulateActivityNotes = false
    var userCount: Int = 0
    var invitationCount = 0
    /**
     * Length of the challenge in milliseconds; updateJoinDependentTimes adds it to the join or
     * creation time to get finishTime.
     */
    @SerializedName("durationInMillis")
    var duration: Long = 0
    var startTime: Date? = null
    var finishTime: Date? = null
    var optInDeadline: Date? = null
        get() {
            if (field == null || field?.after(finishTime) == true)
                return finishTime
            return field
        }
    var disableChallengeNotifs = false
    var featureCampaign = false
    var showStartScreenInterstitial = false
    // Indicates whether the start screen interstitial has been shown.
    @Transient
    var startScreenInterstitialShown = false
    var challengeShortUrl: String? = null
    var phoneListViewUrl: String? = null
    var phoneBannerViewUrl: String? = null
    var postActivityCompletionCTAUrl: String? = null
    var postActivityProgressCTAUrl: String? = null

    /**
     * Gson skips transient fields, so this id and the workout below exist only in memory and start
     * at 0 and null after parsing.
     */
    @Transient
    var trainingWorkoutId: Long = 0

    @Transient
    var trainingWorkout: Workout? = null
        set(trainingWorkout) {
            field = trainingWorkout
            if (trainingWorkout != null) {
                trainingWorkoutId = trainingWorkout.id
            }
        }

    var endpoint: String? = null
    var isShowGlobal5KOverlay = false

    var localizedData: RKChallengeLocalizedData? = null
    // endregion

    // region Helper methods

    private fun getUserChallengeDescription(context: Context): String {
        return ChallengesManager.getUserChallengeDescriptionString(this, context)
    }

    /**
     * A null eventId matches every event of the type, as the progress property uses. Sorting is
     * ascending by timestamp, so the last element is the newest. An event with no timestamp
     * compares equal to any other.
     */
    private fun getSortedEventsForTypeAndId(eventType: RKBaseChallengeEvent.RKChallengeEventType, eventId: String?): ArrayList<RKBaseChallengeEvent> {

        val filteredEvents = ArrayList<RKBaseChallengeEvent>()
        for (e in events) {
            if (e.eventType === eventType && (eventId == null || eventId == e.eventId))
                filteredEvents.add(e)
        }

        filteredEvents.sortWith { event1, event2 ->
            event2.eventTimestamp?.let { event1.eventTimestamp?.compareTo(it) } ?: 0
        }

        return filteredEvents
    }

    /**
     * Individual example: sorted values 2.0 then 5.0 give 5.0, the newest value. A team challenge
     * adds them to 7.0. With no matching events the result is 0.0.
     */
    private fun getProgressFromEventTypeAndId(eventType: RKBaseChallengeEvent.RKChallengeEventType, eventId: String?): Double {
        val filteredEvents = getSortedEventsForTypeAndId(eventType, eventId)

        var progress = 0.0
        if (filteredEvents.isNotEmpty()) {
            if (challengeType === RKChallengeType.INDIVIDUAL) {
                // For individual-based challenges, just get the latest value
                progress = filteredEvents[filteredEvents.size - 1].eventValue
            } else {
                // For team-based challenges, add up all of the contributions
                for (e in filteredEvents) {
                    progress += e.eventValue
                }
            }
        }

        return progress
    }

    /**
     * Only builds the event with type, challenge id, timestamp and source; the caller must pass it
     * to addEventToChallenge for it to count.
     */
    private fun generateBaseChallengeEvent(eventType: RKBaseChallengeEvent.RKChallengeEventType, timestamp: Date, source: String): RKBaseChallengeEvent {
        val event = RKBaseChallengeEvent()

        event.eventType = eventType
        event.challengeId = challengeId
        event.eventTimestamp = timestamp
        event.source = source

        return event
    }
    // endregion

    // region Enums
    enum class RKChallengeType private constructor(val value: Int) {
        INDIVIDUAL(0), TEAM(1);

        companion object {
            /**
             * Scans every constant, so the last match wins; an unknown value returns null rather
             * than a default.
             */
            @JvmStatic
            fun fromValue(value: Int): RKChallengeType? {
                var returnValue: RKChallengeType? = null
                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                return returnValue
            }
        }
    }

    enum class RKChallengeScheduleType private constructor(val value: Int) {
        FIXED(0), JOIN_DEPENDENT(1
        );

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKChallengeScheduleType? {
                var returnValue: RKChallengeScheduleType? = null
                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                return returnValue
            }
        }
    }

    enum class RKCommunicationSettings private constructor(val value: Int) {
        NOTIF(1);

        companion object
    }

    enum class RKChallengeDurationType private constructor(val value: Int) {

        STANDARD(0),
        WORKOUT(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKChallengeDurationType {
                var returnValue = STANDARD

                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                return returnValue
            }
        }
    }

    enum class RKChallengeCreatorType private constructor(val value: Int) {
        ADMIN(0),
        USER(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKChallengeCreatorType? {
                var returnValue: RKChallengeCreatorType? = null

                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                return returnValue
            }
        }
    }
    // (end enums)

    fun getCompletedDate(): Date? {
        // Returns the timestamp of the first COMPLETE event in list order, or null when none
        // exists.
        for (event in events) {
            if (event.eventType === RKBaseChallengeEvent.RKChallengeEventType.COMPLETE) {
                return event.eventTimestamp
            }
        }
        return null
    }

    private fun useMonths(): Boolean {
        // useWeeks already requires a group challenge, so this is true for every group challenge
        // that is not weekly.
        return isGroupChallenge() && !useWeeks()
    }

    private fun useWeeks(): Boolean {
        // Weekly when the first trigger spans at most 8 days by DateTimeUtils.daysBetweenDates; a
        // group challenge with no triggers is monthly.
        return isGroupChallenge() && triggers.isNotEmpty() && DateTimeUtils.daysBetweenDates(triggers[0].startDate, triggers[0].endDate) <= 8
    }

    fun getGroupChallengeCreationPeriod(): RKGroupChallengeCreationPeriod {
        // Never returns NONE: a non-group challenge also reports MONTHLY.
        return if (useWeeks()) RKGroupChallengeCreationPeriod.WEEKLY else RKGroupChallengeCreationPeriod.MONTHLY
    }

    val totalPeriodCount: Int
        get() = if (useWeeks() || useMonths()) triggers.size else 0

    enum class RKGroupChallengeCreationPeriod(val value: Int) {
        NONE(-1), WEEKLY(0), MONTHLY(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKGroupChallengeCreationPeriod {
                var returnValue: RKGroupChallengeCreationPeriod? = null
                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                // An unknown value becomes NONE instead of null.
                return returnValue ?: NONE
            }
        }
    }

    val groupChallengeType: RKGroupChallengeCreationType
        get() {
            // Requires a group challenge and maps any other trigger type to FREQUENCY.
            // getGroupChallengeCreationType skips the group check and maps other types to NONE, so
            // the two can disagree.
            return if (isGroupChallenge() && this.triggers.isNotEmpty()) {
                when (this.triggers[0].triggerType) {
                    RKBaseChallengeTrigger.RKTriggerType.CUMULATIVE_DISTANCE -> RKGroupChallengeCreationType.DISTANCE
                    RKBaseChallengeTrigger.RKTriggerType.TIME -> RKGroupChallengeCreationType.TIME
                    else -> RKGroupChallengeCreationType.FREQUENCY
                }
            } else {
                RKGroupChallengeCreationType.NONE
            }
        }

    enum class RKGroupChallengeCreationType private constructor(val value: Int) {
        NONE(-1), FREQUENCY(0), DISTANCE(1), TIME(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKGroupChallengeCreationType {
                var returnValue: RKGroupChallengeCreationType? = null
                for (searchValue in values()) {
                    if (value == searchValue.value) {
                        returnValue = searchValue
                    }
                }
                return returnValue ?: NONE
            }
        }
    }

    fun getGroupChallengeCreationType(): RKGroupChallengeCreationType {

        var challengeType = RKGroupChallengeCreationType.NONE

        // It's assumed that the challengeType is based on the first trigger definition. For example, if trigger[0] is based
        // on Distance, the challengeType is based on Distance, regardless if trigger[1] is also based on Distance.
        if (this.triggers.isNotEmpty()) {

            challengeType = when (this.triggers[0].triggerType) {
                RKBaseChallengeTrigger.RKTriggerType.TIME -> RKGroupChallengeCreationType.TIME
                RKBaseChallengeTrigger.RKTriggerType.ACTIVITY_COUNT -> RKGroupChallengeCreationType.FREQUENCY
                RKBaseChallengeTrigger.RKTriggerType.CUMULATIVE_DISTANCE -> RKGroupChallengeCreationType.DISTANCE
                else -> challengeType
            }
        }

        return challengeType
    }

    fun getGroupChallengeTarget(): Double {
        var target = 0.0
        if (this.triggers.isNotEmpty()) {

            val trigger = this.triggers[0]
            when (trigger.triggerType) {
                RKBaseChallengeTrigger.RKTriggerType.ACTIVITY_COUNT -> target = trigger.activityCount?.toDouble() ?: target
                RKBaseChallengeTrigger.RKTriggerType.CUMULATIVE_DISTANCE -> target = trigger.cumulativeDistance ?: target
                RKBaseChallengeTrigger.RKTriggerType.TIME -> target = trigger.cumulativeTime?.toDouble() ?: target
                else -> LogUtil.i(RKBaseChallenge::class.java.simpleName, "Unsupported group challenge tripper")
            }
        }
        return target
    }

    // region Event Generators

    fun areAllTriggersComplete(): Boolean {
        // Counts TRIGGER events, not distinct triggers, so repeated events for one trigger still
        // add up. With an empty triggers list the result is true even with no events.
        var allTriggersAreComplete = false
        var triggerCount = 0
        for (event in events) {
            if (event.eventType === RKBaseChallengeEvent.RKChallengeEventType.TRIGGER) {
                triggerCount++
            }
        }

        if (triggerCount >= triggers.size) {
            allTriggersAreComplete = true
        }

        return allTriggersAreComplete
    }

    fun addEventToChallenge(event: RKBaseChallengeEvent) {
        // Appends without checking for duplicates; eventHasOccurred(String) can test an eventUuid
        // first.
        events.add(event)
    }

    fun generateJoinEvent(team: RKChallengeTeam?, timestamp: Date, source: String) {
        val joinEvent = generateBaseChallengeEvent(RKBaseChallengeEvent.RKChallengeEventType.JOIN, timestamp, source)
        // A null team leaves teamId unset on the event.
        if (team != null) {
            joinEvent.teamId = team.teamId
        }
        addEventToChallenge(joinEvent)
    }

    fun generateQuitEvent(team: RKChallengeTeam?, timestamp: Date, source: String) {
        val quitEvent = generateBaseChallengeEvent(RKBaseChallengeEvent.RKChallengeEventType.QUIT, timestamp, source)
        if (team != null) {
            quitEvent.teamId = team.teamId
        }
        addEventToChallenge(quitEvent)
    }

    fun generateProgressEvent(progressValue: Double, timestamp: Date, source: String) {
        val progressEvent = generateBaseChallengeEvent(RKBaseChallengeEvent.RKChallengeEventType.PROGRESS, timestamp, source)
        progressEvent.eventValue = progressValue
        // The id is the value's text, for example 3.5 gives "3.5", so progress events with equal
        // values share an eventId.
        progressEvent.eventId = progressValue.toString()
        addEventToChallenge(progressEvent)
    }

    fun generateTriggerProgressEvent(trigger: RKBaseChallengeTrigger, progressValue: Double, timestamp: Date, source: String) {
        val triggerProgressEvent = generateBaseChallengeEvent(RKBaseChallengeEvent.RKChallengeEventType.TRIGGER_PROGRESS, timestamp, source)
        triggerProgressEvent.eventValue = progressValue
        // The trigger id lets a progress lookup filtered by id select this trigger's events.
        triggerProgressEvent.eventId = trigger.triggerId
        addEventToChallenge(triggerProgressEvent)
    }

    fun getSelectedTeam(): RKChallengeTeam? {
        var team: RKChallengeTeam? = null

        var teamId: String? = null
        // Only the first JOIN event in list order is used, even after later quit and join events.
        // With no JOIN event, teamId stays null.
        for (event in events) {
            if (event.eventType === RKBaseChallengeEvent.RKChallengeEventType.JOIN) {
                teamId = event.teamId
                break
            }
        }

        for (t in teams) {
            // Team ids are matched case-insensitively; the first team that matches wins.
            if (t.teamId.equals(teamId, ignoreCase = true)) {
                team = t
                break
            }
        }

        return team
    }
    // endregion

    // region User Data Methods

    fun isUserEnrolledInChallenge(): Boolean {
        return eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.JOIN)
    }

    fun didQuit(): Boolean {
        // True after any QUIT event, even if a JOIN was added later; it does not look at event
        // order.
        return eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.QUIT)
    }

    fun canJoinChallenge(): Boolean {
        // Uses the clamped optInDeadline getter, so joining closes at finishTime at the latest.
        return Date().before(optInDeadline)
    }

    fun eventHasOccurred(eventType: RKBaseChallengeEvent.RKChallengeEventType): Boolean {
        var hasEventOccurred = false
        for (e in events) {
            if (e.eventType === eventType) {
                hasEventOccurred = true
                break
            }
        }
        return hasEventOccurred
    }

    fun eventHasOccurred(eventUuid: String): Boolean {
        var hasEventUuidOccurred = false
        for (e in events) {
            // Events without an eventUuid are skipped rather than matched.
            if (e.eventUuid != null && eventUuid == e.eventUuid) {
                hasEventUuidOccurred = true
                break
            }
        }
        return hasEventUuidOccurred
    }

    val progress: Double
        get() {
            // Passing null as the id takes every PROGRESS event: the latest value for individual
            // challenges, the sum for team ones.
            return getProgressFromEventTypeAndId(RKBaseChallengeEvent.RKChallengeEventType.PROGRESS, null)
        }

    fun hasProgressEvents(): Boolean {
        return eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.PROGRESS)
    }

    fun isCompleted(): Boolean {
        return eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.COMPLETE)
    }
    // endregion

    // region Display Methods

    val userCountString: String
        get() {
            // User-created challenges show a number from one user upward; others show "NEW" up to
            // 5000 users, so 4000 gives "NEW" and 6000 gives the formatted count.
            val cutOff = if (creatorType == RKChallengeCreatorType.USER) 0 else 5000
            return if (userCount <= cutOff) {
                "NEW"
            } else {
                RKFormatNumberUtils.formattedNumber(userCount)
            }
        }

    fun getDescriptionString(context: Context): String? {
        // User-created challenges build their text through ChallengesManager. Others use the
        // localized description, which can itself be null, and fall back to an empty string when
        // no localized data exists.
        return if (creatorType == RKChallengeCreatorType.USER) {
            getUserChallengeDescription(context)
        } else if (localizedData != null) {
            localizedData?.challengeDesc
        } else ""
    }

    fun isGroupChallenge(): Boolean {
        // Group challenge here means exactly a challenge with the USER creator type; every group
        // method depends on this test.
        return creatorType == RKChallengeCreatorType.USER
    }
    // endregion

    // region Date Methods

    fun isActiveChallenge(): Boolean {
        val now = Date()
        return now.before(finishTime)
    }

    fun hasStarted(): Boolean {
        return Date().after(startTime)
    }

    fun hasFinished(): Boolean {
        val now = Date()
        return finishTime?.let { now.after(it) } ?: false
    }

    fun getDaysLeftString(context: Context): String {
        val daysLeftString: String
        val now = Date()
        if (this.isActiveChallenge() && this.hasStarted()) { // Active Challenge
            // The + 1 counts the current day, so a challenge ending later the same day reads as
            // one day left, not zero.
            val numDaysLeft = DateTimeUtils.daysBetweenDates(now, finishTime) + 1
            if (creatorType == RKChallengeCreatorType.ADMIN) {
                daysLeftString = context.resources.getQuantityString(R.plurals.challenge_days_left, numDaysLeft, numDaysLeft)
            } else {
                val challengeDays = DateTimeUtils.daysBetweenDates(startTime, finishTime)
                val numMonthsLeft = DateTimeUtils.monthsBetweenDates(now, finishTime)
                // Periods longer than a week are counted in months while more than one month is left
                if (triggers.isNotEmpty() && challengeDays / triggers.size >= 8 && numMonthsLeft > 1) {
                    return context.resources.getQuantityString(R.plurals.challenge_months_left, numMonthsLeft, numMonthsLeft)
                }
                // Integer division: 20 days gives 2 weeks, while 13 days gives 1, which falls back
                // to the days string.
                val numWeeksLeft = numDaysLeft / 7
                daysLeftString = if (numWeeksLeft > 1) {
                    context.resources.getQuantityString(R.plurals.challenge_weeks_left, numWeeksLeft, numWeeksLeft)
                } else {
                    context.resources.getQuantityString(R.plurals.challenge_days_left, numDaysLeft, numDaysLeft)
                }
            }
        } else if (this.hasFinished()) { // Inactive
            // Quantity 0 picks the zero form of the same days-left plural.
            daysLeftString = context.resources.getQuantityString(R.plurals.challenge_days_left, 0, 0)
        } else { // Not Started
            val numDaysUntilChallenge = DateTimeUtils.daysBetweenDates(now, startTime) + 1
            daysLeftString = context.resources.getQuantityString(R.plurals.challenge_daysUntil, numDaysUntilChallenge, numDaysUntilChallenge)
        }
        return daysLeftString
    }

    fun getDaysLeftInTheString(context: Context): String {
        val daysLeftString: String
        val now = Date()
        if (this.isActiveChallenge() && this.hasStarted()) { // Active Challenge
            val numDaysLeft = DateTimeUtils.daysBetweenDates(now, finishTime) + 1
            // Same active, finished and not-started branches as getDaysLeftString, but always
            // counted in days and using the "in the" resource wording.
            daysLeftString = context.resources.getQuantityString(R.plurals.challenge_days_left_in_the, numDaysLeft, numDaysLeft)
        } else if (this.hasFinished()) { // Inactive
            daysLeftString = context.resources.getString(R.string.challenge_no_time_left)
        } else { // Not Started
            val numDaysUntilChallenge = DateTimeUtils.daysBetweenDates(now, startTime) + 1
            daysLeftString = context.resources.getQuantityString(R.plurals.challenge_daysUntilThe, numDaysUntilChallenge, numDaysUntilChallenge)
        }
        return daysLeftString
    }

    // Updates startTime and finishTime based on when the user is enrolled in the challenge. This should only be used
    // with JOIN_DEPENDENT challenges
    fun updateJoinDependentTimes(context: Context) {
        // For FIXED schedules the times from the JSON are kept unchanged.
        if (challengeScheduleType !== RKChallengeScheduleType.JOIN_DEPENDENT) {
            return
        }

        var startEpochMillis: Long = 0
        if (isUserEnrolledInChallenge()) {
            // If we have a joined event, use that time
            val joinEvent = events.firstOrNull { it.eventType == RKBaseChallengeEvent.RKChallengeEventType.JOIN }
            val joinTimestamp = joinEvent?.eventTimestamp
            if (joinTimestamp != null) {
                startEpochMillis = joinTimestamp.time
            }
        } else {
            // If we've never generated a joined event then use the stored creation time
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val currentDate = preferenceManager.creationTime
            startEpochMillis = currentDate.time
        }

        // For example a duration of 604800000 ms puts finishTime seven days after the start time.
        val finishEpochMillis = startEpochMillis + duration

        val newStartDate = Date(startEpochMillis)
        val newFinishDate = Date(finishEpochMillis)

        startTime = newStartDate
        finishTime = newFinishDate

        // Every trigger gets the full challenge window, which in turn feeds the week check in
        // useWeeks.
        for (i in triggers.indices) {
            triggers[i].startDate = newStartDate
            triggers[i].endDate = newFinishDate
        }
    }
    // endregion

    override fun toString(): String {
        // A challenge without a name prints as an empty string.
        return if (name != null) {
            name.toString()
        } else {
            ""
        }
    }

    companion object {

        @JvmStatic
        fun timeLeftString(context: Context, timeUnited: Int?, groupChallengeCreationPeriod: RKGroupChallengeCreationPeriod?): String {
            var timeString = ""
            // Only WEEKLY and MONTHLY produce text; NONE and a null period return an empty string.
            // A null count selects the plural form for 0.
            when (groupChallengeCreationPeriod) {
                RKGroupChallengeCreationPeriod.WEEKLY -> timeString = context.resources.getQuantityString(R.plurals.challenges_groupChallengeNumberOfWeeksLeft, timeUnited ?: 0, timeUnited)
                RKGroupChallengeCreationPeriod.MONTHLY -> timeString = context.resources.getQuantityString(R.plurals.challenges_groupChallengeNumberOfMonthsLeft, timeUnited ?: 0, timeUnited)
                else -> {
                }
            }

            return timeString
        }
    }
}
