/*
 * Shows the user's active personal goals in a swipeable pager with a dot indicator, and puts an
 * insight child fragment for the selected goal below it. updateUi rebuilds the pager from a goal
 * list and loads the insight for the starting page. From then on, each page change loads that
 * goal's insight, posts a PersonalGoalLoaded event and records the position. Users without Elite
 * get an upgrade upsell in place of insights. Deleting a goal asks for confirmation first, and a
 * shared deletingGoal flag stops a second dialog until the first is cancelled or the delete task
 * reports back.
 */
package com.ixmevel.callevel.goals

import android.content.Intent
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.widget.ViewPager2

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.goals.databinding.PersonalGoalsBinding
import com.ixmevel.callevel.goals.insights.BaseGoalInsightFragment
import com.ixmevel.callevel.goals.insights.RaceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.SingleDistanceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.TotalDistanceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.WeeklyFrequencyGoalInsightFragment
import com.ixmevel.callevel.goals.insights.WeightGoalInsightFragment
import com.ixmevel.callevel.io.sync.DeleteGoalTask
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.base.Optional

/**
 * One tag both names the insight child when it is replaced in and finds it again when the view is
 * torn down.
 */
private const val CURRENT_INSIGHT_FRAGMENT_ID: String = "currentInsightFragment"

class PersonalGoalsFragment : BaseGoalsFragment() {

    /**
     * Posted on the EventBus each time a goal becomes the shown page, both from updateUi and from
     * page swipes.
     */
    data class PersonalGoalLoaded(val goal: Goal)

    /**
     * Set only between onCreateView and onDestroyView; the binding accessor throws outside that
     * window.
     */
    private var _binding: PersonalGoalsBinding? = null

    protected var goalsPagerAdapter: GoalsPagerAdapter? = null
    /**
     * Starts from the fragment arguments and follows each selected page, so the next updateUi
     * rebuild reopens the same page.
     */
    private var initialPagerPosition: Int = 0
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept so the previous insight can be removed when the newly shown goal has no insight.
     */
    private var currentInsightsFragment: Fragment? = null

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        _binding = PersonalGoalsBinding.inflate(inflater, container, false)

        // Handle any setup that came with this fragment from bundle arguments
        arguments?.let {
            initialPagerPosition = it.getInt(ARG_GOAL_TAB_POSITION, 0)
        }

