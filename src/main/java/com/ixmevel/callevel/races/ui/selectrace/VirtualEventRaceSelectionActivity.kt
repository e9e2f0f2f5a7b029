/*
 * Shows the virtual races of one registered event, which is passed in as a serialized intent
 * extra, in a list split into active and upcoming sections. onCreate reads the event, then builds
 * the adapter from the view model's active and upcoming extractions, then logs a page-viewed
 * event, and only then sets the content view. Clicks from both sections are merged into one stream
 * of race uuids. Each uuid is looked up again among the event's races, logged as a selection, and
 * opened in the race info screen.
 */
package com.ixmevel.callevel.races.ui.selectrace

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.ui.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding

/**
 * This activity displays all the virtual races the user can choose from
 */
class VirtualEventRaceSelectionActivity : BaseActivity() {

    private lateinit var binding: GenericRecyclerViewToolbarBinding
    /**
     * Assigned in onCreate before setupRacesAdapter runs, because the adapter setup, the click
     * handling and findRace all read it.
     */
    private lateinit var registeredEvent: RegisteredEvent

    /**
     * Created on first use, which is the page-viewed log in onCreate.
     */
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    override fun finish() {
        super.finish()
        // Plays only an exit slide to the right; the 0 gives the screen underneath no entering
        // animation.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing or is not a RegisteredEvent, this cast throws and the screen
        // fails to open.
        registeredEvent = intent.getSerializableExtra(KEY_VIRTUAL_EVENT) as RegisteredEvent
        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)

        setupRacesAdapter()
        logRacesViewed()

        // The binding is inflated and its list is configured before the view is attached.
        setContentView(binding.root)
    }

    @Suppress("ForbiddenComment")
    private fun setupRacesAdapter() {
        // The view model is scoped to this activity through the viewModels delegate.
        val viewModel by viewModels<VirtualEventRaceSelectionViewModel>()

        val activeRaces = viewModel.extractActiveRaces(registeredEvent)
        val upcomingRaces = viewModel.extractUpcomingRaces(registeredEvent)
        val adapter = VirtualEventRaceSelectionAdapter(this, activeRaces, upcomingRaces)

        // Active and upcoming clicks are reduced to uuids and merged, so both sections share a
        // single lookup, log and open path.
        adapter.activeRaceClicks
            .map {
                it.uuid
            }
            .mergeWith(adapter.upcomingRaceClicks.map { it.uuid })
            .map { uuid ->
                findRace(uuid)
            }
            .doOnNext {
                // findRace gives null when the uuid is not among the event's races, so nothing is
                // logged for that click.
                if (it != null) {
                    logRaceSelectedEvent(it, registeredEvent)
                }
            }
            .subscribe(
                {
                    // A click whose race is not found is ignored rather than opening the info
                    // screen.
                    if (it != null) {
                        openRaceDetailsPage(registeredEvent, it)
                    }
                },
                { e ->
                    LogUtil.e(TAG, "Error in race click subscription", e)
                }
            )

        // Vertical linear list with a divider between rows.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@VirtualEventRaceSelectionActivity)
            addItemDecoration(DividerItemDecoration(this@VirtualEventRaceSelectionActivity, LinearLayout.VERTICAL))
            this.adapter = adapter
        }
    }

    /**
     * Linear scan that returns the first race with a matching uuid, so with duplicate uuids the
     * earlier one wins; it returns null when nothing matches.
     */
    private fun findRace(uuid: String): VirtualRace? {
        registeredEvent.races.forEach {
            if (it.uuid == uuid) {
                return it
            }
        }
        return null
    }

    private fun logRaceSelectedEvent(virtualRace: VirtualRace, event: RegisteredEvent) {
        // Read once, so the status below reflects the moment of the click.
        val currentTime = System.currentTimeMillis()
        // The status is derived from the start date. For example, a start one hour after the click
        // logs "Upcoming". A start date in the past, or a null one (treated as 0), logs "Active".
        val eventNameAndProperties =
            ActionEventNameAndProperties.SelectYourRaceCellPressed(
                virtualRace.distanceMeters,
                virtualRace.name,
                event.subEventName,
                event.name,
                event.uuid,
                virtualRace.uuid,
                if ((virtualRace.startDate ?: 0L) > currentTime) "Upcoming" else "Active"
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Logs Amplitude Select Your Race Page Viewed event.
     */
    private fun logRacesViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.SelectYourRacePageViewed()
        // Logged once per onCreate, so it is logged again whenever the activity is recreated.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun openRaceDetailsPage(event: RegisteredEvent, race: VirtualRace) {
        // Only the names and uuids are passed on, so the info screen identifies the race by event
        // uuid plus race uuid.
        startActivity(
            VirtualRaceInfoActivity.newIntent(
                this,
                event.name,
                event.subEventName,
                event.uuid,
                race.uuid
            )
        )
        // Enter and exit slides to the left, the mirror of the slide-right exit in finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    companion object {
        /**
         * Shared by newInstance when writing the event and onCreate when reading it back.
         */
        private const val KEY_VIRTUAL_EVENT = "registeredEvent"
        private const val TAG = "VirtualEventRaceSelectionActivity"

        /**
         * Creates an intent for this activity.
         */
        fun newInstance(context: Context, registeredEvent: RegisteredEvent): Intent {
            return Intent(context, VirtualEventRaceSelectionActivity::class.java).apply {
                // Stored as a Serializable extra, matching the getSerializableExtra read in
                // onCreate.
                putExtra(KEY_VIRTUAL_EVENT, registeredEvent)
            }
        }
    }
}
