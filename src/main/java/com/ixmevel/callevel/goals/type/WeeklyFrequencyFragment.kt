/*
 * Edit form for a weekly frequency goal, where two spinners choose an activity type and a count of
 * workouts per week from 1 to 7, seeded from the goal being edited when there is one. updateGoal
 * and generateGoal both copy the spinner selections into a WeeklyFrequencyGoal, updateGoal editing
 * the existing object in place and generateGoal filling a new one. The form is accepted only when
 * weeksBetween gives a positive count for the start and target dates. A saved goal is turned into
 * a frequency-set analytics event.
 */
package com.ixmevel.callevel.goals.type

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.frequency.WeeklyFrequencyGoal
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.trips.model.ActivityType

class WeeklyFrequencyFragment: BaseGoalFragment() {
    private val MIN_FREQUENCY = 1
    private val MAX_FREQUENCY = 7
    /**
     * Preselected count when no weekly frequency goal is being edited.
     */
    private val DEFAULT_FREQUENCY = 3

    private lateinit var frequencyPicker: Spinner
    private lateinit var activityTypeSpinner: Spinner

    override fun getLayoutResourceId(): Int {
        return R.layout.weekly_frequency_goal
    }

    override fun updateGoal(): Goal {
        // Assumes existingGoal is a WeeklyFrequencyGoal; the cast throws for any other class.
        return setGoalDataFromUi(existingGoal as WeeklyFrequencyGoal)
    }

    override fun generateGoal(): Goal {
        return setGoalDataFromUi(WeeklyFrequencyGoal())
    }

    /**
     * Reads the spinners, so it must run only after onViewCreated has initialised them; the
     * frequency spinner holds Ints from FrequencyAdapter, which is why the cast to Int holds.
     */
    private fun setGoalDataFromUi(weeklyGoal: WeeklyFrequencyGoal): WeeklyFrequencyGoal {
        weeklyGoal.activityType = activityTypeSpinner.selectedItem as ActivityType
        weeklyGoal.frequency = frequencyPicker.selectedItem as Int

        return weeklyGoal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeFrequencyPicker(view)
        initializeActivityTypePicker(view)
    }

    private fun initializeActivityTypePicker(view: View) {
        activityTypeSpinner = view.findViewById(R.id.inputTypeSpinner)
        val currentGoals = GoalManager.getInstance(requireContext()).getCurrentGoals()
        // The offered types start from WeeklyFrequencyGoal.GOAL_ACTIVITY_TYPES and are passed to
        // the base helper along with the user's current goals, the ACTIVITY_FREQUENCY type and the
        // goal being edited.
        val availableActivityTypesForGoal = getAvailableActivityTypes(WeeklyFrequencyGoal.GOAL_ACTIVITY_TYPES.toList(), currentGoals, GoalType.ACTIVITY_FREQUENCY, existingGoal)

        val startingSelectedIndex = getStartingActivityTypeIndex(availableActivityTypesForGoal, existingGoal)
        val adapter = ActivityTypeAdapter(requireContext(), availableActivityTypesForGoal)
        activityTypeSpinner.adapter = adapter

        // Logs once per tap, when the finger lifts, and returns false so the spinner still handles
        // the touch and opens its list.
        activityTypeSpinner.setOnTouchListener{ _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE)
            }
            false
        }
        // Called after the adapter is attached, because the index refers to the adapter's items.
        activityTypeSpinner.setSelection(startingSelectedIndex)
    }

    private fun initializeFrequencyPicker(view: View) {
        frequencyPicker = view.findViewById(R.id.frequencyPicker)
        val frequencies = (MIN_FREQUENCY..MAX_FREQUENCY).toList()

        // Same pattern as the activity type spinner: log on ACTION_UP, return false so the touch
        // is not consumed.
        frequencyPicker.setOnTouchListener{ _, event ->
            if(event.action == MotionEvent.ACTION_UP) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.WORKOUTS_PER_WEEK)
            }
            false
        }

        // The safe cast falls back to 3 both when no goal is being edited and when the existing
        // goal is of another class.
        val startFreq = (existingGoal as? WeeklyFrequencyGoal)?.frequency ?: DEFAULT_FREQUENCY

        val adapter = FrequencyAdapter(requireContext(), frequencies)
        frequencyPicker.adapter = adapter
        // Example: editing a goal with frequency 5 selects position 4.
        frequencyPicker.setSelection(adapter.getPositionForValue(startFreq))
    }

    override fun isValidFormData(): Boolean {
        // When weeksBetween gives zero or less, an error is shown through the module's displayer
        // on the child fragment manager and the form is rejected.
        return if(DateTimeUtils.weeksBetween(dateStart, dateTarget) > 0) {
            true
        } else {
            val errorMessage = getString(R.string.goals_frequencyErrorTooShort)

            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            false
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goals_weeklyFrequencyGoal)
    }

    /**
     * Builds the analytics event describing the frequency goal that was set.
     */
    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties? {
        val weeklyFrequencyGoal = goal as WeeklyFrequencyGoal
        // The first four values come from the goal itself; activityType may be null, in which case
        // its name is passed as null.
        return ActionEventNameAndProperties.FrequencyGoalSet(
                weeklyFrequencyGoal.uuid.toString(),
                weeklyFrequencyGoal.frequency,
                weeklyFrequencyGoal.activityType?.name,
                weeklyFrequencyGoal.targetDate,
                false
        )
    }

    override fun isRaceGoal(): Boolean {
        return false
    }

    override fun isTargetDateMandatory(): Boolean {
        return true
    }

    /**
     * Both the closed spinner and its drop-down rows show each number through a plural string,
     * with the number as both quantity and format argument, so 1 and 3 can pick different word
     * forms.
     */
    class FrequencyAdapter(context: Context, val frequencies: List<Int>): ArrayAdapter<Int>(context, R.layout.spinner_left_justified, frequencies) {

        init {
            // Drop-down rows use the platform item layout, while the closed spinner uses the
            // left-justified layout passed to the super constructor.
            this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            (view as TextView).apply {
                // position always comes from this adapter's own list, so getItem returns a value
                // here.
                val frequency = getItem(position)!!
                text = parent.resources.getQuantityString(R.plurals.goals_frequencySelectedText, frequency, frequency)
            }
            return view
        }

        // Frequencies start at 1, so a value's position is the value minus one
        fun getPositionForValue(value: Int): Int {
            // find returns the matching value itself, so 3 gives position 2; a value outside the
            // list gives -1.
            return frequencies
                    .find { freq -> freq == value }
                    ?.let { index -> index - 1 } ?: -1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // super.getView fills the row with the Int's plain text; the apply block below
            // overwrites it with the plural text.
            val textView = super.getView(position, convertView, parent) as TextView
            textView.apply {
                val frequency = getItem(position)!!
                text = parent.resources.getQuantityString(R.plurals.goals_frequencySelectedText, frequency, frequency)
            }
            return textView
        }
    }
}
