/*
 * Shows the selectable goal types as a list, dims the ones the user can no longer create, and
 * reports a tap to a parent CallbackListener. onViewCreated resolves the listener, then
 * loadGoalsData reads the current goals. Each existing goal removes its activity type from the
 * list kept for its category. Once that load ends, whether it succeeds or fails, doFinally
 * installs GoalListAdapter, which enables a row only while its category still has an activity type
 * left. onClick maps a tapped row's adapter position back onto the same filtered GoalType list the
 * adapter uses, so the two filters must stay identical.
 */
package com.ixmevel.callevel.goals.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.pro.databinding.GoalTypeListItemBinding
import com.ixmevel.callevel.goals.databinding.SelectGoalBinding
import com.ixmevel.callevel.goals.extensions.displayName
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceFragment
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers

class SelectGoalFragment : BaseFragment(), View.OnClickListener {
    private var _binding : SelectGoalBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout or after onDestroyView has
     * cleared it.
     */
    private val binding get() = _binding!!

    private lateinit var callbackListener: CallbackListener
    interface CallbackListener {
        fun onTotalDistanceGoalSelected()
        fun onLongestDistanceGoalSelected()
        fun onTotalTimeGoalSelected()
        fun onRecurringFrequencyGoalSelected()
    }

    private var hasCurrentRaceGoal = false
    /**
     * The spread operator copies each array into a new mutable list, so the remove calls in
     * loadGoalsData change only this fragment's lists and never the shared GOAL_ACTIVITY_TYPES
     * arrays.
     */
    private val longestDistanceGoalActivityTypes: MutableList<ActivityType> =
        mutableListOf(*DistanceFragment.GOAL_ACTIVITY_TYPES)
    private val totalDistanceGoalActivityTypes: MutableList<ActivityType> =
        mutableListOf(*DistanceFragment.GOAL_ACTIVITY_TYPES)
    private val totalTimeGoalActivityTypes: MutableList<ActivityType> =
        mutableListOf(*TotalTimeGoal.GOAL_ACTIVITY_TYPES)
    private val activityFrequencyGoalActivityTypes: MutableList<ActivityType> =
        mutableListOf(*ActivityFrequencyGoal.GOAL_ACTIVITY_TYPES)

    /**
     * A category stays selectable while at least one of its activity types has no current goal.
     * For example, with two allowed types and a current goal on each, the list empties and the
     * category's row is disabled.
     */
    private val allowLongestDistanceGoal: Boolean
        get() = longestDistanceGoalActivityTypes.isNotEmpty()
    private val allowTotalDistanceGoal: Boolean
        get() = totalDistanceGoalActivityTypes.isNotEmpty()
    private val allowTotalTimeGoal: Boolean
        get() = totalTimeGoalActivityTypes.isNotEmpty()
    private val allowWeeklyFrequencyGoal: Boolean
        get() = activityFrequencyGoalActivityTypes.isNotEmpty()

    override fun getViewEventName() = Optional.fromNullable("app.goal.set")

    override fun onClick(v: View) {
        // The row's adapter position indexes a list filtered the same way as
        // GoalListAdapter.selectableGoalTypes, so position 0 here is the type bound at position 0
        // there.
        val pos = binding.goalsRecyclerView.getChildAdapterPosition(v)
        val goalType = GoalType.supportedGoalTypes
            .filter { it != GoalType.RECURRING_ACTIVE_DAYS }[pos]

        // Types not matched below, including non-recurring ACTIVITY_FREQUENCY, reach the empty
        // else branch and fire no callback.
        when (goalType) {
            GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> callbackListener.onTotalDistanceGoalSelected()
            GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> callbackListener.onLongestDistanceGoalSelected()
            GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> callbackListener.onTotalTimeGoalSelected()
            GoalType.RECURRING_ACTIVITY_FREQUENCY -> callbackListener.onRecurringFrequencyGoalSelected()
            else -> {}
        }
    }

    private fun isEligibleGoalType(goalType: GoalType) : Boolean {
        // This when has no else branch, so any new GoalType value must be given a branch here
        // before it compiles.
        return when (goalType) {
            GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> allowTotalDistanceGoal
            GoalType.ACTIVITY_FREQUENCY,  GoalType.RECURRING_ACTIVITY_FREQUENCY -> allowWeeklyFrequencyGoal
            GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> allowLongestDistanceGoal
            GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> allowTotalTimeGoal
            // These types are always shown disabled.
            GoalType.FINISH_RACE, GoalType.RECURRING_ACTIVE_DAYS, GoalType.WEIGHT_LOSS -> false
        }
    }