        // Stops the pager's parent from taking over the gesture; returning false lets the pager
        // and indicator still handle the touch themselves.
        val parentTouchListener = View.OnTouchListener { _, _ ->
            binding.pager.parent.requestDisallowInterceptTouchEvent(true)
            return@OnTouchListener false
        }
        binding.pager.setOnTouchListener(parentTouchListener)
        binding.indicator.setOnTouchListener(parentTouchListener)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val adapter: GoalsPagerAdapter? = goalsPagerAdapter
                // The adapter is null before the first updateUi and after onDestroyView, so no
                // goal can be looked up then.
                if (adapter == null) {
                    return
                }
                val goal = adapter.getGoalAt(position)
                EventBus.getInstance().post(PersonalGoalLoaded(goal))
                loadInInsightFragment(goal)
                initialPagerPosition = position
            }
        })

        // Only non-Elite users see the upsell, so the upgrade button is wired only for them.
        if (!preferenceManager.hasElite()) {
            binding.goalsUpsellView.upgradeButton.setOnClickListener { goToUpgrade() }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared so the insight child is removed while the view still
        // exists.
        disposeAttachedFragments()
        _binding = null
        goalsPagerAdapter = null
    }

    override fun onPause() {
        super.onPause()
        goalsPagerAdapter?.onPause()
    }

    override fun updateUi(goals: List<Goal>) {
        LogUtil.d(TAG, "entering updateUi")
        // Needs a context and child fragment manager, which a detached fragment lacks.
        if (!isAdded) {
            return
        }
        // With no goals at all, the goal picker opens for a result; pager visibility is left
        // unchanged.
        if (goals.isEmpty()) {
            binding.indicator.visibility = View.GONE

            // Fire up the select a goal screen and ask for a result
            val startActivityIntent = Intent(requireContext(), SelectGoalActivity::class.java)
            startActivityIntent.putExtra("referringSource", "Me Tab Goal Fragment")
            startActivityForResult(startActivityIntent, 50)
        } else {
            binding.pager.visibility = View.VISIBLE

            // List the active goals
            val activeGoals = goals
                .filter { it.isActiveGoal }
                .toMutableList()

            // A fresh adapter is built on every call, so the current page is restored from
            // initialPagerPosition rather than from the old adapter.
            goalsPagerAdapter = GoalsPagerAdapter(requireActivity(), activeGoals)
            binding.pager.adapter = goalsPagerAdapter

            // Goals can be non-empty while none are active; the pager is then empty, no insight
            // loads and the indicator is hidden.
            if (activeGoals.isNotEmpty()) {

                // Handle the specified pager position.
                // If it is past the end, instead pick the last slot.
                if (initialPagerPosition >= activeGoals.size) {
                    // For example, a saved position of 3 with two active goals becomes 1, the last
                    // page.
                    initialPagerPosition = activeGoals.size - 1
                }
                binding.pager.setCurrentItem(initialPagerPosition, false)
                // The old mediator is detached first so only one links the indicator to the pager;
                // the empty lambda leaves the tabs without labels.
                tabLayoutMediator?.detach()
                tabLayoutMediator = TabLayoutMediator(binding.indicator, binding.pager) { tab, position ->
                }
                tabLayoutMediator?.attach()

                // Handle the first goal fragment being loaded in.
                loadInInsightFragment(activeGoals[initialPagerPosition])
                EventBus.getInstance().post(PersonalGoalLoaded(activeGoals[initialPagerPosition]))
            }
            // Two or more active goals show the indicator; a single goal hides it.
            binding.indicator.visibility =
                if (activeGoals.size > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Gives every insight swap the same fade transition.
     */
    private fun beginFragmentTransaction(): FragmentTransaction {
        return childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }

    /**
     * Called from onDestroyView, which can come after state is saved, hence
     * commitAllowingStateLoss; an IllegalStateException from the manager is logged rather than
     * thrown.
     */
    private fun disposeAttachedFragments() {
        try {
            val currentFragment = childFragmentManager.findFragmentByTag(CURRENT_INSIGHT_FRAGMENT_ID)
            if (currentFragment != null) {
                childFragmentManager.beginTransaction()
                        .remove(currentFragment)
                        .commitAllowingStateLoss()
            }
            currentInsightsFragment = null
        } catch (e: IllegalStateException) {
            LogUtil.d(TAG, e.localizedMessage)
        }
    }

    private val binding get() = _binding!!

    /**
     * Returns null both for non-Elite users and for goal types outside the list below; the goal
     * travels to the insight as a parcelable argument.
     */
    private fun getInsightFragmentForGoal(goal: Goal): Fragment? {
        if (!preferenceManager.hasElite()) {
            return null
        }
        // The five goal types of this goal line have an insight; the later types have none here.
        val fragment = when (goal.type) {
            GoalType.RACE_DISTANCE -> SingleDistanceGoalInsightFragment()
            GoalType.TOTAL_DISTANCE -> TotalDistanceGoalInsightFragment()
            GoalType.ACTIVITY_FREQUENCY -> WeeklyFrequencyGoalInsightFragment()
            GoalType.FINISH_RACE -> RaceGoalInsightFragment()
            GoalType.WEIGHT_LOSS -> WeightGoalInsightFragment()
            else -> return null
        }
        val args = Bundle()
        args.putParcelable(BaseGoalInsightFragment.INTENT_KEY_GOAL, goal)
        fragment.arguments = args

        return fragment
    }

    private fun goToUpgrade() {
        EventLoggerFactory.getEventLogger().logClickEvent("Goal Insights Clicked", "PersonalGoalList View")

        PaywallLauncherFactory.newInstance()
            .launchGenericAlternativePaywallForResult(
                this,
                PurchaseChannel.GOAL_INSIGHTS,
                "default"
            )
    }

    /**
     * Whenever no insight fragment results, whether from missing Elite or an unlisted type, the
     * upsell view is made visible and any previous insight is removed.
     */
    private fun loadInInsightFragment(goal: Goal) {
        val fragment = getInsightFragmentForGoal(goal)

        if (fragment != null) {
            beginFragmentTransaction()
                .replace(R.id.goal_content, fragment, CURRENT_INSIGHT_FRAGMENT_ID)
                .commit()
            currentInsightsFragment = fragment
        } else if (currentInsightsFragment != null) {
            beginFragmentTransaction().remove(currentInsightsFragment!!).commit()
            currentInsightsFragment = null
        }
        binding.goalsUpsellView.goalsUpsellView.visibility = if (fragment == null) View.VISIBLE else View.GONE
    }

    /**
     * Null until updateUi sets an adapter and after onDestroyView clears it; the safe call then
     * skips the binding, which would throw.
     */
    fun getCurrentGoal(): Goal? {
        return goalsPagerAdapter?.getGoalAt(binding.pager.currentItem)
    }

    fun deleteCurrentGoal() {
        // The deletingGoal flag is cleared only by cancelling the dialog or by
        // deleteGoalTaskCompleted, so repeated taps open one dialog at a time.
        if (!deletingGoal.compareAndSet(false, true)) {
            return
        }
        val builder = RKAlertDialogBuilder(requireContext())
        builder.setMessage(Html.fromHtml(getString(R.string.goals_confirmDeleteMessage,
                getCurrentGoal()?.getSummary(requireContext())), Html.FROM_HTML_MODE_LEGACY))
        builder.setTitle(getString(R.string.goals_confirmDeleteTitle))
        builder.setOnCancelListener { deletingGoal.compareAndSet(true, false) }
        // Cancelling the dialog fires the cancel listener, which clears the flag.
        builder.setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }
        builder.setPositiveButton(R.string.global_delete) { _, _ ->
            val goal = getCurrentGoal()
            if (goal != null) {
                DeleteGoalTask(goal).start(requireContext())
            }
        }
        // The dialog is built here but shown through the runnable from the goals module
        // dependencies, posted to the UI thread.
        requireActivity().runOnUiThread(GoalsModule.goalsModuleDependenciesProvider.getDialogRunnable(builder))
    }

    /**
     * Expected to be called when the delete task ends, so another delete can start.
     */
    fun deleteGoalTaskCompleted() {
        deletingGoal.compareAndSet(true, false)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("app.goal.save")
    }

    companion object {
        private const val ARG_GOAL_TAB_POSITION = "goalTabPosition"

        @JvmStatic
        fun newInstance(pagerPosition: Int) = PersonalGoalsFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_GOAL_TAB_POSITION, pagerPosition)
            }
        }
    }
}
