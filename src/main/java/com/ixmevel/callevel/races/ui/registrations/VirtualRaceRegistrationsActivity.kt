/*
 * Shows the user's registered virtual race events as a list, with a blank slate when there are
 * none, pull-to-refresh and a history menu item. User actions are pushed as view events into a
 * relay that the view model reads: list clicks, refresh, resume and an optional race id extra. The
 * view model's events come back on the main thread and drive the progress indicators, the list
 * contents, the history item's visibility and navigation to other screens. The flag
 * showHistoryMenuItem links the view model's result to onCreateOptionsMenu through
 * invalidateOptionsMenu.
 */
package com.ixmevel.callevel.races.ui.registrations

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.VirtualRaceRegistrationsListBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.ui.completedevents.CompletedRaceEventsListActivity
import com.ixmevel.callevel.virtualraces.racestab.participantdashboard.RaceParticipantWebDashboardActivity
import com.ixmevel.callevel.races.ui.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.races.ui.selectrace.VirtualEventRaceSelectionActivity
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualRaceRegistrationsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before anything else touches it, so every handler below assumes
     * onCreate has already run.
     */
    private lateinit var binding: VirtualRaceRegistrationsListBinding

    /**
     * Lazy, so the factory is only queried on the first analytics call.
     */
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    /**
     * A PublishRelay keeps no buffer or replay, so any event accepted before the view model
     * subscribes in initializeViewModel is dropped.
     */
    private val viewEventsRelay: PublishRelay<VirtualRaceRegistrationsViewEvent> = PublishRelay.create()

    /**
     * Starts false, so the history item stays hidden until a RegistrationsLoadedEvent reports
     * completed events.
     */
    private var showHistoryMenuItem: Boolean = false

    /**
     * Each buttonType string is passed as the button type property of the list button pressed
     * analytics event.
     */
    enum class CTA(val buttonType: String) { RACE_CELL("Race Cell"), HISTORY("History") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both companion bundle builders put this key, so opening the screen with either bundle
        // triggers the LegReminderBannerClicked event below.
        val raceIdExtra: String? = intent?.extras?.getString(RACE_ID)

        binding = VirtualRaceRegistrationsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before initializeViewModel so the adapter and swipe listener exist before any
        // view model event can reach handleEventsLoaded.
        prepareView()

        initializeViewModel(this)

        // Sent after the view model subscribes to the relay so the event is not lost
        if (raceIdExtra != null) {
            viewEventsRelay.accept(VirtualRaceRegistrationsViewEvent.LegReminderBannerClicked(raceIdExtra))
        }

        // Runs on every onCreate, so a recreated activity logs the view again.
        logViewEvent()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.races_event_list_menu, menu)

        // The menu is nullable here, so the history item's visibility is set only when both the
        // menu and the item exist.
        menu?.findItem(R.id.events_history_item)?.let {
            it.isVisible = showHistoryMenuItem
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the history item is handled here; every other item goes to the default handling.
        if (item.itemId == R.id.events_history_item) {
            logHistoryPressedEvent()
            displayCompletedEventsList()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one right after onCreate, by which time the
        // view model is already subscribed.
        viewEventsRelay.accept(VirtualRaceRegistrationsViewEvent.ViewResumedEvent)
    }

    private fun displayCompletedEventsList() {
        startActivity(Intent(this, CompletedRaceEventsListActivity::class.java))
        // Every forward navigation in this class uses this same slide-in/slide-out animation pair
        // right after startActivity.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun handleCompletedEvents(hasCompletedEvents: Boolean) {
        showHistoryMenuItem = hasCompletedEvents
        // Makes the system call onCreateOptionsMenu again, which reads the updated flag.
        invalidateOptionsMenu()
    }

    /**
     * An empty list shows the blank slate and hides the list without passing anything to the
     * adapter. A non-empty list hides the blank slate and hands the items to the adapter. The
     * history flag is updated in both cases.
     */
    private fun handleEventsLoaded(registeredEvents: List<RegisteredVirtualRaceEvent>, hasCompletedEvents: Boolean) {
        if (registeredEvents.isEmpty()) {
            toggleBlankSlate(true)
            binding.recyclerView.visibility = View.GONE
        } else {
            toggleBlankSlate(false)
            binding.recyclerView.visibility = View.VISIBLE
            (binding.recyclerView.adapter as? VirtualRaceRegistrationsListAdapter)?.updateData(registeredEvents)
        }

        handleCompletedEvents(hasCompletedEvents)
    }

    private fun handleViewModelEvent(event: VirtualRaceRegistrationsViewModelEvent) {
        when (event) {
            is VirtualRaceRegistrationsViewModelEvent.StartedLoadingEventsAndRegistrations,
            VirtualRaceRegistrationsViewModelEvent.StartedHandlingRegisteredEventClick -> {
                // The bar is shown only when the pull-to-refresh spinner is not already running,
                // so a swipe reload never shows two indicators at once.
                if (!binding.eventsSwipeRefreshLayout.isRefreshing) {
                    binding.eventsProgressBar.isVisible = true
                }
            }

            is VirtualRaceRegistrationsViewModelEvent.RegistrationsLoadedEvent -> {
                handleEventsLoaded(event.registeredEvents, event.hasCompletedEvents)
            }

            is VirtualRaceRegistrationsViewModelEvent.CompletedLoadingEventsAndRegistrations,
            VirtualRaceRegistrationsViewModelEvent.CompletedHandlingRegisteredEventClick -> {
                // Both indicators are cleared whichever of the two was shown, so one completion
                // event always leaves no indicator visible.
                binding.eventsSwipeRefreshLayout.isRefreshing = false
                binding.eventsProgressBar.isVisible = false
            }

            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceInfoPage -> {
                openRaceInfoPage(event.registeredEvent, event.virtualRace)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceSelectionPage -> {
                openRaceSelectionList(event.registeredEvent)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceRosterEventDetails -> {
                openRaceRosterEventDetailsWebPage(event.registeredEvent)
            }
            is VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchSegmentSelectionPage -> {
                openSegmentSelectionPage(event.externalEventUUID, event.subEventName)
            }
        }
    }

    private fun initializeEventsListView() {
        val adapter = VirtualRaceRegistrationsListAdapter()

        // Each click is logged first, then mapped to a view event. A null mapping becomes an empty
        // Maybe and is dropped, and the rest are passed straight into the relay, which acts as the
        // subscriber's consumer.
        adapter.itemClicks
            .doOnNext { eventItem ->
                logEventItemClickEvent(eventItem)
            }
            .flatMapMaybe { eventItem ->
                val viewEvent = mapEventListItemToViewEvent(eventItem)
                if (viewEvent != null) {
                    Maybe.just(viewEvent)
                } else {
                    Maybe.empty()
                }
            }
            .subscribe(
                viewEventsRelay,
                { e ->
                    LogUtil.e(TAG, "Error in adapter clicks subscription", e)
                }
            )

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@VirtualRaceRegistrationsActivity)
            // Here this.adapter is the RecyclerView's property and the right side is the local
            // adapter built above.
            this.adapter = adapter
        }
    }

    private fun initializeSwipeRefreshView() {
        binding.eventsSwipeRefreshLayout.setColorSchemeResources(R.color.asicsAccent)
        binding.eventsSwipeRefreshLayout.setOnRefreshListener {
            // The spinner stays on until a CompletedLoadingEventsAndRegistrations or
            // CompletedHandlingRegisteredEventClick event turns it off in handleViewModelEvent.
            viewEventsRelay.accept(VirtualRaceRegistrationsViewEvent.ReloadRequested)
        }
    }

    private fun initializeViewModel(context: Context) {
        // The viewModels delegate scopes the instance to this activity, so it survives
        // configuration changes. initialize is still called on each onCreate with this instance's
        // relay.
        val viewModel: VirtualRaceRegistrationsViewModel by viewModels()
        // Results are moved to the main thread because every handler they reach changes views or
        // starts activities.
        viewModel.initialize(context, viewEventsRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> handleViewModelEvent(event) },
                { e ->
                    LogUtil.e(TAG, e)
                }
            )
    }

    private fun launchRaceRosterWebPage() {
        // The roster URL comes from the remote value provider under RACE_ROSTER_URL_REMOTE_KEY. It
        // is opened with ACTION_VIEW, so the system chooses which app shows it.
        val rosterUrl = RemoteValueFactory.getRemoteValueProvider().getString(RACE_ROSTER_URL_REMOTE_KEY)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(rosterUrl)
        }
        startActivity(intent)
    }

    private fun logEventItemClickEvent(eventItem: VirtualRaceEventListItem) {
        // Both list item kinds log the same RACE_CELL event with the event's name.
        when (eventItem) {
            is VirtualRaceEventListItem.ActiveEventItem -> logRegisteredEventPressed(eventItem.event)
            is VirtualRaceEventListItem.UpcomingEventItem -> logRegisteredEventPressed(eventItem.event)
        }
    }

    private fun logHistoryPressedEvent() {
        // A history press involves no particular event, so the second property is passed as an
        // empty string.
        val eventNameAndProperties = ActionEventNameAndProperties.RaceRegistrationsListButtonPressed(
            CTA.HISTORY.buttonType,
            ""
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logRegisteredEventPressed(registeredRaceItem: RegisteredVirtualRaceEvent) {
        val eventNameAndProperties =
            ActionEventNameAndProperties.RaceRegistrationsListButtonPressed(CTA.RACE_CELL.buttonType, registeredRaceItem.eventName)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.RaceRegistrationsListViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logVisitRRCtaEvent() {
        val eventNameAndProperties = ActionEventNameAndProperties.VisitRaceRosterCtaPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Both item kinds map to the same RegisteredEventClicked. The nullable return type is what
     * lets the click pipeline drop items with flatMapMaybe.
     */
    private fun mapEventListItemToViewEvent(item: VirtualRaceEventListItem): VirtualRaceRegistrationsViewEvent? {
        return when (item) {
            is VirtualRaceEventListItem.ActiveEventItem -> VirtualRaceRegistrationsViewEvent.RegisteredEventClicked(item.event)
            is VirtualRaceEventListItem.UpcomingEventItem -> VirtualRaceRegistrationsViewEvent.RegisteredEventClicked(item.event)
        }
    }

    private fun openRaceInfoPage(event: RegisteredEvent, race: VirtualRace) {
        // The race info screen receives the registered event's name, sub event name and uuid along
        // with the selected race's uuid.
        val intent = VirtualRaceInfoActivity.newIntent(this, event.name, event.subEventName, event.uuid, race.uuid)
        startActivity(intent)
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openRaceRosterEventDetailsWebPage(event: RegisteredEvent) {
        val participantDashboardUrlString = event.participantUrl
        // Without a participant URL the error is logged, a generic toast is shown and no screen is
        // opened.
        if (participantDashboardUrlString == null) {
            LogUtil.e(TAG, "Could not open participant dashboard.")
            Toast.makeText(this, R.string.race_generic_error, Toast.LENGTH_SHORT).show()
        } else {
            startActivity(
                RaceParticipantWebDashboardActivity.newIntent(this, participantDashboardUrlString, event.name, event.subEventName)
            )
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun openRaceSelectionList(registeredEvent: RegisteredEvent) {
        startActivity(VirtualEventRaceSelectionActivity.newInstance(this, registeredEvent))
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun openSegmentSelectionPage(externalEventUUID: String, subEventName: String) {
        val intent = VirtualRaceSegmentListActivity.newIntent(this, externalEventUUID, subEventName)
        startActivity(intent)
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun prepareView() {
        initializeEventsListView()
        initializeSwipeRefreshView()

        setupBlankSlate()
    }

    private fun setupBlankSlate() {
        // Each click on the blank slate call-to-action is logged first and then opens the roster
        // page. A stream error is only logged.
        binding.blankSlateVisitRrCta?.let {
            it.clicks().doOnNext {
                logVisitRRCtaEvent()
            }.subscribe(
                {
                    launchRaceRosterWebPage()
                },
                { e ->
                    LogUtil.e(TAG, "Error in visit RR cta subscription", e)
                }
            )
        }
    }

    private fun toggleBlankSlate(visible: Boolean) {
        // The three blank slate views are always shown or hidden together.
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

    companion object {
        private val TAG = VirtualRaceRegistrationsActivity::class.simpleName

        @JvmStatic
        fun bundleForRaceRegistrationUrl(registrationUrl: String, eventUUID: String, eventName: String): Bundle {
            val bundle = Bundle()
            bundle.putString(RACE_REGISTRATION_URL, registrationUrl)
            bundle.putString(RACE_ID, eventUUID)
            bundle.putString(EVENT_NAME, eventName)

            return bundle
        }

        @JvmStatic
        fun bundleForRaceSelection(externalEventUUID: String): Bundle {
            val bundle = Bundle()
            bundle.putString(RACE_ID, externalEventUUID)
            return bundle
        }

        const val RACE_REGISTRATION_URL = "RACE_REGISTRATION_URL"
        const val RACE_ID = "RACE_ID"
        const val EVENT_NAME = "EVENT_NAME"
        /**
         * A lookup key for the remote value provider, not an intent extra.
         */
        const val RACE_ROSTER_URL_REMOTE_KEY = "RaceRosterUrl"
    }
}
