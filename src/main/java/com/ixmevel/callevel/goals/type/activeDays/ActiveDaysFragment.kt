/*
 * isValidFormData parses the typed day count and keeps it in activeDaysVal. generateGoal and
 * updateGoal then copy it, with a weekly time frame, into a new or the existing ActiveDaysGoal.
 * onViewCreated also seeds activeDaysVal from a prefilled goal. Validation re-reads the text,
 * though, so whatever is typed last is what gets saved.
 */
package com.ixmevel.callevel.goals.type.activeDays

import android.os.Bundle
import android.view.View
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.analytics
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.ui.BaseEditText

/**
 * The form of an active-days goal: how many days of each week the user wants to be active, from
 * 1 to 7. The goal recurs weekly.
 */
class ActiveDaysFragment : BaseGoalTypeFragment() {

    private lateinit var activeDaysInput: BaseEditText
    /**
     * Null until parsed or prefilled, and null again after validation when the text is not a whole
     * number, for example "3.5" or blank.
     */
    private var activeDaysVal: Int? = null

    override fun generateGoal(): Goal = setGoalDataFromUi(ActiveDaysGoal())

    /**
     * The cast throws if there is no existing goal or it is another goal type.
     */
    override fun updateGoal(): Goal = setGoalDataFromUi(existingGoal as ActiveDaysGoal)

    private fun setGoalDataFromUi(goal: ActiveDaysGoal): ActiveDaysGoal {
        // isValidFormData has checked the value before a goal is generated or updated.
        goal.activeDays = activeDaysVal!!
        goal.timeFrame = TimeFrame.WEEK
        return goal
    }

    override fun isValidFormData(): Boolean {
        // Trimmed, so " 4 " reads as 4; text outside the Int range also gives null.
        activeDaysVal = activeDaysInput.text.toString().trim().toIntOrNull()
        val days = activeDaysVal
        // Bounds are inclusive, so 0 and 8 both show the error and return false, while 1 and 7
        // pass.
        if (days == null || days !in 1..DAYS_PER_WEEK) {
            GoalsModule.errorMessageDisplayer.showErrorMessage(getString(R.string.goals_invalidActiveDaysMessage), childFragmentManager)
            return false
        }
        return true
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        goal as ActiveDaysGoal
        // The time frame is logged through its analytics mapping, which setGoalDataFromUi has set
        // to WEEK for goals built by this form.
        return ActionEventNameAndProperties.FrequencyGoalSet(goal.uuid.toString(), goal.activeDays, null, goal.targetDate, goal.timeFrame?.analytics, false)
    }

    override fun isRecurringGoal(): Boolean = true

    override val isRaceGoal: Boolean = false

    override fun getLayoutResourceId(): Int = R.layout.fragment_active_days_goal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activeDaysInput = view.findViewById(R.id.activeDaysInput)
        // An existing goal takes precedence over a suggested one.
        val goal = (existingGoal ?: suggestedGoal) as ActiveDaysGoal?
        goal?.let {
            activeDaysVal = it.activeDays
            activeDaysInput.setText(it.activeDays.toString())
        }
    }

    companion object {
        private const val DAYS_PER_WEEK = 7
    }
}
