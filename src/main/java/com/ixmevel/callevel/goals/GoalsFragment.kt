/*
 * Shows goals in two sections, current and past, each with a header that states how many views its
 * section holds. updateUi sends each goal to one of two prepare methods, depending on whether the
 * goal is active. Each prepare method reuses the view recorded for the goal's UUID in
 * displayedGoalMap or inflates a new one, moves it between containers, and fills in its text and
 * icon. onCreateView sets up the binding, the map and the drawable provider, so updateUi depends
 * on that call having received a non-null container.
 */
package com.ixmevel.callevel.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.GoalsBinding
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.ui.GoalDrawableProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.other.TwoLineCell
import java.util.UUID

open class GoalsFragment : BaseGoalsFragment() {

    /**
     * Holds, per goal UUID, the container a goal's view was placed in and the view itself, so
     * repeated updateUi calls update that view in place.
     */
    private var displayedGoalMap: MutableMap<UUID, DisplayedGoalView>? = null

    private var _binding: GoalsBinding? = null
    /**
     * Throws when read before onCreateView has inflated the layout or after onDestroyView has
     * cleared it.
     */
    val binding: GoalsBinding get() = _binding!!
    private var goalDrawableProvider: GoalDrawableProvider? = null
    /**
     * Used by preparePastGoalView; the current-goal path inflates through the fragment's own
     * layoutInflater instead.
     */
    private var inflater: LayoutInflater? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        // With no container nothing is inflated and null is returned, leaving the binding and map
        // unset.
        container?.let {
            _binding = GoalsBinding.inflate(inflater, it, false)
            displayedGoalMap = HashMap<UUID, DisplayedGoalView>().apply { clear() }
            goalDrawableProvider = GoalDrawableProvider()
            return binding.root
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun updateUi(goals: List<Goal>) {
        LogUtil.d(TAG, "entering updateUi")
        // A fragment not attached to its activity hides the section and returns, but only when
        // there are goals; an empty list falls through to the normal path.
        if (!isAdded && goals.isNotEmpty()) {
            binding.viewGoalsContainer.visibility = View.GONE
            return
        }
        binding.viewGoalsContainer.visibility = if (goals.isNotEmpty()) View.VISIBLE else View.GONE
        goals.forEach { goal ->
            val displayedGoalView = displayedGoalMap?.get(goal.uuid)
            if (goal.isActiveGoal) {
                prepareCurrentGoalView(goal, displayedGoalView)
            } else {
                preparePastGoalView(goal, displayedGoalView)
            }
        }

        // childCount counts every view in the container, including views for goals passed in
        // earlier calls, since nothing here removes views for goals absent from the list.
        binding.currentGoalsHeader.setTitleStart(
            getString(
                R.string.goals_currentGoalsHeader,
                binding.currentGoalsContainer.childCount
            )
        )
        binding.pastGoalsHeader.setTitleStart(
            getString(
                R.string.goals_pastGoalsHeader,
                binding.pastGoalsContainer.childCount
            )
        )
    }

    private fun prepareCurrentGoalView(goal: Goal, displayedGoalView: DisplayedGoalView?) {
        val existingView = displayedGoalView?.displayView
        // A view found in the past container is taken out of it and reused, a view found anywhere
        // else is reused as is, and only a goal with no recorded view gets a newly inflated one.
        val goalView = if (displayedGoalView != null && displayedGoalView.displayContainer == binding.pastGoalsContainer) {
            binding.pastGoalsContainer.removeView(displayedGoalView.displayView)
            existingView
        } else if (displayedGoalView != null && displayedGoalView.displayContainer != binding.pastGoalsContainer) {
            existingView
        } else {
            // A FINISH_RACE goal gets the race countdown layout; every other type gets the
            // progress bar layout.
            when (goal.type) {
                GoalType.FINISH_RACE -> {
                    layoutInflater.inflate(
                        R.layout.goal_race_countdown,
                        binding.currentGoalsContainer,
                        false
                    )
                }
                else -> {
                    layoutInflater.inflate(
                        R.layout.goal_progressbar_goal,
                        binding.currentGoalsContainer,
                        false
                    )
                }
            }.apply {
                binding.currentGoalsContainer.addView(this)
                displayedGoalMap?.put(
                    goal.uuid,
                    DisplayedGoalView(binding.currentGoalsContainer, this!!)
                )
            }
        }

        // The cast requires the chosen view to be a ViewGroup.
        GoalProgressView.createInContainer(
            requireContext(),
            goalView as ViewGroup,
            goal,
            GoalProgressView.ProgressViewMode.REGULAR
        )

        val headerView = goalView.findViewById<ActionCell>(R.id.headerData)

        // Header text and icon are set only while the fragment has an activity; otherwise the
        // header keeps its previous content.
        activity?.let { activity ->
            val iconDrawable = goalDrawableProvider!!.getDrawableForGoal(requireContext(), goal)
            headerView.setTitle(goal.getSummary(activity))
            headerView.setSubtitle(goal.getTargetDateSummary(activity).toString())
            headerView.setStartIcon(iconDrawable)
        }
    }

    private fun preparePastGoalView(goal: Goal, displayedGoalView: DisplayedGoalView?) {
        // A stored view that is not a TwoLineCell leaves this null until a past view is inflated.
        var goalView = displayedGoalView?.displayView as? TwoLineCell
        // Takes the view out of the current section when the goal has moved from active to past.
        if (displayedGoalView != null && displayedGoalView.displayContainer == binding.currentGoalsContainer) {
            binding.currentGoalsContainer.removeView(displayedGoalView.displayView)
        }
        // The inflated root goes into the container, but the map records the inner TwoLineCell
        // found by R.id.content.
        if (displayedGoalView == null || displayedGoalView.displayContainer != binding.pastGoalsContainer) {
            val pastGoalView = inflater!!.inflate(
                    R.layout.past_goal,
                    binding.pastGoalsContainer,
                    false
                )
            goalView = pastGoalView.findViewById<TwoLineCell>(R.id.content)

            binding.pastGoalsContainer.addView(pastGoalView)
            displayedGoalMap!![goal.uuid] = DisplayedGoalView(binding.pastGoalsContainer, goalView!!)
        }

        goalView!!.firstLineTextView.text = goal.getPastGoalTitle(false, requireContext())
        goalView.setFirstLineTextAppearance(R.style.Goals_Cell_Title)
        goalView.secondLineTextView.text = goal.getPastGoalSummary(false, requireContext())
        goalView.setSecondLineTextAppearance(R.style.Goals_Cell_Subtitle)
        val iconDrawable = goalDrawableProvider!!.getDrawableForGoal(requireContext(), goal)
        // A goal below 100 percent is labelled unachieved, so 99 gives unachieved and 100 or more
        // gives achieved.
        val label = if (goal.completionPercent < 100) {
            getString(R.string.goals_unachieved)
        } else {
            getString(R.string.goals_achieved)
        }
        goalView.leftIconCaptionTextView.text = label
        goalView.leftIcon.setImageDrawable(iconDrawable)
        goalView.leftIconCaptionTextView.setTextAppearance(R.style.Goals_Cell_Icon_Label)
    }

    /**
     * Pairs a goal's view with the container it was added to, which the prepare methods compare
     * against to decide whether to move, reuse or inflate.
     */
    protected inner class DisplayedGoalView(
        val displayContainer: ViewGroup,
        val displayView: View
    )

    companion object {
        private val TAG = GoalsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(goals: List<Goal>): GoalsFragment {
            val goalsFragment = GoalsFragment()
            val argumentBundle = Bundle()
            // The cast throws unless the list is already an ArrayList at runtime.
            argumentBundle.putParcelableArrayList("goalsList", goals as ArrayList<Goal>)
            goalsFragment.arguments = argumentBundle
            return goalsFragment
        }
    }
}
