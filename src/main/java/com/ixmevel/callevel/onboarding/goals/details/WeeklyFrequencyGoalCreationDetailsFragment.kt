/*
 * Edits a WeeklyFrequencyGoal through three inputs: activity type, times per week and an optional
 * target date. onCreateView inflates the binding and subscribes to each input. A change mutates
 * the held goal and emits it on the inherited viewEventsSubject. onStart and setGoal push the
 * goal's values back into the inputs via showGoal. Picker positions are turned into values through
 * ACTIVITY_TYPES and the frequencies array, so each input's items must stay in the same order as
 * its backing list. dateField hands the date input to callers.
 */
package com.ixmevel.callevel.onboarding.goals.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.WeeklyFrequencyGoal
import com.ixmevel.callevel.onboarding.goals.GoalUtils
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.WeeklyFrequencyGoalCreationDetailsLayoutBinding
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.InputDate
import java.util.Date

class WeeklyFrequencyGoalCreationDetailsFragment : BaseGoalCreationDetailsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * updates outside that window do nothing.
     */
    private var binding: WeeklyFrequencyGoalCreationDetailsLayoutBinding? = null
    /**
     * Mutated in place by every input subscription; while it is null, user changes are not
     * recorded or emitted.
     */
    private var goal: WeeklyFrequencyGoal? = null

    companion object {

        fun newInstance(goal: WeeklyFrequencyGoal): WeeklyFrequencyGoalCreationDetailsFragment {
            return WeeklyFrequencyGoalCreationDetailsFragment().also {
                it.goal = goal
            }
        }

        /**
         * Index-aligned with the activity picker items, so a selected position maps directly to an
         * entry here.
         */
        private val ACTIVITY_TYPES = WeeklyFrequencyGoal.GOAL_ACTIVITY_TYPES
    }

    /**
     * Allowed counts from 1 to 7, so picker position p means p + 1 times per week.
     */
    private val frequencies = (1..7).toList().toIntArray()

    private fun setupActivityType() {
        binding?.inputActivityType?.apply {
            prompt = getString(R.string.goals_inputTypeLabel)

            context?.let { context ->
                val values = ACTIVITY_TYPES.map { value -> GoalUtils.getDescriptionForPicker(value, context) }.toTypedArray()
                setItemsForPicker(values)
                setItemsForEditText(values)
            }

            onItemSelectedUpdates
                .subscribe({ position: Int ->
                    goal?.let {
                        it.activityType = ACTIVITY_TYPES[position]
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("WeeklyFrequencyGoalCreationDetailsFragment", "Error in activity type updates").onError(it) })
        }
    }

    private fun setupDate() {
        binding?.inputDate?.apply {
            setMessagePickDate(context.getString(R.string.goal_creation_details_date_empty))
            // Dates before the moment of setup cannot be picked.
            setMinDate(Date())
            dateUpdates
                .subscribe({ result: InputDate.DateResult ->
                    goal?.let {
                        // Any non-Success result resets the target date to null before the goal is
                        // emitted.
                        if (result is InputDate.DateResult.Success) {
                            it.targetDate = result.date
                        } else {
                            it.targetDate = null
                        }
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("WeeklyFrequencyGoalCreationDetailsFragment", "Error in date updates").onError(it) })
        }
    }

    private fun setupFrequency() {
        binding?.inputFrequency?.apply {
            prompt = getString(R.string.goals_frequencyPickerLabel)

            // The plural resource is chosen by count and then formatted with that count, so the
            // labels for 1 and for 3 can use different wording.
            val values = frequencies.map { value -> resources.getQuantityString(R.plurals.goals_weeklyFrequencyOption, value).format(value) }.toTypedArray()
            setItemsForPicker(values)

            // The edit text shows only the bare number, such as "3", while the picker shows the
            // longer label.
            val valuesEditText = frequencies.map { value -> "$value" }.toTypedArray()
            setItemsForEditText(valuesEditText)

            onItemSelectedUpdates
                .subscribe({ position: Int ->
                    goal?.let {
                        // Selecting position 2 stores frequencies[2], which is 3.
                        it.frequency = frequencies[position]
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("WeeklyFrequencyGoalCreationDetailsFragment", "Error in frequency updates").onError(it) })
        }
    }

    private fun setupUI() {
        setupActivityType()
        setupFrequency()
        setupDate()
    }

    /**
     * Null fields are skipped by the type and frequency updates, but a null date still reaches
     * setDate.
     */
    private fun showGoal(goal: WeeklyFrequencyGoal?) {
        updateActivityType(goal?.activityType)
        updateFrequency(goal?.frequency)
        updateDate(goal?.targetDate)
    }

    private fun updateActivityType(type: ActivityType?) {
        binding?.inputActivityType?.apply {
            type?.let { type ->
                val index = ACTIVITY_TYPES.indexOfFirst { item -> item == type }
                setSelection(index)
            }
        }
    }

    private fun updateDate(date: Date?) {
        binding?.inputDate?.setDate(date)
    }

    private fun updateFrequency(integer: Int?) {
        binding?.inputFrequency?.apply {
            integer?.let {
                // A frequency outside 1 to 7 yields index -1; a value of 4 yields index 3.
                val index = frequencies.indexOfFirst { item -> item == it }
                setSelection(index)
            }
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so callers must handle a missing
     * field.
     */
    fun dateField(): InputDate? {
        return binding?.inputDate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupUI runs on each view creation, so the subscriptions are always bound to the current
        // binding.
        binding = WeeklyFrequencyGoalCreationDetailsLayoutBinding.inflate(inflater)
        setupUI()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Copies the goal into the inputs on every start, covering a goal that was set before the
        // view existed.
        showGoal(goal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Goals of other types leave this fragment unchanged; a WeeklyFrequencyGoal replaces the held
     * goal and is shown at once.
     */
    override fun setGoal(goal: Goal) {
        if (goal is WeeklyFrequencyGoal) {
            this.goal = goal
            showGoal(goal)
        }
    }
}
