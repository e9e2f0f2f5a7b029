/*
 * Shows the guided workouts browse screen by sending user and lifecycle events into a view model
 * stream and rendering each event the view model sends back. onAttach merges the fragment's own
 * PublishSubject with ON_RESUME lifecycle events and passes the merged stream to viewModel.init.
 * It then subscribes to viewModel.events on the main thread, and processViewModelEvent turns each
 * event into a view state, adapter data, a navigation or the filter screen. The skeleton, error,
 * no-result and content views are switched so that exactly one is visible. Plan or coach
 * navigation requests arrive through the arguments bundle and are read once, on resume.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsPlanState
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsFeaturedPlanItem
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellSnapHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutNavigator
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsMainViewBinding
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFilterDataModel
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFilterPersistorImpl
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersActivity
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.utility.UserDistanceUnitProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.JvmStatic

/**
 * Main entry point into the "browse" side of the Guided Workouts experience.
 * Responsible for just listening to events from the MV SI and rendering any data that comes through.
 */

class GuidedWorkoutsMainViewFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. Every render method reaches views
     * through safe calls, so view model events that arrive while there is no view change nothing.
     */
    private var binding: GuidedWorkoutsMainViewBinding? = null
    /**
     * Kept so the previous mediator can be detached before a new one is attached on each featured
     * update, and again when the view is destroyed.
     */
    private var featuredTabMediator: TabLayoutMediator? = null

    /** menu items **/
    private var filterMenuItemCount: BaseTextView? = null
    /**
     * The filter badge views are found inside the filter item's action view in
     * setupFilterMenuItem. They stay null until the menu is created, so updateFilterIcon does
     * nothing before then.
     */
    private var filterMenuItemCountContainer: FrameLayout? = null
    private var filterMenuItemImage: ImageView? = null
    /** menu items **/

    private val viewModel: GuidedWorkoutsMainViewModel by viewModels {
        // Builds the view model with its dependencies taken from requireContext(). The factory
        // only runs when the view model is first needed, which happens in onAttach after
        // super.onAttach, so a context is available.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GuidedWorkoutsMainViewModel(
                GuidedWorkoutsFactory.guidedWorkoutsDomainProvider(requireContext()),
                    GuidedWorkoutsFactory.navHelper(requireContext()),
                    GuidedWorkoutsSyncFactory.getContentSyncScheduler(requireContext()),
                    UserSettingsFactory.getInstance(requireContext()),
                    UserDistanceUnitProvider.getDistanceUnits(requireContext()),
                    GuidedWorkoutsFilterPersistorImpl(UserSettingsFactory.getInstance(requireContext()))
                ) as T
            }
        }
    }

    /**
     * A PublishSubject keeps no past values, so only events emitted after something subscribes to
     * the merged stream are delivered.
     */
    private val eventSubject: PublishSubject<GuidedWorkoutsMainViewEvent> = PublishSubject.create()

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    /**
     * The event pipeline is wired before any view exists. Because the filter passes every
     * ON_RESUME and not just the first, MainViewCreated is sent on each resume, for example again
     * after returning from the filter activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Forward the IO events into the viewModel SI
        val eventsDisposable = eventSubject.mergeWith(
            lifecycle()
            .filter { event -> event == Lifecycle.Event.ON_RESUME }
            .map {GuidedWorkoutsMainViewEvent.MainViewCreated}
            )

        // Initialize the view model with the input event stream
            viewModel.init(eventsDisposable)

            // View listens to events from the view model SI
            viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Errors are only logged. Under RxJava rules an error ends the subscription, so no
                // later view model events are rendered after one.
                processViewModelEvent(it)
            },{ error ->
                LogUtil.e(tagLog, "Error in view model event subscription", error)
            })
            .also {
                // Ties the subscription to the base fragment's autoDisposable container.
                autoDisposable.add(it)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = GuidedWorkoutsMainViewBinding.inflate(inflater, container, false)
        // The menu provider is bound to viewLifecycleOwner, so it is removed when this view is
        // destroyed and added again each time a new view is created.
        setupMenu()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is detached before the binding is dropped so that it no longer links the
        // tab layout to the destroyed pager.
        featuredTabMediator?.detach()
        featuredTabMediator = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logs the page view on every resume, not only the first display.
        logAcMainPageViewed()

        arguments?.let { bundle ->
            checkForNavigationRequest(bundle)
        }
    }

    /**
     * Method to replace or set the argument bundle of this Fragment
     */
    internal fun updateArguments(newArguments: Bundle) {
        // Merges the new extras into the existing bundle: keys in newArguments overwrite matching
        // keys, and all others are kept for checkForNavigationRequest on the next resume.
        if (arguments != null) {
            arguments?.putAll(newArguments)
        } else {
            this.arguments = newArguments
        }
    }

    /**
     * The plan takes precedence over the coach. If both keys are present, the first resume sends
     * the plan request and removes only plan_name, and the next resume then sends the coach
     * request. Removing each key makes every request one-shot across resumes.
     */
    private fun checkForNavigationRequest(arguments: Bundle) {
        // The plan key is a string literal, while the coach key uses the public COACH_NAME_EXTRA
        // constant.
        val planName = arguments.getString("plan_name")
        val coachName = arguments.getString(COACH_NAME_EXTRA)

        if (planName != null) {
            // Send the navigation request to the type safe input event
            eventSubject.onNext(
                GuidedWorkoutsMainViewEvent.ProcessPlanNavigationRequest(planName)
            )
            // Clear out the extras now that we've processed them.
            arguments.remove("plan_name")
        } else if (coachName != null) {
            // Send the navigation request to the type safe input event
            eventSubject.onNext(
                GuidedWorkoutsMainViewEvent.ProcessCoachNavigationRequest(coachName)
            )
            // Clear out the extras now that we've processed them.
            arguments.remove(COACH_NAME_EXTRA)
        }
    }

    //region Private Methods
    private fun filterIconPressed() {
        eventSubject.onNext(
            GuidedWorkoutsMainViewEvent.FilterIconClicked
        )
    }

    /**
     * With a positive count, the plural resource is chosen by amount and formatted with the filter
     * label and the count, for example 3 filters selected. A zero count returns the bare filter
     * label.
     */
    private fun getContentDescriptionFromAmount(amount: Int): String {
        // Set dynamic content description
        if (amount > 0) {
            return requireContext().resources.getQuantityString(
                R.plurals.guided_workouts_menu_item_description_filters_selected,
                amount,
                requireContext().resources.getString(R.string.guided_workouts_menu_item_description_filter),
                amount
            )
        }
        return requireContext().getString(R.string.guided_workouts_menu_item_description_filter)
    }

    /**
     * Counts above 99 are replaced by the shared greater-than-99 string, so 150 shows that string
     * while 42 shows "42".
     */
    private fun getDisplayStringFromAmount(amount: Int): String {
        // Set display amount
        if (amount > 99) {
            return requireContext().getString(R.string.global_greater_than_99)
        }
        return amount.toString()
    }

    /**
     * Widens the badge for longer text: 5 gives 20, 42 gives 24, and 150 gives 32 passed through
     * DisplayUtil.convertFloatToDp. Zero also takes the 20 branch.
     */
    private fun getWidthForParentViewUsingAmount(amount: Int): Float {
        // Determine width of amount circle based on if number is single digit or double digits
        return if (amount > 99) {
            DisplayUtil.convertFloatToDp(32f, context)
        } else if (amount in 10..99) {
            DisplayUtil.convertFloatToDp(24f, context)
        } else {
            DisplayUtil.convertFloatToDp(20f, context)
        }
    }

    private fun handleNoPlansViewable() {
        // The content view is switched on first so that the dialog sits over the main layout
        // rather than the skeleton. The dialog cannot be cancelled, and its only button dispatches
        // a back press to the activity.
        showMainView()
        // Show alert dialog
        AlertDialog.Builder(requireContext())
            .setMessage(context?.getString(R.string.guided_workouts_not_supported_locale))
            .setCancelable(false)
            .setPositiveButton(context?.getString(R.string.global_ok)) { _, _ ->  activity?.onBackPressedDispatcher?.onBackPressed() }
            .show()
    }

    /**
     * Shows the content area before filling the category list, so an update received during a
     * loading state also reveals the view.
     */
    private fun loadMainContent(categoryMap: Map<GuidedWorkoutsPlanCategory, List<GuidedWorkoutsPlanState>>) {
        //Display main content of the UI
        showMainView()
        setUpCategorySection(categoryMap)
    }

    private fun logAcMainPageViewed() {
        ViewEventNameAndProperties.GuidedWorkoutsMainPageViewed().apply {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun navigateToCoach(navigationCoachInfo: GuidedWorkoutsNavigationCoachInfo) {
        // A new navigator is built for each request from the current context. requireContext
        // throws if the fragment is detached.
        GuidedWorkoutNavigator(requireContext()).navigateToCoach(navigationCoachInfo)
    }

    private fun navigateToPlan(navigationPlanInfo: GuidedWorkoutsNavigationPlanInfo) {
        GuidedWorkoutNavigator(requireContext()).navigateToPlan(navigationPlanInfo)
    }

    /**
     * Several events share the same view changes. The skeleton is shown both for the initial fetch
     * and while a navigation request is processed, and CompletedProcessingNavigationRequest
     * restores the content view.
     */
    private fun processViewModelEvent(event: GuidedWorkoutsMainViewModelEvent) {
        when(event) {
            is GuidedWorkoutsMainViewModelEvent.FetchingPlans -> {
                showSkeletonView()
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedPlansError -> {
                showErrorView()
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedAllPlans -> {
                loadMainContent(event.categoryMap)
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedFeaturedPlansContent -> {
                setUpFeaturedBanner(event.plans)
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedActivePlans ->  {
                setUpActivePlansSection(event.plans)
            }
            is GuidedWorkoutsMainViewModelEvent.NoSupportedPlan -> {
                handleNoPlansViewable()
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedPlanInfoForNavigationRequest -> {
                navigateToPlan(event.navigationPlanInfo)
            }
            is GuidedWorkoutsMainViewModelEvent.FetchedCoachInfoForNavigationRequest -> {
                navigateToCoach(event.navigationCoachInfo)
            }
            is GuidedWorkoutsMainViewModelEvent.ProcessingNavigationRequest -> {
                showSkeletonView()
            }
            is GuidedWorkoutsMainViewModelEvent.CompletedProcessingNavigationRequest -> {
                showMainView()
            }
            is GuidedWorkoutsMainViewModelEvent.ShowAppliedFilters -> {
                updateFilterIcon(event.filterModel)
            }
            is GuidedWorkoutsMainViewModelEvent.NoResultAfterFiltering -> {
                showNoResultView(event.filterBothTimeAndTrainingPlan)
            }
            is GuidedWorkoutsMainViewModelEvent.ShowFilterScreen -> {
                showFilterScreen(event.maxOneOffTime, event.allActivityTypes)
            }
        }
    }

    /**
     * The section is hidden for an empty list, but the adapter still receives the empty list. The
     * horizontal layout manager, the snap helper and the adapter are set only when no adapter
     * exists yet, so repeated events reuse them.
     */
    private fun setUpActivePlansSection(planStateList: List<GuidedWorkoutsActivePlanState>) {
        this.binding?.gwMainViewContent?.gwActivePlansLayout?.apply {
            root.visibility = if (planStateList.isNotEmpty()) View.VISIBLE else View.GONE

            //set category title
            gwActivePlanSectionTitle.text = getString(R.string.guided_workouts_active_plans_section)

            val activePlansAdapter: GuidedWorkoutsActivePlanAdapter?
            gwActivePlanRecyclerview.apply {
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(
                        this@GuidedWorkoutsMainViewFragment.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    WorkoutCellSnapHelper().attachToRecyclerView(this)

                    adapter = GuidedWorkoutsActivePlanAdapter()
                }

                // A safe cast: if the recycler holds a different adapter type, the update is
                // skipped rather than throwing.
                activePlansAdapter = adapter as? GuidedWorkoutsActivePlanAdapter
                activePlansAdapter?.updateActivePlans(planStateList)
            }
        }
    }

    /**
     * Creates the category adapter on first use, then pushes each new category map into that same
     * instance.
     */
    private fun setUpCategorySection(categoryMap: Map<GuidedWorkoutsPlanCategory, List<GuidedWorkoutsPlanState>>) {
        val categoryAdapter: GuidedWorkoutsCategoryAdapter?
        binding?.gwMainViewContent?.gwMainRecyclerview?.apply {
            if (adapter == null) {
                adapter = GuidedWorkoutsCategoryAdapter()
            }
            categoryAdapter = adapter as? GuidedWorkoutsCategoryAdapter
            categoryAdapter?.updateCategoryMap(categoryMap)
        }
    }

    /**
     * An empty list hides the pager and returns early. The return also skips the indicator block,
     * so the indicator's visibility is left as it was.
     */
    private fun setUpFeaturedBanner(plans: List<GuidedWorkoutsFeaturedPlanItem>) {
        this.binding?.gwMainViewContent?.apply {
            val isFeaturedSectionEmpty = plans.isEmpty()

            this.gwMainFeaturedPlans.apply {
                visibility = if (isFeaturedSectionEmpty) View.GONE else View.VISIBLE
            }

            if (isFeaturedSectionEmpty) {
                return
            }

            this.gwMainFeaturedPlans.apply {
                val featuredAdapter: GuidedWorkoutsFeaturedPlansAdapter?
                if (adapter == null) {
                    adapter = GuidedWorkoutsFeaturedPlansAdapter()
                }
                featuredAdapter = adapter as? GuidedWorkoutsFeaturedPlansAdapter
                featuredAdapter?.updateFeaturedPlansContent(plans)
            }

            this.gwMainViewpagerIndicator.apply {
                // The indicator appears only when there is more than one page. With three plans, a
                // fresh mediator produces three tabs; a single plan hides the indicator.
                if (plans.size > 1) {
                    visibility = View.VISIBLE
                    featuredTabMediator?.detach()
                    // The configuration lambda is empty, so the tabs act only as page dots, with
                    // no text or icon.
                    featuredTabMediator = TabLayoutMediator(this, gwMainFeaturedPlans) { _, _ -> }.also { it.attach() }
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * A custom action view takes the item's clicks itself, so it needs its own listener to reach
     * filterIconPressed. If there is no action view, the badge fields stay null and a click goes
     * through onMenuItemSelected instead.
     */
    private fun setupFilterMenuItem(menuItem: MenuItem) {
        val filterLayout = menuItem.actionView
        if (filterLayout != null) {
            filterMenuItemCountContainer = filterLayout.findViewById(R.id.menu_item_number_layout)
            filterMenuItemImage = filterLayout.findViewById(R.id.menu_item_icon)
            filterMenuItemCount = filterLayout.findViewById(R.id.text_menu_item_number)

            filterLayout.setOnClickListener { filterIconPressed() }
        }
    }

    private fun setupMenu() {
        (requireActivity() as ComponentActivity).addMenuProvider(object : MenuProvider  {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // This method creates the menu items
                menuInflater.inflate(R.menu.guided_workouts_main_view_menu, menu)

                // Find and retrieve the popup item view
                val item = menu.findItem(R.id.filter_item)
                // Runs before MenuCreated is emitted, so any event the view model sends in reply
                // finds the badge views already set.
                setupFilterMenuItem(item)

                eventSubject.onNext(GuidedWorkoutsMainViewEvent.MenuCreated)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // This method handles what happens when you click on those menu items
                when (menuItem.itemId) {
                    R.id.search_item -> {
                        return true
                    }
                    // Sends the same FilterIconClicked event as the action view's listener.
                    R.id.filter_item -> {
                        filterIconPressed()
                        return true
                    }
                    else -> return false // return false if nothing is done
                }
            }
        }, viewLifecycleOwner)
    }

    /**
     * This and the three show methods below each set all four root views, leaving exactly one
     * visible. Any new state view must be added to all four methods.
     */
    private fun showErrorView() {
        binding?.gwMainSkeletonView?.root?.visibility = View.GONE
        binding?.gwMainErrorView?.root?.visibility = View.VISIBLE
        binding?.gwFilterNoResultView?.root?.visibility = View.GONE
        binding?.gwMainViewContent?.root?.visibility = View.GONE
    }

    private fun showFilterScreen(maxOneOffTime: Int, allActivityTypes: List<ActivityType>) {
        // The maximum one-off time and the full activity type list are passed in the intent for
        // the filter screen to build its options.
        startActivityWithSlideInTransition(GuidedWorkoutsFiltersActivity.newIntent(requireContext(), maxOneOffTime, allActivityTypes))
    }

    private fun showMainView() {
        binding?.gwMainSkeletonView?.root?.visibility = View.GONE
        binding?.gwMainErrorView?.root?.visibility = View.GONE
        binding?.gwFilterNoResultView?.root?.visibility = View.GONE
        binding?.gwMainViewContent?.root?.visibility = View.VISIBLE
    }

    private fun showNoResultView(filterBothTimeAndTrainingPlan: Boolean) {
        binding?.gwMainSkeletonView?.root?.visibility = View.GONE
        binding?.gwMainErrorView?.root?.visibility = View.GONE
        binding?.gwFilterNoResultView?.root?.visibility = View.VISIBLE
        binding?.gwMainViewContent?.root?.visibility = View.GONE

        val msgView = binding?.gwFilterNoResultView?.message
        // The message text depends on which filter combination produced no results.
        if (filterBothTimeAndTrainingPlan) {
            msgView?.text = getString(R.string.guided_workouts_no_results_view_msg_time_filter)
        } else {
            msgView?.text = getString(R.string.guided_workouts_no_results_view_msg)
        }
    }

    private fun showSkeletonView() {
        binding?.gwMainSkeletonView?.root?.visibility = View.VISIBLE
        binding?.gwMainErrorView?.root?.visibility = View.GONE
        binding?.gwFilterNoResultView?.root?.visibility = View.GONE
        binding?.gwMainViewContent?.root?.visibility = View.GONE
    }

    private fun startActivityWithSlideInTransition(intent: Intent) {
        requireActivity().apply {
            startActivity(intent)
            // Called right after startActivity so the slide animations apply to that transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    /**
     * The badge is driven by the number of applied filters. For example, 3 gives the 20 width, the
     * text "3", the plural description and a visible badge, while 0 hides the badge but still
     * updates its width, text and description.
     */
    private fun updateFilterIcon(filterModel: GuidedWorkoutsFilterDataModel) {
        val amount = filterModel.appliedAvailableFilters.size

        // Set Width
        filterMenuItemCountContainer?.layoutParams?.width = getWidthForParentViewUsingAmount(amount).toInt()

        // Set Text
        filterMenuItemCount?.text = getDisplayStringFromAmount(amount)

        // Set Content Description
        filterMenuItemImage?.contentDescription = getContentDescriptionFromAmount(amount)

        // Hide / Show
        if (amount <= 0) {
            // visibility is set to "GONE" because we still want to keep this view around but not showing on top of the menu item
            filterMenuItemCountContainer?.visibility = View.GONE
        } else {
            filterMenuItemCountContainer?.visibility = View.VISIBLE
        }
    }
    //endregion

    companion object {
        /**
         * The class simple name, used as the tag for LogUtil errors.
         */
        private val tagLog = GuidedWorkoutsMainViewFragment::class.java.simpleName

        /**
         * Public so callers can put a coach name into the arguments. checkForNavigationRequest
         * reads it and then removes it.
         */
        const val COACH_NAME_EXTRA = "coach_name"

        /**
         * Takes no arguments; navigation extras are supplied through updateArguments.
         */
        @JvmStatic
        fun newInstance(): GuidedWorkoutsMainViewFragment = GuidedWorkoutsMainViewFragment()
    }
}
