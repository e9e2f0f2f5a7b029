/*
 * Shows the user's registered virtual race events in a list and acts as the view side of a
 * view-model pair. Adapter clicks, swipe-to-refresh, each resume and an optional event id from the
 * launch intent are all pushed into one relay, which is handed to the view model in onCreate. The
 * view model's events come back on the main thread and drive the progress indicators, the list or
 * blank slate, the history menu item and navigation to other screens. Analytics events are logged
 * next to clicks and screen views.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceRegistrationsListBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.completedevents.CompletedRaceEventsListActivity
import com.ixmevel.callevel.virtualraces.racestab.participantdashboard.RaceParticipantWebDashboardActivity
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.virtualraces.racestab.selectrace.VirtualEventRaceSelectionActivity
import com.ixmevel.callevel.virtualraces.racestab.selectsegment.VirtualRaceSegmentListActivity
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The layout binding is assigned in onCreate before any other method touches a view, so every
 * helper below depends on onCreate having run first.
 */
class VirtualRaceRegistrationsActivity : BaseActivity() {
    private lateinit var binding: VirtualRaceRegistrationsListBinding
    /**
     * Starts false, so the history item stays hidden until a load reports completed events;
     * onCreateOptionsMenu reads it each time the menu is rebuilt.
     */
    private var showHistoryMenuItem: Boolean = false
    /**
     * Created on the first logging call rather than with the activity.
     */
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    /**
     * A relay that publishes events from the events list view, including adapter clicks and
     * view lifecycle events. This relay will be connected to the view model when it's initialized.
     */
    private val viewEventsRelay: PublishRelay<VirtualRaceRegistrationsListViewEvent> = PublishRelay.create()

    companion object {
        private val TAG = VirtualRaceRegistrationsActivity::class.java.simpleName

        // Packs the values under string keys; "RACE_ID" is the key onCreate reads to open a
        // specific event once the screen is set up.
        fun bundleForRaceRegistrationUrl(registrationUrl: String, eventUUID: String, eventName: String): Bundle {
            return Bundle().apply {
                putString("RACE_REGISTRATION_URL", registrationUrl)
                putString("RACE_ID", eventUUID)
                putString("EVENT_NAME", eventName)
            }
        }

        // Carries only "RACE_ID", so an activity started with this bundle emits a
        // LegReminderBannerClicked for that id on first creation; for example, "abc" yields
        // LegReminderBannerClicked("abc").
        fun bundleForRaceSelection(externalEventUUID: String): Bundle {
            return Bundle().apply {
                putString("RACE_ID", externalEventUUID)
            }
        }
    }

