/*
 * Lists every goal type in a RecyclerView and lets the user pick one that can still be added.
 * onAttach reads the current goals and trims the per-type activity lists or sets flags. The
 * adapter later asks isEligibleGoalType for each row, so onAttach must run before the list is
 * bound. A click turns the row position back into a GoalType and forwards it to the parent's
 * CallbackListener.
 */
package com.ixmevel.callevel.goals

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.database.managers.GoalManager
import com.ixmevel.callevel.pro.databinding.GoalTypeListItemBinding
import com.ixmevel.callevel.goals.databinding.SelectGoalBinding
import com.ixmevel.callevel.goals.extensions.displayName
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.GoalType.FINISH_RACE
import com.ixmevel.callevel.goals.model.GoalType.RACE_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.WEIGHT_LOSS
import com.ixmevel.callevel.goals.model.GoalType.TOTAL_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.ACTIVITY_FREQUENCY
import com.ixmevel.callevel.goals.type.DistanceFragment
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal as WeeklyFrequencyGoal
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional

/**
 * A fragment representing a list of the goal types.
 */
class SelectGoalFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onAttach; onClick needs it to report the chosen goal type.
     */
    private lateinit var callbackListener: CallbackListener

    /**
     * Each list starts with every allowed activity type and loses those already covered by a
     * current goal; its goal type stays selectable while the list has any entries left.
     */
    private val longestDistanceGoalActivityTypes: MutableList<ActivityType>
    private val totalDistanceGoalActivityTypes: MutableList<ActivityType>
    private val weeklyFrequencyGoalActivityTypes: MutableList<ActivityType>

    /**
     * For example, if two activity types are allowed and current RACE_DISTANCE goals exist for
     * both, the list is empty and this returns false, so that row is dimmed.
     */
    private val allowLongestDistanceGoal: Boolean
        get() = longestDistanceGoalActivityTypes.size > 0

    private val allowTotalDistanceGoal: Boolean get() = totalDistanceGoalActivityTypes.size > 0

    private val allowWeeklyFrequencyGoal: Boolean
        get() = weeklyFrequencyGoalActivityTypes.size > 0

    /**
     * Weight-loss and race goals do not depend on activity type, so a single current goal of
     * either type blocks adding another.
     */
    private var hasCurrentLoseWeightGoal = false
    private var hasCurrentRaceGoal = false

    private var _binding: SelectGoalBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun getViewEventName() = Optional.fromNullable("app.goal.set")

    // Every goal type starts with all of its activity types available
    init {
        // toMutableList makes fresh copies, so removals in onAttach never change the shared
        // GOAL_ACTIVITY_TYPES constants.
        longestDistanceGoalActivityTypes = DistanceFragment.GOAL_ACTIVITY_TYPES.toMutableList()
        totalDistanceGoalActivityTypes = DistanceFragment.GOAL_ACTIVITY_TYPES.toMutableList()
        weeklyFrequencyGoalActivityTypes = WeeklyFrequencyGoal.GOAL_ACTIVITY_TYPES.toMutableList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SelectGoalBinding.inflate(layoutInflater, container, false).run {
            _binding = this
            root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses binding, so the view must already exist; the adapter reads the eligibility state
        // computed in onAttach.
        binding.goalsRecyclerView.adapter = GoalListAdapter()
        binding.goalsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.goalsRecyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The CallbackListener doc requires the containing activity to implement this interface;
        // the listener is found through FragmentUtils.getParent.
        callbackListener = FragmentUtils.getParent(this, CallbackListener::class.java)

        // Check the current goals, exclude any goal types which the user has already tried and
        // exclude any activity types that the user has already selected a goal for
        val currentGoals = GoalManager.getInstance(activity).currentGoals
        // With no current goals, both flags are cleared and the lists stay full, so every goal
        // type is eligible.
        if (currentGoals.isEmpty()) {
            hasCurrentLoseWeightGoal = false
            hasCurrentRaceGoal = false
            return
        }

        hasCurrentLoseWeightGoal = false
        hasCurrentRaceGoal = false

        // The flags are OR-ed across all goals, so one matching goal is enough to set each flag.
        for (goal in currentGoals) {
            hasCurrentRaceGoal = hasCurrentRaceGoal or (goal.type == FINISH_RACE)
            hasCurrentLoseWeightGoal = hasCurrentLoseWeightGoal or (goal.type == WEIGHT_LOSS)

            when (goal.type) {
                // remove drops only the first match and does nothing if the type is already gone,
                // so duplicate goals for one activity type do no harm.
                RACE_DISTANCE -> longestDistanceGoalActivityTypes.remove(goal.activityType)
                TOTAL_DISTANCE -> totalDistanceGoalActivityTypes.remove(goal.activityType)
                ACTIVITY_FREQUENCY -> weeklyFrequencyGoalActivityTypes.remove(goal.activityType)
                FINISH_RACE -> Unit
                WEIGHT_LOSS -> Unit
            }
        }
    }

    /**
     * The when covers all five goal types, so every row gets an answer without a fallback branch.
     */
    private fun isEligibleGoalType(goalType: GoalType): Boolean {
        return when (goalType) {
            RACE_DISTANCE -> allowLongestDistanceGoal
            TOTAL_DISTANCE -> allowTotalDistanceGoal
            ACTIVITY_FREQUENCY -> allowWeeklyFrequencyGoal
            WEIGHT_LOSS -> !hasCurrentLoseWeightGoal
            FINISH_RACE -> !hasCurrentRaceGoal
        }
    }

    /**
     * The activity containing this fragment must implement this inner interface to receive the
     * callback when the goal type has been selected
     */
    interface CallbackListener {
        fun onWeightLossGoalSelected()
        fun onLongestDistanceGoalSelected()
        fun onTotalDistanceGoalSelected()
        fun onWeeklyFrequencyGoalSelected()
        fun onFinishRaceGoalSelected()
    }

    private inner class GoalListAdapter : RecyclerView.Adapter<GoalTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, pos: Int): SelectGoalFragment.GoalTypeViewHolder {
            val binding = GoalTypeListItemBinding.inflate(layoutInflater, parent, false)
            return GoalTypeViewHolder(binding)
        }

        override fun getItemCount(): Int {
            // We always show all types of goals, but only make the eligible ones clickable
            return GoalType.values().size
        }

        override fun onBindViewHolder(viewHolder: GoalTypeViewHolder, pos: Int) {
            // The row position is used directly as the GoalType value, so row order follows
            // fromValue's numbering.
            val goalType = GoalType.fromValue(pos)

            val goalTypeDrawable = Goal.drawableProvider().getDrawableForGoal(requireContext(), goalType)
            val isEligibleGoalType = isEligibleGoalType(goalType)

            viewHolder.binding.goalTypeItem.apply {
                // Rows that are not eligible are dimmed to 0.4 alpha, disabled and get no click
                // listener; only eligible rows reach onClick.
                alpha = if (isEligibleGoalType) 1.0f else 0.4f
                setStartIcon(goalTypeDrawable)
                isEnabled = isEligibleGoalType
                isClickable = isEligibleGoalType
                if (isEligibleGoalType) setOnClickListener(this@SelectGoalFragment)
                setTitle(getString(goalType.displayName))
            }
        }
    }

    /**
     * Holds the row binding so onBindViewHolder can reach goalTypeItem.
     */
    inner class GoalTypeViewHolder(var binding: GoalTypeListItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onClick(v: View) {
        /**
         * Uses the same position-to-GoalType mapping as onBindViewHolder, so the callback matches
         * the row that was tapped.
         */
        when (GoalType.fromValue(binding.goalsRecyclerView.getChildAdapterPosition(v))) {
            RACE_DISTANCE -> callbackListener.onLongestDistanceGoalSelected()
            TOTAL_DISTANCE -> callbackListener.onTotalDistanceGoalSelected()
            ACTIVITY_FREQUENCY -> callbackListener.onWeeklyFrequencyGoalSelected()
            WEIGHT_LOSS -> callbackListener.onWeightLossGoalSelected()
            FINISH_RACE -> callbackListener.onFinishRaceGoalSelected()
            else -> return
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the title on every resume so it replaces whatever title the activity showed before.
        requireActivity().setTitle(R.string.goals_goalTypeTitle)
    }
}
