/*
 * Shows virtual race events in three groups (available, active and upcoming) and turns list taps,
 * swipe refresh, menu refresh and resume into view events for the view model. The view model's
 * replies arrive on the main thread. Each reply either drives the loading indicators, fills the
 * adapter or the blank slate, or becomes a navigation event on raceEventsListEvents for a parent
 * to observe. Each created view adds its subscriptions to viewSubscriptions, and onDestroyView
 * clears them, while the two relays last as long as the fragment. Taps on cells, the history item
 * and the blank-slate button are also logged as analytics events.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRacesEventsListBinding
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.util.extensions.clicks
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.jakewharton.rxrelay.PublishRelay
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The fragment used to show the list of available/active/upcoming events
 */
internal class RaceEventsListFragment : BaseFragment() {
    /**
     * viewModels scopes the view model to this fragment, so the same instance serves every view
     * the fragment creates.
     */
    private val viewModel by viewModels<RaceEventsListViewModel>()
    private var binding: VirtualRacesEventsListBinding? = null
    /**
     * Written by handleCompletedEvents just before it invalidates the menu, and read in
     * onPrepareOptionsMenu, so the history item appears only after a load reports completed
     * events.
     */
    private var showHistoryMenuItem: Boolean = false

    /**
     * Lazy because requireContext throws before the fragment is attached; the first use is in
     * onCreateView, and one adapter then serves every later view.
     */
    private val adapter by lazy {
        VirtualRacesEventsAdapter(
            requireContext(),
            RKPreferenceManager.getInstance(context).systemLocale
        )
    }

    private val eventLogger by lazy { EventLogger.getInstance(requireContext()) }

    private val remoteValueProvider by lazy { RemoteValueManagerFactory.getProvider() }

