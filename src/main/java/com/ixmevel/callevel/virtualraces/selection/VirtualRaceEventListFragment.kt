/*
 * Shows a list of virtual race events taken from a view model that is shared with the parent
 * fragment. onCreateView inflates the binding, subscribes to the view model's event stream and
 * logs a page view. Each emission builds a new adapter from the incomplete and completed event
 * lists. Tapping an incomplete event selects it in the shared view model and logs the tap, while
 * tapping a completed event opens its trip summary. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GenericRecyclerViewBinding
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.logging.log.LogUtil
import com.squareup.picasso.Picasso
import rx.android.schedulers.AndroidSchedulers

class VirtualRaceEventListFragment : Fragment() {
    private var binding: GenericRecyclerViewBinding? = null
    /**
     * Owned by the parent fragment, so a selection made here lands in the parent's instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val virtualRaceSelectionViewModel: VirtualRaceSelectionViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Lazy, so context is read on first use, which is in onCreateView after the fragment is
     * attached.
     */
    private val eventLogger: EventLogger by lazy { EventLogger.getInstance(context) }

    private fun displayEvents(incompleteEvents: List<IncompleteVirtualRaceEvent>, completeEvents: List<CompletedVirtualRaceEvent>) {
        // Nothing is rendered if the fragment is detached and context is null.
        context?.let { ctx ->
            val picasso = Picasso.with(ctx)
            val clickHandler = object : VirtualRaceEventItemClickHandler {
                override fun onClick(event: IncompleteVirtualRaceEvent) {
                    virtualRaceSelectionViewModel.selectEvent(event)
                    logEventSelected(event)
                }

                override fun onClick(event: CompletedVirtualRaceEvent) {
                    launchTripSummary(event.tripUUID)
                }
            }

            val virtualRaceEventAdapter = VirtualRaceEventAdapter(incompleteEvents, completeEvents, picasso, clickHandler, ctx)
            // binding is null after onDestroyView, so an emission that arrives later skips this
            // block.
            binding?.recyclerView?.apply {
                layoutManager = LinearLayoutManager(ctx)
                addItemDecoration(
                    DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL)
                )
                adapter = virtualRaceEventAdapter
            }
        }
    }

    private fun fetchEvents() {
        // Results are moved to the main thread because displayEvents touches views; an error is
        // only logged, so the list stays empty.
        virtualRaceSelectionViewModel.displayableVirtualRaceEventResult
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { events -> displayEvents(events.incompleteEvents, events.completedVirtualRaceEvents) },
                { error -> LogUtil.e("VirtualRaceEventListFragment", "Error fetching events", error) }
            )
    }

    private fun launchTripSummary(tripUUID: String?) {
        val intent = Intent(context, PersonalTripSummaryActivity::class.java)
        // A null tripUUID is passed on unchanged.
        intent.putExtra("tripUUID", tripUUID)
        startActivity(intent)
        // Must come right after startActivity so the slide-in animation applies to this transition
        // while the current screen stays put.
        activity?.overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_stay)
    }

    private fun logEventSelected(event: IncompleteVirtualRaceEvent) {
        val amplitudeEvent = ActionEventNameAndProperties.VirtualEventPressed(event.eventName, event.subEventName, event.uuid)
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun logEventsViewed() {
        val amplitudeEvent = ViewEventNameAndProperties.VirtualEventPageViewed()
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericRecyclerViewBinding.inflate(inflater)
        // binding is already set here, so an emission delivered before the view is returned can
        // still reach recyclerView.
        fetchEvents()
        logEventsViewed()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment holds no destroyed views while it stays alive.
        binding = null
    }

    companion object
}
