/*
 * Hosts a sub-tabbed explore screen where the page shown is set by events that make a round trip
 * through a view model. Tab presses and navigation arguments are pushed into a relay as view
 * events. The view model turns them into events that are observed on the main thread and move the
 * pager without animation. onViewCreated subscribes before setupUi, because a PublishRelay
 * delivers only to subscribers already present, so the initial sub-tab request would otherwise
 * reach nobody. The binding exists only between onCreateView and onDestroyView, and each use of it
 * is null-safe.
 */
package com.ixmevel.callevel.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.pro.databinding.FragmentExploreBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class ExploreFragment : BaseFragment() {

    private var binding: FragmentExploreBinding? = null

    private val viewModel: ExploreViewModel by viewModelBuilder {
        ExploreViewModel(EventLoggerFactory.getEventLogger())
    }

    /**
     * Holds no value and never terminates, so events accepted before the view model subscribes are
     * dropped.
     */
    private val viewEventRelay = PublishRelay.create<ExploreTabEvent.View>()

    companion object {
        @JvmStatic
        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }

    private fun processViewModelEvent(event: ExploreTabEvent.ViewModel) {
        when (event) {
            is ExploreTabEvent.ViewModel.GoToChallengesSubTab -> {
                setPagerToChallengesTab()
            }
            is ExploreTabEvent.ViewModel.GoToRacesSubTab -> {
                setPagerToRacesTab()
            }
        }
    }

    private fun setPagerToChallengesTab() {
        // Passing false for smoothScroll jumps straight to the page without animating through the
        // pages in between.
        binding?.exploreViewpager?.setCurrentItem(ExploreSubTabType.CHALLENGES.tabIndex, false)
    }

    private fun setPagerToRacesTab() {
        binding?.exploreViewpager?.setCurrentItem(ExploreSubTabType.RACES.tabIndex, false)
    }

    private fun setViewPagerDefaultPosition() {
        // A missing or unrecognised value, or missing arguments, falls back to CHALLENGES. For
        // example, a string equal to RacesSubTab().intentValue emits SubTabPressed(RACES).
        arguments?.let {
            val openSubTabValue = it.getString("openSubTabExtraKey")

            when (openSubTabValue) {
                SubTabNav.ExploreTab.ChallengesSubTab().intentValue -> {
                    viewEventRelay.accept(ExploreTabEvent.View.SubTabPressed(ExploreSubTabType.CHALLENGES))
                }
                SubTabNav.ExploreTab.RacesSubTab().intentValue -> {
                    viewEventRelay.accept(ExploreTabEvent.View.SubTabPressed(ExploreSubTabType.RACES))
                }
                else -> {
                    viewEventRelay.accept(ExploreTabEvent.View.SubTabPressed(ExploreSubTabType.CHALLENGES))
                }
            }

            // Once consumed, the request is removed, so a later call with the same arguments, such
            // as after the view is recreated, takes the else branch and selects CHALLENGES.
            it.remove("openSubTabExtraKey")
        } ?: run {
            viewEventRelay.accept(ExploreTabEvent.View.SubTabPressed(ExploreSubTabType.CHALLENGES))
        }
    }

    private fun setupTabSelectedListener() {
        binding?.slidingTabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions that fromIndex cannot map emit no event.
                ExploreSubTabType.fromIndex(tab.position)?.let {
                    viewEventRelay.accept(ExploreTabEvent.View.SubTabPressed(it))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun setupTabs() {
        binding?.let {
            // attach() needs the pager adapter to be set already, which is why setupUi assigns it
            // before calling this.
            TabLayoutMediator(it.slidingTabs, it.exploreViewpager) { tab, position ->
                ExploreSubTabType.fromIndex(position)?.let { subTabType ->
                    tab.setText(subTabType.titleResId)
                }
            }.attach()
        }
    }

    private fun setupUi() {
        val adapter = ExploreFragmentAdapter(
            childFragmentManager,
            lifecycle,
            arguments
        )
        binding?.exploreViewpager?.adapter = adapter
        setupTabs()
        // The listener is added only after this, so tab selection that happens during setup does
        // not emit extra SubTabPressed events.
        setViewPagerDefaultPosition()

        // Sub-tabs can only be changed through the tab bar, not by swiping.
        binding?.exploreViewpager?.isUserInputEnabled = false

        setupTabSelectedListener()
    }

    private fun subscribeToViewModel() {
        // The subscription is kept in autoDisposable. After the error handler runs, the stream has
        // terminated and no further view model events are processed.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { error -> logE("Error in view model event subscription", error) }
                )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExploreBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later pager calls no-ops instead of touching a destroyed
        // view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeToViewModel()
        setupUi()
    }

    /**
     * Replaces the fragment arguments with newer navigation arguments and selects the sub-tab
     * they request.
     */
    internal fun processNavigationBundleArgs(newArguments: Bundle) {
        // Lets a new navigation request change the sub-tab without recreating the fragment.
        arguments = newArguments
        setViewPagerDefaultPosition()
    }
}
