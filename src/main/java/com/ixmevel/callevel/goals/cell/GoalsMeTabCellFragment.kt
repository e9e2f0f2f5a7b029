/*
 * Displays the user's goals as a card on the Me tab, with a header showing the goal count. The
 * fragment pushes View events into viewEventRelay. The view model, bound in onCreate, answers with
 * ViewModel events, which are handled on the main thread and either render the goals or navigate.
 * Each onResume sends FetchGoals, so the goals are fetched again every time the fragment becomes
 * visible. An empty result shows an empty-state card; otherwise a pager shows one cell per goal,
 * and taps on those cells arrive through a separate adapter subscription.
 */
package com.ixmevel.callevel.goals.cell

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.detailed.wrapper.GoalsContainerActivity
import com.ixmevel.callevel.goals.databinding.FragmentGoalsMeTabCellBinding
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.empty.EmptyStateCardData
import com.ixmevel.callevel.ui.header.NavigationSectionEndIcon
import com.ixmevel.callevel.ui.header.NavigationSectionHeaderData
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GoalsMeTabCellFragment : BaseFragment() {
    /**
     * Nullable because view model results can arrive while no view exists; bindGoalsToViews checks
     * this before touching views.
     */
    private var _binding: FragmentGoalsMeTabCellBinding? = null
    /**
     * Created lazily because requireContext needs an attached fragment, and the same adapter is
     * reused if the view is recreated.
     */
    private val goalsCellAdapter by lazy { MeGoalsCellViewPagerAdapter(requireContext(), Goal.drawableProvider()) }
    /**
     * A PublishRelay does not replay events, so the view model must subscribe before the first
     * event is sent; onCreate does this before onResume sends FetchGoals.
     */
    private val viewEventRelay: PublishRelay<GoalsMeTabEvent.View> = PublishRelay.create()
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept apart from autoDisposable so that a new view can dispose the previous view's adapter
     * subscription.
     */
    private var goalsCellAdapterDisposable: Disposable? = null
    private val viewModel by viewModelBuilder { GoalsMeTabViewModel(
        goalsProvider = GoalsModule.getGoalsProvider(requireContext()),
        eventLogger = EventLoggerFactory.getEventLogger(),
        userSettings = UserSettingsFactory.getInstance(requireContext()),
    ) }

    /**
     * Throws if used before onCreateView or after the binding is cleared.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here, rather than in onCreateView, ties the subscription to the fragment and
        // not to any single view.
        subscribeToViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGoalsMeTabCellBinding.inflate(inflater, container, false)
        setupHeader()
        setupGoalsCellAdapter()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewEventRelay.accept(GoalsMeTabEvent.View.FetchGoals)
    }

    private fun subscribeToViewModel() {
        autoDisposable.add(viewModel.bindToViewEvents(viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processViewModelEvents(it)
            },{
                logE("Error in view model event subscription", it)
            })
        )
    }

    private fun processViewModelEvents(event: GoalsMeTabEvent.ViewModel) {
        when (event) {
            is GoalsMeTabEvent.ViewModel.DidFetchGoals -> bindGoalsToViews(event.goals)
            is GoalsMeTabEvent.ViewModel.Navigation.GoalsDetailsPage -> goToGoalDetails(event.goal)
            is GoalsMeTabEvent.ViewModel.Navigation.AddGoal -> goToAddGoals()
            is GoalsMeTabEvent.ViewModel.Navigation.LandingPage -> goToLandingPage()
        }
    }

    private fun bindGoalsToViews(goals: List<Goal>) {
        // A fetch result can arrive while the view is gone; in that case it is dropped.
        if (_binding == null) return

        // Runs for both branches, so an empty result sets the header amount to 0.
        refreshHeaderCount(goals.size)

        if (goals.isEmpty()) {
            // The CTA only sends EmptyStateCTAPressed; any navigation that follows has to come
            // back as a ViewModel event.
            binding.goalInfoCell.setData(EmptyStateCardData(
                    title =  getString(R.string.me_tab_goals_empty_state_cell_title),
                    caption = getString(R.string.me_tab_goals_empty_state_cell_subtitle),
                    cta = getString(R.string.goals_addGoalButton),
                    ctaClickListener = { viewEventRelay.accept(GoalsMeTabEvent.View.EmptyStateCTAPressed) }
            ))
            binding.goalInfoCell.visibility = View.VISIBLE
            binding.goalsTabLayout.visibility = View.GONE
            binding.goalsPager.visibility = View.GONE
        } else {
            binding.goalsPager.visibility = View.VISIBLE
            goalsCellAdapter.updateGoals(goals)
            binding.goalInfoCell.visibility = View.GONE

            // The old mediator is detached so that only the newest one links the tab layout to the
            // pager; the empty configuration lambda leaves the tabs without text.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(binding.goalsTabLayout, binding.goalsPager) { _, _ -> }
            tabLayoutMediator?.attach()

            // Tabs are hidden for a single goal; for example, three goals show three visible tabs.
            if (goals.size == 1) {
                binding.goalsTabLayout.visibility = View.GONE
            } else {
                binding.goalsTabLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun setupGoalsCellAdapter() {
        binding.goalsPager.adapter = goalsCellAdapter
        subscribeToGoalCellViewAdapterEvents()
    }

    private fun subscribeToGoalCellViewAdapterEvents() {
        // Disposes the subscription made for an earlier view before subscribing again.
        goalsCellAdapterDisposable?.dispose()
        val disposable = goalsCellAdapter.viewPagerAdapterEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processGoalsCellAdapterEvent(it)
            },{
                logE("Error in rv event subscription $it")
            })
        goalsCellAdapterDisposable = disposable
        autoDisposable.add(disposable)
    }

    private fun goToGoalDetails(goal: Goal) {
        // Opens details at the pager's current page index, for example 2 when the third goal is
        // showing.
        startActivity(GoalsContainerActivity.callingIntent(requireActivity(), binding.goalsPager.currentItem))
    }

    private fun goToAddGoals() {
        startActivity(Intent(activity, SelectGoalActivity::class.java).apply {
            putExtra("referringSource", "Goal Fragment Add Another Goal")
        })
    }

    private fun goToLandingPage() {
        startActivity(GoalsContainerActivity.callingIntent(requireActivity()))
    }

    private fun setupHeader() {
        // Gives the included header's root a different id. The ?. makes this a no-op when no view
        // with navigation_section_header exists, which is also the case once it has been renamed.
        binding.root.findViewById<ConstraintLayout>(R.id.navigation_section_header)?.id =
            R.id.goals_me_tab_cell_header
        // The amount starts at 0 and is replaced by refreshHeaderCount after each fetch.
        binding.meTabGoalHeader.setData(NavigationSectionHeaderData(
                title = getString(R.string.goalsCategory_title),
                amount = 0,
                showInfoIcon = false,
                endIcon = NavigationSectionEndIcon.ADD,
                onEndIconTap = {
                    viewEventRelay.accept(GoalsMeTabEvent.View.AddGoalsPressed)
                    goToLandingPage()
                }
        ))
    }

    // Refresh the header when fetching the number of goals changes
    private fun refreshHeaderCount(amount: Int) {
        // Copies the current header data and changes only the amount, keeping the title and icon
        // set in setupHeader.
        val data = binding.meTabGoalHeader.getData().copy(amount = amount)
        binding.meTabGoalHeader.setData(data)
    }

    private fun processGoalsCellAdapterEvent(event: MeGoalsCellViewPagerEvents.CellTapped) {
        // Reports the tap to the view model, then opens details directly for the pager's current
        // page.
        viewEventRelay.accept(GoalsMeTabEvent.View.GoalsCellTapped)
        goToGoalDetails(event.goal)
    }
}
