/*
 * Shows one primary goal inside a clickable cell on a profile. Goals and the owner are read from
 * the fragment arguments on each resume and split into current goals (no end date) and past goals.
 * The first current goal that is not a recurring one wins; failing that, the first past goal is
 * shown if fully complete; otherwise a no-goal prompt appears. Each state clears and refills the
 * same container, and taps on the cell or the prompt open the goals screen with the full list.
 */
package com.ixmevel.callevel.friends.ui.friend.profile.goal

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.goals.FriendGoalsActivity
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.GoalProgressView
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.HeaderCell
import com.ixmevel.callevel.ui.base.BaseFragment

class FriendProfilePrimaryGoalCellFragment : BaseFragment(), View.OnClickListener {

    /**
     * Root view built in onCreateView; every layout state method does nothing while it is null.
     */
    private var layoutContainer: LinearLayout? = null

    private var goals: ArrayList<Goal>? = null
    /**
     * Read from the arguments on each resume; stays null when none was passed.
     */
    private var owner: Friend? = null

    private fun separateGoals(goals: ArrayList<Goal>?) {
        val currentGoals = ArrayList<Goal>()
        val pastGoals = ArrayList<Goal>()

        // Null and empty lists both end in the no-goal state.
        if (goals == null || goals.isEmpty()) {
            setLayoutState(currentGoals, pastGoals)
        } else {
            // Null entries are dropped; a goal with no end date counts as current, any other as
            // past.
            goals.filterNotNull().forEach { goal ->
                if (goal.endDate == null) {
                    currentGoals.add(goal)
                } else {
                    pastGoals.add(goal)
                }
            }

            setLayoutState(currentGoals, pastGoals)
        }
    }

    private fun setCurrentGoalLayoutState(goal: Goal) {
        val layoutContainer = this.layoutContainer
        if (layoutContainer != null) {
            layoutContainer.removeAllViews()

            // Race goals get their own cell layout; every other type uses the progress bar layout.
            val goalView = when (goal.type) {
                GoalType.FINISH_RACE -> {
                    // Inflated unattached, then added explicitly, so the progress view can be
                    // built inside it.
                    requireActivity().layoutInflater.inflate(R.layout.friend_profile_primary_goal_cell, this.layoutContainer, false)
                }
                else -> {
                    requireActivity().layoutInflater.inflate(R.layout.friend_profile_progressbar_goal, this.layoutContainer, false)
                }
            }
            layoutContainer.addView(goalView)
            // The inflated layout root must be a ViewGroup, since the progress view is placed
            // inside it.
            GoalProgressView.createInContainer(
                    requireContext(),
                    goalView as ViewGroup,
                    goal,
                    GoalProgressView.ProgressViewMode.REGULAR
            )

            val goalHeader = goalView.findViewById<HeaderCell>(R.id.meProgressBarGoalHeaderCell)
            // The header is optional, so a layout without that id just skips the summary.
            goalHeader?.setTitleEnd(goal.getSummary(requireActivity()))
        }
    }

    private fun setLayoutState(currentGoals: List<Goal>?, pastGoals: List<Goal>?) {
        logD(this, "set layout to default state")

        // no goal state is the default, update the state if needed
        setNoGoalLayoutState()

        // Recurring active-day goals are never chosen. Example: a current recurring goal plus a
        // past race at 100% leaves the current list empty, so the past race is shown as completed.
        val primaryCurrentGoals = currentGoals?.filterNot { it.type == GoalType.RECURRING_ACTIVE_DAYS }
        val primaryPastGoals = pastGoals?.filterNot { it.type == GoalType.RECURRING_ACTIVE_DAYS }

        if (primaryCurrentGoals?.isNotEmpty() == true) {
            logD(this, "setting layout state for current goal")
            // Only the first remaining goal in list order is shown.
            setCurrentGoalLayoutState(primaryCurrentGoals[0])
        } else if (primaryPastGoals?.isNotEmpty() == true) {
            logD(this, "setting layout state for past goal")
            setPastGoalLayoutState(primaryPastGoals[0])
        } else {
            logD(this, "setting layout state for no goal")
            setNoGoalLayoutState()
        }
    }

    private fun setNoGoalLayoutState() {
        val layoutContainer = this.layoutContainer

        // Skipping while detached keeps requireActivity from throwing an IllegalStateException.
        if (layoutContainer == null || !isAdded) {
            return
        }

        layoutContainer.removeAllViews()
        // With attachToRoot true, inflate returns the container itself, so the lookup finds the
        // prompt cell inside it and routes its taps to onClick.
        requireActivity().layoutInflater
                .inflate(R.layout.friend_profile_no_goal_cta, layoutContainer, true)
            .findViewById<View>(R.id.no_goal_cell).setOnClickListener(this)
    }

    private fun setPastGoalLayoutState(goal: Goal) {
        // Only past goals at 100% or more get the completed cell.
        if (goal.completionPercent < 100) {
            // TODO: is past goal state appropriate for goals 0-99% complete?
            setNoGoalLayoutState()
        } else {
            val layoutContainer = this.layoutContainer
            if (layoutContainer != null) {
                layoutContainer.removeAllViews()
                // The completion text names the owner, or uses the global_you string when no owner
                // was passed.
                owner.let { if (it == null) getString(R.string.global_you) else it.name }.let { name ->
                    requireActivity().layoutInflater.inflate(R.layout.friend_profile_completed_goal, this.layoutContainer, true)
                            .findViewById<ActionCell>(R.id.completedGoalCell)?.apply {
                                subtitle = goal.getCompletionString(requireActivity(), name).toString()
                            }
                }
            }
        }
    }

    override fun onClick(v: View) {
        val intent = Intent(activity, FriendGoalsActivity::class.java)
        // Passes the full unfiltered list, recurring and past goals included; it is null when no
        // goals were given.
        intent.putParcelableArrayListExtra(GOALS_LIST_KEY, goals)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val layout = LinearLayout(this.activity)
        layout.setBackgroundResource(R.drawable.actionable_cell_selector)
        // The whole cell is clickable, so every state, not only the prompt, opens the goals
        // screen.
        layout.setOnClickListener(this)
        layoutContainer = layout
        return layoutContainer as View
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so the container exists when the layout is rebuilt.
        arguments?.let { args ->
            this.goals = args.getParcelableArrayList<Goal>(GOALS_LIST_KEY)
            this.owner = args.getParcelable<Friend>(OWNER_KEY)
        }

        separateGoals(goals)
    }

    companion object {
        private const val GOALS_LIST_KEY = "goalsList"
        private const val OWNER_KEY = "ownerId"

        /**
         * New instance
         *
         * @param goals The goals list
         * @param owner The owner, can be set to null to mean the current logged in user
         */
        fun newInstance(goals: List<Goal>?, owner: CalleVelFriend?): FriendProfilePrimaryGoalCellFragment {
            val args = Bundle()
            args.putParcelableArrayList(GOALS_LIST_KEY, goals as? ArrayList<out Parcelable>)
            args.putParcelable(OWNER_KEY, owner)

            val frag = FriendProfilePrimaryGoalCellFragment()
            frag.arguments = args
            return frag
        }
    }
}
