/*
 * Drives a step-by-step group challenge creation wizard. Each user answer is written into a
 * ChallengeCreationStub and logged to analytics, then the stage advances and the callback is asked
 * to show the next screen. Screens are never shown directly: every initiate method builds a
 * fragment and passes it through showFragment, which pairs it with a "question n of 6" toolbar
 * title taken from the current stage. Resources, persister, logger, preferences, external work
 * provider and callback are injected through setters and are not parcelled, so they must be set
 * again after restoring from a Parcel; only the stage and the stub survive. When the invite step
 * completes, the stub is saved on an IO thread, a push sync is started and the flow quits.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ixmevel.callevel.challenges.ChallengesModuleExternalWorkProvider
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersister
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.io.sync.ChallengesPushSync
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationGroupType
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationPageType
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationWeeklyFrequency
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeStage
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.RKWizardGenericButtonListFragment
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.RKWizardSmallTextInputFragment
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logW
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.ceil

class GroupChallengeWizardStageController : Parcelable {
    /**
     * Starts at START, which has no branch in goForwardOneScreen; beginFlow moves the stage one
     * value forward before anything is shown.
     */
    private var stage = GroupChallengeStage.START
    /**
     * Set only when a button is picked at TYPE_SELECTION and not written to the Parcel, so it
     * stays null before that choice or after a restore, and the groupType fields of the action
     * events are then null.
     */
    private var runningGroupChallengeType: GroupChallengeCreationGroupType? = null
    /**
     * Accumulates every answer (type, period, target, duration, name, activity types, invites) and
     * is the object persisted at the end; it is parcelled together with the stage.
     */
    val stub: ChallengeCreationStub
    /**
     * All navigation goes through this host interface; every call is null-safe, so without a
     * callback the stage and stub still change but nothing is displayed.
     */
    var callback: StageControllerCallbacks? = null
    /**
     * When unset, the optional string lookups yield null; initiateTypeSelectionStage and the
     * FREQUENCY branch of the target stage dereference it with !! and throw instead.
     */
    private var resources: Resources? = null
    private var challengeCreationStubPersister: ChallengeCreationStubPersister? = null
    private var externalWorkProvider: ChallengesModuleExternalWorkProvider? = null
    private var preferenceManager: RKPreferenceManager? = null
    private var logger: EventLogger? = null

    /**
     * Restores only the stage number and the stub, with an empty stub if the parcel holds null;
     * the injected dependencies and the callback stay null until the setters are called again.
     */
    constructor(parcel: Parcel) {
        stage = GroupChallengeStage.groupChallengeStageFromValue(parcel.readInt())
        stub = parcel.readParcelable<ChallengeCreationStub>(ChallengeCreationStub::class.java.classLoader) ?: ChallengeCreationStub()
    }

    /**
     * Maps the current stage to the screen name used by the older click events; stages without a
     * name return null, which makes logClickEvent skip the event and logBackPressed skip its click
     * log.
     */
    private fun getAnalyticName(): String? = when (stage) {
        GroupChallengeStage.TYPE_SELECTION -> "Group Challenge List Q1"
        GroupChallengeStage.TARGET_SELECTION -> getAnalyticName(2)
        GroupChallengeStage.DURATION_SELECTION -> getAnalyticName(3)
        GroupChallengeStage.NAME_SELECTION -> getAnalyticName(4)
        else -> null
    }

    /**
     * Builds the screen name from the stub's type and period, e.g. DISTANCE with MONTHLY and
     * question 3 gives "Group Challenge Monthly Distance Q3"; an unset type or unknown period
     * yields the error text.
     */
    private fun getAnalyticName(questionNumber: Int): String {
        return when (stub.type) {
            GroupChallengeCreationType.FREQUENCY -> when (stub.period) {
                GroupChallengeCreationPeriod.WEEKLY -> "Group Challenge Weekly Frequency Q$questionNumber"
                GroupChallengeCreationPeriod.MONTHLY -> "Group Challenge Monthly Distance Q$questionNumber"
                else -> when (stub.period) {
                    GroupChallengeCreationPeriod.WEEKLY -> "Group Challenge Weekly Distance Q$questionNumber"
                    GroupChallengeCreationPeriod.MONTHLY -> "Group Challenge Monthly Distance Q$questionNumber"
                    else -> "Error fetching analytic name"
                }
            }
            GroupChallengeCreationType.DISTANCE -> when (stub.period) {
                GroupChallengeCreationPeriod.WEEKLY -> "Group Challenge Weekly Distance Q$questionNumber"
                GroupChallengeCreationPeriod.MONTHLY -> "Group Challenge Monthly Distance Q$questionNumber"
                else -> "Error fetching analytic name"
            }
            else -> "Error fetching analytic name"
        }
    }

    /**
     * Buckets stub.duration in months, so it must already hold the new answer; 7 gives "7-9
     * Months", and zero or negative values fall into the first bucket.
     */
    private fun getMonthlyDurationBucketString(): String {
        val duration = stub.duration
        return when {
            duration <= 3 -> "1-3 Months"
            duration <= 6 -> "4-6 Months"
            duration <= 9 -> "7-9 Months"
            duration <= 12 -> "10-12 Months"
            else -> "13+ months"
        }
    }

    /**
     * Takes whole miles already rounded up by the caller; for example 25 gives "20-29 Miles", 0
     * gives "1-9 Miles" and anything above 49 gives "50+ Miles".
     */
    private fun getTargetMonthlyDistanceBucketString(distanceMiles: Int): String = when {
        distanceMiles <= 9 -> "1-9 Miles"
        distanceMiles <= 19 -> "10-19 Miles"
        distanceMiles <= 29 -> "20-29 Miles"
        distanceMiles <= 39 -> "30-39 Miles"
        distanceMiles <= 49 -> "40-49 Miles"
        else -> "50+ Miles"
    }

    /**
     * Yields 1.0 to 7.0 in the same order as weeklyFreqTargetStrings, so the button at index i
     * sets a target of i + 1 days.
     */
    private fun getTargetValuesForWeeklyFreqTargetOptions(): List<Double> = buildList(7) {
        for (i in 1..7) {
            add(i.toDouble())
        }
    }

    /**
     * Weekly buckets widen after 20 miles; for example 12 gives "11-15 Miles" and 31 gives "31+
     * Miles".
     */
    private fun getTargetWeeklyDistanceBucketString(distanceMiles: Int): String = when {
        distanceMiles <= 5 -> "1-5 Miles"
        distanceMiles <= 10 -> "6-10 Miles"
        distanceMiles <= 15 -> "11-15 Miles"
        distanceMiles <= 20 -> "16-20 Miles"
        distanceMiles <= 30 -> "21-30 Miles"
        else -> "31+ Miles"
    }

    /**
     * The order must match periodEnums and typeEnums index for index: button 0 is weekly
     * frequency, 1 weekly distance and 2 monthly distance. With no resources, listOfNotNull drops
     * the null strings and the array ends up empty.
     */
    private val typeSelectionStrings: Array<String>
        get() {
            val weeklyFrequency = resources?.getString(R.string.challenge_weekly_frequency)
            val weeklyDistance = resources?.getString(R.string.challenge_weekly_distance)
            val monthlyDistance = resources?.getString(R.string.challenge_monthly_distance)

            return listOfNotNull(weeklyFrequency, weeklyDistance, monthlyDistance).toTypedArray()
        }

    /**
     * Buckets stub.duration in weeks; for example 10 gives "9-12 Weeks" and 21 or more gives "21+
     * Weeks".
     */
    private fun getWeeklyDurationBucketString(): String {
        val duration = stub.duration
        return when {
            duration <= 4 -> "1-4 Weeks"
            duration <= 8 -> "5-8 Weeks"
            duration <= 12 -> "9-12 Weeks"
            duration <= 20 -> "13-20 Weeks"
            else -> "21+ Weeks"
        }
    }

    /**
     * Moves to the stage whose value is one higher, then builds that stage's screen; a stage with
     * no branch only logs a warning, leaving the stage advanced with no new screen shown.
     */
    private fun goForwardOneScreen() {
        stage = GroupChallengeStage.groupChallengeStageFromValue(stage.value + 1)
        when (stage) {
            GroupChallengeStage.TYPE_SELECTION -> initiateTypeSelectionStage()
            GroupChallengeStage.TARGET_SELECTION -> initiateTargetSelectionStage()
            GroupChallengeStage.DURATION_SELECTION -> initiateDurationSelectionStage()
            GroupChallengeStage.NAME_SELECTION -> initiateNameSelectionStage()
            GroupChallengeStage.ACTIVITY_TYPE_SELECTION -> initiateActivityTypeSelectionStage()
            GroupChallengeStage.INVITE -> initiateFriendInvitationStage()
            else -> LogUtil.w(
                TAG,
                "Unrecognized screen in goForwardOneScreen. stage=$stage"
            )
        }
    }

    /**
     * The distance flag is true only for DISTANCE challenges; the view event is logged before the
     * fragment is handed to the callback.
     */
    private fun initiateActivityTypeSelectionStage() {
        val title = resources?.getString(R.string.challenge_creation_activity_selection_title)
        val distance = stub.type == GroupChallengeCreationType.DISTANCE

        val fragment = GroupChallengeActivitySelectionFragment.newInstance(distance, title)
        logActivitySelectionScreenViewed()
        showFragment(fragment)
    }

    /**
     * Chooses week or month wording from the stub's period; for any other period, title, headline
     * and hint are all null.
     */
    private fun initiateDurationSelectionStage() {
        val title: String?
        val headline: String?
        val hint: String?
        when (stub.period) {
            GroupChallengeCreationPeriod.WEEKLY -> {
                title = resources?.getString(R.string.challenge_creation_duration_weekly_question)
                headline = resources?.getString(R.string.challenge_creation_duration_weeks)
                hint = resources?.getString(R.string.challenge_enter_num_weeks)
            }
            GroupChallengeCreationPeriod.MONTHLY -> {
                title = resources?.getString(R.string.challenge_creation_duration_monthly_question)
                headline =
                    resources?.getString(R.string.challenge_creation_duration_months)
                hint = resources?.getString(R.string.challenge_enter_num_months)
            }
            else -> {
                headline = null
                hint = null
                title = null
            }
        }
        showFragment(
            GroupChallengeWizardBigTextFragment.newInstance(
                title = title,
                headline = headline,
                hint = hint,
                false,
                GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_DURATION_INPUT,
                runningGroupChallengeType
            )
        )
    }

    /**
     * The invite screen is shown by the host rather than through showFragment; its result comes
     * back through handleInvitationCompletion or handleInvitationCancel.
     */
    private fun initiateFriendInvitationStage() {
        callback?.progressToFriendInvites(runningGroupChallengeType)
    }

    /**
     * Reuses the small text input screen for the challenge name; its answer comes back through the
     * String overload of nextPressedWithValue.
     */
    private fun initiateNameSelectionStage() {
        val nameVonstructorFragment =
            RKWizardSmallTextInputFragment.newInstance(
                resources?.getString(R.string.challenge_creation_name_question),
                Optional.of(40),
                GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_NAME_INPUT,
                runningGroupChallengeType
            )
        showFragment(nameVonstructorFragment)
    }

    /**
     * FREQUENCY shows a button list of 1 to 7 days, DISTANCE shows a numeric input worded for the
     * user's units, and any other type builds nothing, although the stage has already advanced.
     */
    private fun initiateTargetSelectionStage() {
        var baseFragment: BaseFragment? = null
        when (stub.type) {
            GroupChallengeCreationType.FREQUENCY -> {
                val title = resources!!.getString(R.string.challenge_how_many_days_a_week)
                baseFragment = RKWizardGenericButtonListFragment.newInstance(
                    weeklyFreqTargetStrings.toTypedArray(),
                    title,
                    GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT
                )
            }
            GroupChallengeCreationType.DISTANCE -> {
                // The title, headline and unit word all switch on the metric preference, which
                // treats a missing preference manager as miles.
                var title: String?
                val headline: String?
                val hint: String?
                val unitWord =
                    if (preferenceManager?.metricUnits == true) resources?.getString(R.string.global_kilometers) else resources?.getString(
                        R.string.global_miles
                    )
                // WEEKLY gets weekly wording; any other period, null included, falls through to
                // the monthly wording.
                when (stub.period) {
                    GroupChallengeCreationPeriod.WEEKLY -> {
                        title =
                            if (preferenceManager?.metricUnits == true)
                                resources?.getString(R.string.challenge_target_weekly_distance_question_kilometers)
                            else
                                resources?.getString(R.string.challenge_target_weekly_distance_question_miles)
                        headline =
                            resources?.getString(R.string.challenge_target_units_per_week, unitWord)
                        hint = resources?.getString(R.string.challenge_enter_weekly_distance)
                    }
                    else -> {
                        title = if (preferenceManager?.metricUnits == true) resources?.getString(
                            R.string.challenge_target_monthly_distance_question_kilometers
                        ) else resources?.getString(R.string.challenge_target_monthly_distance_question_miles)
                        headline =
                            resources?.getString(R.string.challenge_target_units_per_month, unitWord)
                        hint = resources?.getString(R.string.challenge_enter_monthly_distance)
                    }
                }
                baseFragment = GroupChallengeWizardBigTextFragment.newInstance(
                    title = title,
                    headline = headline,
                    hint = hint,
                    true,
                    GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT,
                    runningGroupChallengeType
                )
            }
            else -> {}
        }
        // Null only when the type matched neither branch, in which case no screen is requested.
        if (baseFragment != null) {
            showFragment(baseFragment)
        }
    }

    /**
     * Requires setResources before beginFlow because of the !!; the button order comes from
     * typeSelectionStrings and is read back by index in selectedButton.
     */
    private fun initiateTypeSelectionStage() {
        val title = resources!!.getString(R.string.challenge_type_of_challenge)
        val typeSelectFragment =
            RKWizardGenericButtonListFragment.newInstance(
                typeSelectionStrings,
                title,
                GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_CHALLENGE_TYPE
            )
        showFragment(typeSelectFragment)
    }

    /**
     * Joins the chosen activity types with commas, e.g. a list of "Run" and "Walk" becomes
     * "Run,Walk", and sends them as the button type together with the type label.
     */
    private fun logActivitySelectionButtonPressed() {
        val activityTypes = TextUtils.join(",", stub.allowedActivityTypes)
        val nameAndProperties =
            ActionEventNameAndProperties.UserRunningGroupActivitySelectionScreenButtonPressed(
                groupType = typeString(),
                buttonType = activityTypes
            )
        logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    private fun logActivitySelectionScreenViewed() {
        val nameAndProperties =
            ViewEventNameAndProperties.UserRunningGroupActivitySelectionScreenViewed(
                groupType = typeString()
            )
        logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    /**
     * Must run before the stage is decremented, as backPressed and handleInvitationCancel do, so
     * that both the click event and the action event describe the screen being left. Ordinals
     * without a branch log only the click event, if any.
     */
    private fun logBackPressed() {
        val clickedScreen = getAnalyticName()
        if (clickedScreen != null) {
            logClickEvent("Back", clickedScreen, Optional.absent())
        }
        // Branches are keyed on the stage's ordinal position
        when (stage.ordinal) {
            1 -> {
                val nameAndProperties =
                    ActionEventNameAndProperties.UserRunningGroupChallengeTypeScreenButtonPressed(
                        buttonType = CTA.BACK.buttonType
                    )
                logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
            }
            2 -> {
                val nameAndProperties =
                    ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(
                        buttonType = CTA.BACK.buttonType,
                        groupType = runningGroupChallengeType?.groupTypeName,
                        distance = null
                    )
                logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
            }
            4 -> {
                val nameAndProperties =
                    ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(
                        groupType = runningGroupChallengeType?.groupTypeName,
                        buttonType = CTA.BACK.buttonType,
                        duration = null
                    )
                logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
            }
            5 -> {
                val nameAndProperties =
                    ActionEventNameAndProperties.UserRunningGroupNameInputScreenButtonPressed(
                        groupType = runningGroupChallengeType?.groupTypeName,
                        buttonType = CTA.BACK.buttonType
                    )
                logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
            }
            6 -> {
                val nameAndProperties =
                    ActionEventNameAndProperties.UserRunningGroupInviteScreenButtonPressed(
                        groupType = runningGroupChallengeType?.groupTypeName,
                        buttonType = CTA.BACK.buttonType
                    )
                logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
            }
            else -> {}
        }
    }

    /**
     * Sends nothing unless both the item and the screen name are non-null; every event is tagged
     * with the CHALLENGE loggable type.
     */
    private fun logClickEvent(
        clickableItem: String?,
        clickedScreen: String?,
        optional: Optional<Map<String, String>>
    ) {
        if (clickableItem != null && clickedScreen != null) {
            logger?.logClickEvent(
                clickableItem, clickedScreen, Optional.of(LoggableType.CHALLENGE as LoggableType),
                optional, Optional.absent()
            )
        }
    }

    /**
     * Sends three events: a click event carrying a duration bucket, an action event with the raw
     * value such as "10 weeks" (toInt truncates, so 10.9 also logs "10 weeks"), then a NEXT
     * action. The bucket reads stub.duration, so callers store the duration first.
     */
    private fun logDurationSelection(duration: Double) {
        val attributesMap = HashMap<String, String>()
        var logString: String? = null
        when (stub.period) {
            GroupChallengeCreationPeriod.WEEKLY -> {
                attributesMap["Weeks Inputted"] =
                    getWeeklyDurationBucketString()
                logString = duration.toInt().toString() + " weeks"
            }
            GroupChallengeCreationPeriod.MONTHLY -> {
                attributesMap["Months Inputted"] =
                    getMonthlyDurationBucketString()
                logString = duration.toInt().toString() + " months"
            }
            else -> {}
        }
        // With a period other than weekly or monthly the attribute map is empty and the duration
        // text is null, but all three events are still sent.
        val clickedScreen = getAnalyticName()
        logClickEvent("Next", clickedScreen, Optional.of<Map<String, String>>(attributesMap))
        val duration2 =
            ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(
                groupType = runningGroupChallengeType?.groupTypeName,
                buttonType = null,
                duration = logString
            )
        logger?.logEventExternal(duration2.name, duration2.properties)
        val next =
            ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(
                buttonType = CTA.NEXT.buttonType,
                groupType = runningGroupChallengeType?.groupTypeName,
                duration = null
            )
        logger?.logEventExternal(next.name, next.properties)
    }

    /**
     * Uses the factory's logger rather than the injected one; the !! requires the stub to hold one
     * of the type and period pairs that typeString recognises, otherwise it throws before anything
     * is logged.
     */
    private fun logInvitationCompletion() {
        EventLoggerFactory.getEventLogger().logEvent("Group Challenge Created",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Challenge Type", typeString()!!) as Map<String, String>),
            Optional.absent()
        )
        val sendInvites =
            ActionEventNameAndProperties.UserRunningGroupInviteScreenButtonPressed(
                groupType = runningGroupChallengeType?.groupTypeName,
                buttonType = CTA.SEND_INVITES.buttonType,
            )
        logger?.logEventExternal(sendInvites.name, sendInvites.properties)
    }

    private fun logNameSelection() {
        val nameScreen = getAnalyticName()
        logClickEvent("Next", nameScreen, Optional.absent())
        val nextName =
            ActionEventNameAndProperties.UserRunningGroupNameInputScreenButtonPressed(
                groupType = runningGroupChallengeType?.groupTypeName,
                buttonType = CTA.NEXT.buttonType
            )
        logger?.logEventExternal(nextName.name, nextName.properties)
    }

    /**
     * Buckets from stub.target, stored in meters, converted to miles and rounded up; for example a
     * 5 km weekly target (5000 m, about 3.11 mi) becomes 4 and logs "1-5 Miles". The action event
     * instead logs the number as typed with the user's unit word, e.g. "5.0 kilometers".
     */
    private fun logTargetDistanceSelection(targetDistance: Double) {
        val distanceMilesDouble = Distance(stub.target,
            Distance.DistanceUnits.METERS).getDistanceMagnitude(Distance.DistanceUnits.MILES)
        val distanceMiles = ceil(distanceMilesDouble).toInt()
        val attributesMap = HashMap<String, String>()
        when (stub.period) {
            GroupChallengeCreationPeriod.WEEKLY -> attributesMap["Distance Inputted"] =
                getTargetWeeklyDistanceBucketString(distanceMiles)
            GroupChallengeCreationPeriod.MONTHLY -> attributesMap["Distance Inputted"] =
                getTargetMonthlyDistanceBucketString(distanceMiles)
            else -> {
            }
        }
        val clickedScreen = getAnalyticName()
        logClickEvent("Next", clickedScreen, Optional.of<Map<String, String>>(attributesMap))
        val logString: String =
            if (preferenceManager?.metricUnits == true) targetDistance.toString() + " kilometers" else targetDistance.toString() + " miles"
        val target =
            ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(
                groupType = runningGroupChallengeType?.groupTypeName,
                buttonType = null,
                distance = logString
            )
        logger?.logEventExternal(target.name, target.properties)
        val next =
            ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(
                buttonType = CTA.NEXT.buttonType,
                groupType = runningGroupChallengeType?.groupTypeName,
                distance = null
            )
        logger?.logEventExternal(next.name, next.properties)
    }

    /**
     * The argument is the button index, not the day count; the click event uses stub.target
     * instead, so index 2 logs "3.0". If GroupChallengeCreationWeeklyFrequency.from returns null,
     * no action event is sent.
     */
    private fun logTargetFrequencySelection(frequency: Int) {
        val clickedScreen = getAnalyticName()
        logClickEvent(stub.target.toString(), clickedScreen, Optional.absent())
        val frequencyButtonPressed = GroupChallengeCreationWeeklyFrequency.from(frequency)
        if (frequencyButtonPressed != null) {
            val buttonPressed =
                ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(
                    buttonType = frequencyButtonPressed.buttonType,
                    groupType = runningGroupChallengeType?.groupTypeName,
                    distance = null
                )
            logger?.logEventExternal(buttonPressed.name, buttonPressed.properties)
        }
    }

    /**
     * The click event always uses the type-list screen name, and its item label comes from the
     * stub, so the stub's type and period must be set before this call.
     */
    private fun logTypeSelection(type: GroupChallengeCreationGroupType?) {
        logClickEvent(typeString(), "Group Challenge List Q1", Optional.absent())
        val nameAndProperties =
            ActionEventNameAndProperties.UserRunningGroupChallengeTypeScreenButtonPressed(buttonType = type?.groupTypeName)
        logger?.logEventExternal(nameAndProperties.name, nameAndProperties.properties)
    }

    /**
     * Replaces any earlier invite lists in the stub rather than merging with them.
     */
    private fun setInvitationsAndInvites(rkUserInvites: List<Long>, emailInvites: List<String>) {
        stub.rkUserInvites = rkUserInvites
        stub.emailInvites = emailInvites
    }

    /**
     * The toolbar title is read after the stage has advanced, so it numbers the screen being
     * shown.
     */
    private fun showFragment(f: BaseFragment) {
        callback?.showFragment(f, getToolbarTitleString())
    }

    /**
     * FREQUENCY maps to "Weekly Frequency" whatever the period; DISTANCE needs WEEKLY or MONTHLY;
     * every other case returns null.
     */
    private fun typeString(): String? {
        when (stub.type) {
            GroupChallengeCreationType.DISTANCE -> when (stub.period) {
                GroupChallengeCreationPeriod.WEEKLY -> return "Weekly Distance"
                GroupChallengeCreationPeriod.MONTHLY -> return "Monthly Distance"
                else -> return null
            }
            GroupChallengeCreationType.FREQUENCY -> return "Weekly Frequency"
            else -> return null
        }
    }

    /**
     * Past TYPE_SELECTION it steps the stage back one value and pops the host's back stack with
     * the matching title; otherwise it quits. Answers already stored in the stub are kept and are
     * overwritten only when that screen is answered again.
     */
    fun backPressed() {
        logBackPressed()
        if (stage.value > GroupChallengeStage.TYPE_SELECTION.value) {
            val backtrackedStage =
                GroupChallengeStage.groupChallengeStageFromValue(stage.value - 1)
            this.stage = backtrackedStage
            callback?.popBackStack(getToolbarTitleString())
        } else {
            //at the very beginning; just quit the flow entirely
            callback?.quitFlow()
        }
    }

    /**
     * Clears queued friend-request work before the first screen; the setters and the callback must
     * be in place first, or nothing is shown.
     */
    fun beginFlow(){
        externalWorkProvider?.clearFriendRequestQueueRequests()
        goForwardOneScreen()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Passes the stage value and the fixed total of 6 as format arguments to the question string;
     * returns null when resources are unset.
     */
    fun getToolbarTitleString() : String? = resources?.getString(
        R.string.global_question_n_of_x,
        stage.value,
        6
    )

    /**
     * Labels "1" to "7", matching getTargetValuesForWeeklyFreqTargetOptions index for index.
     */
    protected val weeklyFreqTargetStrings: List<String>
        get() = buildList(7) {
            for (i in 1..7) {
                add(i.toString())
            }
        }

    /**
     * Only steps the stage back when it is currently INVITE, and asks the host for no navigation,
     * since the invite screen is owned by the host.
     */
    fun handleInvitationCancel(){
        logBackPressed()
        if(stage.value == GroupChallengeStage.INVITE.value){
            val backtrackedStage =
                GroupChallengeStage.groupChallengeStageFromValue(stage.value - 1)
            this.stage = backtrackedStage
        }
    }

    /**
     * Stores the invites, logs creation, then saves the stub on an IO thread and observes the
     * result on the main thread. On success it starts a push sync that ignores the rate limit,
     * then quits the flow; an error is only logged and the flow stays open. With no persister set,
     * nothing is saved and the flow does not quit.
     */
    fun handleInvitationCompletion(activity: Context, invitedRKUsers: LongArray, invitedEmailsArray: Array<String>) {
        setInvitationsAndInvites(invitedRKUsers.toList(), invitedEmailsArray.toList())
        logInvitationCompletion()
        challengeCreationStubPersister
            ?.saveChallengeCreationStub(stub)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    ChallengesPushSync()
                        .overrideRateLimit()
                        .start(activity.applicationContext)
                    callback?.quitFlow()
                }
            ) {
                LogUtil.e(TAG, "Error handling invitatino completion", it)
            }
    }

    /**
     * At TARGET_SELECTION, DISTANCE and TIME values are read in the user's units and stored in
     * meters (5 with metric units becomes 5000.0); other types store the number as a duration. The
     * stage advances whatever the current stage is.
     */
    fun nextPressedWithValue(numericalValue: Double) {
        when (stage) {
            GroupChallengeStage.TARGET_SELECTION -> if (stub.type == GroupChallengeCreationType.DISTANCE || stub.type == GroupChallengeCreationType.TIME) {
                val distanceUnits =
                    if (preferenceManager?.metricUnits == true) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
                val targetDistance = Distance(numericalValue, distanceUnits)
                stub.target = targetDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
                logTargetDistanceSelection(numericalValue)
            } else {
                // toInt truncates toward zero, so 4.7 is stored as a duration of 4.
                stub.duration = numericalValue.toInt()
                logDurationSelection(numericalValue)
            }
            GroupChallengeStage.DURATION_SELECTION -> {
                stub.duration = numericalValue.toInt()
                logDurationSelection(numericalValue)
            }
            else -> {}
        }
        goForwardOneScreen()
    }

    /**
     * Only the name stage stores the text; at any other stage the value is dropped, but the wizard
     * still advances.
     */
    fun nextPressedWithValue(stringValue: String) {
        when (stage) {
            GroupChallengeStage.NAME_SELECTION -> {
                stub.challengeName = stringValue
                logNameSelection()
            }
            else -> {}
        }
        goForwardOneScreen()
    }

    /**
     * Any other stage logs a warning and drops the values, but the wizard still advances.
     */
    fun nextPressedWithValues(values: List<String>) {
        when (stage) {
            GroupChallengeStage.ACTIVITY_TYPE_SELECTION -> {
                stub.allowedActivityTypes = values
                logActivitySelectionButtonPressed()
            }
            else -> logW("Unrecognized screen in nextPressedWithValues. stage=$stage")
        }
        goForwardOneScreen()
    }

    /**
     * Index-aligned with typeSelectionStrings and typeEnums: indices 0 and 1 are weekly and index
     * 2 is monthly.
     */
    protected fun periodEnums(): Array<GroupChallengeCreationPeriod> {
        return arrayOf(
            GroupChallengeCreationPeriod.WEEKLY,
            GroupChallengeCreationPeriod.WEEKLY,
            GroupChallengeCreationPeriod.MONTHLY
        )
    }

    /**
     * The meaning of the index depends on the stage; at TYPE_SELECTION, index 1 sets WEEKLY and
     * DISTANCE. An index outside the three type options or the seven frequency options throws an
     * index exception before the stage advances.
     */
    fun selectedButton(buttonIndex: Int) {
        when (stage) {
            GroupChallengeStage.TYPE_SELECTION -> {
                val period = periodEnums()[buttonIndex]
                val type = typeEnums()[buttonIndex]
                stub.period = period
                stub.type = type
                runningGroupChallengeType = GroupChallengeCreationGroupType.from(buttonIndex)
                logTypeSelection(runningGroupChallengeType)
            }
            // Non-FREQUENCY types keep their target unchanged here, but the frequency event is
            // still logged and the stage still advances.
            GroupChallengeStage.TARGET_SELECTION -> {
                if (stub.type == GroupChallengeCreationType.FREQUENCY) {
                    val target = getTargetValuesForWeeklyFreqTargetOptions()[buttonIndex]
                    stub.target = target
                }
                logTargetFrequencySelection(buttonIndex)
            }
            else -> {

            }
        }
        goForwardOneScreen()
    }

    fun setChallengeCreationStubPersister(challengeCreationStubPersister: ChallengeCreationStubPersister) {
        this.challengeCreationStubPersister = challengeCreationStubPersister
    }

    fun setEventLogger(eventLogger: EventLogger) {
        logger = eventLogger
    }

    fun setExternalWorkProvider(challengesModuleExternalWorkProvider: ChallengesModuleExternalWorkProvider) {
        externalWorkProvider = challengesModuleExternalWorkProvider
    }

    fun setPreferenceManager(preferenceManager: RKPreferenceManager) {
        this.preferenceManager = preferenceManager
    }

    fun setResources(resources: Resources) {
        this.resources = resources
    }

    /**
     * Index 0 is FREQUENCY and indices 1 and 2 are DISTANCE; together with periodEnums this gives
     * weekly frequency, weekly distance and monthly distance.
     */
    protected fun typeEnums(): Array<GroupChallengeCreationType> {
        return arrayOf(
            GroupChallengeCreationType.FREQUENCY,
            GroupChallengeCreationType.DISTANCE,
            GroupChallengeCreationType.DISTANCE
        )
    }

    /**
     * Each label is sent as the buttonType property of the action events.
     */
    enum class CTA(val buttonType: String) {
        NEXT ("Next"),
        BACK ("Back"),
        SEND_INVITES ("Send Invites");
    }

    /**
     * Writes only the stage value and the stub, in the same order the Parcel constructor reads
     * them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stage.value)
        dest.writeParcelable(stub, flags)
    }

    /**
     * A fresh wizard with an empty stub; the dependencies and the callback still have to be
     * injected before beginFlow.
     */
    constructor() {
        stage = GroupChallengeStage.START
        stub = ChallengeCreationStub()
    }

    /**
     * Implemented by the host screen; showFragment receives the toolbar title computed for the new
     * stage.
     */
    interface StageControllerCallbacks {
        fun showFragment(fragment: BaseFragment?, actionBarTitle: String?)
        fun progressToFriendInvites(groupChallengeCreationGroupType: GroupChallengeCreationGroupType?)
        fun popBackStack(actionBarTitle: String?)
        fun quitFlow()
    }

    companion object {
        private val TAG = GroupChallengeWizardStageController::class.java.simpleName
        /**
         * Required for Parcelable; each instance is rebuilt through the Parcel constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<GroupChallengeWizardStageController?> =
            object : Parcelable.Creator<GroupChallengeWizardStageController?> {
                override fun createFromParcel(source: Parcel): GroupChallengeWizardStageController? {
                    return GroupChallengeWizardStageController(source)
                }

                override fun newArray(size: Int): Array<GroupChallengeWizardStageController?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
