/*
 * Shows a goals screen that puts one of two child fragments into a container, depending on whether
 * any current goals exist. It also drives an options menu for adding, deleting, editing and
 * viewing past goals. While resumed, it listens for local broadcasts from the goal pull sync and
 * delete tasks and starts a pull sync. Each completion, and a reload result from the edit screen,
 * calls loadGoalsAsync, which reads the goal map off the main thread and passes it to updateUi.
 * updateUi sets the menu flags and invalidates the menu, so onCreateOptionsMenu applies them
 * again. The child instances are made in onCreateView and removed and cleared in onDestroyView.
 */
package com.ixmevel.callevel.goals.detailed.wrapper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.GoalsActivity
import com.ixmevel.callevel.goals.GoalsLandingFragment
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLoggerImpl
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.databinding.FragmentGoalsWrapperBinding
import com.ixmevel.callevel.goals.detailed.PersonalGoalsFragment
import com.ixmevel.callevel.io.sync.DeleteGoalTask
import com.ixmevel.callevel.io.sync.GoalPullSync
import com.ixmevel.callevel.goals.type.EditGoalActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoalsDetailsWrapperFragment : BaseFragment() {
    private var _binding: FragmentGoalsWrapperBinding? = null

    /**
     * Pager position passed to PersonalGoalsFragment. onCreate reads it from the "goalTabPosition"
     * argument, and newInstance always stores 0 there.
     */
    private var initialGoalPagerPosition = 0

    /**
     * Visibility of the goals menu group. It stays false until updateUi sees at least one current
     * goal.
     */
    private var showMenu = false
    /**
     * Visibility of the history item. updateUi changes it only when the map holds both
     * "current_goals" and "past_goals".
     */
    private var showGoalHistory = true

    private val logger = GoalsAnalyticsLoggerImpl(EventLoggerFactory.getEventLogger())

    /**
     * Built again in each onCreateView and set to null in disposeAttachedFragments, so menu
     * actions on it do nothing while no view exists.
     */
    private var personalGoalsFragment: PersonalGoalsFragment? = null
    private var goalsLandingFragment: GoalsLandingFragment? = null

    companion object {
        internal val TAG = GoalsDetailsWrapperFragment::class.java.name
        private const val GOALS_LANDING_FRAGMENT_ID = "goalsLandingFragment"
        private const val PERSONAL_GOALS_FRAGMENT_ID = "personalGoalsFragment"

        fun newInstance(): GoalsDetailsWrapperFragment {
            val fragment = GoalsDetailsWrapperFragment()
            val args = Bundle()
            args.putInt("goalTabPosition", 0)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Removes both children by tag with commitAllowingStateLoss, so this can run after state has
     * been saved. If the manager throws IllegalStateException, it is logged and the two fields
     * keep their values.
     */
    private fun disposeAttachedFragments() {
        try {
            // Dispose of children
            val personalGoalsFragment = childFragmentManager.findFragmentByTag(PERSONAL_GOALS_FRAGMENT_ID)
            if (personalGoalsFragment != null) {
                childFragmentManager.beginTransaction().remove(personalGoalsFragment).commitAllowingStateLoss()
            }

            val goalsLandingFragment = childFragmentManager.findFragmentByTag(GOALS_LANDING_FRAGMENT_ID)
            if (goalsLandingFragment != null) {
                childFragmentManager.beginTransaction().remove(goalsLandingFragment).commitAllowingStateLoss()
            }

            this.personalGoalsFragment = null
            this.goalsLandingFragment = null
        } catch (e: IllegalStateException) {
            LogUtil.d(TAG, e.localizedMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initialGoalPagerPosition = it.getInt("goalTabPosition", 0)
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflating only when addGoal is missing stops repeated menu creation from adding
        // duplicate items.
        if (menu.findItem(R.id.addGoal) == null) {
            inflater.inflate(R.menu.personal_goals_menu, menu)
        }

        // Runs each time setShowMenu invalidates the menu, so the latest flags are applied.
        menu.setGroupVisible(R.id.goals_menu_group, showMenu)
        menu.findItem(R.id.goalHistory).isVisible = showGoalHistory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGoalsWrapperBinding.inflate(inflater, container, false)
        _binding = binding
        val view = binding.root

        // New children are made for each view, but they are attached only later, when updateUi
        // replaces the container content.
        personalGoalsFragment = PersonalGoalsFragment.newInstance(initialGoalPagerPosition)

        goalsLandingFragment = GoalsLandingFragment()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeAttachedFragments()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // If the data intent carries "goal_set" equal to "no_goal_set", the host activity
            // finishes. The result code is not checked in this branch.
            50 -> {
                data?.let {
                    if (it.hasExtra("goal_set")) {
                        val goalSetStatus = it.getStringExtra("goal_set")
                        if (goalSetStatus != null && goalSetStatus == "no_goal_set") {
                            // No goal was set, so leave the goals screen.
                            requireActivity().finish()
                        }
                    }
                }
            }
            // Request 1001 comes from moveToEditGoalActivity. Goals reload only for RESULT_OK with
            // "reload" absent or true. A null data intent skips the reload.
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getBooleanExtra("reload", true)?.takeIf { it }?.let {
                        loadGoalsAsync()
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.addGoal -> {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.ADD_GOAL)
                moveToSelectGoalActivity()
                true
            }
            R.id.deleteGoal -> {
                // The safe calls make delete and edit do nothing while no child instance exists.
                personalGoalsFragment?.deleteCurrentGoal()
                true
            }
            R.id.goalHistory -> {
                moveToGoalHistory()
                true
            }
            R.id.editGoal -> {
                personalGoalsFragment?.currentGoal?.let {
                    moveToEditGoalActivity(it)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with the registrations in onResume, so no broadcasts or bus events are handled
        // while paused.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onGoalSyncComplete)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onDeleteGoalComplete)

        EventBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                onGoalSyncComplete,
                IntentFilter(BaseLongRunningIOTask.getCompletedAction(GoalPullSync::class.java)))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                onDeleteGoalComplete,
                IntentFilter(BaseLongRunningIOTask.getCompletedAction(DeleteGoalTask::class.java)))

        EventBus.getInstance().register(this)

        // Each resume starts a pull sync and also loads local goals at once. The screen fills
        // before the sync's completion broadcast causes a second load.
        GoalPullSync().start(requireActivity())

        loadGoalsAsync()
    }

    private val onGoalSyncComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadGoalsAsync()
        }
    }

    private val onDeleteGoalComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The "completedStatus" extra must name a CompletedStatus constant. A missing extra
            // fails the !!, and an unknown name makes valueOf throw.
            val status = BaseLongRunningIOTask.CompletedStatus.valueOf(intent.getStringExtra("completedStatus")!!)
            val personalGoalsFragment = this@GoalsDetailsWrapperFragment.personalGoalsFragment
            personalGoalsFragment?.deleteGoalTaskCompleted()

            // On success, another pull sync starts, and its broadcast reloads the goals. On
            // failure, goals reload straight from local data. Both paths then show a toast.
            val message = if (status.isSuccess) {
                // Sync goals again after a successful delete
                GoalPullSync().start(context)

                R.string.goals_deletedSuccessfully
            } else {
                loadGoalsAsync()

                R.string.goals_deleteFailed
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadGoalsAsync() {
        // The subscription goes into autoDisposable. The isAdded check drops results that arrive
        // after detach, because updateUi uses childFragmentManager and requireActivity.
        val goalsPresenterDisposable = GoalManager.getInstance(requireContext())
            .getGoalsAllTimeListRx()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goalsMap ->
                if (isAdded) {
                    updateUi(goalsMap)
                }
            }, { error -> LogUtil.e(TAG, "Error getting goal list", error) })
        autoDisposable.add(goalsPresenterDisposable)
    }

    private fun moveToSelectGoalActivity(): Intent {
        val selectGoalIntent = Intent(requireContext(), SelectGoalActivity::class.java)
        selectGoalIntent.putExtra("referringSource", "Goal Fragment Add Another Goal")
        startActivity(selectGoalIntent)
        return selectGoalIntent
    }

    private fun moveToGoalHistory(): Intent {
        val goalHistoryIntent = Intent(requireContext(), GoalsActivity::class.java)
        goalHistoryIntent.putExtra("showOnlyPast", true)
        startActivity(goalHistoryIntent)
        return goalHistoryIntent
    }

    private fun moveToEditGoalActivity(goal: Goal): Intent {
        val editGoalIntent = Intent(requireContext(), EditGoalActivity::class.java)
        editGoalIntent.putExtra(EditGoalActivity.INTENT_KEY_GOAL, goal)
        // Started for a result so that the 1001 branch of onActivityResult can reload the goals.
        startActivityForResult(editGoalIntent, 1001)
        return editGoalIntent
    }

    private fun setShowMenu(shouldShowMenu: Boolean) {
        showMenu = shouldShowMenu
        // Invalidating makes the activity call onCreateOptionsMenu again with the new showMenu
        // value.
        requireActivity().invalidateOptionsMenu()
    }

    private fun updateUi(goals: Map<String, List<Goal>>) {
        // Nothing happens if "current_goals" is absent. For example, 2 current goals and an empty
        // past list hide history, show the personal fragment, and make the menu visible.
        goals["current_goals"]?.let { currentGoals ->
            goals["past_goals"]?.let {
                if (it.isEmpty() || currentGoals.isEmpty()) {
                    /* no goal history to show */
                    showGoalHistory = false
                } else {
                    showGoalHistory = true
                }
            }

            // The !! below relies on onCreateView having already created both children. The tag
            // chosen here is the one disposeAttachedFragments later searches for.
            val fragment = if (currentGoals.isEmpty()) goalsLandingFragment else personalGoalsFragment
            val id = if (currentGoals.isEmpty()) GOALS_LANDING_FRAGMENT_ID else PERSONAL_GOALS_FRAGMENT_ID

            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment!!, id).commit()

            // Running pending transactions now makes the replace take effect before the children's
            // updateUi calls below.
            childFragmentManager.executePendingTransactions()

            setShowMenu(currentGoals.isNotEmpty())

            // The landing fragment receives past goals only when there are no current goals.
            if (currentGoals.isEmpty()) {
                goals["past_goals"]?.let {
                    goalsLandingFragment?.updateUi(it)
                }
            }

            // Called even when the landing fragment is the one shown, so the personal fragment may
            // get an empty list.
            personalGoalsFragment?.updateUi(currentGoals)
        }
    }
}
