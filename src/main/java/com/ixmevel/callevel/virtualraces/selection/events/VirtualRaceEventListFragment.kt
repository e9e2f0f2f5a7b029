/*
 * Shows the virtual race events list inside a parent fragment. When the view is created, it
 * inflates a plain RecyclerView layout, subscribes to the event stream of the view model it shares
 * with the parent, and logs a page-viewed event. Each emission arrives on the main thread, builds
 * a new sectioned adapter and installs it. Tapping a completed event opens that trip's summary
 * screen; tapping an incomplete event passes it to the shared view model as the selection and logs
 * the tap. The binding is held only from onCreateView to onDestroyView, and every use of it is
 * null-checked.
 */
package com.ixmevel.callevel.virtualraces.selection.events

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
import com.ixmevel.callevel.virtualraces.selection.VirtualRaceSelectionViewModel
import com.ixmevel.callevel.virtualraces.selection.events.adapter.VirtualRaceEventAdapter
import com.ixmevel.callevel.virtualraces.selection.events.adapter.VirtualRaceEventItemClickHandler
import com.squareup.picasso.Picasso
import rx.android.schedulers.AndroidSchedulers

class VirtualRaceEventListFragment : Fragment() {

    /**
     * Nullable so the view can be released in onDestroyView while the fragment instance lives on.
     */
    private var binding: GenericRecyclerViewBinding? = null
    // Shared with the parent fragment, which owns the view model store
    private val virtualRaceSelectionViewModel: VirtualRaceSelectionViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Lazy, so the logger is first fetched during onCreateView, when the fragment has a context.
     */
    private val eventLogger: EventLogger by lazy { EventLogger.getInstance(context) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericRecyclerViewBinding.inflate(inflater)
        // The binding must be assigned before subscribing, because each emitted result is written
        // into its RecyclerView.
        fetchEvents()
        logEventsViewed()

        return binding?.root
    }

    private fun displayEvents(activeEvents: List<ActiveVirtualRaceEvent>, upcomingEvents: List<UpcomingVirtualRaceEvent>, completeEvents: List<CompletedVirtualRaceEvent>) {
        // If the fragment is detached when a result arrives, context is null and nothing is shown.
        context?.let { context ->
            val picasso = Picasso.with(context)

            // Kotlin picks the overload from the argument's static type. Completed events go to
            // the trip summary; incomplete events become the shared selection and are logged.
            val clickHandler = object : VirtualRaceEventItemClickHandler {
                override fun onClick(virtualRaceEvent: CompletedVirtualRaceEvent) {
                    launchTripSummary(virtualRaceEvent.tripUUID)
                }

                override fun onClick(virtualRaceEvent: IncompleteVirtualRaceEvent) {
                    virtualRaceSelectionViewModel.selectEvent(virtualRaceEvent)
                    logEventSelected(virtualRaceEvent)
                }
            }

            val eventAdapter = VirtualRaceEventAdapter(activeEvents, upcomingEvents, completeEvents, picasso, clickHandler, context)

            // After onDestroyView the binding is null, so results that arrive later are dropped
            // here.
            binding?.recyclerView?.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                adapter = eventAdapter
            }
        }
    }

    private fun fetchEvents() {
        // Errors are only logged, so the list stays empty or keeps whatever it last showed.
        virtualRaceSelectionViewModel.displayableVirtualRaceEventResult
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { displayableVirtualRaceEventResult ->
                            displayEvents(displayableVirtualRaceEventResult.activeEvents, displayableVirtualRaceEventResult.upcomingEvents, displayableVirtualRaceEventResult.completedVirtualRaceEvents)
                        },
                        { LogUtil.e("VirtualRaceEventListFragment", "Error fetching events", it) }
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun launchTripSummary(tripUUID: String) {

        Intent(context, PersonalTripSummaryActivity::class.java).apply {
            // The extra key is a plain string literal, so the receiving activity must read the
            // same key.
            putExtra("tripUUID", tripUUID)

            // Inside apply, this is the Intent; startActivity is the fragment's method.
            startActivity(this)

            // The transition override must come right after startActivity so that it applies to
            // that launch.
            @Suppress("DEPRECATION")
            activity?.overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_stay)
        }
    }

    private fun logEventSelected(event: IncompleteVirtualRaceEvent) {
        val actionEvent = ActionEventNameAndProperties.VirtualEventPressed(
                eventName = event.eventName,
                subEventName = event.subEventName,
                uuid = event.uuid
        )
        // Sends the event name and uuid that the tapped item carries.
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    private fun logEventsViewed() {
        // Runs on each view creation, so returning to this page logs it again.
        val viewedEvent = ViewEventNameAndProperties.VirtualEventPageViewed()
        eventLogger.logEventExternal(viewedEvent.name, viewedEvent.properties)
    }
}
