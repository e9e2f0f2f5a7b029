/*
 * Builds a running race goal from two widgets: the race-type spinner, whose positions index
 * raceTypes, and the duration picker, whose selected time becomes the target pace. isValidFormData
 * rejects a pace that is not positive before generateGoal or updateGoal copies the widgets into a
 * new or the existing FinishRaceGoal. onViewCreated binds the views, limits the picker to 60 to
 * 1800 seconds and prefills from an existing or suggested goal.
 */
package com.ixmevel.callevel.goals.type.finishRace

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.databinding.FinishRaceGoalBinding
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The form of a finish-race goal: the running race, the target pace (per kilometer for a metric
 * race, per mile otherwise) and, through the base form, the race day.
 */
class FinishRaceFragment : BaseGoalTypeFragment() {

    private lateinit var binding: FinishRaceGoalBinding
    /**
     * The spinner's labels are built from this list in the same order, so spinner position i
     * always means raceTypes[i].
     */
    private val raceTypes = RunningRaceType.entries

    override fun generateGoal(): Goal = setGoalDataFromUi(FinishRaceGoal())

    override fun updateGoal(): Goal = setGoalDataFromUi(existingGoal as FinishRaceGoal)

    private fun setGoalDataFromUi(goal: FinishRaceGoal): FinishRaceGoal {
        // The race activity and the trip activity are both fixed to running, which matches the
        // running-only raceTypes list.
        goal.raceActivityType = RaceActivityType.RUNNING
        goal.activityType = ActivityType.RUN
        goal.raceType = raceTypes[binding.raceTypeSpinner.selectedItemPosition]
        goal.targetPace = binding.durationPicker.selectedTime
        return goal
    }

    /**
     * A pace of zero is no pace.
     */
    override fun isValidFormData(): Boolean {
        // Reads the picker directly rather than a cached value, so the saved pace is exactly the
        // time checked here.
        if (binding.durationPicker.selectedTime <= 0.0) {
            GoalsModule.errorMessageDisplayer.showErrorMessage(getString(R.string.goals_invalidPaceMessage), childFragmentManager)
            return false
        }
        return true
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        goal as FinishRaceGoal
        // Logs the race type by its type name, not by its numeric value.
        return ActionEventNameAndProperties.RaceGoalSet(goal.uuid.toString(), goal.raceType.getType(), goal.targetPace, goal.targetDate)
    }

    override fun isRecurringGoal(): Boolean = false

    override val isRaceGoal: Boolean = true

    override fun getLayoutResourceId(): Int = R.layout.finish_race_goal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FinishRaceGoalBinding.bind(view)
        binding.raceTypeSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            raceTypes.map { it.getLabel(requireContext()) }
        )
        binding.durationPicker.setMinSeconds(MIN_PACE_SECONDS)
        binding.durationPicker.setMaxSeconds(MAX_PACE_SECONDS)
        binding.raceTargetPaceLabel.setTitleStart(getString(R.string.goals_targetPace))

        // An existing goal takes precedence over a suggested one.
        (existingGoal ?: suggestedGoal)?.let { it as FinishRaceGoal }?.let { goal ->
            val index = raceTypes.indexOfFirst { it.getValue() == goal.raceType.getValue() }
            if (index >= 0) binding.raceTypeSpinner.setSelection(index)
            binding.durationPicker.setSelectedTime(goal.targetPace)
            // Only a prefilled goal changes whether the spinner is enabled; a blank form keeps the
            // state from the layout.
            binding.raceTypeSpinner.isEnabled = isEditable
        }
        // Runs whether or not a goal was prefilled, after any setSelectedTime call, so the labels
        // follow the final time.
        binding.durationPicker.updateLabels()
    }

    companion object {
        private const val MIN_PACE_SECONDS = 60
        /**
         * 30 * 60 = 1800 seconds, a 30-minute upper bound per unit, against the lower bound of one
         * minute.
         */
        private const val MAX_PACE_SECONDS = 30 * 60
    }
}
