/*
 * Shows the user's active goals in a swipeable pager with a tab indicator, and below it either an
 * insight page for the selected goal or an upgrade prompt. updateUi rebuilds the pager adapter
 * from the active goals, clamps the remembered page index, attaches the tab mediator and loads the
 * insight for that page. After that, the page-change callback keeps the insight, the remembered
 * index and a PersonalGoalLoaded event in step as the user swipes. With no goals at all, it opens
 * the goal-selection screen instead, and deletion goes through a confirmation dialog guarded by
 * the shared deletingGoal flag.
 */
package com.ixmevel.callevel.goals.detailed

import android.content.DialogInterface
import android.content.Intent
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
import com.ixmevel.callevel.goals.BaseGoalsFragment
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.GoalsPagerAdapter
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLoggerImpl
import com.ixmevel.callevel.goals.databinding.PersonalGoalsBinding
import com.ixmevel.callevel.goals.insights.BaseGoalInsightFragment
import com.ixmevel.callevel.goals.insights.RaceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.detail.RaceDistanceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.TotalDistanceGoalInsightFragment
import com.ixmevel.callevel.goals.insights.TotalTimeGoalInsightFragment
import com.ixmevel.callevel.goals.insights.WeeklyFrequencyGoalInsightFragment
import com.ixmevel.callevel.goals.insights.detail.WeightLossGoalInsightFragment
import com.ixmevel.callevel.io.sync.DeleteGoalTask
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.base.Optional

/***
 * Purpose: Provides UI for viewing the active goals
 */
class PersonalGoalsFragment : BaseGoalsFragment() {
    private val logger = GoalsAnalyticsLoggerImpl(EventLoggerFactory.getEventLogger())
    /**
     * Event posted on the EventBus each time a goal becomes the shown page, both from updateUi and
     * from the page-change callback.
     */
    data class PersonalGoalLoaded(val goal: Goal)

    private var _binding: PersonalGoalsBinding? = null
    /**
     * Replaced on every non-empty updateUi and cleared in onDestroyView. The page callback and
     * currentGoal do nothing or return null while it is null.
     */
    protected var goalsPagerAdapter: GoalsPagerAdapter? = null

    //determines which goal is shown first in the viewpager
    private var initialPagerPosition: Int = 0
    /**
     * Holds the insight child now in goal_content, so loadInInsightFragment can remove it when the
     * next goal has no insight.
     */
    private var currentInsightsFragment: Fragment? = null
    /**
     * Only one mediator is kept attached: the old one is detached before updateUi makes a new one,
     * and again in onDestroyView.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    companion object {
        /**
         * Tag under which the insight child is added, so disposeAttachedFragments can find it
         * again after the reference is gone.
         */
        private const val CURRENT_INSIGHT_FRAGMENT_ID = "currentInsightFragment"

