package com.ixmevel.callevel.goals.type.frequency

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.trips.model.ActivityType

class WeeklyFrequencyFragment : BaseGoalTypeFragment() {

    private val MIN_FREQUENCY = 1
    private val MAX_FREQUENCY = 7
    private val DEFAULT_FREQUENCY = 3

    private lateinit var activityTypeSpinner: Spinner
    private lateinit var frequencyPicker: Spinner

    override fun getLayoutResourceId(): Int {
        return R.layout.weekly_frequency_goal
    }

    override fun isTargetDateMandatory() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeFrequencyPicker(view)
        initializeActivityTypePicker(view)
    }

    private fun initializeFrequencyPicker(view: View) {
        frequencyPicker = view.findViewById(R.id.frequencyPicker)

        // populate picker list
        val frequencies: MutableList<Int> = ArrayList()
        for (i in MIN_FREQUENCY..MAX_FREQUENCY) {
            frequencies.add(i)
        }

        // Returning false leaves the touch unconsumed so the spinner still opens; logging fires
        // once per tap, on ACTION_UP only.
        frequencyPicker.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.WORKOUTS_PER_WEEK)
                }
                return false
            }

        })

        // set default frequency based on existing Goal or default value
        val frequencyValue: Int
        if (existingGoal is WeeklyFrequencyGoal) {
            frequencyValue = (existingGoal as WeeklyFrequencyGoal).frequency
        } else {
            frequencyValue = DEFAULT_FREQUENCY
        }
        val adapter = FrequencyAdapter(requireContext(), frequencies)
        frequencyPicker.setAdapter(adapter)
        frequencyPicker.setSelection(adapter.getPositionForValue(frequencyValue))
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goals_weeklyFrequencyGoal)
    }

    override val isRaceGoal: Boolean = false

    override fun isValidFormData(): Boolean {
        // Require at least one week between start date and target date
        if (DateTimeUtils.weeksBetween(dateStart, dateTarget) > 0) {
            return true
        }
        val message = getString(R.string.goals_frequencyErrorTooShort)
        GoalsModule.errorMessageDisplayer.showErrorMessage(message, childFragmentManager)
        return false
    }

    override fun generateGoal(): Goal {
        val goal = WeeklyFrequencyGoal()
        return setGoalDataFromUi(goal)
    }

    override fun updateGoal(): Goal {
        // Precondition: only called when editing, with existingGoal already a WeeklyFrequencyGoal;
        // any other type throws ClassCastException.
        val goal = existingGoal as WeeklyFrequencyGoal
        return setGoalDataFromUi(goal)
    }

    private fun setGoalDataFromUi(goal: WeeklyFrequencyGoal): WeeklyFrequencyGoal {
        // Both spinners must have a selection, or these casts fail on null.
        goal.activityType = activityTypeSpinner.selectedItem as ActivityType
        goal.frequency = frequencyPicker.selectedItem as Int
        return goal
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        val frequencyGoal = goal as WeeklyFrequencyGoal
        return ActionEventNameAndProperties.FrequencyGoalSet(
            goal.uuid.toString(),
            frequencyGoal.frequency,
            frequencyGoal.activityType?.name,
            goal.targetDate,
            false
        )
    }

    private fun initializeActivityTypePicker(view: View) {
        activityTypeSpinner = view.findViewById(R.id.inputTypeSpinner)

        val goalManager = GoalManager.getInstance(requireContext())
        val currentGoals = goalManager.currentGoals

        val availableActivityTypes = getAvailableActivityTypes(
            WeeklyFrequencyGoal.GOAL_ACTIVITY_TYPES.toList(),
            currentGoals,
            GoalType.ACTIVITY_FREQUENCY,
            existingGoal
        )
        // The index refers to the filtered list, so it must be computed from
        // availableActivityTypes, not GOAL_ACTIVITY_TYPES.
        val startingActivityTypeIndex = getStartingActivityTypeIndex(availableActivityTypes, existingGoal)

        activityTypeSpinner.setAdapter(ActivityTypeAdapter(requireContext(), availableActivityTypes))
        activityTypeSpinner.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE)
                }
                return false
            }

        })

        // Selection is applied after the adapter is set, since the index is only valid against
        // that adapter.
        activityTypeSpinner.setSelection(startingActivityTypeIndex)
    }

    /**
     * Drop-down rows and the closed spinner both show the pluralized label, for example "3
     * workouts" style text rather than the bare number, so getView and getDropDownView must stay
     * in step.
     */
    class FrequencyAdapter(
        context: Context,
        val frequencies: List<Int?>
    ) : ArrayAdapter<Int?>(context, R.layout.spinner_left_justified, frequencies) {
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent) as TextView
            // Items are never null here because the list is filled only from the
            // MIN_FREQUENCY..MAX_FREQUENCY range.
            val frequency = getItem(position)!!
            // The count is passed twice: once to pick the plural form, once as the format
            // argument.
            view.text = parent.resources.getQuantityString(R.plurals.goals_frequencySelectedText, frequency, frequency)
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            val frequency = getItem(position)!!
            view.text = parent.resources.getQuantityString(R.plurals.goals_frequencySelectedText, frequency, frequency)
            return view
        }

        /**
         * Position is value - 1 because the list is built contiguously from MIN_FREQUENCY = 1;
         * value 3 maps to position 2. Values outside 1..7 return -1. Changing MIN_FREQUENCY breaks
         * this mapping.
         */
        fun getPositionForValue(value: Int): Int {
            val frequency = frequencies.find { it == value }
            return frequency?.let { 
                it - 1
            } ?: -1
        }
    }
}
