/*
 * Base fragment for a screen that creates or edits a goal, with subclasses supplying the layout,
 * validation and the goal object. A caller sets existingGoal (edit mode) or suggestedGoal before
 * onCreate, and onCreate derives dateStart and dateTarget from them. onCreateView wires the set
 * button to commitGoal or saveUpdatedGoal, and onResume fills the date field and attaches
 * DateButtonHandler. That handler opens a date picker whose onDateSet callback rewrites
 * dateTarget. saveAndFinish persists the goal, awards the first-goal badge once, completes a
 * milestone, schedules a sync, then either notifies a parent CallbackListener or finishes the
 * activity with a result.
 */
package com.ixmevel.callevel.goals.type

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLogger
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLoggerImpl
import com.ixmevel.callevel.goals.database.managers.GoalsRepository
import com.ixmevel.callevel.events.GoalEvents
import com.ixmevel.callevel.goals.io.sync.GoalSyncScheduler
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.extensions.loggingAttribute
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Base class for any fragment that creates or edits a goal
 */
abstract class BaseGoalTypeFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {

    companion object {
        @JvmStatic
        fun getAvailableActivityTypes(availableActivityTypes: Array<ActivityType>, currentGoals: List<Goal>,
                                                existingGoal: Goal?): Array<ActivityType> {
            // Works on a copy, so the caller's array is left unchanged.
            val vActivityTypes = availableActivityTypes.toMutableList()
            // Kotlin's && binds tighter than ||, so every RECURRING_TOTAL_DISTANCE goal passes,
            // while a TOTAL_DISTANCE goal passes only when there is no existing goal or its
            // activity type differs.
            val totalDisanceGoals = currentGoals
                    .filter { goal -> goal.type == GoalType.RECURRING_TOTAL_DISTANCE || goal.type == GoalType.TOTAL_DISTANCE && (existingGoal == null || existingGoal.activityType != goal.activityType) }

            // Types are removed only when creating; in edit mode the full list comes back.
            // Removing a type that is already absent leaves the list as is.
            totalDisanceGoals.forEach { totalDistanceGoal ->
                if(existingGoal == null) {
                    vActivityTypes.remove((totalDistanceGoal as TotalDistanceGoal).activityType)
                }
            }
            return vActivityTypes.toTypedArray()
        }

        @JvmStatic
        fun getStartingActivityTypeIndex(activityTypes: Array<ActivityType>, existingGoal: Goal?): Int {
            if (existingGoal == null) return 0
            // If the goal's type is not in the array, find gives null and indexOf returns -1.
            // Example: [RUN, WALK] with an existing WALK goal gives 1.
            val startingActivityType = activityTypes.find { it == existingGoal.activityType }
            return activityTypes.indexOf(startingActivityType)
        }

        private val TAG = BaseGoalTypeFragment::class.java.simpleName
    }

