package com.ixmevel.callevel.goals.type.frequency

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.asInt
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.extensions.gone
import io.reactivex.android.schedulers.AndroidSchedulers

class ActivityFrequencyFragment : BaseGoalTypeFragment() {


    private val supportedActivityTypes = ActivityFrequencyGoal.GOAL_ACTIVITY_TYPES.toList<ActivityType>()

    private lateinit var activityTypeSpinner: Spinner
    private lateinit var frequencyPicker: Spinner
    private lateinit var timeFrameSpinner: Spinner

    private var timeFrameIndex: Int = TimeFrame.NONE.asInt
    protected var timeFrameVal: TimeFrame = TimeFrame.NONE

    private val MIN_FREQUENCY = 1
    private val MAX_FREQUENCY = 7
    private val DEFAULT_FREQUENCY = 3

    override fun isTargetDateMandatory() = true

    /*
    This checks that the date difference between the start and target dates is at least 7 days.
     */
    override fun isValidFormData(): Boolean {

        // Fewer than one whole week between the dates shows an error and blocks the form.
        if (DateTimeUtils.weeksBetween(dateStart, dateTarget) > 0) {
            return true
        }

        val errorMessage = getString(R.string.goals_frequencyErrorTooShort)
        GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
        return false
    }

    override val isRaceGoal: Boolean = false

    override fun getLayoutResourceId(): Int = R.layout.fragment_activity_frequency_goal

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        val frequencyGoal: ActivityFrequencyGoal = goal as ActivityFrequencyGoal
        return ActionEventNameAndProperties.FrequencyGoalSet(
            frequencyGoal.uuid.toString(),
            frequencyGoal.frequency,
            frequencyGoal.activityType?.name,
            frequencyGoal.targetDate,
            false
        )
    }

    override fun updateGoal(): Goal {
        // The goal being edited must be an ActivityFrequencyGoal, or this cast throws
        // ClassCastException.
        return setGoalDataFromUi(existingGoal as ActivityFrequencyGoal)
    }

    override fun generateGoal(): Goal {
        return setGoalDataFromUi(ActivityFrequencyGoal())
    }

    private fun setGoalDataFromUi(goal: ActivityFrequencyGoal): ActivityFrequencyGoal {
        goal.activityType = activityTypeSpinner.selectedItem as ActivityType
        goal.frequency = frequencyPicker.selectedItem as Int

        // TimeFrame.NONE is stored on the goal as null rather than as a value.
        goal.timeFrame = if(timeFrameVal == TimeFrame.NONE) null else timeFrameVal
        return goal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeFrequencyPicker(view)
        initializeActivityTypePicker(view)
        initializeTimeFramePicker(view)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goals_activity_frequency)
    }

    private fun initializeActivityTypePicker(view: View) {

        // Results are observed on the main thread because the callback builds and configures
        // views.
        GoalManager.getInstance(requireActivity()).currentGoalsRx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { currentGoals ->
                            val availableActivityTypes = getAvailableActivityTypes(supportedActivityTypes.toTypedArray(), currentGoals, existingGoal)
                            val startingActivityTypeIndex = getStartingActivityTypeIndex(availableActivityTypes, existingGoal)

                            // The spinner is only assigned once currentGoalsRx emits, so as a
                            // lateinit it throws if setGoalDataFromUi reads it before the first
                            // emission.
                            activityTypeSpinner = view.findViewById(R.id.inputTypeSpinner)
                            activityTypeSpinner.adapter = ActivityTypeAdapter(requireContext(), availableActivityTypes)
                            activityTypeSpinner.setSelection(startingActivityTypeIndex)
                            // Returning false lets the spinner still handle the touch and open;
                            // logging only on ACTION_UP records one event per tap.
                            activityTypeSpinner.setOnTouchListener{ _: View, me: MotionEvent ->
                                if (me.action == MotionEvent.ACTION_UP) {
                                    logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE, existingGoal?.timeFrame)
                                }
                                false
                            }
                        },
                        {
                            logE(this, "error getting current goals")
                        }
                )
                .addTo(autoDisposable)
    }

    private fun initializeFrequencyPicker(view: View) {
        frequencyPicker = view.findViewById(R.id.frequencyPicker)

        val frequencies = mutableListOf<Int>()
        // The range is inclusive, giving the seven choices 1 to 7.
        for(frequency in MIN_FREQUENCY .. MAX_FREQUENCY) {
            frequencies.add(frequency)
        }

        frequencyPicker.setOnTouchListener{ _: View, me: MotionEvent ->
            if (me.action == MotionEvent.ACTION_UP) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.WORKOUTS_PER_WEEK, existingGoal?.timeFrame)
            }
            false
        }


        // Editing preselects the saved frequency; a new goal starts at DEFAULT_FREQUENCY (3).
        val startingFrequency = if (existingGoal is ActivityFrequencyGoal)
            (existingGoal as ActivityFrequencyGoal).frequency
        else
            DEFAULT_FREQUENCY

        val adapter = FrequencyAdapter(requireContext(), frequencies)
        frequencyPicker.adapter = adapter
        frequencyPicker.setSelection(adapter.getPositionForValue(startingFrequency))
    }

    private fun initializeTimeFramePicker(view: View){
        // Both the time frame header and its picker are hidden, so no time frame is chosen on this
        // screen.
        view.findViewById<TextView>(R.id.time_frame_header).gone()
        timeFrameSpinner = view.findViewById(R.id.time_frame_picker)
        timeFrameSpinner.gone()
    }

    class FrequencyAdapter(context: Context, val frequencies: List<Int>) : ArrayAdapter<Int>(context, R.layout.spinner_left_justified, frequencies) {

        init {
            // The open list uses the platform dropdown row, while the closed spinner uses the
            // left-justified layout.
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The text is set from the item itself so each row shows the plain number.
            val v = super.getView(position, convertView, parent)
            (v as TextView).text = getItem(position)!!.toString()
            return v
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getDropDownView(position, convertView, parent)
            (v as TextView).text = getItem(position)!!.toString()
            return v
        }

        fun getPositionForValue(value: Int) : Int {
            // Values run consecutively from MIN_FREQUENCY = 1, so value n sits at index n - 1 (3
            // gives position 2); a value not in the list gives -1.
            return frequencies.firstOrNull { it == value }?.minus(1) ?: -1
        }
    }

    private val listener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Identity comparison makes only the time frame spinner update timeFrameVal.
            if (parent === timeFrameSpinner) {
                timeFrameVal = parent.getItemAtPosition(position) as TimeFrame
            }
        }
    }
}
