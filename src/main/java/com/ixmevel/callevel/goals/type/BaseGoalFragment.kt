/*
 * A base fragment for a goal form: it lets the user pick start and target dates with a date
 * picker, then saves a new goal or an edited one. setExistingGoal has to be called before
 * onCreate, because onCreate fills dateStart and dateTarget either from defaults or from
 * existingGoal. onCreateView binds the inputs and wires the save button to commitGoal or
 * saveUpdatedGoal. onResume and each picker dismissal call refreshEditText, which redraws both
 * dates and reattaches fresh DateButtonHandler instances. Subclasses supply the layout,
 * validation, goal building and logging data, and saveAndFinish persists the goal, starts a push
 * sync, and then either notifies the parent listener or finishes the activity.
 */
package com.ixmevel.callevel.goals.type

import android.app.Activity
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLogger
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLoggerImpl
import com.ixmevel.callevel.events.GoalEvents
import com.ixmevel.callevel.io.sync.GoalPushSync
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.extensions.loggingAttribute
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.DatePickerDialog
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.UUID
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

abstract class BaseGoalFragment : BaseFragment(), OnDateSetListener {

    /**
     * Found on a parent in onAttach; saveAndFinish calls it for new goals instead of finishing the
     * activity.
     */
    interface CallbackListener {
        fun onGoalCreated(goal: Goal?)
    }

    @JvmField
    protected var existingGoal: Goal? = null
    /**
     * Null means no target date, which setEditTextDate shows as the optional placeholder; it stays
     * null for a new goal whose target date is not mandatory.
     */
    protected var dateTarget: Date? = null
    /**
     * Assigned on both branches of onCreate, so reading it before onCreate throws.
     */
    protected lateinit var dateStart: Date
    private var callbackListener: CallbackListener? = null
    private lateinit var startDateInput: EditText
    private lateinit var targetDateInput: EditText
    private lateinit var setGoalButton: Button
    /**
     * Set each time a picker is shown; onDateSet compares it by identity with startDateInput to
     * decide which date field receives the picked day.
     */
    private lateinit var clickedDateInput: EditText
    /**
     * Reset to false whenever a picker opens and set to true by its cancel button, so onDateSet
     * can ignore the callback from a cancelled picker.
     */
    private var dismissed = false
    protected val logger: GoalsAnalyticsLogger = GoalsAnalyticsLoggerImpl.newInstance()

    protected abstract val layoutResourceId: Int
    protected abstract val isTargetDateMandatory: Boolean

    protected abstract val isRaceGoal: Boolean

