/*
 * Runs a multi-step wizard that builds a group challenge. Each answer goes into the shared stub,
 * and the host is told through StageControllerCallbacks which fragment to show next. The stage
 * field is the wizard's cursor: beginFlow and the answer handlers (nextPressedWithValue,
 * selectedButton) move it forward one value at a time, and backPressed moves it back.
 * Collaborators must be set through the setters before beginFlow, because every use of them is
 * null-safe and silently does nothing when they are missing. Finishing the invitation step saves
 * the stub and ends the flow. Parcelling keeps only the stage and the stub.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.challenges.RKBaseChallenge.RKGroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.RKBaseChallenge.RKGroupChallengeCreationType
import com.ixmevel.callevel.challenges.RKChallengeCreationStub
import com.ixmevel.callevel.component.RKWizardGenericButtonListFragment
import com.ixmevel.callevel.component.RKWizardSmallTextInputFragment
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.friends.add.FriendRequestQueue
import com.ixmevel.callevel.io.sync.ChallengesPushSync
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.ceil

class RKGroupChallengeWizardStageController : Parcelable {

    /**
     * Host, storage, analytics, preferences and resources are all optional at runtime. Calls
     * through them are skipped while they are null, and none of them survives parcelling.
     */
    private var callback: StageControllerCallbacks? = null
    private var challengesManager: ChallengesManager? = null
    private var logger: EventLogger? = null
    private var preferenceManager: RKPreferenceManager? = null
    private var resources: Resources? = null
    /**
     * Starts at START. The first call to goForwardOneScreen moves the wizard off START.
     */
    private var stage = GroupChallengeStage.START
    /**
     * Holds every answer collected so far. It is the object that gets parcelled and finally saved.
     */
    val stub: RKChallengeCreationStub


    constructor() {
        stub = RKChallengeCreationStub()
    }

    /**
     * Reads the stage first and then the stub, the same order writeToParcel writes them. If the
     * stub is missing from the parcel, an empty one is used instead.
     */
    constructor(parcel: Parcel) {
        stage = GroupChallengeStage.groupChallengeStageFromValue(parcel.readInt())
        stub = parcel.readParcelable<RKChallengeCreationStub>(RKChallengeCreationStub::class.java.classLoader) ?: RKChallengeCreationStub()
    }

    /**
     * Logs before the stage changes, so the Back event is tagged with the screen being left. Above
     * TYPE_SELECTION it steps one stage back and pops the host's back stack, passing the
     * recomputed title. On TYPE_SELECTION or earlier it asks the host to quit.
     */
    fun backPressed() {
        logBackPressed()

        if (stage.value > GroupChallengeStage.TYPE_SELECTION.value) {
            stage = GroupChallengeStage.groupChallengeStageFromValue(stage.value - 1)

            callback?.popBackStack(toolbarTitleString)
        } else {
            callback?.quitFlow()
        }
    }

    /**
     * Button labels "1" through "7" for the days-per-week question. Their positions match
     * targetValuesForWeeklyFreqTargetOptions.
     */
    protected val weeklyFreqTargetStrings: List<String>
        get() {
            val stringList = ArrayList<String>(7)

            for (i in 1..7) {
                stringList.add(Integer.toString(i))
            }

            return stringList
        }

    /**
     * Index i holds i + 1 as a Double, so the button at index 2 gives a target of 3.0.
     */
    private val targetValuesForWeeklyFreqTargetOptions: List<Double>
        get() {
            val targetList = ArrayList<Double>(7)

            for (i in 1..7) {
                targetList.add(i.toDouble())
            }

            return targetList
        }

    /**
     * The labels line up by index with typeEnums and periodEnums, so the three lists must be kept
     * in the same order. filterNotNull means that with no resources set the list is empty, not
     * full of nulls.
     */
    private val typeSelectionStrings: Array<String>
        get() {
            return listOf(
                resources?.getString(R.string.challenge_weekly_frequency),
                resources?.getString(R.string.challenge_weekly_distance),
                resources?.getString(R.string.challenge_monthly_distance)
            ).filterNotNull().toTypedArray()
        }

    /**
     * DISTANCE appears twice because index 1 and index 2 differ only by period: weekly versus
     * monthly distance.
     */
    protected fun typeEnums(): Array<RKGroupChallengeCreationType> {
        return arrayOf(RKGroupChallengeCreationType.FREQUENCY, RKGroupChallengeCreationType.DISTANCE, RKGroupChallengeCreationType.DISTANCE)
    }

    /**
     * Matches typeEnums position by position: frequency weekly, distance weekly, distance monthly.
     */
    protected fun periodEnums(): Array<RKGroupChallengeCreationPeriod> {
        return arrayOf(RKGroupChallengeCreationPeriod.WEEKLY, RKGroupChallengeCreationPeriod.WEEKLY, RKGroupChallengeCreationPeriod.MONTHLY)
    }

    /**
     * Clears any pending friend requests from an earlier run before the first question is shown.
     */
    fun beginFlow() {
        FriendRequestQueue.getInstance().clearRequests()

        goForwardOneScreen()
    }

    /**
     * Only steps back if the wizard is currently on INVITE. It does not call the host, so any
     * navigation is left to the caller.
     */
    fun handleInvitationCancel() {
        logBackPressed()

        if (stage.value == GroupChallengeStage.INVITE.value) {
            stage = GroupChallengeStage.groupChallengeStageFromValue(stage.value - 1)
        }
    }

    /**
     * Requires typeString() to be non-null, which means type and period must already form one of
     * the handled combinations. The save runs on the IO scheduler and its result is handled on the
     * main thread. On success a push sync is started with rate limiting overridden and the flow is
     * closed. On error the failure is only logged and the flow stays open. With no
     * challengesManager set, nothing is saved and the flow is not closed.
     */
    fun handleInvitationCompletion(users: LongArray, emails: Array<String>) {
        val userIds = mutableListOf<Long>()
        users.forEach { userId ->
            userIds.add(userId)
        }
        setInvitationsAndInvites(userIds, emails.toList())
        EventLoggerFactory.getEventLogger().logEvent("Group Challenge Created", EventType.CLICK, Optional.of(LoggableType.CHALLENGE), Optional.of(ImmutableMap.of("Challenge Type", typeString()!!)), Optional.absent())


        challengesManager?.save(stub)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            ChallengesPushSync().overrideRateLimit().start(CalleVelApplication.getCallevelApplication())
            callback?.quitFlow()
        }, { throwable ->
            LogUtil.e(TAG, "Error handling invitatino completion", throwable)
        })
    }

    /**
     * Receives numeric input from the big-text screens and advances whatever the stage. On
     * DURATION_SELECTION the value becomes the duration.
     */
    fun nextPressedWithValue(value: Double) {
        when (stage) {
            GroupChallengeStage.DURATION_SELECTION -> {
                stub.duration = value.toInt()
                logDurationSelection()
            }
            else -> {}
        }

        if (stage == GroupChallengeStage.TARGET_SELECTION) {
            if (stub.type == RKGroupChallengeCreationType.DISTANCE || stub.type == RKGroupChallengeCreationType.TIME) {
                // The typed number is read as kilometres or miles depending on the metric
                // preference (miles when the preference is unknown) and stored in meters. For
                // example, 5 miles becomes about 8046.7 m.
                val unitCorrectedValue = Distance(value, if (preferenceManager?.getMetricUnits() ?: false) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
                stub.target = unitCorrectedValue.getDistanceMagnitude(Distance.DistanceUnits.METERS)
                logTargetDistanceSelection()
            } else {
                stub.duration = value.toInt()
                logDurationSelection()
            }
        }

        goForwardOneScreen()
    }

    /**
     * Only NAME_SELECTION stores the text; on any other stage the value is ignored but the wizard
     * still advances.
     */
    fun nextPressedWithValue(value: String) {
        when (stage) {
            GroupChallengeStage.NAME_SELECTION -> {
                stub.challengeName = value
                logNameSelection()
            }

            else -> {

            }
        }

        goForwardOneScreen()
    }

    /**
     * buttonIndex must be inside the option arrays for the current screen, otherwise indexing
     * throws. On TYPE_SELECTION, index 1 sets DISTANCE/WEEKLY.
     */
    fun selectedButton(buttonIndex: Int) {
        when (stage) {
            GroupChallengeStage.TYPE_SELECTION -> {
                val period = periodEnums()[buttonIndex]
                val type = typeEnums()[buttonIndex]
                stub.period = period
                stub.type = type
                logTypeSelection()
            }

            else -> {
                when (stage) {
                    GroupChallengeStage.TARGET_SELECTION -> {
                        if (stub.type == RKGroupChallengeCreationType.FREQUENCY) {
                            val values: List<Double> = targetValuesForWeeklyFreqTargetOptions

                            //Initially, the buttons in wizard stage are in a "week" group, and you choose if it is "1 a week, 2 a week, etc
                            //The 'index' of the button that was selected detrmines what weekly frequency we are expecting, since it starts at 0,
                            //and the selected number is <index> +1
                            stub.target = values[buttonIndex]
                        }
                        // Logged on the target screen whatever the type, using whatever target the
                        // stub currently holds.
                        logTargetFrequencySelection()
                    }
                    else -> {}
                }
            }
        }

        // Every button press advances, including presses on stages that store nothing.
        goForwardOneScreen()
    }

    fun setCallback(callback: StageControllerCallbacks) {
        this.callback = callback
    }

    fun setChallengeManager(challengeManager: ChallengesManager) {
        this.challengesManager = challengeManager
    }

    fun setResources(resources: Resources) {
        this.resources = resources
    }

    fun setPreferenceManager(preferenceManager: RKPreferenceManager) {
        this.preferenceManager = preferenceManager
    }

    fun setEventLogger(eventLogger: EventLogger) {
        this.logger = eventLogger
    }

    /**
     * Formats "question n of x" using the stage value and a fixed total of 5. It is null when no
     * resources are set.
     */
    val toolbarTitleString: String?
        get() {
            return resources?.getString(R.string.global_question_n_of_x, stage.value, 5)
        }

    /**
     * Hands the stub mutable copies of both lists.
     */
    private fun setInvitationsAndInvites(userIds: List<Long>, emails: List<String>) {
        stub.setInvitations(userIds.toMutableList(), emails.toMutableList())
    }

    /**
     * Advances the stage value by one and then builds that stage's screen. A stage with no screen
     * is only logged as a warning, yet the stage value has still moved.
     */
    private fun goForwardOneScreen() {
        stage = GroupChallengeStage.groupChallengeStageFromValue(stage.value + 1)

        when (stage) {
            GroupChallengeStage.TYPE_SELECTION -> initiateTypeSelectionStage()
            GroupChallengeStage.TARGET_SELECTION -> initiateTargetSelectionStage()
            GroupChallengeStage.DURATION_SELECTION -> initiateDurationSelectionStage()
            GroupChallengeStage.NAME_SELECTION -> initiateNameSelectionStage()
            GroupChallengeStage.INVITE -> initiateFriendInvitationStage()
            else -> LogUtil.w(TAG, "Unrecognized screen in goForwardOneScreen. stage=$stage")
        }
    }

    private fun initiateTypeSelectionStage() {
        val fragment = RKWizardGenericButtonListFragment.newInstance(typeSelectionStrings, resources?.getString(R.string.challenge_type_of_challenge))

        showFragment(fragment)
    }

    /**
     * Only FREQUENCY and DISTANCE types get a screen. For any other type nothing is shown,
     * although the stage has already advanced.
     */
    private fun initiateTargetSelectionStage() {
        var fragment: BaseFragment? = null
        when (stub.type) {
            RKGroupChallengeCreationType.FREQUENCY -> {
                val fragmentText = resources?.getString(R.string.challenge_how_many_days_a_week)
                fragment = RKWizardGenericButtonListFragment.newInstance(weeklyFreqTargetStrings.toTypedArray(), fragmentText)
            }
            RKGroupChallengeCreationType.DISTANCE -> {
                // Unit wording follows the same metric preference that nextPressedWithValue uses
                // to convert the entered value.
                val userPrefersMetric = preferenceManager?.getMetricUnits() ?: false
                val unitString: String?
                val unitQuestionString: String?
                val miniUnitString: String?
                val hintText: String?
                if (userPrefersMetric) {
                    unitString = resources?.getString(R.string.global_kilometers)
                } else {
                    unitString = resources?.getString(R.string.global_miles)
                }

                // Any period other than WEEKLY falls back to the monthly wording.
                if (stub.period == RKGroupChallengeCreationPeriod.WEEKLY) {
                    unitQuestionString = resources?.getString(R.string.challenge_target_weekly_distance_question, unitString)
                    miniUnitString = resources?.getString(R.string.challenge_target_units_per_week, unitString)
                    hintText = resources?.getString(R.string.challenge_enter_weekly_distance)
                } else {
                    unitQuestionString = resources?.getString(R.string.challenge_target_monthly_distance_question, unitString)
                    miniUnitString = resources?.getString(R.string.challenge_target_units_per_month, unitString)
                    hintText = resources?.getString(R.string.challenge_enter_monthly_distance)
                }

                fragment = RKGroupChallengeWizardBigTextFragment.newInstance(unitQuestionString, miniUnitString, hintText, true)
            }
            else -> {}
        }

        if (null != fragment) {
            showFragment(fragment)
        }
    }

    /**
     * The screen is shown even when the period is neither WEEKLY nor MONTHLY; in that case all
     * three texts stay null.
     */
    private fun initiateDurationSelectionStage() {

        var fragment: BaseFragment? = null
        var bottomText: String? = null
        var miniUnitString: String? = null
        var hintText: String? = null
        when (stub.period) {
            RKGroupChallengeCreationPeriod.WEEKLY -> {
                bottomText = resources?.getString(R.string.challenge_creation_duration_weekly_question)
                miniUnitString = resources?.getString(R.string.challenge_creation_duration_weeks)
                hintText = resources?.getString(R.string.challenge_enter_num_weeks)
            }
            RKGroupChallengeCreationPeriod.MONTHLY -> {
                bottomText = resources?.getString(R.string.challenge_creation_duration_monthly_question)
                miniUnitString = resources?.getString(R.string.challenge_creation_duration_months)
                hintText = resources?.getString(R.string.challenge_enter_num_months)
            }
            else -> {}
        }
        fragment = RKGroupChallengeWizardBigTextFragment.newInstance(bottomText, miniUnitString, hintText, false)

        showFragment(fragment)
    }

    private fun initiateNameSelectionStage() {
        // Passes the question text and an Optional holding 40 to the small text input fragment.
        val fragment = RKWizardSmallTextInputFragment.newInstance(resources?.getString(R.string.challenge_creation_name_question), Optional.of(40))

        showFragment(fragment)
    }

    /**
     * The invite screen is left to the host rather than built as a fragment here.
     */
    private fun initiateFriendInvitationStage() {
        callback?.progressToFriendInvites()
    }

    private fun showFragment(fragment: BaseFragment) {
        callback?.showFragment(fragment, toolbarTitleString)
    }

    private fun logTypeSelection() {
        logClickEvent(typeString(), "Group Challenge List Q1", Optional.absent<Map<String, String>>())
    }

    private fun logTargetDistanceSelection() {
        // Converts the stored meters back to miles and rounds up before bucketing. For example, 10
        // km is about 6.21 miles, ceil gives 7, and the weekly bucket is "6-10 Miles".
        val targetInMiles = ceil(Distance(stub.target, Distance.DistanceUnits.METERS).getDistanceMagnitude(Distance.DistanceUnits.MILES)).toInt()

        val clickAttributes = HashMap<String, String>()

        when (stub.period) {

            RKGroupChallengeCreationPeriod.WEEKLY -> clickAttributes["Distance Inputted"] = getTargetWeeklyDistanceBucketString(targetInMiles)
            RKGroupChallengeCreationPeriod.MONTHLY -> clickAttributes["Distance Inputted"] = getTargetMonthlyDistanceBucketString(targetInMiles)
            else -> {}

        }

        logClickEvent("Next", getAnalyticName(), Optional.of<Map<String, String>>(clickAttributes))
    }

    /**
     * Values of zero or below also fall into the first bucket, since only upper bounds are
     * checked.
     */
    private fun getTargetMonthlyDistanceBucketString(miles: Int): String {
        when {
            miles <= 9 -> return "1-9 Miles"
            miles <= 19 -> return "10-19 Miles"
            miles <= 29 -> return "20-29 Miles"
            miles <= 39 -> return "30-39 Miles"
            miles <= 49 -> return "40-49 Miles"
            else -> return "50+ Miles"
        }
    }

    /**
     * Checks upper bounds in ascending order. For example, 12 gives "11-15 Miles" and 31 gives
     * "31+ Miles".
     */
    private fun getTargetWeeklyDistanceBucketString(miles: Int): String {
        when {
            miles <= 5 -> return "1-5 Miles"
            miles <= 10 -> return "6-10 Miles"
            miles <= 15 -> return "11-15 Miles"
            miles <= 20 -> return "16-20 Miles"
            miles <= 30 -> return "21-30 Miles"
            else -> return "31+ Miles"
        }
    }

    /**
     * The action is the raw Double text, so a three-day target is logged as "3.0".
     */
    private fun logTargetFrequencySelection() {

        logClickEvent(stub.target.toString(), getAnalyticName(), Optional.absent<Map<String, String>>())
    }

    /**
     * Reads stub.duration, so it must run after the duration has been stored, as both callers do.
     */
    private fun logDurationSelection() {
        val clickAttributes = HashMap<String, String>()
        when (stub.period) {
            RKGroupChallengeCreationPeriod.WEEKLY -> clickAttributes["Weeks Inputted"] = getWeeklyDurationBucketString()
            RKGroupChallengeCreationPeriod.MONTHLY -> clickAttributes["Months Inputted"] = getMonthlyDurationBucketString()
            else -> {}
        }
        logClickEvent("Next", getAnalyticName(), Optional.of<Map<String, String>>(clickAttributes))
    }

    private fun logNameSelection() {
        logClickEvent("Next", getAnalyticName(), Optional.absent<Map<String, String>>())
    }

    /**
     * For example, a duration of 9 weeks gives "9-12 Weeks".
     */
    private fun getWeeklyDurationBucketString(): String {
        val duration = stub.duration
        when {
            duration <= 4 -> return "1-4 Weeks"
            duration <= 8 -> return "5-8 Weeks"
            duration <= 12 -> return "9-12 Weeks"
            duration <= 20 -> return "13-20 Weeks"
            else -> return "21+ Weeks"
        }
    }

    /**
     * For example, a duration of 13 months falls through to the last bucket.
     */
    private fun getMonthlyDurationBucketString(): String {
        val duration = stub.duration
        when {
            duration <= 3 -> return "1-3 Months"
            duration <= 6 -> return "4-6 Months"
            duration <= 9 -> return "7-9 Months"
            duration <= 12 -> return "10-12 Months"
            else -> return "13+ months"
        }
    }

    /**
     * Drops the event when the action, the screen name or the logger is null. For example, stages
     * that getAnalyticName maps to null are never logged.
     */
    private fun logClickEvent(action: String?, analyticName: String?, attributes: Optional<Map<String, String>>) {
        if (null != action && null != analyticName && null != logger) {
            logger?.logClickEvent(action, analyticName, Optional.of(LoggableType.CHALLENGE), attributes, Optional.absent<Map<EventProperty, String>>())
        }
    }

    private fun logBackPressed() {
        val analyticName = getAnalyticName()
        val attributes = Optional.absent<Map<String, String>>()

        logClickEvent("Back", analyticName, attributes)
    }

    /**
     * Questions 2–4 take their name from the current type and period, so they need TYPE_SELECTION
     * to have filled those in.
     */
    private fun getAnalyticName(): String? {
        return when (stage) {
            GroupChallengeStage.TYPE_SELECTION -> "Group Challenge List Q1"
            GroupChallengeStage.TARGET_SELECTION -> getAnalyticName(2)
            GroupChallengeStage.DURATION_SELECTION -> getAnalyticName(3)
            GroupChallengeStage.NAME_SELECTION -> getAnalyticName(4)
            else -> null
        }
    }

    /**
     * Builds a screen name from the type, the period and the question number. Unmatched
     * combinations get a fixed placeholder string instead of null.
     */
    private fun getAnalyticName(number: Int): String {

        when (stub.type) {
            RKGroupChallengeCreationType.FREQUENCY -> {
                when (stub.period) {
                    RKGroupChallengeCreationPeriod.WEEKLY -> return "Group Challenge Weekly Frequency Q" + number
                    RKGroupChallengeCreationPeriod.MONTHLY -> return "Group Challenge Monthly Distance Q" + number
                    else -> {}
                }
            }

            RKGroupChallengeCreationType.DISTANCE -> {
                when (stub.period) {
                    RKGroupChallengeCreationPeriod.WEEKLY -> return "Group Challenge Weekly Distance Q$number"
                    RKGroupChallengeCreationPeriod.MONTHLY -> return "Group Challenge Monthly Distance Q$number"
                    else -> {}
                }
            }

            else -> {}
        }
        return "Error fetching analytic name"
    }

    /**
     * FREQUENCY gives "Weekly Frequency" whatever the period. DISTANCE needs a WEEKLY or MONTHLY
     * period, and every other case returns null.
     */
    private fun typeString(): String? {
        when (stub.type) {
            RKGroupChallengeCreationType.FREQUENCY -> return "Weekly Frequency"
            RKGroupChallengeCreationType.DISTANCE -> {
                when (stub.period) {
                    RKGroupChallengeCreationPeriod.WEEKLY -> return "Weekly Distance"
                    RKGroupChallengeCreationPeriod.MONTHLY -> return "Monthly Distance"
                    else -> {}
                }
            }
            else -> {}
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, stage value then stub, must match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stage.value)
        dest.writeParcelable(stub, flags)
    }

    /**
     * Implemented by the host screen. The controller never navigates by itself and only asks the
     * host through these calls.
     */
    interface StageControllerCallbacks {
        fun showFragment(fragment: BaseFragment, toolbarTitle: String?)

        fun progressToFriendInvites()

        fun popBackStack(toolbarTitle: String?)

        fun quitFlow()
    }

    companion object {
        private val TAG: String = RKGroupChallengeWizardStageController::class.java.simpleName

        @JvmField
        val CREATOR: Parcelable.Creator<RKGroupChallengeWizardStageController> = object : Parcelable.Creator<RKGroupChallengeWizardStageController> {
            override fun createFromParcel(parcel: Parcel): RKGroupChallengeWizardStageController {
                return RKGroupChallengeWizardStageController(parcel)
            }

            override fun newArray(size: Int): Array<RKGroupChallengeWizardStageController?> {
                return arrayOfNulls(size)
            }
        }
    }
}