    private fun loadGoalsData() {
        // The subscription goes into viewAutoDisposable, which onViewCreated binds to the view
        // lifecycle before calling this method.
        viewAutoDisposable.add(GoalsRepositoryImpl.getInstance(requireActivity())
            .currentGoalsAscTargetDate
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                binding.goalsRecyclerView.adapter = GoalListAdapter()
                binding.goalsRecyclerView.layoutManager = LinearLayoutManager(activity)
                binding.goalsRecyclerView.addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        it.forEach { goal ->
                            hasCurrentRaceGoal = hasCurrentRaceGoal || (goal.type == GoalType.FINISH_RACE)
                            when(goal.type) {
                                // Recurring and non-recurring variants share one list. For
                                // example, a RECURRING_TOTAL_DISTANCE goal for an activity type
                                // also makes a non-recurring TOTAL_DISTANCE goal for that type
                                // unavailable. remove drops only one occurrence and does nothing
                                // if the type is already gone.
                                GoalType.TOTAL_DISTANCE -> totalDistanceGoalActivityTypes.remove(goal.activityType)
                                GoalType.RECURRING_TOTAL_DISTANCE -> totalDistanceGoalActivityTypes.remove(goal.activityType)
                                GoalType.ACTIVITY_FREQUENCY -> activityFrequencyGoalActivityTypes.remove(goal.activityType)
                                GoalType.RECURRING_ACTIVITY_FREQUENCY -> activityFrequencyGoalActivityTypes.remove(goal.activityType)
                                GoalType.RACE_DISTANCE -> longestDistanceGoalActivityTypes.remove(goal.activityType)
                                GoalType.RECURRING_RACE_DISTANCE -> longestDistanceGoalActivityTypes.remove(goal.activityType)
                                GoalType.TOTAL_TIME_RECURRING -> totalTimeGoalActivityTypes.remove(goal.activityType)
                                GoalType.TOTAL_TIME_NON_RECURRING -> totalTimeGoalActivityTypes.remove(goal.activityType)
                                else -> null
                            }
                        }
                    }
                },
                { error -> logE("Error getting current goals list" + error.message) }
            )
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = SelectGoalBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is made before loadGoalsData so that the subscription added there follows
        // the view's lifecycle.
        viewAutoDisposable.bindTo(this.getViewLifecycleOwner().lifecycle)
        super.onViewCreated(view, savedInstanceState)
        // Reset on each view creation because the fragment instance can outlive its view.
        hasCurrentRaceGoal = false
        // This must be assigned before rows become clickable, because onClick reads the lateinit
        // listener and would throw if it were unset.
        callbackListener = FragmentUtils.getParent(this, CallbackListener::class.java)
        loadGoalsData()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goals_goalTypeTitle)
    }

    private inner class GoalListAdapter: RecyclerView.Adapter<GoalTypeViewHolder>() {
        /**
         * Must match the filter in onClick exactly, or tapped positions will resolve to the wrong
         * GoalType.
         */
        private val selectableGoalTypes = GoalType.supportedGoalTypes
            .filter { it != GoalType.RECURRING_ACTIVE_DAYS }

        override fun getItemCount(): Int {
            return selectableGoalTypes.count()
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalTypeViewHolder {
            val itemView = GoalTypeListItemBinding.inflate(layoutInflater, parent, false)
            return GoalTypeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: GoalTypeViewHolder, pos: Int) {
            val goalType = selectableGoalTypes[pos]
            val icon = Goal.drawableProvider()
                .getDrawableForGoal(requireContext(), goalType)
            val enabled = isEligibleGoalType(goalType)

            holder.binding.goalTypeItem.let {
                // Disabled rows are drawn at 40% opacity and are given no click listener here.
                it.alpha = if (enabled) 1.0f else 0.4f
                it.setStartIcon(icon)
                it.isEnabled = enabled
                it.isClickable = enabled
                // The fragment itself is the listener; onClick recovers the goal type from the
                // view's adapter position.
                if (enabled) it.setOnClickListener(this@SelectGoalFragment)
                it.setTitle(getString(goalType.displayName))
            }
        }
    }

    inner class GoalTypeViewHolder(var binding: GoalTypeListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
