/*
 * Drives a multi-screen flow that builds a group challenge, one answer per screen, into a
 * ChallengeCreationStub. A host wires in its collaborators through the setters, then calls
 * beginFlow; each answer arrives through selectedButton or one of the nextPressedWith* overloads,
 * which write into the stub by current stage, log analytics and call goForwardOneScreen to raise
 * the stage value by one and ask the callback to show that screen's fragment. backPressed and
 * handleInvitationCancel step the stage back down. At the invite stage the callback takes over,
 * and handleInvitationCompletion saves the stub in the background and ends the flow. Only the
 * stage value and the stub survive parceling, so collaborators must be set again after restore.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation

import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.ChallengesModuleExternalWorkProvider
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.GroupChallengeCreationStubPersister
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model.GroupChallengeCreationGroupType
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model.GroupChallengeCreationPageType
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model.GroupChallengeCreationStage
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model.GroupChallengeCreationWeeklyFrequencyType
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model.getButtonType
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.stage.GroupChallengeCreationStageActivityTypesFragment
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.stage.GroupChallengeCreationStageBigTextFragment
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.stage.GroupChallengeCreationStageGenericButtonListFragment
import com.ixmevel.callevel.challenges.ui.groupChallenges.creation.stage.GroupChallengeCreationStageSmallTextInputFragment
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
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

class GroupChallengeCreationStageController : Parcelable {
    /**
     * Labels sent as the pressed-button property of the external running-group events.
     */
    enum class CTA(val buttonType: String) {
        NEXT("Next"),
        BACK("Back"),
        SEND_INVITES("Send Invites")
    }

    /**
     * Collaborators injected through the setters below; none is written to the parcel, so each is
     * null after restore until set again, and most uses tolerate null by skipping the work.
     */
    private var logger: EventLogger? = null
    private var preferenceManager: RKPreferenceManager? = null
    private var externalWorkProvider: ChallengesModuleExternalWorkProvider? = null
    private var resources: Resources? = null
    private var challengeCreationStubPersister: GroupChallengeCreationStubPersister? = null
    /**
     * Set only on type selection and passed to later fragments and events; it is not parceled, so
     * it is null after a restore until type selection runs again.
     */
    private var runningGroupChallengeType: GroupChallengeCreationGroupType? = null

    /**
     * Formats the current stage value against SCREEN_COUNT (6); null while resources is unset.
     */
    val toolbarTitleString: String?
        get() = resources?.getString(R.string.global_question_n_of_x, stage.value, SCREEN_COUNT)

    /**
     * Order matters: index i of this array is the button value that selectedButton looks up in
     * periodEnums and typeEnums, so 0 is weekly frequency, 1 weekly distance, 2 monthly distance.
     * With no resources it is empty.
     */
    private val typeSelectionStrings: Array<String>
        get() = listOfNotNull(
            resources?.getString(R.string.challenge_weekly_frequency),
            resources?.getString(R.string.challenge_weekly_distance),
            resources?.getString(
                R.string.challenge_monthly_distance
            )
        ).toTypedArray()

    /**
     * Labels "1" through "7", built fresh on each read; the index of a label lines up with the
     * value at the same index in targetValuesForWeeklyFreqTargetOptions.
     */
    private val weeklyFreqTargetStrings: List<String>
        get() {
            val strings = ArrayList<String>(MAX_TARGET_WEEK_FREQ)
            for (index in MIN_TARGET_WEEK_FREQ..MAX_TARGET_WEEK_FREQ) {
                val string = java.lang.String.valueOf(index)
                strings.add(string)
            }
            return strings
        }

    /**
     * Button index 0 maps to 1.0 days, index 6 to 7.0 days.
     */
    private val targetValuesForWeeklyFreqTargetOptions: List<Double>
        get() {
            val weeklyFreqtarget = ArrayList<Double>(MAX_TARGET_WEEK_FREQ)
            for (target in MIN_TARGET_WEEK_FREQ..MAX_TARGET_WEEK_FREQ) {
                weeklyFreqtarget.add(target.toDouble())
            }
            return weeklyFreqtarget
        }
    /**
     * Receives every navigation request; all calls go through a safe call, so with no callback the
     * stage still changes but nothing is shown.
     */
    private var callback: StageControllerCallbacks? = null

    /**
     * Holds every answer; only the parcel constructor replaces it, falling back to an empty stub
     * when the parcel holds none.
     */
    val stub: ChallengeCreationStub

    /**
     * Current screen; its value is what goForwardOneScreen and backPressed step by one and what
     * the parcel stores.
     */
    var stage = GroupChallengeCreationStage.START

    /**
     * Page name for the legacy click events; stages other than the four listed give null, which
     * makes logClickEvent drop the event.
     */
    private val analyticName: String?
        get() {
            return when (stage) {
                GroupChallengeCreationStage.TYPE_SELECTION -> ANALYTIC_Q1_NAME
                GroupChallengeCreationStage.NAME_SELECTION -> getAnalyticName(4)
                GroupChallengeCreationStage.DURATION_SELECTION -> getAnalyticName(3)
                GroupChallengeCreationStage.TARGET_SELECTION -> getAnalyticName(2)
                else -> null
            }
        }

    /**
     * Fresh flow: empty stub and START stage, so beginFlow must be called to show the first
     * screen.
     */
    constructor() {
        this.stub = ChallengeCreationStub()
    }

    /**
     * Reads fields in the same order writeToParcel writes them: stage value first, then the stub.
     */
    constructor(`in`: Parcel) {
        stage = GroupChallengeCreationStage.groupChallengeStageFromValue(`in`.readInt())
        this.stub = `in`.readParcelable(ChallengeCreationStub::class.java.classLoader) ?: ChallengeCreationStub()
    }

    fun setExternalWorkProvider(externalWorkProvider: ChallengesModuleExternalWorkProvider) {
        this.externalWorkProvider = externalWorkProvider
    }

    fun setEventLogger(logger: EventLogger) {
        this.logger = logger
    }

    fun setResources(resources: Resources) {
        this.resources = resources
    }

    fun setCallback(callback: StageControllerCallbacks) {
        this.callback = callback
    }

    fun setChallengeCreationStubPersister(challengeCreationStubPersister: GroupChallengeCreationStubPersister) {
        this.challengeCreationStubPersister = challengeCreationStubPersister
    }

    fun setPreferenceManager(preferenceManager: RKPreferenceManager) {
        this.preferenceManager = preferenceManager
    }

    /**
     * Builds a page name from a type prefix plus the question number, for example a weekly
     * distance stub at the target stage gives ANALYTIC_WK_DST_QN_NAME + 2. Both type and period
     * are force-unwrapped, so calling this before type selection throws.
     */
    private fun getAnalyticName(stage: Int): String {
        return when (stub.type!!) {
            GroupChallengeCreationType.FREQUENCY ->
                when (stub.period!!) {
                    GroupChallengeCreationPeriod.WEEKLY -> ANALYTIC_WK_FRQ_QN_NAME + stage
                    GroupChallengeCreationPeriod.MONTHLY -> ANALYTIC_MTH_DST_QN_NAME + stage
                    else -> when (stub.period!!) {
                        GroupChallengeCreationPeriod.WEEKLY -> ANALYTIC_WK_DST_QN_NAME + stage
                        GroupChallengeCreationPeriod.MONTHLY -> ANALYTIC_MTH_DST_QN_NAME + stage
                        else -> "Error fetching analytic name"
                    }
                }
            GroupChallengeCreationType.DISTANCE ->
                when (stub.period!!) {
                    GroupChallengeCreationPeriod.WEEKLY -> ANALYTIC_WK_DST_QN_NAME + stage
                    GroupChallengeCreationPeriod.MONTHLY -> ANALYTIC_MTH_DST_QN_NAME + stage
                    else -> "Error fetching analytic name"
                }
            else -> "Error fetching analytic name"
        }
    }

    /**
     * Groups stub.duration in months into logging buckets, for example 5 gives "4-6 Months";
     * duration must be set first.
     */
    private fun getMonthlyDurationBucketString(): String {
        return if (stub.duration!! <= 3) {
            "1-3 Months"
        } else if (stub.duration!! <= 6) {
            "4-6 Months"
        } else if (stub.duration!! <= 9) {
            "7-9 Months"
        } else if (stub.duration!! <= 12) {
            "10-12 Months"
        } else "13+ months"
    }

    /**
     * Groups stub.duration in weeks, for example 6 gives "5-8 Weeks" and 21 gives "21+ Weeks".
     */
    private fun getWeeklyDurationBucketString(): String {
        return if (stub.duration!! <= 4) {
            "1-4 Weeks"
        } else if (stub.duration!! <= 8) {
            "5-8 Weeks"
        } else if (stub.duration!! <= 12) {
            "9-12 Weeks"
        } else if (stub.duration!! <= 20) {
            "13-20 Weeks"
        } else "21+ Weeks"
    }

    /**
     * Takes whole miles already rounded up; 7 gives "6-10 Miles".
     */
    private fun getTargetWeeklyDistanceBucketString(targetMiles: Int): String {
        return when {
            targetMiles <= 5 -> "1-5 Miles"
            targetMiles <= 10 -> "6-10 Miles"
            targetMiles <= 15 -> "11-15 Miles"
            targetMiles <= 20 -> "16-20 Miles"
            targetMiles <= 30 -> "21-30 Miles"
            else -> "31+ Miles"
        }
    }

    /**
     * Monthly buckets are wider than weekly ones; 45 gives "40-49 Miles".
     */
    private fun getTargetMonthlyDistanceBucketString(targetMiles: Int): String {
        return when {
            targetMiles <= 9 -> "1-9 Miles"
            targetMiles <= 19 -> "10-19 Miles"
            targetMiles <= 29 -> "20-29 Miles"
            targetMiles <= 39 -> "30-39 Miles"
            targetMiles <= 49 -> "40-49 Miles"
            else -> "50+ Miles"
        }
    }

    /**
     * Human label for the chosen type and period; a distance stub with another period, or another
     * type, gives null.
     */
    private fun typeString(): String? {
        return when (stub.type!!) {
            GroupChallengeCreationType.FREQUENCY -> return "Weekly Frequency"
            GroupChallengeCreationType.DISTANCE -> when (stub.period!!) {
                GroupChallengeCreationPeriod.WEEKLY -> return "Weekly Distance"
                GroupChallengeCreationPeriod.MONTHLY -> return "Monthly Distance"
                else -> return null
            }
            else -> return null
        }
    }

    /**
     * Legacy click log; silently skipped when the event name, page or logger is missing.
     */
    private fun logClickEvent(
        clickEvent: String?,
        clickEventPage: String?,
        attrs: Optional<Map<String, String>>
    ) {
        if (clickEvent == null || clickEventPage == null || logger == null) {
            return
        }

        logger!!.logClickEvent(
            clickEvent,
            clickEventPage,
            Optional.of(LoggableType.CHALLENGE),
            attrs,
            Optional.absent<Map<EventProperty, String>>()
        )
    }

    /**
     * Runs before the stage changes, so both the click log and the external event describe the
     * screen being left.
     */
    private fun logBackPressed() {
        val analyticNameMaybe = analyticName

        if (analyticNameMaybe != null) {
            logClickEvent(
                ANALYTIC_BACK_NAME,
                analyticNameMaybe,
                Optional.absent<Map<String, String>>()
            )
        }
        when (stage) {
            GroupChallengeCreationStage.TYPE_SELECTION -> {
                val event1 = ActionEventNameAndProperties.UserRunningGroupChallengeTypeScreenButtonPressed(CTA.BACK.buttonType)
                logger?.logEventExternal(event1.name, event1.properties)
            }
            GroupChallengeCreationStage.TARGET_SELECTION -> {
                val event2 =
                    ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(CTA.BACK.buttonType,
                        runningGroupChallengeType?.groupTypeName,
                        null)
                logger?.logEventExternal(event2.name, event2.properties)
            }
            GroupChallengeCreationStage.DURATION_SELECTION -> {
                val event3 =
                    ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(runningGroupChallengeType?.groupTypeName,
                        CTA.BACK.buttonType,
                        null)
                logger?.logEventExternal(event3.name, event3.properties)
            }
            GroupChallengeCreationStage.NAME_SELECTION -> {
                val event4 = ActionEventNameAndProperties.UserRunningGroupNameInputScreenButtonPressed(runningGroupChallengeType?.groupTypeName,
                    CTA.BACK.buttonType)
                logger?.logEventExternal(event4.name, event4.properties)
            }
            GroupChallengeCreationStage.INVITE -> {
                val event5 = ActionEventNameAndProperties.UserRunningGroupInviteScreenButtonPressed(runningGroupChallengeType?.groupTypeName,
                    CTA.BACK.buttonType)
                logger?.logEventExternal(event5.name, event5.properties)
            }
            else -> {
            }
        }
    }

    /**
     * Sends both the legacy click (named by typeString, so it needs stub type and period already
     * set) and the external type-screen event.
     */
    private fun logTypeSelection(challengeGroupType: GroupChallengeCreationGroupType?) {
        this.logClickEvent(this.typeString(), ANALYTIC_Q1_NAME, Optional.absent<Map<String, String>>())
        val event = ActionEventNameAndProperties.UserRunningGroupChallengeTypeScreenButtonPressed(challengeGroupType?.groupTypeName)
        logger?.logEventExternal(event.name, event.properties)
    }

    /**
     * The argument is the button index, not the target value; the external event is sent only when
     * GroupChallengeCreationWeeklyFrequencyType maps that index to a button type.
     */
    private fun logTargetAndActionNameFrequencySelection(challengeGroupGoal: Int) {
        this.logClickEvent(
            stub.target.toString(),
            analyticName, Optional.absent<Map<String, String>>()

        )
        val groupTypeBtnType = GroupChallengeCreationWeeklyFrequencyType.from(challengeGroupGoal)
        if (groupTypeBtnType != null) {
            val event =
                ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(groupTypeBtnType.getButtonType(),
                    runningGroupChallengeType?.groupTypeName,
                    null)
            logger?.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * Buckets use stub.target, which is in meters, converted to miles and rounded up, while the
     * external event carries the value as typed with the user's unit. Example: 10 typed in
     * kilometers stores 10000 meters, which is about 6.21 miles, rounded up to 7, so a weekly stub
     * logs "6-10 Miles" and the text "10.0 kilometers".
     */
    private fun logTargetDistanceSelection(targetDistanceValue: Double) {
        var targetMiles = Distance(stub.target!!, Distance.DistanceUnits.METERS).getDistanceMagnitude(Distance.DistanceUnits.MILES)
        targetMiles = Math.ceil(targetMiles)

        val attributes = HashMap<String, String>()

        when (stub.period!!) {
            GroupChallengeCreationPeriod.WEEKLY -> attributes[ANALYTIC_DST_INPUT_NAME] = getTargetWeeklyDistanceBucketString(targetMiles.toInt())
            GroupChallengeCreationPeriod.MONTHLY -> attributes[ANALYTIC_DST_INPUT_NAME] = getTargetMonthlyDistanceBucketString(targetMiles.toInt())
            else -> {
            }
        }

        this.logClickEvent(
            ANALYTIC_NEXT_NAME,
            analyticName, Optional.of(attributes)
        )

        // Same unit choice as the conversion in nextPressedWithValue, so the logged unit matches
        // how the value was read.
        val useMetric = preferenceManager?.metricUnits ?: false

        val distanceLoggingString = if (useMetric) {
            "$targetDistanceValue kilometers"
        } else {
            "$targetDistanceValue miles"
        }
        // Two external events are sent: first the entered value with no button, then the Next
        // button with no value.
        var event = ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(null, runningGroupChallengeType?.groupTypeName, distanceLoggingString)
        logger?.logEventExternal(event.name, event.properties)

        event = ActionEventNameAndProperties.UserRunningGroupGoalInputScreenButtonPressed(CTA.NEXT.buttonType, runningGroupChallengeType?.groupTypeName, null)
        logger?.logEventExternal(event.name, event.properties)
    }

    private fun logNameSelection() {
        this.logClickEvent(
            ANALYTIC_NEXT_NAME,
            analyticName, Optional.absent<Map<String, String>>()
        )
        val event = ActionEventNameAndProperties.UserRunningGroupNameInputScreenButtonPressed(runningGroupChallengeType?.groupTypeName,
            CTA.NEXT.buttonType)
        logger?.logEventExternal(event.name, event.properties)
    }

    /**
     * Period picks both the bucket attribute key and the unit text; for any other period the
     * attributes stay empty and unitString stays null. Example: 6 weekly gives "5-8 Weeks" and "6
     * weeks".
     */
    private fun logDurationSelection(buttonValue: Double) {
        var unitString: String? = null
        val attributes = HashMap<String, String>()
        when (stub.period!!) {
            GroupChallengeCreationPeriod.WEEKLY -> {
                attributes[ANALYTIC_WK_INPUT_NAME] = getWeeklyDurationBucketString()
                unitString = "${buttonValue.toInt()} weeks"
            }
            GroupChallengeCreationPeriod.MONTHLY -> {
                attributes[ANALYTIC_MTH_INPUT_NAME] = getMonthlyDurationBucketString()
                unitString = "${buttonValue.toInt()} months"
            }
            else -> {
            }
        }

        this.logClickEvent(
            ANALYTIC_NEXT_NAME,
            analyticName, Optional.of(attributes)
        )
        // As with distance, the value event and the Next-button event are logged separately.
        var event = ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(runningGroupChallengeType?.groupTypeName, null, unitString)
        logger?.logEventExternal(event.name, event.properties)

        event = ActionEventNameAndProperties.UserRunningGroupDurationInputScreenButtonPressed(runningGroupChallengeType?.groupTypeName, CTA.NEXT.buttonType, null)
        logger?.logEventExternal(event.name, event.properties)
    }

    private fun logActivitySelectionScreenViewed() {
        val event = ViewEventNameAndProperties.UserRunningGroupActivitySelectionScreenViewed(typeString())
        logger?.logEventExternal(event.name, event.properties)
    }

    /**
     * Joins the chosen activity types with commas into one property value.
     */
    private fun logActivitySelectionButtonPressed() {
        val activities = TextUtils.join(",", stub.allowedActivityTypes)
        val event = ActionEventNameAndProperties.UserRunningGroupActivitySelectionScreenButtonPressed(typeString(), activities)
        logger?.logEventExternal(event.name, event.properties)
    }

    /**
     * Uses the factory's event logger, not the injected one, for the legacy event, so it is sent
     * even when setEventLogger was never called.
     */
    private fun logInvitationCompletion() {
        EventLoggerFactory.getEventLogger().logEvent(
            "Group Challenge Created",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Challenge Type", typeString())),
            Optional.absent<Map<EventProperty, String>>()
        )

        val event = ActionEventNameAndProperties.UserRunningGroupInviteScreenButtonPressed(runningGroupChallengeType?.groupTypeName, CTA.SEND_INVITES.buttonType)
        logger?.logEventExternal(event.name, event.properties)
    }

    /**
     * Handles list-button screens; buttonValue is the row index. Indices outside the three type
     * rows or the seven frequency rows throw from the array and list lookups. Every path,
     * including unmatched stages, advances one screen.
     */
    fun selectedButton(buttonValue: Int) {
        when (stage) {
            GroupChallengeCreationStage.TYPE_SELECTION -> {
                // Same index into both arrays, matching the order of typeSelectionStrings.
                val period = periodEnums[buttonValue]
                val type = typeEnums[buttonValue]
                stub.period = period
                stub.type = type
                runningGroupChallengeType = GroupChallengeCreationGroupType.from(buttonValue)

                logTypeSelection(runningGroupChallengeType)
            }
            GroupChallengeCreationStage.TARGET_SELECTION -> {
                if (stub.type == GroupChallengeCreationType.FREQUENCY) {
                    val target = targetValuesForWeeklyFreqTargetOptions[buttonValue]
                    stub.target = target
                }
                logTargetAndActionNameFrequencySelection(buttonValue)
            }
            else -> {
            }
        }
        goForwardOneScreen()
    }

    /**
     * Handles numeric text entry on the target and duration screens, then always advances.
     */
    fun nextPressedWithValue(buttonValue: Double) {
        when (stage) {
            GroupChallengeCreationStage.TARGET_SELECTION -> if (this.stub.type != GroupChallengeCreationType.DISTANCE && this.stub.type != GroupChallengeCreationType.TIME) {
                stub.duration = buttonValue.toInt()

                logDurationSelection(buttonValue)
            } else {
                // The typed number is read in the user's unit and stored in meters, so stub.target
                // is unit-independent.
                val userUnit = if (preferenceManager?.metricUnits == true) {
                    Distance.DistanceUnits.KILOMETERS
                } else {
                    Distance.DistanceUnits.MILES
                }
                val goal = Distance(buttonValue, userUnit)
                stub.target = goal.getDistanceMagnitude(Distance.DistanceUnits.METERS)

                logTargetDistanceSelection(buttonValue)
            }
            GroupChallengeCreationStage.DURATION_SELECTION -> {
                stub.duration = buttonValue.toInt()

                logDurationSelection(buttonValue)
            }
            else -> {
            }
        }
        goForwardOneScreen()
    }

    /**
     * Only the activity-type screen is expected here; any other stage is logged as a warning but
     * the flow still advances.
     */
    fun nextPressedWithValues(values: List<String>) {
        when (stage) {
            GroupChallengeCreationStage.ACTIVITY_TYPE_SELECTION -> {
                stub.allowedActivityTypes = values
                logActivitySelectionButtonPressed()
            }
            else -> {
                logW("Unrecognized screen in nextPressedWithValues. stage=$stage")
            }
        }
        goForwardOneScreen()
    }

    /**
     * Stores the typed name only on the name screen; any stage still advances.
     */
    fun nextPressedWithValue(buttonValue: String) {
        when (stage) {
            GroupChallengeCreationStage.NAME_SELECTION -> {
                stub.challengeName = buttonValue

                logNameSelection()
            }
            else -> {
            }
        }
        goForwardOneScreen()
    }

    /**
     * Index-aligned with typeEnums and the type-selection labels: two weekly entries then one
     * monthly.
     */
    private val periodEnums: Array<GroupChallengeCreationPeriod>
        get() {
            val periods = arrayOf<GroupChallengeCreationPeriod>(
                GroupChallengeCreationPeriod.WEEKLY, GroupChallengeCreationPeriod.WEEKLY,
                GroupChallengeCreationPeriod.MONTHLY
            )
            return periods
        }

    private val typeEnums: Array<GroupChallengeCreationType>
        get() {
            val types = arrayOf<GroupChallengeCreationType>(
                GroupChallengeCreationType.FREQUENCY,
                GroupChallengeCreationType.DISTANCE,
                GroupChallengeCreationType.DISTANCE
            )
            return types
        }

    /**
     * Increments first, then builds the new stage's screen; a stage with no branch only logs a
     * warning and leaves the user with no new fragment.
     */
    private fun goForwardOneScreen() {
        stage = GroupChallengeCreationStage.groupChallengeStageFromValue(stage.value + 1)
        when (stage) {
            GroupChallengeCreationStage.TYPE_SELECTION -> {
                initiateTypeSelectionStage()
            }
            GroupChallengeCreationStage.TARGET_SELECTION -> initiateTargetSelectionStage()
            GroupChallengeCreationStage.DURATION_SELECTION -> initiateDurationSelectionStage()
            GroupChallengeCreationStage.NAME_SELECTION -> initiateNameSelectionStage()
            GroupChallengeCreationStage.ACTIVITY_TYPE_SELECTION -> initiateActivityTypeSelectionStage()
            GroupChallengeCreationStage.INVITE -> initiateFriendInvitationStage()
            else -> LogUtil.w(TAG, "Unrecognized screen in goForwardOneScreen. stage=$stage")
        }
    }

    /**
     * Labels are read before the null check; without resources no fragment is shown even though
     * the stage has advanced.
     */
    private fun initiateTypeSelectionStage() {
        val typeStrings = this.typeSelectionStrings
        val resources = resources

        if (resources == null) {
            return
        }

        val title = resources.getString(R.string.challenge_type_of_challenge)
        val fragment = GroupChallengeCreationStageGenericButtonListFragment.newInstance(typeStrings, title, GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_CHALLENGE_TYPE)
        this.showFragment(fragment)
    }

    /**
     * Frequency gets a list of 1 to 7 days, distance a text entry whose title and unit strings
     * follow the metric preference and period; any other type yields no fragment.
     */
    private fun initiateTargetSelectionStage() {
        val resources = resources ?: return

        val fragment = when (stub.type) {
            GroupChallengeCreationType.FREQUENCY -> {
                val title = resources.getString(R.string.challenge_how_many_days_a_week)
                val frequencyOptions = weeklyFreqTargetStrings
                GroupChallengeCreationStageGenericButtonListFragment.newInstance(frequencyOptions.toTypedArray(), title, GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT)
            }
            GroupChallengeCreationType.DISTANCE -> {
                val metricUnits = preferenceManager?.metricUnits ?: false

                val unitStr = if (metricUnits) {
                    resources.getString(R.string.global_kilometers)
                } else {
                    resources.getString(R.string.global_miles)
                }

                val title: String
                val distanceUnitString: String
                val subtitle: String

                // Any period other than weekly takes the monthly texts.
                if (stub.period == GroupChallengeCreationPeriod.WEEKLY) {
                    title = if (metricUnits) {
                        resources.getString(R.string.challenge_target_weekly_distance_question_kilometers)
                    } else {
                        resources.getString(R.string.challenge_target_weekly_distance_question_miles)
                    }
                    subtitle = resources.getString(R.string.challenge_target_units_per_week, unitStr)
                    distanceUnitString = resources.getString(R.string.challenge_enter_weekly_distance)
                } else {
                    title = if (metricUnits) {
                        resources.getString(R.string.challenge_target_monthly_distance_question_kilometers)
                    } else {
                        resources.getString(R.string.challenge_target_monthly_distance_question_miles)
                    }
                    subtitle = resources.getString(R.string.challenge_target_units_per_month, unitStr)
                    distanceUnitString = resources.getString(R.string.challenge_enter_monthly_distance)
                }

                GroupChallengeCreationStageBigTextFragment.newInstance(title, subtitle, distanceUnitString, true, GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT, runningGroupChallengeType)
            }
            else -> null
        }

        if (fragment != null) {
            showFragment(fragment)
        }
    }

    /**
     * Duration text entry in weeks or months by period; throws if period is still null, and other
     * periods show nothing.
     */
    private fun initiateDurationSelectionStage() {
        val resources = resources ?: return

        when (stub.period!!) {
            GroupChallengeCreationPeriod.WEEKLY -> {
                val durationTitle = resources.getString(R.string.challenge_creation_duration_weekly_question)
                val subtitle = resources.getString(R.string.challenge_creation_duration_weeks)
                val edittextHint = resources.getString(R.string.challenge_enter_num_weeks)

                val fragment = GroupChallengeCreationStageBigTextFragment.newInstance(
                    durationTitle,
                    subtitle,
                    edittextHint,
                    false,
                    GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_DURATION_INPUT,
                    runningGroupChallengeType
                )
                showFragment(fragment)
            }
            GroupChallengeCreationPeriod.MONTHLY -> {
                val durationTitle = resources.getString(R.string.challenge_creation_duration_monthly_question)
                val subtitle = resources.getString(R.string.challenge_creation_duration_months)
                val edittextHint = resources.getString(R.string.challenge_enter_num_months)

                val fragment = GroupChallengeCreationStageBigTextFragment.newInstance(
                    durationTitle,
                    subtitle,
                    edittextHint,
                    false,
                    GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_DURATION_INPUT,
                    runningGroupChallengeType
                )
                showFragment(fragment)
            }
            else -> {
            }
        }
    }

    /**
     * Walk option appears only for distance challenges; the view event is logged before the
     * fragment is handed over.
     */
    private fun initiateActivityTypeSelectionStage() {
        val title = resources?.getString(R.string.challenge_creation_activity_selection_title)
        val showWalkOption = stub.type == GroupChallengeCreationType.DISTANCE

        val fragment = GroupChallengeCreationStageActivityTypesFragment.newInstance(showWalkOption, title)
        logActivitySelectionScreenViewed()
        this.showFragment(fragment)
    }

    private fun initiateNameSelectionStage() {
        val nameframentTitle = resources?.getString(R.string.challenge_creation_name_question)
        // Caps the name at MAX_CHAR_COUNT_NAME (40) characters.
        val fragment = GroupChallengeCreationStageSmallTextInputFragment.newInstance(nameframentTitle, MAX_CHAR_COUNT_NAME, GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_NAME_INPUT, runningGroupChallengeType)

        this.showFragment(fragment)
    }

    /**
     * The invite screen is owned by the callback; it reports back through
     * handleInvitationCompletion or handleInvitationCancel.
     */
    private fun initiateFriendInvitationStage() {
        callback?.progressToFriendInvites(runningGroupChallengeType)
    }

    /**
     * Every shown fragment carries the toolbar title for the stage just entered.
     */
    private fun showFragment(fragment: BaseFragment) {
        callback?.showFragment(fragment, toolbarTitleString)
    }

    private fun setInvitationsAndInvites(userIdList: List<Long>,
                                         emailsList: List<String>) {
        stub.rkUserInvites = userIdList
        stub.emailInvites = emailsList
    }

    /**
     * Moves from START to the stage with the next value and shows it; call once, after the
     * setters.
     */
    fun beginFlow() {
        goForwardOneScreen()
    }

    /**
     * The completion event is logged before saving, so it is sent even if saving fails. Saving
     * runs on the IO scheduler and the result returns on the main thread; only on success is a
     * data sync scheduled and the flow closed. With no persister nothing is saved and the flow
     * stays open.
     */
    fun handleInvitationCompletion(context: Context,
                                   userIdArray: LongArray,
                                   emailsArray: Array<String>) {
        setInvitationsAndInvites(userIdArray.toList(), emailsArray.toList())

        this.logInvitationCompletion()

        challengeCreationStubPersister
            ?.saveGroupChallengeCreationStub(stub)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                ChallengesFactory.challengesDataSyncScheduler(context.applicationContext).scheduleOnDemandSync(true)
                callback?.quitFlow()
            }, { throwable ->
                LogUtil.e(TAG, "Error handling invitatino completion", throwable)
            })
    }

    /**
     * Only steps back from INVITE; the callback already left the invite screen, so no back-stack
     * pop is requested here.
     */
    fun handleInvitationCancel() {
        logBackPressed()

        if (stage.value == GroupChallengeCreationStage.INVITE.value) {
            stage = GroupChallengeCreationStage.groupChallengeStageFromValue(stage.value - 1)
        }
    }

    /**
     * Past the type-selection stage, the stage drops by one and the top fragment is popped; at
     * type selection or earlier the whole flow is closed instead.
     */
    fun backPressed() {
        logBackPressed()
        var shouldProcessBackPressed = true

        if (stage.value > GroupChallengeCreationStage.TYPE_SELECTION.value) {
            stage = GroupChallengeCreationStage.groupChallengeStageFromValue(stage.value - 1)

            when (stage) {
                GroupChallengeCreationStage.TYPE_SELECTION -> {
                    //when we back up to the first screen, clear the activity types.
                    stub.allowedActivityTypes = emptyList()
                }
                else -> {
                }
            }

            // Title is computed after the decrement, so it shows the screen being returned to.
            callback?.popBackStack(toolbarTitleString)
            shouldProcessBackPressed = false
        }

        if (shouldProcessBackPressed) {
            callback?.quitFlow()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the Parcel constructor; collaborators, callback and
     * runningGroupChallengeType are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stage.value)
        dest.writeParcelable(stub, flags)
    }

    /**
     * Implemented by the host screen that owns the fragment stack and the flow's lifetime.
     */
    interface StageControllerCallbacks {
        fun progressToFriendInvites(groupType: GroupChallengeCreationGroupType?)
        fun popBackStack(newToolbarTitle: String?)
        fun showFragment(fragment: BaseFragment, toolbarText: String?)
        fun quitFlow()
    }

    companion object {
        private val TAG: String = GroupChallengeCreationStageController::class.java.simpleName
        /**
         * Total used in the toolbar "question n of x" text.
         */
        private val SCREEN_COUNT = 6
        private val MIN_CHAR_COUNT_NAME = 1
        private val MAX_CHAR_COUNT_NAME = 40
        private val MIN_TARGET_WEEK_FREQ = 1
        private val MAX_TARGET_WEEK_FREQ = 7
        private val ANALYTIC_Q1_NAME = "Group Challenge List Q1"  //First question
        private val ANALYTIC_WK_FRQ_QN_NAME = "Group Challenge Weekly Frequency Q"
        private val ANALYTIC_WK_DST_QN_NAME = "Group Challenge Weekly Distance Q"
        private val ANALYTIC_MTH_DST_QN_NAME = "Group Challenge Monthly Distance Q"
        private val ANALYTIC_NEXT_NAME = "Next"
        private val ANALYTIC_WK_INPUT_NAME = "Weeks Inputted"
        private val ANALYTIC_MTH_INPUT_NAME = "Months Inputted"
        private val ANALYTIC_DST_INPUT_NAME = "Distance Inputted"
        private val ANALYTIC_BACK_NAME = "Back"

        @JvmField
        val CREATOR: Parcelable.Creator<GroupChallengeCreationStageController> = object : Parcelable.Creator<GroupChallengeCreationStageController> {
            // The source is force-unwrapped, so a null parcel throws.
            override fun createFromParcel(source: Parcel?): GroupChallengeCreationStageController {
                return GroupChallengeCreationStageController(source!!)
            }

            override fun newArray(size: Int): Array<GroupChallengeCreationStageController?> {
                return arrayOfNulls(size)
            }
        }
    }
}
