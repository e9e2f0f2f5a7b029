/*
 * Drives the audio coaching main screen: a featured-plan pager, an active-plans carousel, a
 * category list, and loading, error and no-plans states. In onAttach the view model receives view
 * events merged with a MainViewCreated event derived from ON_CREATE, and its output events are
 * observed on the main thread and routed through processViewModelEvent. Every view update goes
 * through the nullable binding, which exists only between onCreateView and onDestroyView, so
 * events arriving outside that window change nothing on screen.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellSnapHelper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingActivePlansLayoutBinding
import com.ixmevel.callevel.pro.databinding.AudioCoachingMainViewBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AudioCoachingMainViewFragment : BaseFragment() {
    /**
     * Built with this fragment as owner, so the view model and its state live with the fragment
     * rather than with its view.
     */
    private val viewModel: AudioCoachingMainViewModel by viewModelBuilder(
        ownerProducer = { this },
        factoryProducer = {
            AudioCoachingMainViewModel(
                AudioCoachingFactory.modelProvider(requireContext()),
                AudioCoachingFactory.navHelper(requireContext()),
                RKPreferenceManager.getInstance(requireContext())
            )
        }
    )
    /**
     * Subject whose events are merged with the lifecycle-derived MainViewCreated event and handed
     * to the view model as its single input stream.
     */
    private val eventSubject = PublishSubject.create<AudioCoachingMainViewEvent>()
    private var binding: AudioCoachingMainViewBinding? = null

    companion object {
        private val TAG: String = AudioCoachingMainViewFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = AudioCoachingMainViewFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs in onAttach, which precedes onCreate, so the merged stream is handed over before
        // the ON_CREATE event it filters for.
        viewModel.init(
            eventSubject.mergeWith(
            lifecycle()
                .filter { it == Lifecycle.Event.ON_CREATE }
                .map { AudioCoachingMainViewEvent.MainViewCreated }
            )
        )

        // Observed on the main thread because every handler touches views; subscription errors are
        // logged, not rethrown.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                processViewModelEvent(event)
            }, { LogUtil.e(TAG, "Error in viewmodel event subscription", it) })
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AudioCoachingMainViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding stops a destroyed view being retained; later view model events then
        // fall through the binding?.let guards.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning to this screen counts as another page view.
        logAcMainPageViewed()
    }

    private val eventLogger: EventLogger by lazy {
        EventLogger.getInstance(context)
    }
    
    private fun logAcMainPageViewed() {
        val event = ViewEventNameAndProperties.AudioCoachingMainPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Exhaustive dispatch; the loading and error handlers switch the skeleton and error views, the
     * rest fill the content sections.
     */
    private fun processViewModelEvent(event: AudioCoachingMainViewModelEvent) {
        when (event) {
            AudioCoachingMainViewModelEvent.FetchingPlans -> { showSkeletonView() }
            AudioCoachingMainViewModelEvent.FetchedPlansError -> { showErrorView() }
            is AudioCoachingMainViewModelEvent.FetchedAllPlans -> { loadMainContent(event.categoryMap) }
            AudioCoachingMainViewModelEvent.NoPlansViewable -> { handleNoPlansViewable() }
            is AudioCoachingMainViewModelEvent.FetchedFeaturedPlansContent -> { setUpFeaturedBanner(event.plans) }
            is AudioCoachingMainViewModelEvent.FetchedActivePlans -> { setUpActivePlansSection(event.plans) }
        }
    }

    private fun loadMainContent(categoryMap: Map<AudioCoachingPlanCategory,
            List<AudioCoachingPlan>>) {
        // The skeleton is hidden only when category data arrives; banner and active-plan events
        // leave it as it is.
        hideSkeletonView()
        setUpCategorySection(categoryMap)
    }

    private fun setUpFeaturedBanner(planList: List<AudioCoachingFeaturedPlanItem>) {
        binding?.let { b ->
            b.acMainViewpager.adapter = AudioCoachingFeaturedPlansAdapter(planList)
            // With one plan the indicator is hidden; with two or more it is shown and bound to the
            // pager starting at page 0.
            if (planList.size > 1) {
                b.acMainViewpagerIndicator.visibility = View.VISIBLE
                b.acMainViewpagerIndicator.setSnap(true)
                b.acMainViewpagerIndicator.setViewPager(b.acMainViewpager, 0)
            } else {
                b.acMainViewpagerIndicator.visibility = View.GONE
            }
        }
    }

    private fun setUpActivePlansSection(activePlans: List<AcActivePlanState>) {
        binding?.let { b ->
            b.acActivePlansLayout?.let { layout ->
                layout.root.visibility = if (activePlans.isEmpty()) View.GONE else View.VISIBLE
                displayActivePlansListItem(layout, activePlans)
            }
        }
    }

    private fun displayActivePlansListItem(layout: AudioCoachingActivePlansLayoutBinding, activePlans: List<AcActivePlanState>) {
        with(layout) {
            acActivePlanSectionTitle.text = getString(R.string.audio_coaching_active_plans_section)
            with(acActivePlanRecyclerview) {
                // Layout manager, snap helper and adapter are set up only on first use; later
                // calls just replace the adapter's data.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                    WorkoutCellSnapHelper().attachToRecyclerView(this)

                    adapter = AudioCoachingActivePlanAdapter()
                }

                (adapter as? AudioCoachingActivePlanAdapter)?.updateActivePlans(activePlans)
            }
        }
    }

    private fun setUpCategorySection(categoryMap: Map<AudioCoachingPlanCategory,
            List<AudioCoachingPlan>>) {
        // A new adapter is created each time, replacing any earlier category list.
        binding?.let { b ->
            b.acMainRecyclerview.adapter = AudioCoachingCategoryAdapter(categoryMap)
        }
    }

    private fun handleNoPlansViewable() {
        hideSkeletonView()

        // Not cancelable, so the only way out is OK, which sends a back press to the host
        // activity.
        val alert = AlertDialog.Builder(requireContext()).apply {
            setMessage(context?.getString(R.string.guided_workouts_not_supported_locale))
            setCancelable(false)
            setPositiveButton(context?.getString(R.string.global_ok)) { _, _ -> activity?.onBackPressed() }
        }

        alert.show()
    }

    private fun showSkeletonView() {
        // Skeleton and error views are kept mutually exclusive: showing one hides the other.
        hideErrorView()

        binding?.let { b ->
            b.acMainSkeletonView?.root?.visibility = View.VISIBLE
        }
    }

    private fun showErrorView() {
        hideSkeletonView()

        binding?.let { b ->
            b.acMainErrorView?.root?.visibility = View.VISIBLE
        }
    }

    private fun hideSkeletonView() {
        binding?.let { b ->
            b.acMainSkeletonView?.root?.visibility = View.GONE
        }
    }

    private fun hideErrorView() {
        binding?.let { b ->
            b.acMainErrorView?.root?.visibility = View.GONE
        }
    }
}