    protected val logger : GoalsAnalyticsLogger = GoalsAnalyticsLoggerImpl.newInstance()
    /**
     * refreshEditText writes to this field only while it is non-null.
     */
    private var startDateInput: EditText? = null
    private lateinit var targetDateInput : EditText
    private var targetDateLabel: BaseTextView? = null
    private lateinit var setGoalButton: Button
    /**
     * Set by the picker's cancel button and reset whenever a picker opens; while true, onDateSet
     * ignores the callback.
     */
    private var dismissed: Boolean = false
    /**
     * Assigned when a picker opens and read later by onDateSet.
     */
    private lateinit var clickedDateInput : EditText
    private var callbackListener : CallbackListener? = null
    /**
     * Must be set before onCreate, which picks edit or create defaults from it; being non-null
     * also switches the button to update mode.
     */
    var existingGoal : Goal? = null
    var suggestedGoal : Goal? = null
    protected lateinit var dateStart: Date
    protected var dateTarget: Date? = null
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val goalsRepository: GoalsRepository by lazy {
        GoalsModule.getGoalsRepository(requireContext())
    }
    private val achievementsUpdater by lazy { AchievementsModule.syncTask(requireContext()) }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.goal.summary")
    }

    protected abstract fun getExternalLoggingData(goal: Goal): EventNameAndProperties

    protected val isEditable: Boolean
        get() = (existingGoal == null)

    protected abstract fun getLayoutResourceId(): Int

    protected abstract fun isValidFormData(): Boolean

    /**
     * Called only on creation; commitGoal then overwrites its uuid and dates.
     */
    protected abstract fun generateGoal(): Goal

    /**
     * Called only on edit; saveUpdatedGoal then restores the original start date.
     */
    protected abstract fun updateGoal(): Goal

    /**
     * Together with a missing target date on the existing goal, this hides the target field.
     */
    protected abstract fun isRecurringGoal(): Boolean

    /**
     * Only chooses which button type is logged when the picker closes.
     */
    protected abstract val isRaceGoal: Boolean

    /**
     * A mandatory target date gets a default one month ahead; an optional one stays null.
     */
    protected open fun isTargetDateMandatory(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no parent listener, saveAndFinish finishes the activity with a result instead.
        FragmentUtils.getParent(this, CallbackListener::class.java)?.let {
            callbackListener = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (existingGoal == null) {
            dateStart = Date()
            val calendar = Calendar.getInstance()
            calendar.time = dateStart
            // Calendar clamps to the month's end, so a start on the 31st before a 30-day month
            // gives the 30th.
            calendar.add(Calendar.MONTH, 1)
            if (isTargetDateMandatory()) {
                // The default target is the last second of that day in local time.
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59
                dateTarget = calendar.time
            }

            // A suggested goal's target overrides the default, even when that target is null.
            val goal = suggestedGoal
            if (goal != null) {
                dateTarget = goal.targetDate
            }
        } else {
            // remove offset to set to correct timezone
            dateStart = Date(existingGoal!!.startDate.time)
            // dateStart is a copy, so the goal's own start date is not shifted. Example: at UTC+2,
            // 7,200,000 ms is subtracted.
            dateStart.time = dateStart.time - DateTimeUtils.getCurrentUtcOffsetInMillis()

            val targetDate = existingGoal!!.targetDate

            // With no stored target, dateTarget stays null and the field shows the optional-date
            // text.
            if (targetDate != null) dateTarget = targetDate
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResourceId(), container, false)
        targetDateInput = view.findViewById(R.id.targetDateButton)
        targetDateLabel = view.findViewById(R.id.targetDateLabel)
        // An input type of 0 stops the soft keyboard, so the field behaves as a button that opens
        // the picker.
        targetDateInput.inputType = 0

        setGoalButton = view.findViewById(R.id.setGoalButton)
        if (existingGoal != null) {
            setGoalButton.setText(R.string.goalInsights_UpdateGoal)
            setGoalButton.setOnClickListener {
                // Invalid form data leaves the click with no effect and nothing logged.
                if (isValidFormData()) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.SAVE, existingGoal?.timeFrame ?: null)
                    saveUpdatedGoal()
                }
            }
        } else {
            setGoalButton.setOnClickListener {
                if (isValidFormData()) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.SET_GOAL, null)
                    commitGoal()
                }
            }
        }

        return view
    }

    private fun commitGoal() {
        // The fragment's own dates replace whatever generateGoal put on the goal, and a fresh
        // random UUID marks it as new.
        val goal = generateGoal()
        goal.uuid = UUID.randomUUID()
        goal.targetDate = dateTarget
        goal.startDate = dateStart

        // Only IllegalArgumentException from building or sending the events is caught, so a
        // failure there still lets the goal be saved; other exceptions escape before saving.
        try {
            val attributes: HashMap<String, String> = HashMap()

            goal.activityType?.let {
                attributes["Activity Type"] = it.loggingAttribute
            }

            attributes["Goal Type"] = goal.type.loggingAttribute
            attributes["Time Period"] = GoalEvents.generateAttributeValue(goal.startDate, goal.targetDate)

            val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
            eventLogger.logEvent("Set New Goal", EventType.CREATE,
                    Optional.of(LoggableType.GOAL), Optional.of(attributes), Optional.absent())

            val eventData = getExternalLoggingData(goal)

            eventLogger.logEventExternal(eventData.name, eventData.properties)

        } catch (e: IllegalArgumentException) {
            LogUtil.w(TAG, "Could not create event", e)
        }

        saveAndFinish(goal)
    }

    override fun onResume() {
        super.onResume()
        refreshEditText()
    }

    private fun refreshEditText() {
        val startDateRef = startDateInput
        startDateRef?.let { setEditTextDate(it, dateStart) }
        setEditTextDate(targetDateInput, dateTarget)

        // Attaching the listeners is deferred to a later message on the current looper. The
        // handler is built from the current dateTarget, falling back to dateStart, so the picker
        // reopens on the shown date; passing false sets tomorrow as the earliest pick.
        Handler().post {
            targetDateInput.let {
                val dateHandler = DateButtonHandler(dateTarget ?: dateStart, false)

                it.setOnClickListener(dateHandler)
                it.onFocusChangeListener = dateHandler
            }
        }
    }

    private fun setEditTextDate(editText: EditText, date: Date?) {
        // Runs on every call, whichever field is passed, so the target field's visibility is reset
        // each time.
        if (existingGoal?.targetDate == null && isRecurringGoal()) {
            targetDateInput.visibility = View.GONE
            targetDateLabel?.visibility = View.GONE
        } else {
            targetDateInput.visibility = View.VISIBLE
            targetDateLabel?.visibility = View.VISIBLE
        }

        if (date == null) {
            editText.setText(R.string.goals_targetDateOptional)
        } else {
            val text = DateUtils.formatDateTime(activity, date.time,
                    DateUtils.FORMAT_NUMERIC_DATE)
            editText.setText(text)
        }
    }

    private fun saveUpdatedGoal() {
        val goal = updateGoal().apply {
            // Keeps the stored start date rather than the offset-shifted dateStart used for
            // display.
            startDate = existingGoal!!.startDate
            targetDate = dateTarget
            deviceLastUpdate = Date()
        }

        saveAndFinish(goal)

        // The saved goal becomes the new baseline for later edits in this fragment.
        existingGoal = goal
    }

    private fun saveAndFinish(goal: Goal) {
        // The flag is written before the async check below, so that check reduces to whether
        // didEarnSetAGoalBadge is still false, which awards the badge at most once.
        userSettings.setBoolean("didCreateAGoal", true)
        goalsRepository.persistGoalRx(goal)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    Completable.fromAction {
                        if (userSettings.getBoolean("didCreateAGoal", false) && !userSettings.getBoolean("didEarnSetAGoalBadge", false)) {
                            achievementsUpdater.markFirstGoalCreated(goal.startDate)
                            userSettings.setBoolean("didEarnSetAGoalBadge", true)
                        }
                    }
                }.subscribe({}, { throwable ->
                    logE("Error saving goal in local db", throwable)
                }).addTo(autoDisposable)

        // Runs independently of the save above and does not wait for it.
        GoalsModule.externalWorkProvider.setGoalCreationMilestoneCompleted()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    logD("Successfully completed the goal-creation milestone")
                    logger.logGoalCreationMilestoneCompleted()
                }, { throwable ->
                    logE("Error completing goal-creation milestone", throwable)
                }).addTo(autoDisposable)

        // Scheduled right away, without waiting for the asynchronous save to finish.
        GoalSyncScheduler.newInstance(requireContext()).scheduleOnDemandPushThenPullSync()

        // A new goal with a parent listener stays on screen and goes to the callback. Every other
        // case returns RESULT_OK with "reload" and "updatedGoal" extras and finishes the activity.
        if (existingGoal == null) {
            callbackListener?.let { it.onGoalCreated(goal); } ?: run {
                requireActivity().also {
                    val rand = Intent()
                    rand.putExtra("reload", true)
                    rand.putExtra("updatedGoal", goal)
                    it.setResult(Activity.RESULT_OK, rand)
                    it.finish()
                }
            }
        } else {
            requireActivity().also {
                val rand = Intent()
                rand.putExtra("reload", true)
                rand.putExtra("updatedGoal", goal)
                it.setResult(Activity.RESULT_OK, rand)
                it.finish()
            }
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The month is 0-based, matching Calendar, so it is passed straight to cal.set.
        LogUtil.d(TAG, "Dismissed = $dismissed")
        if (dismissed) {
            return  // no date is selected
        }

        val cal = Calendar.getInstance()
        // set keeps the current time of day, so the text is formatted from the picked day at the
        // current clock time.
        cal.set(year, monthOfYear, dayOfMonth)
        setEditTextDate(clickedDateInput, cal.time)

        // The target becomes the last second of the picked day in local time, matching the default
        // from onCreate; the milliseconds are left from the moment of picking.
        cal.apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        // Only dateTarget is written, whichever field opened the picker.
        dateTarget = cal.time
    }

    /**
     * Implemented by a parent that takes over after a goal is created, instead of the activity
     * being finished.
     */
    interface CallbackListener {

        fun onGoalCreated(goal: Goal)
    }

    /**
     * Handles setting of the date when an EditText is selected.
     */
    private inner class DateButtonHandler constructor(private val initialDate: Date, private val allowPastDates: Boolean) : View.OnClickListener, View.OnFocusChangeListener {

        override fun onClick(view: View) {
            handleEditTextClick(view)
        }

        /**
         * Opening on focus as well as on click lets a first tap on the unfocused field open the
         * picker.
         */
        override fun onFocusChange(editTextView: View, hasFocus: Boolean) {
            if (hasFocus) {
                handleEditTextClick(editTextView)
            }
        }

        /**
         * The picker opens on initialDate, not on a date picked in an earlier dialog;
         * refreshEditText builds a new handler after each dismissal to pick that up.
         */
        fun handleEditTextClick(view: View) {
            val date = Calendar.getInstance()
            date.timeInMillis = initialDate.time
            dismissed = false
            val startDatePickerDialog = com.ixmevel.callevel.ui.DatePickerDialog(getActivity(), this@BaseGoalTypeFragment,
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))

            if (!this.allowPastDates) {
                // The minimum is now plus one day in UTC, not the start of tomorrow, so the
                // earliest selectable day is the one containing that instant.
                val tomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                tomorrow.time = Date()
                tomorrow.add(Calendar.DAY_OF_MONTH, 1)
                startDatePickerDialog.datePicker.minDate = tomorrow.timeInMillis
            }
            val cancel = getString(R.string.global_cancel)
            // Cancelling marks the dialog as dismissed so that a later onDateSet changes nothing.
            startDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel) { dialog, _ ->
                dismissed = true
                dialog.dismiss()
            }
            // Runs on every close, whether by cancel or by setting a date. It logs START_DATE,
            // RACE_BY or END_DATE, then refreshes the field and rebuilds this handler.
            startDatePickerDialog.setOnDismissListener {
                if (this.allowPastDates) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.START_DATE, existingGoal?.timeFrame ?: null)
                } else if( isRaceGoal) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.RACE_BY, existingGoal?.timeFrame ?: null)
                } else {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.END_DATE, existingGoal?.timeFrame ?: null)
                }

                refreshEditText()
            }
            startDatePickerDialog.show()
            // Assigned after show, which is still before onDateSet runs, since that needs a later
            // user action.
            clickedDateInput = view as EditText
        }
    }
}
