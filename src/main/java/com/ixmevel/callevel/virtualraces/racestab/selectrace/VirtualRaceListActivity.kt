/*
 * Screen that lists the races of one VirtualEvent passed in through its launching Intent. onCreate
 * reads the event and splits its races into active and upcoming lists through
 * VirtualRaceListViewModel. It hands both lists to VirtualRaceAdapter and logs a page view. A tap
 * from either adapter stream is turned back into the event's VirtualRace by uuid, logged as a
 * selection, and then opens the race info screen with slide animations.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoActivity

class VirtualRaceListActivity : BaseActivity() {
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    private lateinit var binding: GenericRecyclerViewToolbarBinding
    private lateinit var virtualEvent: VirtualEvent

    companion object {
        /**
         * Builds the launch Intent. The event travels as a Serializable extra, and onCreate must
         * read it back under the same "virtualEvent" key.
         */
        fun newInstance(context: Context, virtualEvent: VirtualEvent): Intent {
            return Intent(context, VirtualRaceListActivity::class.java).apply {
                putExtra("virtualEvent", virtualEvent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setupRacesAdapter, which reads virtualEvent. A missing extra makes this
        // non-null cast throw.
        virtualEvent = intent.getSerializableExtra("virtualEvent") as VirtualEvent
        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        setupRacesAdapter()
        // Runs once per onCreate, so a recreated activity logs another page view.
        logRacesViewed()

        setContentView(binding.root)
    }

    private fun setupRacesAdapter() {
        // Obtained through viewModels(), so the instance is scoped to this activity and kept
        // across configuration changes.
        val viewModel: VirtualRaceListViewModel by viewModels()
        val activeRaces: List<ActiveVirtualRace> = viewModel.extractActiveRaces(virtualEvent)
        val upcomingRaces: List<UpcomingVirtualRace> = viewModel.extractUpcomingRaces(virtualEvent)

        val adapter = VirtualRaceAdapter(this, activeRaces, upcomingRaces)
        // Both click streams are reduced to uuids and merged, so active and upcoming taps take one
        // path. Each uuid is looked up in the event's full race list to get the VirtualRace used
        // for logging and navigation. Logging runs in doOnNext, before the subscriber opens the
        // details page.
        adapter.activeRaceClicks.map { it.uuid }
            .mergeWith(adapter.upcomingRaceClicks.map { it.uuid })
            .map { selectedRaceUUID ->
                virtualEvent.races.firstOrNull { it.uuid == selectedRaceUUID }
            }
            .doOnNext { race ->
                race?.let { logRaceSelectedEvent(it, virtualEvent) }
            }
            .subscribe(
                { race ->
                    race?.let { openRaceDetailsPage(virtualEvent, it) }
                },
                { error -> LogUtil.e("VirtualRaceListActivity", "Error in race click subscription", error) }
            )

        // Vertical linear list with a divider between rows.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@VirtualRaceListActivity)
            addItemDecoration(DividerItemDecoration(this@VirtualRaceListActivity, DividerItemDecoration.VERTICAL))
            this.adapter = adapter
        }
    }

    /**
     * Every close of this screen plays the slide-right-out exit animation; the 0 means no enter
     * animation for the screen underneath.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }


    /**
     * The info screen gets the event name, the event uuid and the race uuid, not the race object.
     */
    private fun openRaceDetailsPage(virtualEvent: VirtualEvent, race: VirtualRace) {
        val virtualRacesIntent = VirtualRaceInfoActivity.newIntent(
            this,
            virtualEvent.name,
            virtualEvent.uuid,
            race.uuid
        )

        startActivity(virtualRacesIntent)
        // Called right after startActivity so the slide-left transition applies to this launch.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun logRacesViewed() {
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.SelectYourRacePageViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logRaceSelectedEvent(race: VirtualRace, event: VirtualEvent) {
        val currentTime = System.currentTimeMillis()
        // A race counts as Upcoming only when it has a start date later than the current time in
        // milliseconds. A null start date, or one at or before now, is logged as Active. Example:
        // startDate 2000 with now 1000 gives "Upcoming".
        val raceStatus = if (race.startDate != null && race.startDate!! > currentTime) {
            "Upcoming"
        } else {
            "Active"
        }

        // Builds the cell-pressed analytics event from race and event fields plus the derived
        // status.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.SelectYourRaceCellPressed(
            race.distanceMeters,
            race.name,
            event.subEventName,
            event.name,
            event.uuid,
            race.uuid,
            raceStatus
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }
}
