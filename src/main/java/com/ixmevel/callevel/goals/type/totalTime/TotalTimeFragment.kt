/*
 * Drives the form for creating or editing a total-time goal, where the user picks an activity
 * type, a time frame and a duration, and generateGoal or updateGoal copy those picks into a
 * TotalTimeGoal. onCreateView binds the views, prefers a suggested goal (editable) over an
 * existing one (locked), prefills the form from it, then sets up both spinners and the duration
 * dialog. The prefill touches the spinners, so the views must be bound before it runs. The
 * activity type list loads from the goals repository asynchronously and leaves out types already
 * taken by other total-time goals. Both spinners report to one onItemSelected, which tells them
 * apart by view id.
 */
package com.ixmevel.callevel.goals.type.totalTime

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BaseEditText
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

internal class TotalTimeFragment : BaseGoalTypeFragment(), AdapterView.OnItemSelectedListener {

    /**
     * The full list of activity types that the availability filter trims down.
     */
    private val supportedActivityTypes = TotalTimeGoal.GOAL_ACTIVITY_TYPES.toList()
    /**
     * Current form values, changed by the prefill, the spinner callbacks and the duration dialog;
     * a null type or zero duration fails isValidFormData.
     */
    private var activityTypeVal: ActivityType? = null
    private var goalDurationVal: Long = 0
    private var timeFrameTypeVal: TimeFrame = TimeFrame.NONE

    /**
     * The suggested or existing goal, or null when starting from scratch; updateGoal casts it, so
     * it must be a non-null TotalTimeGoal there.
     */
    private var goal: Goal? = null
    /**
     * False only when an existing goal is shown without a suggestion; the prefill then dims and
     * disables both spinners.
     */
    private var isGoalEditable: Boolean = true

    private lateinit var activityTypeSpinner: Spinner
    private lateinit var timeFrameSpinner: Spinner
    private lateinit var goalsTimeDurationTv: BaseTextView
    private lateinit var timeFrameLabel: BaseTextView

    /**
     * Removes every type held by a recurring or non-recurring total-time goal, but keeps the type
     * of the goal being shown. Example: supported [A, B, C], current goals use A and B, and the
     * shown goal is the A goal, so only B is removed and the result is [A, C].
     */
    private fun getAvailableActivityTypes(
        availableActivityTypes: List<ActivityType>,
        currentGoals: List<Goal>,
        goal: Goal?
    ): List<ActivityType> {
        // A copy, so the removals never change the caller's list.
        val activityTypes = ArrayList(availableActivityTypes)

        // A goal whose type matches the shown goal passes the exclusion as false, so its type
        // stays selectable.
        val goalsWithActivityType = currentGoals.filter {
            (
                it.type == GoalType.TOTAL_TIME_RECURRING ||
                    it.type == GoalType.TOTAL_TIME_NON_RECURRING
                ) &&
                !(goal != null && goal.activityType == it.activityType)
        }
        goalsWithActivityType.forEach {
            activityTypes.remove(it.activityType)
        }
        return activityTypes
    }

    private fun getStartingTimeFrameIndex(timeFrames: List<TimeFrame>, goal: TotalTimeGoal?): Int {
        //
        // If a goal has been passed in.  Find the index of that goals time frame
        //
        return if (goal != null) {
            // indexOf gives -1 if the goal's time frame is not in the supported list.
            timeFrames.indexOf(goal.timeFrame)
        }
        //
        // DEFAULT: Return the first choice in the list timeFrames
        //
        else {
            0
        }
    }

    /**
     * Does nothing when both inputs are blank. Otherwise an empty hour becomes "00", and an empty
     * minute or one of 60 or more becomes "00". Example: "1" and "30" shows 1:30 and stores 3600 +
     * 1800 = 5400 seconds, while "2" and "75" stores 7200.
     */
    private fun setDurationText(hourValue: String, minValue: String) {
        if (hourValue.trim().isNotEmpty() || minValue.trim().isNotEmpty()) {
            val context = requireContext()
            val hours = if (hourValue.isEmpty()) "00" else hourValue
            val minutes = if (minValue.isEmpty() || minValue.toLong() >= 60) "00" else minValue

            goalsTimeDurationTv.text = context.getString(R.string.goalInsights_TimeFormat, hours, minutes)
            goalDurationVal = timeToSeconds(hours, minutes)
        }
    }

    /**
     * Hides the keyboard through the hour field's window token before cancelling, so it does not
     * stay open after the dialog closes.
     */
    private fun dismissDialog(dialog: DialogInterface, editHourValue: BaseEditText) {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(
            editHourValue.windowToken,
            0
        )
        dialog.cancel()
    }

