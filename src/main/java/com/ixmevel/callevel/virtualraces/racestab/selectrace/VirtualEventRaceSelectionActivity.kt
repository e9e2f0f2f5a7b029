/*
 * Shows the races of one registered event, passed in as a serialized extra, in active and upcoming
 * sections, and opens a race's details page when its row is tapped. onCreate reads the event,
 * builds the list and logs a page view before setting the content view. Taps from both sections
 * are merged by race uuid and looked up again in the event's race list. Each found race is logged,
 * then the info screen starts with a left-slide transition; finishing slides this screen out to
 * the right.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity

class VirtualEventRaceSelectionActivity : BaseActivity() {
    companion object {
        private const val KEY_REGISTERED_EVENT = "registeredEvent"

        /**
         * This is the only shown way to fill KEY_REGISTERED_EVENT. onCreate casts that extra to a
         * non-null RegisteredEvent, so starting this screen with an Intent that lacks it makes the
         * cast throw.
         */
        fun newInstance(context: Context, registeredEvent: RegisteredEvent): Intent {
            return Intent(context, VirtualEventRaceSelectionActivity::class.java).putExtra(
                KEY_REGISTERED_EVENT,
                registeredEvent
            )
        }
    }

    private lateinit var binding: GenericRecyclerViewToolbarBinding
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    private lateinit var registeredEvent: RegisteredEvent

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registeredEvent = intent.getSerializableExtra(KEY_REGISTERED_EVENT) as RegisteredEvent

        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        // Must run after inflate, because it reads binding.recyclerView. It must also run after
        // registeredEvent is set, because both race lists and the click lookup use it.
        setupRacesAdapter()
        logRacesViewed()

        setContentView(binding.root)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so it applies to the closing transition: 0 gives the returning
        // screen no enter animation while this one slides out to the right.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    private fun logRaceSelectedEvent(race: VirtualRace, event: RegisteredEvent) {
        // The status is "Upcoming" only when startDate is set and later than now; a null or past
        // start reports "Active". For example, startDate = now + 60000 ms gives "Upcoming", and
        // startDate = now - 1 gives "Active".
        val actionEventNameAndProperties = ActionEventNameAndProperties.SelectYourRaceCellPressed(
            race.distanceMeters,
            race.name,
            event.subEventName,
            event.name,
            event.uuid,
            race.uuid,
            if (race.startDate != null && race.startDate!! > System.currentTimeMillis())
                "Upcoming" else "Active"
        )
        eventLogger.logEventExternal(
            actionEventNameAndProperties.name,
            actionEventNameAndProperties.properties
        )
    }

    private fun logRacesViewed() {
        val viewEventNameAndProperties = ViewEventNameAndProperties.SelectYourRacePageViewed()
        eventLogger.logEventExternal(
            viewEventNameAndProperties.name,
            viewEventNameAndProperties.properties
        )
    }

    private fun openRaceDetailsPage(event: RegisteredEvent, race: VirtualRace) {
        startActivity(
            VirtualRaceInfoActivity.newIntent(
                this,
                event.name,
                event.subEventName,
                event.uuid,
                race.uuid
            )
        )
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun setupRacesAdapter() {
        val model: VirtualEventRaceSelectionViewModel by viewModels()
        val activeRaces = model.extractActiveRaces(registeredEvent)
        val upcomingRaces = model.extractUpcomingRaces(registeredEvent)

        val adapter = VirtualEventRaceSelectionAdapter(this, activeRaces, upcomingRaces)

        // The two sections emit different race types, so each click is reduced to its uuid to
        // merge both into one stream of a single type.
        val raceUuidClickStream = adapter.activeRaceClicks.map { it.uuid }
            .mergeWith(adapter.upcomingRaceClicks.map { it.uuid })

        // Each uuid is resolved back to its VirtualRace in registeredEvent.races; a uuid with no
        // match maps to null and is neither logged nor opened. doOnNext runs before the
        // subscriber, so the selection is logged before the details page starts.
        raceUuidClickStream
            .map { raceUUID -> registeredEvent.races.find { it.uuid == raceUUID } }
            .doOnNext { selectedRace ->
                if (selectedRace != null) {
                    logRaceSelectedEvent(selectedRace, registeredEvent)
                }
            }
            .subscribe(
                { selectedRace ->
                    if (selectedRace != null) {
                        openRaceDetailsPage(registeredEvent, selectedRace)
                    }
                },
                { throwable ->
                    LogUtil.e(
                        "VirtualEventRaceSelectionActivity",
                        "Error in race click subscription",
                        throwable
                    )
                }
            )

        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )

        recycler.adapter = adapter
    }
}
