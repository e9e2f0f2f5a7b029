/*
 * Screen for creating or editing a legacy activity-frequency goal: the user picks an activity type
 * and a count from 1 to 7, and the time-frame controls are hidden. onViewCreated builds the
 * pickers. The activity list fills later, once the repository's current-goals stream emits.
 * generateGoal and updateGoal read the spinners into a new or existing goal through
 * setGoalDataFromUi. isValidFormData requires a positive week count between the start and target
 * dates, and getExternalLoggingData turns a saved goal into an analytics event.
 */
package com.ixmevel.callevel.goals.type.frequency

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.extensions.gone
import io.reactivex.android.schedulers.AndroidSchedulers

class ActivityFrequencyLegacyFragment : BaseGoalTypeFragment() {
    /**
     * All three spinners are assigned in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityTypeSpinner: Spinner
    private lateinit var frequencyPicker: Spinner
    private lateinit var timeFrameSpinner: Spinner

    /**
     * Nothing in this class changes this value, so it stays NONE and every goal built here gets a
     * null time frame.
     */
    private var timeFrameVal = TimeFrame.NONE
    /**
     * Passed to getAvailableActivityTypes with the current goals and existingGoal to decide which
     * types the spinner offers.
     */
    private val supportedActivityTypes: List<ActivityType> =
        ActivityFrequencyLegacyGoal.GOAL_ACTIVITY_TYPES.toList()

    /**
     * The range is inclusive, giving 7 choices. getPositionForValue relies on it starting at 1,
     * and new goals start at 3.
     */
    private val MIN_FREQUENCY = 1
    private val MAX_FREQUENCY = 7
    private val DEFAULT_FREQUENCY = 3

    private fun initializeActivityTypePicker(view: View) {
        val context = requireActivity()

        // activityTypeSpinner is filled only when this query emits. Until then, or if the query
        // fails, it has no selection and setGoalDataFromUi keeps the goal's activity type. The
        // subscription is disposed through autoDisposable.
        activityTypeSpinner = view.findViewById<Spinner>(R.id.inputTypeSpinner)
        GoalsRepositoryImpl.getInstance(context).currentGoalsAscTargetDate
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ goals ->
                val availableActivityTypes = getAvailableActivityTypes(
                    supportedActivityTypes.toTypedArray(),
                    goals,
                    existingGoal
                )
                // Picks the starting row from the list actually offered, so it must be computed
                // after that list.
                val startingActivityTypeIndex =
                    getStartingActivityTypeIndex(availableActivityTypes, existingGoal)
                activityTypeSpinner = view.findViewById<Spinner>(R.id.inputTypeSpinner)
                activityTypeSpinner.adapter = ActivityTypeAdapter(requireContext(), availableActivityTypes)
                activityTypeSpinner.setSelection(startingActivityTypeIndex)
                // Returns false so the spinner still handles the touch and opens. Logging only on
                // ACTION_UP records one press per tap rather than one per move event.
                activityTypeSpinner.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE, existingGoal?.timeFrame)
                    }
                    false
                }
            }, { _ ->
                logE("error getting current goals")
            }).addTo(autoDisposable)
    }

    private fun initializeFrequencyPicker(view: View) {
        frequencyPicker = view.findViewById(R.id.frequencyPicker)
        val frequencies = MIN_FREQUENCY..MAX_FREQUENCY

        frequencyPicker.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.WORKOUTS_PER_WEEK, existingGoal?.timeFrame)
            }
            false
        }
        // An existing goal of this type keeps its stored frequency. Otherwise a new goal starts at
        // 3, which sits at position 2.
        val defaultTypeFrequency =
            if (existingGoal is ActivityFrequencyLegacyGoal) (existingGoal as ActivityFrequencyLegacyGoal).frequency else DEFAULT_FREQUENCY

        val adapter = FrequencyAdapter(requireContext(), frequencies.toList())
        frequencyPicker.adapter = adapter
        frequencyPicker.setSelection(adapter.getPositionForValue(defaultTypeFrequency))
    }

    /**
     * Both time-frame views are hidden, so the user never picks a time frame on this screen.
     */
    private fun initializeTimeFramePicker(view: View) {
        view.findViewById<TextView>(R.id.time_frame_header).gone()
        timeFrameSpinner = view.findViewById(R.id.time_frame_picker)
        timeFrameSpinner.gone()
    }

    /**
     * Mutates and returns the same goal object. The frequency cast depends on FrequencyAdapter
     * holding Int items. While the activity spinner has no ActivityType selected, the goal's
     * current activity type is kept.
     */
    private fun setGoalDataFromUi(goal: ActivityFrequencyLegacyGoal): ActivityFrequencyLegacyGoal {
        goal.activityType = (activityTypeSpinner.selectedItem as? ActivityType) ?: goal.activityType
        goal.frequency = frequencyPicker.selectedItem as Int
        goal.timeFrame = if (timeFrameVal == TimeFrame.NONE) null else timeFrameVal

        return goal
    }

    /**
     * New goals start from a fresh ActivityFrequencyLegacyGoal, so only fields set in
     * setGoalDataFromUi come from the screen.
     */
    override fun generateGoal(): Goal = setGoalDataFromUi(ActivityFrequencyLegacyGoal())

    /**
     * Expects a goal of this fragment's type; any other goal makes the cast throw. The activity
     * type is sent as its enum name, or null when none is set.
     */
    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        val frequencyGoal = goal as ActivityFrequencyLegacyGoal
        return ActionEventNameAndProperties.FrequencyGoalSet(
            goalId = frequencyGoal.uuid.toString(),
            targetFrequency = frequencyGoal.frequency,
            activityType = frequencyGoal.activityType?.name,
            targetDate = frequencyGoal.targetDate,
            null,
            false
        )
    }

    override fun getLayoutResourceId(): Int = R.layout.fragment_activity_frequency_goal

    override val isRaceGoal: Boolean = false

    override fun isRecurringGoal() = false

    /**
     * A week count of zero or less shows the too-short error in childFragmentManager and returns
     * false.
     */
    override fun isValidFormData(): Boolean {
        if (DateTimeUtils.weeksBetween(dateStart, dateTarget) > 0) {
            return true
        } else {
            GoalsModule.errorMessageDisplayer.showErrorMessage(
                getString(R.string.goals_frequencyErrorTooShort),
                childFragmentManager
            )
            return false
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so the title comes back after another screen changes it.
        requireActivity().setTitle(R.string.goals_activity_frequency)
    }

    /**
     * The frequency picker is ready at once. The activity spinner is assigned at once but only
     * gets items when the goals query emits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeFrequencyPicker(view)
        initializeActivityTypePicker(view)
        initializeTimeFramePicker(view)
    }

    /**
     * Writes the screen values into existingGoal itself. The cast throws if existingGoal is null
     * or of another goal type.
     */
    override fun updateGoal(): Goal = setGoalDataFromUi(goal = existingGoal as ActivityFrequencyLegacyGoal)

    /**
     * Shows each number in a left-justified closed view and in the platform dropdown row. Both
     * views set their text from the item's own string form.
     */
    class FrequencyAdapter(context: Context, val frequencies: List<Int>) :
        ArrayAdapter<Int>(context, R.layout.spinner_left_justified, frequencies) {
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent) as TextView
            view.text = getItem(position).toString()
            return view
        }

        // Frequencies start at 1, so a listed value sits at position value - 1.
        fun getPositionForValue(value: Int): Int {
            // Any value not in the list, such as 0 or 8, yields -1.
            return frequencies.firstOrNull { it == value }?.let { it - 1 } ?: -1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            view.text = getItem(position).toString()
            return view
        }
    }
}