    fun setExistingGoal(existingGoal: Goal?) {
        this.existingGoal = existingGoal
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the lookup returns null, callbackListener keeps its earlier value, so saves end by
        // finishing the activity.
        val listener = FragmentUtils.getParent(this, CallbackListener::class.java)
        listener?.let { callbackListener = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (existingGoal == null) {
            // we have a new goal - so retrieve defaults

            dateStart = Date()
            // The default target is one month after now at 23:59:59 UTC, so a goal created on 15
            // March gets 15 April 23:59:59. Calendar clamps short months, so 31 January becomes
            // the last day of February.
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.time = dateStart
            cal.add(Calendar.MONTH, 1)
            if (isTargetDateMandatory) {
                cal[Calendar.HOUR_OF_DAY] = 23
                cal[Calendar.MINUTE] = 59
                cal[Calendar.SECOND] = 59
                dateTarget = cal.time
            }
        } else {
            // we have an existing goal that has already been set.
            // load dates into view, shifting the start date by the current UTC offset
            dateStart = Date(existingGoal!!.startDate.time)
            // The start date is copied first so existingGoal's own Date is not changed. With a +2h
            // offset, 7,200,000 ms are subtracted from the copy.
            dateStart.time = dateStart.time - DateTimeUtils.currentUtcOffsetInMillis
            if (existingGoal!!.targetDate != null) {
                dateTarget = existingGoal!!.targetDate
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResourceId, container, false)
        startDateInput = view.findViewById(R.id.startDateButton)
        startDateInput.inputType = InputType.TYPE_NULL // we handle the editing of this
        // Only a new goal can change its start date; saveUpdatedGoal reuses existingGoal.startDate
        // anyway.
        startDateInput.isEnabled = existingGoal == null
        targetDateInput = view.findViewById(R.id.targetDateButton)
        targetDateInput.inputType = InputType.TYPE_NULL

        // depending on if we are updating an existing goal or not
        // there are different text strings for the save button.
        setGoalButton = view.findViewById(R.id.setGoalButton)
        if (existingGoal != null) {
            setGoalButton.setText(R.string.goalInsights_UpdateGoal)
            // When isValidFormData is false, nothing is logged or saved and the form stays open.
            setGoalButton.setOnClickListener {
                if (isValidFormData) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.SAVE)
                    saveUpdatedGoal()
                }
            }
        } else {
            setGoalButton.setOnClickListener {
                if (isValidFormData) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.SET_GOAL)
                    commitGoal()
                }
            }
        }
        return view
    }

    protected abstract val isValidFormData: Boolean

    protected abstract fun generateGoal(): Goal
    protected abstract fun updateGoal(): Goal

    override fun onResume() {
        super.onResume()
        refreshEditText()
    }

    private fun commitGoal() {
        val goal = generateGoal()
        // Each commit gets a fresh random UUID, so a second commit would produce a distinct goal.
        goal.uuid = UUID.randomUUID()
        goal.targetDate = dateTarget
        goal.startDate = dateStart
        // An IllegalArgumentException from building or logging the events is caught and logged, so
        // saveAndFinish still runs and the goal is saved.
        try {
            val goalAttributes: MutableMap<String, String> = HashMap()
            val activityType = goal.activityType
            if (activityType != null) {
                // The Activity Type attribute is left out when the goal has no activity type.
                goalAttributes["Activity Type"] = activityType.loggingAttribute
            }
            goalAttributes["Goal Type"] = goal.type.loggingAttribute
            goalAttributes["Time Period"] = GoalEvents.generateAttributeValue(goal.startDate, goal.targetDate)
            val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
            eventLogger.logEvent("Set New Goal", EventType.CREATE, Optional.of(LoggableType.GOAL), Optional.of(goalAttributes), Optional.absent())
            val pair = getExternalLoggingData(goal)
            eventLogger.logEventExternal(pair.name, pair.properties)
        } catch (e: IllegalArgumentException) {
            LogUtil.w(TAG, "Could not create event", e)
        }
        saveAndFinish(goal)
    }

    private fun refreshEditText() {
        // Set the dates in the UI
        setEditTextDate(startDateInput, dateStart)
        setEditTextDate(targetDateInput, dateTarget)

        // the click and focus handlers are attached in a later pass of the event loop
        val handler = Handler()
        handler.post {
            // true marks the start input, whose picker gets no minimum date.
            val startHandler = DateButtonHandler(dateStart, true)
            startDateInput.setOnClickListener(startHandler)
            startDateInput.onFocusChangeListener = startHandler
            // With no target date yet, the target picker opens on the start date.
            val stopHandler = DateButtonHandler(dateTarget ?: dateStart, false)
            targetDateInput.setOnClickListener(stopHandler)
            targetDateInput.onFocusChangeListener = stopHandler
        }
    }

    private fun saveAndFinish(goal: Goal) {
        // The goal is persisted before the sync starts, so the push can include it.
        GoalsModule.goalsPersister.save(goal)
        val intent = Intent()

        // Push the goal without waiting for the sync rate limit
        GoalPushSync().overrideRateLimit().start(activity)
        // A new goal with a listener returns early and leaves the activity open. Updates, and new
        // goals without a listener, set RESULT_OK with the reload extra and finish the activity.
        if (existingGoal == null && callbackListener != null) {
            callbackListener!!.onGoalCreated(goal)
            return
        }
        intent.putExtra("reload", true)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    private fun saveUpdatedGoal() {
        val goal = updateGoal()
        // This uses the stored start date, not dateStart, which onCreate shifted by the UTC
        // offset.
        goal.startDate = existingGoal!!.startDate
        goal.targetDate = dateTarget
        goal.deviceLastUpdate = Date()
        saveAndFinish(goal)
        // existingGoal is replaced only after saveAndFinish has run.
        existingGoal = goal
    }

    /**
     * mShouldLockFutureDates is true for the start input, which has no lower bound, and false for
     * the target input, whose earliest selectable date is tomorrow.
     */
    private inner class DateButtonHandler(private val dateForInitialDialog: Date,
                                          private val mShouldLockFutureDates: Boolean) : View.OnClickListener, View.OnFocusChangeListener {
        override fun onClick(v: View) {
            handleEditTextClick(v)
        }

        /**
         * Gaining focus opens the picker just as a click does; losing focus does nothing.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                handleEditTextClick(v)
            }
        }

        fun handleEditTextClick(v: View) {
            // open the picker on this handler's initial date
            val cal = Calendar.getInstance()
            cal.timeInMillis = dateForInitialDialog.time
            dismissed = false
            val dialog = DatePickerDialog(activity, this@BaseGoalFragment,
                    cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
            // For example, at 10 May 14:00 UTC the target picker's minDate becomes 11 May 14:00
            // UTC.
            if (!mShouldLockFutureDates) {
                val min = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                min.time = Date()
                min.add(Calendar.DATE, 1)
                dialog.datePicker.minDate = min.timeInMillis
            }
            val buttonCaption = getString(R.string.global_cancel)
            // The cancel button sets dismissed before dismissing, because the dismiss listener
            // below runs whether or not a date was chosen.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonCaption) { dialogInterface, _ ->
                dismissed = true
                dialogInterface.dismiss()
            }
            // The button type logged depends on which input opened the picker: start date, race-by
            // for race goals, or end date. The refresh then redraws both inputs from the stored
            // fields.
            dialog.setOnDismissListener {
                if (mShouldLockFutureDates) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.START_DATE)
                } else if (isRaceGoal) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.RACE_BY)
                } else {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.END_DATE)
                }
                refreshEditText()
            }
            dialog.show()
            // Assigned after show(), which is fine because onDateSet only runs later, when the
            // user acts.
            clickedDateInput = v as EditText
        }
    }

    private fun setEditTextDate(editText: EditText, date: Date?) {
        if (date == null) {
            editText.setText(R.string.goals_targetDateOptional)
        } else {
            // The date is formatted numerically in the device's default locale and time zone.
            val formattedDate = DateUtils.formatDateTime(activity, date.time,
                    DateUtils.FORMAT_NUMERIC_DATE)
            editText.setText(formattedDate)
        }
    }

    protected abstract fun getExternalLoggingData(goal: Goal?): EventNameAndProperties

    override fun onDateSet(datePickerView: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Ignore the callback when the picker was cancelled
        LogUtil.d(TAG, "Dismissed = $dismissed")
        if (dismissed) {
            return
        }
        val newDate = Calendar.getInstance()
        // This is Calendar.set(year, month, day), so the current time of day is kept: picking 3
        // June at 09:12 gives a start of 3 June 09:12 local time.
        newDate[year, monthOfYear] = dayOfMonth
        setEditTextDate(clickedDateInput, newDate.time)

        // Store the date in the field that belongs to the clicked input
        if (clickedDateInput === startDateInput) {
            dateStart = newDate.time
        } else {
            // Always sets end date to the last moment of the selected day
            newDate[Calendar.HOUR_OF_DAY] = 23
            newDate[Calendar.MINUTE] = 59
            newDate[Calendar.SECOND] = 59
            dateTarget = newDate.time
        }
    }

    override fun getViewEventName(): Optional<String> = Optional.of("app.goal.summary")

    companion object {
        private val TAG = BaseGoalFragment::class.java.simpleName
        @JvmStatic
        fun getAvailableActivityTypes(
                availableActivityTypes: List<ActivityType>,
                currentGoals: List<Goal>,
                goalType: GoalType,
                existingGoal: Goal?): List<ActivityType> {
            // The input list is copied so the caller's list is left untouched.
            val availableTypes: MutableList<ActivityType> = ArrayList(availableActivityTypes)
            val collidingGoals: MutableList<Goal> = ArrayList()
            for (goal in currentGoals) {
                // Goals of the same type count as colliding. When editing, goals that share the
                // edited goal's activity type are skipped, so that type stays selectable. For
                // example, with [RUN, BIKE] and an existing RUN goal of this type, a new goal gets
                // [BIKE], but editing that RUN goal keeps both.
                if (goal.type === goalType && (existingGoal == null || existingGoal.activityType != goal.activityType)) {
                    collidingGoals.add(goal)
                }
            }
            for (goal in collidingGoals) {
                availableTypes.remove(goal.activityType)
            }
            return availableTypes
        }

        @JvmStatic
        fun getStartingActivityTypeIndex(activityTypes: List<ActivityType>, existingGoal: Goal?): Int {
            return if (existingGoal != null) {
                // Returns -1 when the existing goal's activity type is not in the list.
                activityTypes.indexOfFirst { it == existingGoal.activityType }
            } else {
                0
            }
        }
    }
}
