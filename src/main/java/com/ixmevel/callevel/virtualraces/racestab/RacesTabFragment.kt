/*
 * Shows the virtual-races tab: a list of registered and available race events, or a blank slate
 * when there are none, plus a history menu item that appears only when completed events exist.
 * User input from list clicks, swipe-to-refresh, the reload menu item, resume and one-shot launch
 * arguments is turned into RaceEventsListViewEvent values and pushed into one relay, which
 * RacesTabViewModel receives at initialization. The view model answers with a stream of
 * RacesTabViewModelEvent, observed on the main thread, that drives the progress indicators, the
 * list contents and navigation to other race screens. The view-model subscription lives from
 * onAttach to onDetach, while the view binding lives only from onCreateView to onDestroyView. Most
 * user actions are also logged through EventLogger.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.virtualraces.VirtualRaceIntroScreensActivity
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRacesEventsListBinding
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.LegReminderBannerClicked
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.ReloadRequested
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.ViewResumedEvent
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.CompletedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.CompletedLoadingVirtualEvents
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchRaceInfoPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchRaceSelectionPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchSegmentSelectionPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LoadVirtualEventRegistrationUrl
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.StartedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.StartedLoadingVirtualEvents
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.VirtualEventsLoadedEvent
import com.ixmevel.callevel.virtualraces.racestab.completedevents.CompletedRaceEventsListActivity
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.virtualraces.racestab.registrationholder.VirtualRaceRegistrationHolderActivity
import com.ixmevel.callevel.virtualraces.racestab.selectrace.VirtualRaceListActivity
import com.ixmevel.callevel.virtualraces.racestab.selectsegment.VirtualRaceSegmentListActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RacesTabFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access goes through ?., so
     * view-model events that arrive while no view exists are silently ignored.
     */
    private var binding: VirtualRacesEventsListBinding? = null
    /**
     * Read by onPrepareOptionsMenu. handleCompletedEvents updates it and invalidates the menu so
     * the new value takes effect.
     */
    private var showHistoryMenuItem = false
    /**
     * Holds the only subscription to the view model's event stream. It is kept across view
     * recreation and released in onDetach.
     */
    private var viewModelDisposable: Disposable? = null
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.eventLogger }

    /**
     * Single channel for all view events into the view model. It is created with the fragment so
     * it already exists when onAttach hands it over. A PublishRelay does not buffer, so events are
     * delivered only to subscribers present when accept is called.
     */
    private val viewEventsRelay: PublishRelay<RaceEventsListViewEvent> = PublishRelay.create()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Subscribing here, before onCreate and onCreateView, means the view-model stream is
        // already observed before any view callback pushes events into the relay.
        initializeViewModel(context)
    }

    override fun onDetach() {
        // Stops view-model events from reaching a fragment that no longer has a host context.
        viewModelDisposable?.dispose()
        viewModelDisposable = null

        super.onDetach()
    }

    private fun initializeViewModel(context: Context) {
        // Disposes any earlier subscription so a re-attach never leaves two subscriptions that
        // would handle every view-model event twice.
        viewModelDisposable?.dispose()
        // The view model is scoped to this fragment's viewModelStore, and .value resolves it
        // immediately. Events are moved to the main thread because the handlers touch views and
        // start activities. An error is logged, and under Rx rules it also ends the stream, so no
        // later events are handled.
        viewModelDisposable = createViewModelLazy(RacesTabViewModel::class, { viewModelStore })
            .value
            .initialize(context, viewEventsRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModelEvent -> handleViewModelEvent(viewModelEvent) }, { error -> LogUtil.e(TAG, error) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    private fun setupBlankSlate() {
        // Returns without doing anything if the binding has not been inflated yet.
        val rrCta = binding?.blankSlateVisitRrCta ?: return

        // Each tap on the blank-slate button is logged first, then opens the external race page.
        // The subscription is not stored in viewModelDisposable.
        RxView.clicks(rrCta)
                .map(AnyToUnit.INSTANCE)
                .doOnNext { logVisitRRCtaEvent() }
                .subscribe({ launchRaceRosterWebPage() },
                           { error -> LogUtil.e(TAG, "Error in visit RR cta subscription", error) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be assigned before the three setup calls below, because each of them
        // reads it through binding?.
        binding = VirtualRacesEventsListBinding.inflate(inflater)

        initializeEventsListView()
        initializeSwipeRefreshView()
        setupBlankSlate()

        // Runs on every view creation, so returning to this tab from the back stack logs another
        // view event.
        logViewEvent()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The launch arguments are read and then removed from the fragment's arguments bundle.
        // That bundle outlives the view, so without the removal the same one-shot registration or
        // banner action would replay every time the view is recreated.
        val eventUUID = arguments?.getString(RACE_REGISTRATION_UUID_KEY)
        val eventName = arguments?.getString(RACE_NAME_KEY)
        val url = arguments?.getString(RACE_REGISTRATION_URL_KEY)
        arguments?.remove(RACE_REGISTRATION_UUID_KEY)
        arguments?.remove(RACE_NAME_KEY)
        arguments?.remove(RACE_REGISTRATION_URL_KEY)

        // A full bundleForRaceRegistrationUrl bundle opens the registration page directly. If only
        // a UUID is present (bundleForRaceSelection), or the URL is blank, the view model receives
        // LegReminderBannerClicked instead. Example: url "", a uuid and a name present → the
        // second branch runs.
        if (!url.isNullOrBlank() && eventUUID != null && eventName != null) {
            openWebRegistration(url, eventUUID, eventName)
        } else if (eventUUID != null) {
            viewEventsRelay.accept(LegReminderBannerClicked(eventUUID))
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, not only the first. The pending-registration check that follows
        // may then cover this tab with the intro screens.
        viewEventsRelay.accept(ViewResumedEvent)

        checkForPendingRegistration()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy while the fragment itself, its view model subscription and
        // its relay stay alive.
        binding = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // findItem can return null, so an absent item is simply skipped.
        menu.findItem(R.id.events_history_item)?.isVisible = showHistoryMenuItem
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.races_event_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as handled. Unknown ids fall through to the base
        // implementation.
        return when (item.itemId) {
            R.id.events_reload_item -> {
                viewEventsRelay.accept(ReloadRequested)
                true
            }
            R.id.events_history_item -> {
                logHistoryPressedEvent()
                displayCompletedEventsList()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initializeSwipeRefreshView() {
        // Swipe-to-refresh sends the same ReloadRequested event as the reload menu item. The
        // spinner stays visible until a Completed… view-model event sets isRefreshing to false.
        binding?.eventsSwipeRefreshLayout?.setColorSchemeResources(R.color.secondaryColor)
        binding?.eventsSwipeRefreshLayout?.setOnRefreshListener { viewEventsRelay.accept(ReloadRequested) }
    }

    private fun initializeEventsListView() {
        val context = requireContext()
        val locale = LocaleFactory.provider(requireContext()).systemLocale

        // Every click is logged first, including item types the mapper ignores. flatMapMaybe then
        // drops any click that maps to null, and the relay itself is the subscriber, so mapped
        // clicks go straight into the view-model input.
        val adapter = RacesTabEventListAdapter(context, locale)
        adapter.itemClicks
                .doOnNext { item -> logEventItemClickEvent(item) }
                .flatMapMaybe { listItem ->
                    val mappedEvent = mapEventListItemToViewEvent(listItem)
                    if (mappedEvent != null) {
                        Maybe.just(mappedEvent)
                    } else {
                        Maybe.empty()
                    }
                }
                .subscribe(viewEventsRelay,
                           { error -> LogUtil.e(TAG, "Error in adapter clicks subscription", error) })

        binding?.recyclerView?.layoutManager = LinearLayoutManager(getContext())
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * The URL comes from remote configuration under the key "RaceRosterUrl". ACTION_VIEW lets the
     * system pick an app that can open it.
     */
    private fun launchRaceRosterWebPage() {
        val raceRosterUrl = RemoteValueManagerFactory.getProvider().getString("RaceRosterUrl")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(raceRosterUrl)
        }
        startActivity(intent)
    }

    private fun logVisitRRCtaEvent() {
        val event = ActionEventNameAndProperties.VisitRaceRosterCtaPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logHistoryPressedEvent() {
        val event = ActionEventNameAndProperties.RaceHistoryButtonPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * invalidateOptionsMenu makes the activity call onPrepareOptionsMenu again, which is where
     * showHistoryMenuItem is applied.
     */
    private fun handleCompletedEvents(hasCompletedEvents: Boolean) {
        showHistoryMenuItem = hasCompletedEvents

        activity?.invalidateOptionsMenu()
    }

    /**
     * Runs on the main thread, and only while attached. Loading and registered-click handling
     * share one start branch and one completion branch.
     */
    private fun handleViewModelEvent(viewModelEvent: RacesTabViewModelEvent) {
        when (viewModelEvent) {
            is StartedLoadingVirtualEvents,
            StartedHandlingRegisteredEventClick -> {
                //Need to show the full eventProgressBar only if this load isn't happening
                //in the background of a swipe-refresh. Otherwise, the swipe refresh layout
                //provides enough visual feedback.
                if (binding?.eventsSwipeRefreshLayout?.isRefreshing == false) {
                    binding?.eventsProgressBar?.visibility = View.VISIBLE
                }
            }
            is CompletedLoadingVirtualEvents,
            CompletedHandlingRegisteredEventClick -> {
                // Both indicators are cleared no matter which one was shown, so a swipe refresh
                // and a full load end the same way.
                binding?.eventsSwipeRefreshLayout?.isRefreshing = false
                binding?.eventsProgressBar?.visibility = View.GONE
            }
            is VirtualEventsLoadedEvent -> {
                handleEventsLoaded(viewModelEvent.availableEvents,
                                   viewModelEvent.registeredEvents,
                                   viewModelEvent.hasCompletedEvents)
            }
            is LoadVirtualEventRegistrationUrl -> openWebRegistration(viewModelEvent.registrationUrl,
                                                                      viewModelEvent.externalEventUUID,
                                                                      viewModelEvent.eventName)
            is LaunchRaceInfoPage -> openRaceInfoPage(viewModelEvent.virtualEvent, viewModelEvent.virtualRace)
            is LaunchRaceSelectionPage -> openRaceSelectionList(viewModelEvent.virtualEvent)
            is LaunchSegmentSelectionPage -> launchSegmentSelectionPage(viewModelEvent.externalEventUUID,
                                                                        viewModelEvent.subEventName)
        }
    }

    /**
     * Active and upcoming items both become RegisteredVirtualEventClicked. Available items carry
     * the registration URL, name and uuid. Any other item type returns null and is filtered out
     * upstream.
     */
    private fun mapEventListItemToViewEvent(listItem: VirtualRaceEventListItem): RaceEventsListViewEvent? {
        return when (listItem) {
            is VirtualRaceEventListItem.ActiveEventItem -> RaceEventsListViewEvent.RegisteredVirtualEventClicked(listItem.event)
            is VirtualRaceEventListItem.UpcomingEventItem -> RaceEventsListViewEvent.RegisteredVirtualEventClicked(listItem.event)
            is VirtualRaceEventListItem.AvailableEventItem -> RaceEventsListViewEvent.AvailableVirtualEventClicked(listItem.event.registrationUrl,
                                                                                                                   listItem.event.name,
                                                                                                                   listItem.event.uuid)
            else -> null
        }
    }

    /**
     * The blank slate appears only when both lists are empty. Example: 0 available and 2
     * registered shows the list. The adapter is updated only in the non-empty branch, so in the
     * empty case its old rows are kept but hidden. The history flag is applied in both cases.
     */
    private fun handleEventsLoaded(availableEvents: List<AvailableVirtualRaceEvent>,
                                   registeredEvents: List<RegisteredVirtualRaceEvent>,
                                   hasCompletedEvents: Boolean) {

        //If we have no events that we are registered for or available to register for,
        //display the blank state UI.
        if (availableEvents.isEmpty() && registeredEvents.isEmpty()) {
            toggleBlankSlate(true)
            binding?.recyclerView?.visibility = View.GONE
        } else {
            toggleBlankSlate(false)
            binding?.recyclerView?.visibility = View.VISIBLE
            (binding?.recyclerView?.adapter as? RacesTabEventListAdapter)?.updateWithEvents(availableEvents, registeredEvents)
        }

        handleCompletedEvents(hasCompletedEvents)
    }

    /**
     * Shows or hides the three blank-slate views together, so they never get out of step.
     */
    private fun toggleBlankSlate(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.blankSlateDiscover?.visibility = visibility
        binding?.blankSlateRaceIcon?.visibility = visibility
        binding?.blankSlateVisitRrCta?.visibility = visibility
    }

    /**
     * Checked on every resume. If a registration is pending, the intro screens slide up from the
     * bottom over this tab.
     */
    private fun checkForPendingRegistration() {
        val activity = activity ?: return
        val pendingRegistration = VirtualRaceFactory.registrationProcessor(activity).hasPendingRegistration

        if (pendingRegistration) {
            startActivity(VirtualRaceIntroScreensActivity.newIntent(activity))
            // overridePendingTransition must run right after startActivity to replace that
            // launch's animation. The navigation methods below follow the same order.
            activity.overridePendingTransition(R.anim.activity_in_up, R.anim.activity_stay)
        }
    }

    private fun displayCompletedEventsList() {
        startActivity(Intent(context, CompletedRaceEventsListActivity::class.java))
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openWebRegistration(registrationUrl: String, externalEventUUID: String, eventName: String) {
        // requireContext throws if the fragment is detached. Callers reach this method from
        // onViewCreated or from the view-model stream, which is only observed while attached.
        val context = requireContext()

        startActivity(VirtualRaceRegistrationHolderActivity.newIntent(context, registrationUrl,
                                                                      externalEventUUID,
                                                                      eventName))
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openRaceSelectionList(virtualEvent: VirtualEvent) {
        val context = requireContext()

        startActivity(VirtualRaceListActivity.newInstance(context, virtualEvent))
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openRaceInfoPage(virtualEvent: VirtualEvent, selectedRace: VirtualRace) {
        // With no context, navigation is skipped silently instead of throwing.
        context?.let {
            startActivity(VirtualRaceInfoActivity.newIntent(it,
                                                            virtualEvent.name,
                                                            virtualEvent.uuid,
                                                            selectedRace.uuid))
            activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun launchSegmentSelectionPage(externalEventUUID: String, subEventName: String) {
        // Uses the activity both as the intent context and for the transition, and returns early
        // when the fragment is detached.
        val activity = activity ?: return
        startActivity(VirtualRaceSegmentListActivity.newIntent(activity, externalEventUUID, subEventName))
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * Uses the same item types as mapEventListItemToViewEvent. Other items are neither logged nor
     * forwarded.
     */
    private fun logEventItemClickEvent(item: VirtualRaceEventListItem) {
        when (item) {
            is VirtualRaceEventListItem.ActiveEventItem -> logRegisteredVirtualEventPressed(item.event)
            is VirtualRaceEventListItem.UpcomingEventItem -> logRegisteredVirtualEventPressed(item.event)
            is VirtualRaceEventListItem.AvailableEventItem -> logAvailableVirtualEventPressed(item.event.name,
                                                                                              item.event.uuid)
            else -> return
        }
    }

    private fun logViewEvent() {
        val event = ViewEventNameAndProperties.RacesTabViewed()

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logAvailableVirtualEventPressed(eventName: String, externalEventUUID: String) {
        val event = ActionEventNameAndProperties.DiscoverNewEventsCellPressed(eventName, externalEventUUID)

        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The status label depends only on validityStatus: UPCOMING logs "Upcoming" and any other
     * value logs "Active". Which list item type was clicked does not matter.
     */
    private fun logRegisteredVirtualEventPressed(event: RegisteredVirtualRaceEvent) {
        val loggedEvent = ActionEventNameAndProperties.EventCellPressed(event.eventName,
                                                                        event.subEventName,
                                                                        if (event.validityStatus == VirtualRaceValidityStatus.UPCOMING) {
                                                                            "Upcoming"
                                                                        } else {
                                                                            "Active"
                                                                        })

        eventLogger.logEventExternal(loggedEvent.name, loggedEvent.properties)
    }

    /**
     * The argument keys are shared by the bundle builders below and by onViewCreated, which reads
     * and then removes them.
     */
    companion object {
        private const val TAG = "RacesTabFragment"
        private const val RACE_REGISTRATION_URL_KEY = "RACE_REGISTRATION_URL"
        private const val RACE_REGISTRATION_UUID_KEY = "RACE_ID"
        private const val RACE_NAME_KEY = "EVENT_NAME"

        /**
         * Produces the arguments that make onViewCreated open the registration page directly, as
         * long as url is not blank.
         */
        fun bundleForRaceRegistrationUrl(url: String, eventUUID: String, eventName: String): Bundle {
            return Bundle().apply {
                putString(RACE_REGISTRATION_URL_KEY, url)
                putString(RACE_REGISTRATION_UUID_KEY, eventUUID)
                putString(RACE_NAME_KEY, eventName)
            }
        }

        /**
         * Carries only the event UUID, so onViewCreated forwards LegReminderBannerClicked to the
         * view model.
         */
        fun bundleForRaceSelection(externalEventUUID: String): Bundle {
            return Bundle().apply {
                putString(RACE_REGISTRATION_UUID_KEY, externalEventUUID)
            }
        }
    }
}