    /**
     * Each tap inflates a fresh hour/minute dialog. OK passes both fields to setDurationText and
     * hides the keyboard. Cancel leaves the duration unchanged.
     */
    private fun setOnDurationClickListener() {
        val context = requireContext()

        goalsTimeDurationTv.setOnClickListener {
            val inflater = LayoutInflater.from(requireContext())
            // Inflated with no parent because the alert dialog hosts the view.
            val view = inflater.inflate(R.layout.input_dialog_custom_time_edit_text, null)

            val editHourValue: BaseEditText = view.findViewById(R.id.input_dialog_edit_text_1)
            val editMinutesValue: BaseEditText = view.findViewById(R.id.input_dialog_edit_text_2)

            val timePickerDialog = RKAlertDialogBuilder(requireContext())
                .setTitle(R.string.goals_TotalTimeGoalTitle)
                .setView(view)
                .setNegativeButton(R.string.global_cancel) { dialog, _ -> dismissDialog(dialog, editHourValue) }
                .setPositiveButton(R.string.global_ok) { _, _ ->
                    setDurationText(
                        editHourValue.text.toString(),
                        editMinutesValue.text.toString()
                    )

                    val inputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    inputMethodManager.hideSoftInputFromWindow(
                        editHourValue.windowToken,
                        0
                    )
                }
                .create()

            timePickerDialog.show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //
        // Inflate fragment view
        //
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.apply {
            activityTypeSpinner = findViewById(R.id.activityTypeSpinner)
            timeFrameSpinner = findViewById(R.id.timeFrameSpinner)
            goalsTimeDurationTv = findViewById(R.id.durationTextView)
            timeFrameLabel = findViewById(R.id.timeFrameLabel)
        }

        //
        // Set suggested goal (if any)
        //
        val suggested = suggestedGoal
        // A suggested goal wins even when an existing goal is also present.
        if (suggested != null) {
            goal = suggested
            isGoalEditable = true
        }
        //
        // Otherwise set existing goal (if any)
        //
        else {
            existingGoal?.let {
                goal = it
                isGoalEditable = false
            }
        }

        //
        // Pre-populate goal(s) data (if any)
        //
        setUpExistingGoal(goal)

        //
        // Setup View
        //
        setupActivityTypeSpinner()
        setupTimeFrameSpinner()
        setOnDurationClickListener()

        return view
    }

    /**
     * A null goal leaves the defaults untouched. A non-null goal is cast to TotalTimeGoal, so any
     * other class throws here.
     */
    private fun setUpExistingGoal(existingGoal: Goal?) {
        existingGoal?.let { goal ->
            //
            // Get activity type
            //
            goal as TotalTimeGoal
            activityTypeVal = goal.activityType

            // A null time frame keeps the current value, NONE by default.
            goal.timeFrame?.let { goalTimeFrame ->
                timeFrameTypeVal = goalTimeFrame
            }

            //
            // Hide the timeframe spinner if its set to None
            //
            if (goal.timeFrame == TimeFrame.NONE) {
                timeFrameSpinner.visibility = View.GONE
                timeFrameLabel.visibility = View.GONE
            }
            //
            // Disable editing if goal is not editable
            //
            if (!isGoalEditable) {
                activityTypeSpinner.apply {
                    alpha = 0.5f
                    isEnabled = false
                }

                timeFrameSpinner.apply {
                    alpha = 0.5f
                    isEnabled = false
                }
            }

            //
            // Set Duration text
            //
            goalDurationVal = goal.duration
            val context = requireContext()
            // Only the stored seconds are copied, while the goal formats its own label.
            goalsTimeDurationTv.text = goal.getDurationString(context)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goals_TotalTimeGoalTitle)
    }

    /**
     * Subscribes to the current goals, sorted by target date. Every emission rebuilds the adapter
     * and resets the selection, and the subscription is disposed with autoDisposable. An error is
     * only logged and leaves the spinner without items.
     */
    private fun setupActivityTypeSpinner() {
        GoalsRepositoryImpl
            .getInstance(requireActivity())
            .currentGoalsAscTargetDate
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    //
                    // Get supported and available activity types
                    //
                    val availableAcvitityTypes = getAvailableActivityTypes(supportedActivityTypes, it, goal).toTypedArray()

                    //
                    // Find the starting activity type index
                    //
                    val startingActivityType = getStartingActivityTypeIndex(availableAcvitityTypes, goal)

                    //
                    // Setup view
                    //
                    activityTypeSpinner.adapter = ActivityTypeAdapter(requireActivity(), availableAcvitityTypes)
                    // Set before setSelection, so the initial selection reaches onItemSelected and
                    // fills activityTypeVal.
                    activityTypeSpinner.onItemSelectedListener = this

                    //
                    // Set starting value
                    //
                    activityTypeSpinner.setSelection(startingActivityType)
                },
                {
                    logE(this, "Error getting current goals")
                }
            )
            .addTo(autoDisposable)
    }

    private fun setupTimeFrameSpinner() {
        // The time frame list is fixed, so unlike the activity types it needs no repository call.
        val timeFrames = TimeFrame.supportedTimeFrames()

        //
        // Find the starting value.
        //
        val startingTimeFrame = getStartingTimeFrameIndex(timeFrames, goal as TotalTimeGoal?)

        // Log analytics event
        timeFrameSpinner.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Logs the held goal's time frame, not the spinner's current choice. Returning
                // false lets the spinner still handle the touch and open.
                logger.logGoalsDetailsPageButtonPressed(ButtonType.TIME_FRAME, goal?.timeFrame)
            }
            false
        }

        //
        // Setup view
        //
        timeFrameSpinner.adapter = TimeFrameTypeAdapter(requireActivity(), timeFrames)
        // Shares the listener with the activity spinner, and setSelection below pushes the
        // starting time frame into timeFrameTypeVal.
        timeFrameSpinner.onItemSelectedListener = this

        //
        // Set the starting value.
        //
        timeFrameSpinner.setSelection(startingTimeFrame)
    }

    /**
     * A string that does not parse counts as 0. Example: "2" and "15" gives 7200 + 900 = 8100.
     */
    private fun timeToSeconds(hoursStr: String, minutesStr: String): Long {
        // Converts the hours and minutes values into seconds
        val hours = hoursStr.toLongOrNull() ?: 0L
        val minutes = minutesStr.toLongOrNull() ?: 0L
        return (3600 * hours) + (60 * minutes)
    }

    /**
     * Checks run in order and show only the first error found.
     */
    override fun isValidFormData(): Boolean {
        if (activityTypeVal == null) {
            val message = getString(R.string.goals_emptyActivityTypeErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(message, childFragmentManager)
            return false
        }

        // Zero means no duration was entered, or both parts came out as 0 or 00.
        if (goalDurationVal == 0L) {
            val message = getString(R.string.goals_emptyDurationErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(message, childFragmentManager)
            return false
        }

        return true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        /* No op */
    }

    /**
     * The item is cast by spinner id; any other id is ignored.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (parent.id) {
            R.id.activityTypeSpinner -> {
                activityTypeVal = parent.getItemAtPosition(position) as ActivityType
            }
            R.id.timeFrameSpinner -> {
                timeFrameTypeVal = parent.getItemAtPosition(position) as TimeFrame
            }
        }
    }

    override fun getLayoutResourceId(): Int = R.layout.total_time_goal

    override val isRaceGoal: Boolean = false

    /**
     * Builds a new goal from the three form values and leaves the held goal alone.
     */
    override fun generateGoal(): Goal {
        return TotalTimeGoal().apply {
            activityType = activityTypeVal
            timeFrame = timeFrameTypeVal
            duration = goalDurationVal
        }
    }

    /**
     * Changes the held goal in place rather than copying it, so anything else referencing it sees
     * the new values.
     */
    override fun updateGoal(): Goal {
        return (goal as TotalTimeGoal).apply {
            activityType = activityTypeVal
            timeFrame = timeFrameTypeVal
            duration = goalDurationVal
        }
    }

    override fun isRecurringGoal(): Boolean {
        // Reads the held goal, not the spinner value. With no goal, null is not NONE, so this
        // returns true.
        return goal?.timeFrame != TimeFrame.NONE
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        // Throws for any goal that is not a TotalTimeGoal.
        goal as TotalTimeGoal
        val event = ActionEventNameAndProperties.TotalDurationGoalSet(
            goal.uuid.toString(),
            goal.duration,
            goal.activityType?.name,
            goal.targetDate,
            goal.timeFrame?.analytics,
            false
        )

        return event
    }

    /**
     * Shows each time frame's localized displayLabel instead of its toString, both in the closed
     * spinner and in the dropdown.
     */
    private class TimeFrameTypeAdapter(context: Context, timeFrames: List<TimeFrame>) :
        ArrayAdapter<TimeFrame>(context, R.layout.spinner_left_justified, timeFrames) {

        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The cast holds only because the dropdown layout's root is a TextView.
            val view = super.getDropDownView(position, convertView, parent) as TextView
            val currentTimeFrame = getItem(position)
            view.text = currentTimeFrame?.let { context.getString(it.displayLabel) }
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The same cast relies on the spinner_left_justified layout's root being a TextView.
            val view = super.getView(position, convertView, parent) as TextView
            val currentTimeFrame = getItem(position)
            view.text = currentTimeFrame?.let { context.getString(it.displayLabel) }
            return view
        }
    }
}
