/*
 * Shows a goal list from the fragment's arguments, putting active goals in a current-goals
 * container and all others in a past-goals container. onCreateView inflates the binding, creates
 * the row map and drawable provider, and may show a landing header. onViewCreated then passes the
 * list to updateUi, which sends each goal to prepareCurrentGoalView or preparePastGoalView. Those
 * methods look up the goal's uuid in displayedGoalMap to decide whether to inflate a new row or
 * refresh an existing one. The binding is usable only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.goals.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.pro.databinding.GoalsBinding
import com.ixmevel.callevel.goals.goalCoach.ui.GoalCoachActivity
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.goals.type.totalTime.displayLabel
import com.ixmevel.callevel.goals.ui.GoalDrawableProvider
import com.ixmevel.callevel.goals.GoalProgressView
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.other.TwoLineCell
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * A [BaseFragment] which displays a list of [Goal]s, partitioned into current and past [Goal]s.
 *
 * To create an instance of this fragment, use the appropriate `newInstance` factory.
 */
class GoalsHistoryWrapperFragment : BaseFragment() {
    /**
     * Holds a value only from onCreateView until onDestroyView, so the binding getter throws if it
     * is read outside that window.
     */
    private var _binding: GoalsBinding? = null
    val binding: GoalsBinding
        get() = _binding!!

    /**
     * Created in onCreateView and used to pick each row's icon, so rows must not be prepared
     * before the view exists.
     */
    private lateinit var goalDrawableProvider: GoalDrawableProvider
    /**
     * Maps a goal's uuid to the container and view holding its row, so later updateUi calls can
     * find rows that already exist. It stays null until onCreateView runs.
     */
    private var displayedGoalMap: MutableMap<UUID, DisplayedGoalView>? = null

    /**
     * Saved from onCreateView for preparePastGoalView; prepareCurrentGoalView uses the fragment's
     * own layoutInflater instead.
     */
    private lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setTitle(R.string.goals_activityLabel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater

        // With no container, this returns a null view and leaves the binding and the map unset, so
        // onViewCreated does not run.
        return container?.let {
            _binding = GoalsBinding.inflate(inflater, container, false)

            // Init map of initially displayed/added goals (the same map is used for rendering past goals)
            displayedGoalMap = HashMap()
            this.goalDrawableProvider = GoalDrawableProvider()

            arguments?.let {
                val showLandingHeader = it.getBoolean(SHOW_LANDING_HEADER)
                if (showLandingHeader) {
                    // Runs before onViewCreated adds goals, so the current-goals header it hides
                    // comes back once prepareCurrentGoalView adds an active goal.
                    setupLandingHeader()
                }
            }
            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(GOALS_LIST_KEY)) {
                val goals: ArrayList<Goal>? = it.getParcelableArrayList(GOALS_LIST_KEY)
                // The list is read only when its key is present, as with the goals factory; a
                // present key holding null makes the non-null assertion throw.
                updateUi(goals!!)
            }
        }

        val eventNameAndProperties = ViewEventNameAndProperties.GoalsTabViewed()
        // Logs the tab-viewed event each time the view is created, including when the view is
        // recreated.
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Opens goal selection with a referringSource extra and returns the intent it started.
     */
    private fun moveToSelectGoalActivity(): Intent {
        val intent = Intent(activity, SelectGoalActivity::class.java)
        intent.putExtra("referringSource", "Goal Fragment Add Another Goal")
        startActivity(intent)
        return intent
    }

    /**
     * Opens the goal coach with the same referringSource value used for goal selection.
     */
    private fun moveToGoalCoachActivity(): Intent {
        val intent = Intent(activity, GoalCoachActivity::class.java)
        intent.putExtra("referringSource", "Goal Fragment Add Another Goal")
        startActivity(intent)
        return intent
    }