    /**
     * Opens the completed events history with the same left slide transition as the other screens
     * opened from here.
     */
    private fun displayCompletedEventsList() {
        val intent = Intent(this, CompletedRaceEventsListActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * The binding must exist before prepareView, and the relay is handed to the view model before
     * the banner event is accepted, because a PublishRelay delivers only to observers that are
     * already subscribed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventUUID = intent?.extras?.getString("RACE_ID")
        binding = VirtualRaceRegistrationsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareView()
        initializeViewModel(this)

        // Check if we need to open a specific leg after loading the view
        if (savedInstanceState == null) {
            // Guarded by savedInstanceState == null so the requested event is opened on a fresh
            // start only, not again when the activity is recreated after a configuration change.
            eventUUID?.also { viewEventsRelay.accept(VirtualRaceRegistrationsListViewEvent.LegReminderBannerClicked(it)) }
        }

        // Logged on every onCreate, including recreation.
        logViewEvent()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one after onCreate, so the view model hears
        // about each return to this screen.
        viewEventsRelay.accept(VirtualRaceRegistrationsListViewEvent.ViewResumedEvent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.races_event_list_menu, menu)
        // The item's visibility follows the flag; menu may be null, in which case nothing is
        // changed.
        menu?.findItem(R.id.events_history_item)?.isVisible = showHistoryMenuItem
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the history item is consumed here; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.events_history_item) {
            logHistoryPressedEvent()
            displayCompletedEventsList()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Wires the list, the pull-to-refresh control and the blank slate call-to-action; each step
     * only attaches listeners or the adapter.
     */
    private fun prepareView() {
        initializeEventsListView()
        initializeSwipeRefreshView()
        setupBlankSlate()
    }

    private fun initializeEventsListView() {
        // Configure the events adapter
        val adapter = VirtualRaceRegistrationsListAdapter(this, LocaleFactory.provider(this).systemLocale)

        // Each click is logged first, then mapped to a view event; flatMapMaybe drops any click
        // whose mapping yields null, and the relay itself is the consumer, so clicks join the same
        // stream as lifecycle events. An error is logged and ends this subscription.
        adapter.itemClicks
            .doOnNext { logEventItemClickEvent(it) }
            .flatMapMaybe {
                val event = mapEventListItemToViewEvent(it)
                if (event != null) Maybe.just(event) else Maybe.empty()
            }
            .subscribe(viewEventsRelay, { LogUtil.e(TAG, "Error in adapter clicks subscription", it) })

        // Configure RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter set here is the one handleEventsLoaded later fetches back through a cast to
        // push new data into.
        binding.recyclerView.adapter = adapter
    }

    /**
     * The three blank slate views always change visibility together.
     */
    private fun toggleBlankSlate(visible: Boolean) {
        if (visible) {
            binding.blankSlateDiscover.visibility = View.VISIBLE
            binding.blankSlateRaceIcon.visibility = View.VISIBLE
            binding.blankSlateVisitRrCta.visibility = View.VISIBLE
        } else {
            binding.blankSlateDiscover.visibility = View.GONE
            binding.blankSlateRaceIcon.visibility = View.GONE
            binding.blankSlateVisitRrCta.visibility = View.GONE
        }
    }

    private fun initializeSwipeRefreshView() {
        binding.eventsSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor)
        // A pull emits ReloadRequested; the spinner keeps turning until a Completed event from the
        // view model sets isRefreshing to false.
        binding.eventsSwipeRefreshLayout.setOnRefreshListener {
            viewEventsRelay.accept(VirtualRaceRegistrationsListViewEvent.ReloadRequested)
        }
    }

    /**
     * This method initializes the VirtualRaceRegistrationsViewModel, and subscribes to the
     * observable of view model events (which includes data and view state events).
     */
    private fun initializeViewModel(context: Context) {
        // The viewModels() delegate scopes the view model to this activity and keeps it across
        // configuration changes; the activity itself is passed as the context.
        val viewModel: VirtualRaceRegistrationsViewModel by viewModels()

        // Initialize the view model
        viewModel.initialize(context, viewEventsRelay)
            // Observe view model events on the main thread
            .observeOn(AndroidSchedulers.mainThread())
            // Call method to handle all view model emissions within the scope of this activity
            .subscribe(
                { handleViewModelEvent(it) },
                { LogUtil.e(TAG, it) }
            )
    }

    /**
     * Handles emitted view model events
     */
    private fun handleViewModelEvent(viewModelEvent: VirtualRaceRegistrationsViewModelEvent) {
        // Loading and click-handling events share one pair of branches, so both kinds show and
        // hide the same indicators.
        when (viewModelEvent) {
            // Handle state change events that indicate that data is loading/has completed loading
            is VirtualRaceRegistrationsViewModelEvent.StartedLoadingEventsAndRegistrations,
            VirtualRaceRegistrationsViewModelEvent.StartedHandlingRegisteredEventClick -> {
                // When the load was started by a pull, the swipe spinner is already showing, so
                // the progress bar stays hidden to avoid two indicators at once.
                if (!binding.eventsSwipeRefreshLayout.isRefreshing) {
                    binding.eventsProgressBar.visibility = View.VISIBLE
                }
            }

            is VirtualRaceRegistrationsViewModelEvent.CompletedLoadingEventsAndRegistrations,
            VirtualRaceRegistrationsViewModelEvent.CompletedHandlingRegisteredEventClick -> {
                // Both indicators are cleared regardless of which one the matching start event
                // showed.
                binding.eventsSwipeRefreshLayout.isRefreshing = false
                binding.eventsProgressBar.visibility = View.GONE
                binding.eventsProgressBar.visibility = View.GONE
            }
            is VirtualRaceRegistrationsViewModelEvent.RegistrationsLoadedEvent -> {
                // Passes the list and the completed-events flag on together, so the list and the
                // menu update from the same emission.
                handleEventsLoaded(viewModelEvent.registeredEvents, viewModelEvent.hasCompletedEvents)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceInfoPage -> {
                // The navigation branches only forward the event's fields to the matching open
                // method below.
                openRaceInfoPage(viewModelEvent.registeredEvent, viewModelEvent.virtualRace)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceSelectionPage -> {
                openRaceSelectionList(viewModelEvent.registeredEvent)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchSegmentSelectionPage -> openSegmentSelectionPage(viewModelEvent.externalEventUUID, viewModelEvent.subEventName)
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceRosterEventDetails -> openRaceRosterEventDetailsWebPage(viewModelEvent.registeredEvent)
        }
    }

    /**
     * An empty list shows the blank slate and hides the list without touching the adapter's data;
     * a non-empty list hides the blank slate and replaces the adapter's data. The history menu is
     * updated in both cases.
     */
    private fun handleEventsLoaded(events: List<RegisteredVirtualRaceEvent>, hasCompletedEvents: Boolean) {
        if (events.isEmpty()) {
            toggleBlankSlate(true)
            binding.recyclerView.visibility = View.GONE
        } else {
            toggleBlankSlate(false)
            binding.recyclerView.visibility = View.VISIBLE
            (binding.recyclerView.adapter as? VirtualRaceRegistrationsListAdapter)?.updateData(events)
        }
        handleCompletedEvents(hasCompletedEvents)
    }

    private fun handleCompletedEvents(hasCompletedEvents: Boolean) {
        // The flag is set before invalidateOptionsMenu so the rebuilt menu reads the new value.
        showHistoryMenuItem = hasCompletedEvents
        invalidateOptionsMenu()
    }

    /**
     * Active and upcoming items produce the same RegisteredEventClicked with their wrapped event,
     * so the item type matters here only for the logged status label.
     */
    private fun mapEventListItemToViewEvent(eventListItem: VirtualRaceEventListItem): VirtualRaceRegistrationsListViewEvent {
        return when (eventListItem) {
            is VirtualRaceEventListItem.ActiveEventItem -> {
                VirtualRaceRegistrationsListViewEvent.RegisteredEventClicked(eventListItem.event)
            }
            is VirtualRaceEventListItem.UpcomingEventItem -> {
                VirtualRaceRegistrationsListViewEvent.RegisteredEventClicked(eventListItem.event)
            }
        }
    }

    private fun setupBlankSlate() {
        // Each tap on the call-to-action is logged and then opens the web page; an error in the
        // click stream is logged and ends the subscription.
        binding.blankSlateVisitRrCta?.let {
            it.clicks()
                .doOnNext {
                    logVisitRRCtaEvent()
                }
                .subscribe(
                    { launchRaceRosterWebPage() },
                    { e -> LogUtil.e(TAG, "Error in visit RR cta subscription", e) }
                )
        }
    }

    private fun launchRaceRosterWebPage() {
        // The URL is read from the remote value provider under "RaceRosterUrl" on each tap and
        // opened with ACTION_VIEW, leaving the choice of app to the system.
        val raceRosterUrl = RemoteValueFactory.getRemoteValueProvider().getString("RaceRosterUrl")
        val myintent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(raceRosterUrl)
        }
        startActivity(myintent)
    }

    private fun openRaceInfoPage(event: RegisteredEvent, virtualRace: VirtualRace) {
        // Passes the registered event's name, sub-event name and uuid along with the selected
        // virtual race's uuid.
        val intent = VirtualRaceInfoActivity.newIntent(this, event.name, event.subEventName, event.uuid, virtualRace.uuid)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openRaceRosterEventDetailsWebPage(event: RegisteredEvent) {
        val participantUrl = event.participantUrl
        // Without a participant URL there is nothing to load, so the error is logged, a generic
        // toast is shown and no screen is opened.
        if (participantUrl == null) {
            LogUtil.e(TAG, "Could not open participant dashboard.")
            Toast.makeText(this, R.string.race_generic_error, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = RaceParticipantWebDashboardActivity.newIntent(this, participantUrl, event.name, event.subEventName)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openSegmentSelectionPage(externalEventUUID: String, subEventName: String?) {
        // subEventName may be null and is passed through as is.
        val intent = VirtualRaceSegmentListActivity.newIntent(this, externalEventUUID, subEventName)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openRaceSelectionList(event: RegisteredEvent) {
        // The whole registered event is handed over, not just its id.
        val intent = VirtualEventRaceSelectionActivity.newInstance(this, event)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun logHistoryPressedEvent() {
        // Logged before the history screen opens, from onOptionsItemSelected.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.RaceHistoryButtonPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        // Logged once per onCreate.
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.RacesTabViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logVisitRRCtaEvent() {
        // Logged from the click stream before the web page is opened.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.VisitRaceRosterCtaPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logRegisteredEventPressed(event: RegisteredVirtualRaceEvent) {
        // The status label is "Upcoming" only for UPCOMING; any other validity status is logged as
        // "Active".
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.EventCellPressed(event.eventName, event.subEventName, if (event.validityStatus == VirtualRaceValidityStatus.UPCOMING) "Upcoming" else "Active")
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logEventItemClickEvent(eventListItem: VirtualRaceEventListItem) {
        // Both item kinds are logged the same way, with the label taken from the event's validity
        // status rather than from the item type.
        when (eventListItem) {
            is VirtualRaceEventListItem.ActiveEventItem -> logRegisteredEventPressed(eventListItem.event)
            is VirtualRaceEventListItem.UpcomingEventItem -> logRegisteredEventPressed(eventListItem.event)
        }
    }
}
