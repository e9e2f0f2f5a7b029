/*
 * Shows active and upcoming virtual races in a scrolling list built from the lists passed through
 * newInstance. onCreate reads both lists from the arguments bundle, and onCreateView inflates the
 * binding, gives a VirtualRaceAdapter the lists, a Picasso image loader, the shared selection view
 * model and the event logger, then logs a page-viewed event. The selection view model belongs to
 * the parent fragment, so the selection state is shared with it. The binding lives only between
 * onCreateView and onDestroyView, and detaching clears the selected race.
 */
package com.ixmevel.callevel.virtualraces.selection.races

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.databinding.GenericRecyclerViewBinding
import com.ixmevel.callevel.virtualraces.selection.VirtualRaceSelectionViewModel
import com.ixmevel.callevel.virtualraces.selection.races.adapter.VirtualRaceAdapter
import com.squareup.picasso.Picasso

/**
 * Shows the active and upcoming virtual races in a list.
 */
internal class VirtualRaceListFragment: Fragment() {
    /**
     * Scoped to the parent fragment, so all fragments using that owner see one selection;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val virtualRaceSelectionViewModel: VirtualRaceSelectionViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Created on first use, which happens in onCreateView, after the fragment is attached and has
     * a context.
     */
    private val eventLogger by lazy { EventLogger.getInstance(context) }
    /**
     * Assigned in onCreate, which runs before onCreateView reads both lists in setupRacesAdapter.
     */
    private lateinit var upcomingRaces: List<UpcomingVirtualRace>
    private lateinit var activeRaces: List<ActiveVirtualRace>

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not hold
     * a destroyed view.
     */
    private var binding: GenericRecyclerViewBinding? = null


    private fun logRacesViewed() {
        val viewedEvent: EventNameAndProperties = ViewEventNameAndProperties.VirtualRacePageViewed()
        eventLogger.logEventExternal(viewedEvent.name, viewedEvent.properties)
    }

    private fun setupRacesAdapter() {
        val context  = context
        // With no context, nothing is set up and the list stays empty.
        if (context != null) {
            val races = activeRaces
            val upcomingRaces = upcomingRaces
            val imageLoader = Picasso.with(context)
            val adapter = VirtualRaceAdapter(
                races,
                upcomingRaces,
                imageLoader,
                selectionViewModel = virtualRaceSelectionViewModel,
                eventLogger = eventLogger,
                context = context
            )
            val recyclerView =  binding?.recyclerView
            // If the binding is gone, the adapter is built but never attached.
            if (recyclerView != null) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                // Each onCreateView inflates a new RecyclerView, so only one divider is added per
                // view.
                recyclerView.addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
                recyclerView.adapter = adapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key gives an empty list rather than leaving the lateinit unset.
        activeRaces = arguments?.getParcelableArrayList<ActiveVirtualRace>(ACTIVE_RACES_KEY)?.toList() ?: emptyList()
        upcomingRaces = arguments?.getParcelableArrayList<UpcomingVirtualRace>(UPCOMING_RACES_KEY)?.toList() ?: emptyList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GenericRecyclerViewBinding.inflate(inflater)
        // Must follow the binding assignment above, since setupRacesAdapter reads binding.
        setupRacesAdapter()
        logRacesViewed()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the shared selection once this fragment leaves its host.
        virtualRaceSelectionViewModel.unselectRace()
    }

    companion object {
        private const val ACTIVE_RACES_KEY = "active_races"
        private const val UPCOMING_RACES_KEY = "upcoming_races"

        /**
         * Constructs a new VirtualRaceListFragment.
         * @param activeRaces: List of active races to display
         * @param upcomingRaces: List of upcoming races to display
         * @return A new instance of race list fragment.
         */
        fun newInstance(activeRaces: List<ActiveVirtualRace>, upcomingRaces: List<UpcomingVirtualRace>) =
            VirtualRaceListFragment().apply {
                arguments = Bundle().apply {
                    // Bundle stores parcelable lists only as ArrayList, so each list is copied
                    // into one.
                    putParcelableArrayList(ACTIVE_RACES_KEY, ArrayList(activeRaces))
                    putParcelableArrayList(UPCOMING_RACES_KEY, ArrayList(upcomingRaces))
                }
            }
    }
}