    private fun prepareCurrentGoalView(goal: Goal, displayedGoalView: DisplayedGoalView?) {
        var displayView = displayedGoalView?.displayView
        when {
            displayedGoalView != null && displayedGoalView.displayContainer == binding.pastGoalsContainer -> {
                /* Goal transitioned from past to current */
                binding.pastGoalsContainer.removeView(displayedGoalView.displayView)
            }
            // Runs for a goal with no map entry. It inflates a race countdown layout for
            // FINISH_RACE goals and a progress-bar layout otherwise, shows the current section and
            // records the new row in the map.
            displayedGoalView == null || displayedGoalView.displayContainer == binding.pastGoalsContainer -> {
                /* Goal needs to be added */
                val layoutId = when (goal.type) {
                    GoalType.FINISH_RACE -> R.layout.goal_race_countdown
                    else -> R.layout.goal_progressbar_goal
                }
                displayView = layoutInflater.inflate(layoutId, binding.currentGoalsContainer, false)
                binding.currentGoalsContainer.addView(displayView)
                binding.currentGoalsContainer.visibility = View.VISIBLE
                binding.currentGoalsHeader.visibility = View.VISIBLE
                // The count is taken after the row is added, so adding a third goal shows 3.
                binding.currentGoalsHeader.titleStart = getString(R.string.goals_currentGoalsHeader, binding.currentGoalsContainer.childCount)

                displayedGoalMap?.put(goal.uuid, DisplayedGoalView(binding.currentGoalsContainer, displayView!!))
            }
        }

        // Fills the row with the goal's progress in regular mode; the cast throws unless the row
        // is a ViewGroup.
        GoalProgressView.createInContainer(
            requireContext(),
            displayView as ViewGroup,
            goal,
            GoalProgressView.ProgressViewMode.REGULAR
        )

        // update goalCell values
        val actionCell = displayView.findViewById<ActionCell>(R.id.headerData)
        // Skipped when the fragment has no activity, leaving the header cell's text as it was.
        activity?.let {
            actionCell.title = when (goal.type) {
                // Both total-time types are cast to TotalTimeGoal to use its friend summary; every
                // other type uses the plain summary.
                GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> (goal as TotalTimeGoal).friendGoalSummary(
                    it
                )
                else -> goal.getSummary(it)
            }
            actionCell.subtitle = goal.getTargetDateSummary(it).toString()
            actionCell.startIcon = goalDrawableProvider.getDrawableForGoal(requireContext(), goal)
            // Uses the time frame's label string, with the lambda's empty string as the fallback
            // when the time frame or its label is null.
            actionCell.endText = orElse(goal.timeFrame?.displayLabel?.let { getString(it) }) { "" }
        }
    }

    private fun preparePastGoalView(goal: Goal, displayedGoalView: DisplayedGoalView?) {
        // render goal as past goal

        var displayView = displayedGoalView?.displayView

        // Past rows are stored in the map as the inner TwoLineCell rather than the inflated
        // layout, so the stored view can be cast straight back to a cell.
        var pastGoalCell =  displayView as TwoLineCell?
        when {
            displayedGoalView != null && displayedGoalView.displayContainer == binding.pastGoalsContainer -> {
                /* Goal does not need to be added */
                binding.currentGoalsContainer.removeView(displayedGoalView.displayView)
            }
            // Runs for a goal with no map entry. It inflates the past-goal layout, takes its
            // content cell, shows the past section and maps the uuid to that cell.
            displayedGoalView == null || displayedGoalView.displayContainer == binding.pastGoalsContainer -> {
                /* Goal needs to be added */
                var pastGoalView = inflater.inflate(R.layout.past_goal, binding.pastGoalsContainer, false)

                pastGoalCell = pastGoalView.findViewById<TwoLineCell>(R.id.content)
                binding.pastGoalsContainer.addView(pastGoalView)
                binding.pastGoalsContainer.visibility = View.VISIBLE
                binding.pastGoalsHeader.visibility = View.VISIBLE
                displayedGoalMap!!.put(goal.uuid, DisplayedGoalView(binding.pastGoalsContainer, pastGoalCell!!))
            }
        }

        pastGoalCell!!.let {
            it.firstLineTextView.text = goal.getPastGoalTitle(false, requireContext())
            it.setFirstLineTextAppearance(R.style.Goals_Cell_Title)
            it.secondLineTextView.text = goal.getPastGoalSummary(false, requireContext())
            it.setSecondLineTextAppearance(R.style.Goals_Cell_Subtitle)

            // Anything below 100 percent counts as unachieved; for example, 99 gives the
            // unachieved label, while 100 or more gives the achieved label.
            val goalsUnachieved = if (goal.getCompletionPercent() < 100) {
                getString(R.string.goals_unachieved)
            } else {
                getString(R.string.goals_achieved)
            }
            it.leftIconCaptionTextView.text = goalsUnachieved
            it.leftIcon.setImageDrawable(goalDrawableProvider.getDrawableForGoal(requireContext(), goal))
            it.leftIconCaptionTextView.setTextAppearance(R.style.Goals_Cell_Icon_Label)
        }
    }