    /**
     * Every input reaches the view model through this relay. A PublishRelay never completes or
     * errors, so views created later can keep feeding the same stream.
     */
    private val viewEventsRelay: PublishRelay<RaceEventsListViewEvent> = PublishRelay.create()
    private val parentRelay: PublishRelay<RaceEventListEvent> = PublishRelay.create()
    /**
     * Buffering on backpressure means a subscriber that falls behind gets queued navigation events
     * rather than a MissingBackpressureException.
     */
    val raceEventsListEvents: Observable<RaceEventListEvent> = parentRelay.onBackpressureBuffer()
    /**
     * The subscriptions made for one view, ended when that view is destroyed.
     */
    private val viewSubscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives none of the options menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.races_event_list_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding
        binding = VirtualRacesEventsListBinding.inflate(inflater)
        // Item taps from the adapter are mapped to view events next; a tap that maps to null
        // becomes Observable.empty() and is dropped.
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)

        // Output
        viewSubscriptions.add(adapter.itemClicks
            .map { mapEventListItemToViewEvent(it) }
            .flatMap { viewEvent -> viewEvent?.let { Observable.just(it) } ?: Observable.empty() }
            .subscribe(viewEventsRelay))

        // Input
        binding?.recyclerView?.adapter = adapter

        binding?.eventsSwipeRefreshLayout?.setColorSchemeResources(R.color.sabertooth)
        // A swipe sends the same ReloadRequested as the refresh menu item, but
        // handleViewModelEvent then keeps the progress bar hidden.
        binding?.eventsSwipeRefreshLayout?.setOnRefreshListener {
            viewEventsRelay.call(ReloadRequested)
        }

        // Runs on every onCreateView, and each time it hands the view model the buffered stream of
        // this fragment's view events.
        viewModel.initialize(
            VirtualRaceFactory.provider(requireContext()),
            VirtualRaceCacheManager,
            viewEventsRelay.asObservable().onBackpressureBuffer()
        )

        // The handlers touch views, so they are observed on the main thread. An error is only
        // logged and ends this subscription, so later view model events go unhandled until a new
        // view subscribes.
        viewSubscriptions.add(viewModel.raceEventsListViewModelEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModelEvent ->
                    handleViewModelEvent(viewModelEvent)
                },
                { error ->
                    LogUtil.e("RaceEventsListFragment", error)
                }
            ))

        // doOnNext logs the tap before the subscriber opens the web page.
        binding?.blankSlateVisitRrCta?.clicks()
            ?.doOnNext { logVisitRRCtaEvent() }
            ?.subscribe(
                { launchRaceRosterWebPage() },
                { err -> LogUtil.e("RaceEventsListFragment", "Error in visit RR cta subscription", err) }
            )

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view subscribes anew, so this view's subscriptions end here.
        viewSubscriptions.clear()
        // Handlers that run after this point find a null binding, and their safe calls skip the
        // view work.
        binding = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The item stays hidden until a load reports completed events.
        menu.findItem(R.id.racesListHistory)?.apply {
            isVisible = showHistoryMenuItem
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.racesListHistory -> {
            logHistoryPressedEvent()
            // History is shown by the parent, which receives this event through
            // raceEventsListEvents.
            parentRelay.call(ShowCompletedEventsList)
            true
        }
        R.id.racesListRefresh -> {
            viewEventsRelay.call(ReloadRequested)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from other screens, so the view model can decide
        // whether to reload.
        viewEventsRelay.call(ViewResumedEvent)
    }

    private fun launchRaceRosterWebPage() {
        // The URL is read from remote values under "RaceRosterUrl", and ACTION_VIEW lets the
        // system choose the app that opens it.
        val url = remoteValueProvider.getString("RaceRosterUrl")
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = android.net.Uri.parse(url) })
    }

    /**
     * Active and upcoming items both map to a registered click carrying only the uuid. Available
     * items carry their registration URL, name and uuid, and any other item type yields null.
     */
    private fun mapEventListItemToViewEvent(item: VirtualRaceEventListItem): RaceEventsListViewEvent? = when (item) {
        is ActiveEventItem -> RegisteredVirtualEventClicked(item.event.uuid)
        is UpcomingEventItem -> RegisteredVirtualEventClicked(item.event.uuid)
        is AvailableEventItem -> AvailableVirtualEventClicked(
            item.event.registrationUrl,
            item.event.name,
            item.event.uuid
        )
        else -> null
    }

    private fun handleViewModelEvent(viewModelEvent: RaceEventsListViewModelEvent) = when (viewModelEvent) {
        is StartedLoadingVirtualEvents -> {
            // A swipe-started load already shows the swipe spinner, so the progress bar appears
            // only when isRefreshing is false. For example, after a swipe isRefreshing is true and
            // the bar stays hidden.
            if (binding?.eventsSwipeRefreshLayout?.isRefreshing == false) {
                binding?.eventsProgressBar?.visibility = View.VISIBLE
            }
        }
        is CompletedLoadingVirtualEvents -> {
            // Both indicators are reset, whichever one the load started.
            binding?.eventsSwipeRefreshLayout?.isRefreshing = false
            binding?.eventsProgressBar?.visibility = View.GONE
        }
        is VirtualEventsLoadedEvent -> {
            handleEventsLoaded(
                viewModelEvent.availableEvents,
                viewModelEvent.activeEvents,
                viewModelEvent.upcomingEvents,
                viewModelEvent.hasCompletedEvents
            )
        }
        is LoadVirtualEventRegistrationUrl -> {
            // The parent opens the URL; the name and uuid are used only for logging.
            parentRelay.call(AvailableVirtualEventRegistrationOpened(viewModelEvent.registrationUrl))
            logAvailableVirtualEventPressed(
                viewModelEvent.eventName,
                viewModelEvent.externalEventUUID
            )
        }
        is RegisteredVirtualEvent -> {
            parentRelay.call(RegisteredVirtualEventOpened(viewModelEvent.virtualEvent))
            logRegisteredVirtualEventPressed(viewModelEvent.virtualEvent)
        }
    }

    private fun logRegisteredVirtualEventPressed(virtualEvent: VirtualEvent) {
        // Reports an event as upcoming when it has no races or none of its races has started yet
        val currentTime = System.currentTimeMillis()
        // An empty race list makes takeIf return null, so the event counts as upcoming. A race
        // with a null start date counts as started, so the event is logged as Active. For example,
        // races at now+1h and now−1h give none() false, so Active; a single race at now+1h gives
        // Upcoming.
        val isUpcoming = virtualEvent.let { event ->
            event.races.takeIf { it.isNotEmpty() }
                ?.none { it.startDate?.let { startTime -> startTime <= currentTime } ?: true }
        } ?: true

        val eventName = ActionEventNameAndProperties.EventCellPressed(
            eventName = virtualEvent.name,
            subEventName = virtualEvent.subEventName,
            eventUUID = virtualEvent.uuid,
            eventState = if (isUpcoming) "Upcoming" else "Active"
        )

        // The log uses the name and properties built by the event class.
        eventLogger.logEventExternal(eventName.name, eventName.properties)
    }

    private fun logAvailableVirtualEventPressed(
        eventName: String,
        externalEventUUID: String
    ) {
        val event =
            ActionEventNameAndProperties.DiscoverNewEventsCellPressed(eventName, externalEventUUID)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logHistoryPressedEvent() {
        val event = ActionEventNameAndProperties.RaceHistoryButtonPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logVisitRRCtaEvent() {
        val eventNameAndProperties = ActionEventNameAndProperties.VisitRaceRosterCtaPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun handleEventsLoaded(
        availableEvents: List<AvailableVirtualRaceEvent>,
        activeEvents: List<ActiveVirtualRaceEvent>,
        upcomingEvents: List<UpcomingVirtualRaceEvent>,
        hasCompletedEvents: Boolean
    ) {

        // The blank slate shows only when all three lists are empty; otherwise it is hidden and
        // the adapter is updated.
        if (availableEvents.isEmpty() && activeEvents.isEmpty() && upcomingEvents.isEmpty()) {
            toggleBlankSlate(true)
        } else {
            toggleBlankSlate(false)
            adapter.updateWithEvents(availableEvents, activeEvents, upcomingEvents)
        }
        // Runs in both branches, so the history item follows the completed-events flag even when
        // the blank slate shows.
        handleCompletedEvents(hasCompletedEvents)
    }

    private fun toggleBlankSlate(isVisible: Boolean) {
        if (isVisible) {
            binding?.blankSlateDiscover?.visibility = View.VISIBLE
            binding?.blankSlateRaceIcon?.visibility = View.VISIBLE
            binding?.blankSlateVisitRrCta?.visibility = View.VISIBLE
        } else {
            binding?.blankSlateDiscover?.visibility = View.GONE
            binding?.blankSlateRaceIcon?.visibility = View.GONE
            binding?.blankSlateVisitRrCta?.visibility = View.GONE
        }
    }

    private fun handleCompletedEvents(hasCompletedEvents: Boolean) {
        showHistoryMenuItem = hasCompletedEvents
        // Invalidating makes the system call onPrepareOptionsMenu again, which applies the new
        // flag. With no activity attached, nothing is invalidated.
        activity?.invalidateOptionsMenu()
    }
}
