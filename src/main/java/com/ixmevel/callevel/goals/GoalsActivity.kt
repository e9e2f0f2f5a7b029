/*
 * Hosts the goal-history screen, which shows either a past-goals fragment or a personal (current)
 * goals fragment in one container. On every resume it registers two local broadcast receivers,
 * starts a GoalPullSync and loads all goals from GoalManager on an IO thread; the sync-complete
 * broadcast then loads them again. updateUi uses the loaded map and the previous current-goal
 * count to decide which fragment to show, and hands that fragment its list. A goal deletion ends
 * in a broadcast that either starts another pull sync or reloads at once, and both receivers are
 * dropped in onPause.
 */
package com.ixmevel.callevel.goals

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.detailed.PersonalGoalsFragment
import com.ixmevel.callevel.io.sync.DeleteGoalTask
import com.ixmevel.callevel.io.sync.GoalPullSync
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoalsActivity : BaseFragmentActivity() {

    private val onGoalSyncComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadGoalsAsync()
        }
    }

    private val onDeleteGoalComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The completedStatus extra must hold a CompletedStatus name, or this throws. On
            // success a new pull sync runs, and its completion reaches onGoalSyncComplete, which
            // reloads; on failure the list is reloaded directly so it matches the stored goals.
            if (BaseLongRunningIOTask.CompletedStatus.valueOf(intent.getStringExtra("completedStatus")!!).isSuccess) {
                val pullSync = GoalPullSync()
                pullSync.start(context)
                Toast.makeText(context, R.string.goals_deletedSuccessfully, Toast.LENGTH_SHORT).show()
            } else {
                loadGoalsAsync()
                Toast.makeText(context, R.string.goals_deleteFailed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getViewEventName(): Optional<String> = Optional.fromNullable("app.goal.history")
    /**
     * Current-goal count from the previous load; because it starts at 0, the first non-empty load
     * swaps in the personal goals fragment.
     */
    private var numGoals: Int = 0
    private var pastGoalsFragment: PastGoalsFragment? = null
    private var personalGoalsFragment: PersonalGoalsFragment? = null
    private var showOnlyPast: Boolean = false

    @SuppressLint("CheckResult")
    private fun loadGoalsAsync() {
        // The query runs on the IO scheduler and results arrive on the main thread, because
        // updateUi commits fragment transactions; errors are only logged and leave the screen
        // unchanged.
        GoalManager.getInstance(this).getGoalsAllTimeListRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ goalsMap -> updateUi(goalsMap) },
                        { throwable -> LogUtil.e(TAG, "Error getting goal list", throwable) })
    }

    private fun updateUi(goalsMap: Map<String, List<Goal>>) {
        // In past-only mode the past fragment added in onCreate is never replaced; only its list
        // is refreshed.
        if (showOnlyPast) {
            val pastGoalsList = goalsMap["past_goals"]
            if (pastGoalsList != null) {
                pastGoalsFragment?.updateUi(pastGoalsList)
            }
            return
        }
        val currentGoalsList = goalsMap["current_goals"]
                ?: return
        val numCurrentGoals = numGoals
        numGoals = currentGoalsList.size
        // For example, a previous count of 0 with 3 current goals swaps to the personal fragment;
        // 3 then 0, or 0 then 0, swaps to the past fragment; 2 then 4 only refreshes the personal
        // list. executePendingTransactions runs each swap before updateUi, so the fragment is
        // attached when it receives its list.
        if (numCurrentGoals == 0 && currentGoalsList.isNotEmpty()) {
            if (personalGoalsFragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, personalGoalsFragment!!).commit()
            }
            supportFragmentManager.executePendingTransactions()
            personalGoalsFragment?.updateUi(currentGoalsList)
        } else if (currentGoalsList.isEmpty()) {
            if (pastGoalsFragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, pastGoalsFragment!!).commit()
            }
            supportFragmentManager.executePendingTransactions()
            val pastGoalsList = goalsMap["past_goals"]
            if (pastGoalsList != null) {
                pastGoalsFragment?.updateUi(pastGoalsList)
            }
        } else {
            personalGoalsFragment?.updateUi(currentGoalsList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GoalsModule.goalsModuleDependenciesProvider.facebookApi.passThroughActivityResult(this, requestCode, resultCode, data)
        // The Facebook pass-through sees every result; the no-goals screen's result and the
        // reload request are handled further.
        if (requestCode == GOAL_SCREEN_ACTIVITY_NO_GOALS
                && data != null) {
            val goalDecision = data.getStringExtra(GOAL_SET_EXTRA)
            if (goalDecision != null) {
                // Only the no-goal decision is acted on, and it closes this screen; other values
                // are ignored.
                when (goalDecision) {
                    GOAL_SET_EXTRA_NO_GOAL -> finish()
                }
            }
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // The reload flag defaults to true, so an OK result without the extra still reloads.
            if (data.getBooleanExtra("reload", true)) {
                loadGoalsAsync()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.fragment_container_with_toolbar)
        val extras = intent.extras
        if (extras != null) {
            showOnlyPast = extras.getBoolean(SHOW_ONLY_PAST_GOALS_KEY, false)
        }
        pastGoalsFragment = PastGoalsFragment()
        personalGoalsFragment = PersonalGoalsFragment()
        // The past fragment is the initial content; updateUi later replaces it with the personal
        // fragment once current goals exist.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, pastGoalsFragment!!).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        if (item.itemId == android.R.id.home) {
            val fragmentManager = supportFragmentManager
            // Up navigation pops a fragment back-stack entry if one exists; otherwise it closes
            // the activity.
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStackImmediate()
            } else {
                finish()
            }
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        // The receivers exist only between onResume and onPause, so completion broadcasts sent
        // while paused are missed; onResume reloads to make up for them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoalSyncComplete)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDeleteGoalComplete)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoalSyncComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(GoalPullSync::class.java)))
        LocalBroadcastManager.getInstance(this).registerReceiver(onDeleteGoalComplete, IntentFilter(BaseLongRunningIOTask.getCompletedAction(DeleteGoalTask::class.java)))
        // Starting a sync and loading stored goals together shows the stored data at once; the
        // sync's completion broadcast then loads the refreshed data.
        val pullSync = GoalPullSync()
        pullSync.start(this)
        loadGoalsAsync()
    }

    companion object {

        private val TAG = GoalsActivity::class.java.name

        const val SHOW_ONLY_PAST_GOALS_KEY = "showOnlyPast"

        const val GOAL_SCREEN_ACTIVITY_NO_GOALS = 50

        const val GOAL_SET_EXTRA = "goal_set"
        const val GOAL_SET_EXTRA_NO_GOAL = "no_goal_set"
    }
}
