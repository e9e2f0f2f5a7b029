/*
 * Opens the goal editor: reads a Goal from the launching intent and, by its type, places the
 * matching form fragment in the toolbar container, handing it the goal to edit. Recurring and
 * non-recurring variants of time, race distance and total distance share one fragment each, and an
 * intent without a goal adds no fragment.
 */
package com.ixmevel.callevel.goals.type

import android.os.Bundle
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysFragment
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceFragment
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyFragment
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyRecurringFragment
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceFragment
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceFragment
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeFragment
import com.ixmevel.callevel.goals.type.weightLoss.LoseWeightFragment
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding
import com.google.common.base.Optional

class EditGoalActivity: BaseFragmentActivity() {
    private lateinit var binding: FragmentContainerWithToolbarBinding

    companion object {
        /**
         * Extra key under which callers put the parcelable Goal that onCreate reads.
         */
        var INTENT_KEY_GOAL = "goal"
    }

    override fun getViewEventName(): Optional<String> {
        // The name is a non-null literal, so the Optional is always present.
        return Optional.fromNullable("Edit Goal")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.goalInsights_EditGoal)

        // Null when the extra is absent; the safe-call run below then skips the transaction and
        // leaves the container empty.
        val goal: Goal? = intent.getParcelableExtra(INTENT_KEY_GOAL)
        goal?.run {
            // Used as an expression with no else branch, so this when must cover every GoalType;
            // adding a type will not compile until it is given a fragment here.
            val fragment: BaseGoalTypeFragment = when (type) {
                GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> TotalTimeFragment()
                GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceFragment()
                GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceFragment()
                GoalType.WEIGHT_LOSS -> LoseWeightFragment()
                GoalType.FINISH_RACE -> FinishRaceFragment()
                GoalType.ACTIVITY_FREQUENCY -> ActivityFrequencyLegacyFragment()
                GoalType.RECURRING_ACTIVITY_FREQUENCY -> ActivityFrequencyRecurringFragment()
                GoalType.RECURRING_ACTIVE_DAYS -> ActiveDaysFragment()
            }

            // Set before the transaction commits, so the fragment already holds the goal when it
            // builds its views and reads it there.
            fragment.existingGoal = goal
            // replace, not add: a fragment restored on recreation has lost its goal, so it is
            // swapped for this one instead of a second form being stacked on top of it.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer,fragment).commit()
        }
    }
}