    /**
     * Logs the goal coach view event, swaps the current-goals header for the placeholder, and
     * wires its two buttons to the selection and coach screens.
     */
    private fun setupLandingHeader() {
        val eventNameAndProperties = ViewEventNameAndProperties.GoalCoachTypePageViewed()
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
        binding.placeholderHeader.root.visibility = View.VISIBLE
        binding.currentGoalsHeader.visibility = View.GONE

        // The set-goal button is looked up by id, and its click handling is left unwired if the
        // placeholder has no such view.
        binding.placeholderHeader.root.findViewById<Button>(R.id.setGoalButton)?.let { button ->
            button.setOnClickListener {
                moveToSelectGoalActivity()
            }
        }

        binding.placeholderHeader.setMyOwnGoalButton.setOnClickListener {
            moveToGoalCoachActivity()
        }
    }

    private fun updateUi(goals: List<Goal?>) {
        // When the fragment is not attached and goals were given, only the section is hidden; an
        // empty list falls through and is hidden below.
        if (!isAdded && goals.isNotEmpty()) {
            binding.viewGoalsContainer.visibility = View.GONE
            return
        }

        binding.viewGoalsContainer.visibility = if (goals.isEmpty()) View.GONE else View.VISIBLE
        for (goal in goals) {
            goal?.let {
                // A null map, or a goal seen for the first time, yields null here, so the prepare
                // methods inflate a new row.
                val displayedGoalView: DisplayedGoalView? = displayedGoalMap?.get(goal.uuid)
                if (it.isActiveGoal()) prepareCurrentGoalView(it, displayedGoalView)
                else preparePastGoalView(it, displayedGoalView)
            }

            // update the goal header with the new amount
            binding.currentGoalsHeader.titleStart = getString(R.string.goals_currentGoalsHeader, binding.currentGoalsContainer.childCount)
            binding.pastGoalsHeader.titleStart = getString(R.string.goals_pastGoalsHeader, binding.pastGoalsContainer.childCount)
        }
    }

    /**
     * Records which of the two containers a goal's row was added to, alongside the view that
     * represents it.
     */
    protected class DisplayedGoalView(val displayContainer: ViewGroup, val displayView: View)

    companion object {
        private val TAG = GoalsHistoryWrapperFragment::class.java.simpleName

        // #region Constants

        /** The key for the goals list passed as an argument. */
        private const val GOALS_LIST_KEY = "goalsList"

        /** The key for showing the landing header passed as an argument. */
        const val SHOW_LANDING_HEADER = "showLandingHeader"

        // #endregion

        // #region newInstance() Factories

        /**
         * Creates a new [GoalsHistoryWrapperFragment] instance with the specified [Goal]s list parameter.
         *
         * @param goals The list of [Goal]s to be displayed.
         */
        @JvmStatic
        fun newInstance(goals: List<Goal>, showLandingHeader: Boolean = false): GoalsHistoryWrapperFragment {
            val fragment = GoalsHistoryWrapperFragment()
            val args = Bundle()
            args.apply {
                // The cast throws unless the caller's list is an ArrayList at runtime.
                putParcelableArrayList(GOALS_LIST_KEY, goals as ArrayList<Goal>)
                putBoolean(SHOW_LANDING_HEADER, showLandingHeader)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(showLandingHeader: Boolean = false): GoalsHistoryWrapperFragment {
            val fragment = GoalsHistoryWrapperFragment()
            val args = Bundle()
            args.apply {
                putBoolean(SHOW_LANDING_HEADER, showLandingHeader)
            }
            fragment.arguments = args
            return fragment
        }

        // #endregion
    }
}