        @JvmStatic
        fun newInstance(pagerPosition: Int): PersonalGoalsFragment {
            val fragment = PersonalGoalsFragment()

            val args = Bundle()
            // The key must match the one read in onCreateView.
            args.putInt("goalTabPosition", pagerPosition)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        val binding = PersonalGoalsBinding.inflate(inflater, container, false)
        _binding = binding

        arguments?.apply {
            // This runs on every view creation and falls back to page 0 when no argument was
            // given.
            initialPagerPosition = getInt("goalTabPosition", 0)
        }

        logger.logGoalsDetailsPageViewed()

        // Returning false leaves the event unconsumed, so the pager still scrolls; the listener
        // only stops the parent from stealing the gesture.
        val preventViewPagerFromScrollingVertically = View.OnTouchListener { _, _ ->
            // All touch events pass through this, and inside, request that the pager's parent
            // not intercept touch events so that scrolling is handled by the touched view
            binding.pager.parent.requestDisallowInterceptTouchEvent(true)
            false // allow the normal event handling path to handle the event
        }
        binding.pager.setOnTouchListener(preventViewPagerFromScrollingVertically)
        binding.indicator.setOnTouchListener(preventViewPagerFromScrollingVertically)

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The callback can fire before updateUi has built an adapter, and in that case
                // nothing is loaded or posted.
                val adapter = goalsPagerAdapter ?: return

                val goal = adapter.getGoalAt(position)
                EventBus.getInstance().post(PersonalGoalLoaded(goal))
                loadInInsightFragment(goal)

                // The index is remembered so that a later updateUi reopens this page, subject to
                // clamping.
                initialPagerPosition = position
            }
        })

        // The upgrade button gets a listener only for users without elite.
        if (!preferenceManager.hasElite()) {
            binding.goalsUpsellView.upgradeButton.setOnClickListener {
                goToUpgrade()
            }
        }

        return binding.root
    }

    /**
     * Uses the child manager, so insight pages live inside this fragment and go away with it.
     */
    private fun beginFragmentTransaction(): FragmentTransaction {
        return childFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The insight child is removed before the binding is cleared.
        disposeAttachedFragments()
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        _binding = null

        goalsPagerAdapter = null
    }

    override fun onPause() {
        super.onPause()

        goalsPagerAdapter?.onPause()
    }

    private fun disposeAttachedFragments() {
        try {
            val insightFragment = childFragmentManager.findFragmentByTag(CURRENT_INSIGHT_FRAGMENT_ID)
            if (insightFragment != null) {
                // commitAllowingStateLoss is used because teardown can run after state is saved,
                // when a plain commit throws IllegalStateException. Any such exception here is
                // only logged.
                childFragmentManager.beginTransaction().remove(insightFragment).commitAllowingStateLoss()
            }
            currentInsightsFragment = null
        } catch (e: IllegalStateException) {
            LogUtil.d(TAG, e.localizedMessage)
        }
    }

    private fun getInsightFragmentForGoal(goal: Goal): Fragment? {
        // With no elite, no insight is built, so loadInInsightFragment shows the upsell for every
        // goal.
        if (!preferenceManager.hasElite()) return null

        // Each goal type gets the insight page of the goal class the store reads it as
        // (SqLiteGoalsPersister); active-days goals have none.
        val fragment: Fragment = when (goal.type) {
            GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceGoalInsightFragment()
            GoalType.FINISH_RACE -> RaceGoalInsightFragment()
            GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceGoalInsightFragment()
            GoalType.WEIGHT_LOSS -> WeightLossGoalInsightFragment()
            GoalType.ACTIVITY_FREQUENCY -> WeeklyFrequencyGoalInsightFragment()
            GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> TotalTimeGoalInsightFragment()
            else -> return null
        }

        // The insight page receives its goal as a parcelable under INTENT_KEY_GOAL.
        val insightBundle = Bundle()
        insightBundle.putParcelable(BaseGoalInsightFragment.INTENT_KEY_GOAL, goal)
        fragment.arguments = insightBundle

        return fragment
    }

    private fun goToUpgrade() {
        EventLoggerFactory.getEventLogger().logClickEvent("Goal Insights Clicked", "PersonalGoalList View")
        // Launches the paywall for a result on this fragment, tagged with the GOAL_INSIGHTS
        // channel.
        PaywallLauncherFactory.newInstance().launchGenericAlternativePaywallForResult(this, PurchaseChannel.GOAL_INSIGHTS, "default")
    }

    /**
     * Swaps goal_content to match the goal. For example, an elite user swiping from a weight-loss
     * goal to an active-days goal gets no fragment, so the weight-loss insight is removed and the
     * upsell appears.
     */
    private fun loadInInsightFragment(goal: Goal) {
        val fragment = getInsightFragmentForGoal(goal)

        if (fragment != null) {
            beginFragmentTransaction()
                .replace(R.id.goal_content, fragment, CURRENT_INSIGHT_FRAGMENT_ID)
                .commit()
            currentInsightsFragment = fragment
        } else {
            // Without this removal, the previous page's insight would remain beneath the upsell.
            if (currentInsightsFragment != null) {
                beginFragmentTransaction()
                    .remove(currentInsightsFragment!!)
                    .commit()
                currentInsightsFragment = null
            }
        }
        // The upsell shows exactly when there is no insight: for non-elite users on every goal,
        // and for elite users only on types without an insight page.
        binding.goalsUpsellView.goalsUpsellView.visibility = if (fragment == null) View.VISIBLE else View.GONE
    }

    public override fun updateUi(goals: List<Goal>) {
        LogUtil.d(TAG, "entering updateUi")
        //skip when the fragment is not attached to an activity
        if (!isAdded) return

        // When there are no goals, the indicator is hidden and goal selection opens with request
        // code 50; the pager and adapter are left untouched.
        if (goals.isEmpty()) {
            binding.indicator.visibility = View.GONE
            val goalsIntent = Intent(requireContext(), SelectGoalActivity::class.java)
            goalsIntent.putExtra("referringSource", "Me Tab Goal Fragment")
            startActivityForResult(goalsIntent, 50)
        } else {
            binding.pager.visibility = View.VISIBLE

            // Only active goals are paged. This list can be empty even when goals is not, and then
            // no page or insight is loaded and the indicator is hidden.
            val goalTypeFilterGoals = goals.filter { it.isActiveGoal }.toMutableList()

            goalsPagerAdapter = GoalsPagerAdapter(requireActivity(), goalTypeFilterGoals)
            binding.pager.adapter = goalsPagerAdapter

            if (goalTypeFilterGoals.size > 0) {
                //step back when the stored position is at or past the last goal
                initialPagerPosition = if (goalTypeFilterGoals.size <= initialPagerPosition) {
                    // Steps back to the last page when the saved index is at or past the new
                    // count, e.g. after the last goal is deleted: 3 goals at position 3 become position 2.
                    goalTypeFilterGoals.size - 1
                } else {
                    initialPagerPosition
                }

                tabLayoutMediator?.detach()
                // The empty configuration block leaves the tabs without text, so they act only as
                // page dots.
                tabLayoutMediator = TabLayoutMediator(binding.indicator, binding.pager) {_, _ ->
                }.also { it.attach() }
                // Passing false jumps straight to the page without a smooth-scroll animation.
                binding.pager.setCurrentItem(initialPagerPosition, false)

                // The insight is loaded and the event posted directly for the clamped page, so
                // both match the page even if no page-change callback follows.
                loadInInsightFragment(goalTypeFilterGoals[initialPagerPosition])
                EventBus.getInstance().post(
                    PersonalGoalLoaded(
                        goalTypeFilterGoals[initialPagerPosition]
                    )
                )
            }
            // The indicator is shown only for two or more active goals.
            binding.indicator.visibility = if (goalTypeFilterGoals.size > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the goal on the visible page, or null without an adapter. It reads the binding, so
     * it is valid only while the view exists.
     */
    val currentGoal: Goal?
        get() = goalsPagerAdapter?.getGoalAt(binding.pager.currentItem)

    /**
     * Opens at most one confirmation at a time. The flag stays set until the dialog is cancelled
     * or deleteGoalTaskCompleted clears it.
     */
    fun deleteCurrentGoal() {
        //guard against showing multiple delete confirmation dialogs if they click multiple times
        if (!deletingGoal.compareAndSet(false, true)) {
            return
        }

        val builder = RKAlertDialogBuilder(requireContext())
        builder.setMessage(
            Html.fromHtml(
                getString(
                    R.string.goals_confirmDeleteMessage,
                    currentGoal?.getSummary(requireContext())
                ),
                Html.FROM_HTML_MODE_LEGACY
            )
        )

        builder.setTitle(getString(R.string.goals_confirmDeleteTitle))

        // The Cancel button calls dialog.cancel(), so both it and back-press reset the flag
        // through this listener.
        builder.setOnCancelListener {
            deletingGoal.compareAndSet(true, false)
        }

        builder.setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }

        // Confirming does not reset the flag, so further deletes stay blocked until
        // deleteGoalTaskCompleted. The goal is read again here, so whatever page is current at
        // click time is deleted.
        builder.setPositiveButton(R.string.global_delete) { _: DialogInterface?, _: Int ->
            currentGoal?.also {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.DELETE)

                DeleteGoalTask(it).start(requireContext())
            }
        }
        // The dialog is shown through a runnable from the module's dependencies provider, posted
        // to the UI thread.
        requireActivity().runOnUiThread(GoalsModule.goalsModuleDependenciesProvider.getDialogRunnable(builder))
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("app.goal.save")
    }

    //clears the deleting flag only if it was set
    fun deleteGoalTaskCompleted() {
        deletingGoal.compareAndSet(true, false)
    }
}
