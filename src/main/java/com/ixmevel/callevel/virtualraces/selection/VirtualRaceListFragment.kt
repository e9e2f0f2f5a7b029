/*
 * Shows the SelectableVirtualRace items from its arguments as a vertical list with dividers. Each
 * item goes to a VirtualRaceAdapter, along with a selection view model that it shares with the
 * parent fragment. Instances must come from newInstance so the races are in the arguments.
 * onCreate reads the races before onCreateView builds the adapter, and detaching clears the shared
 * selection.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.databinding.GenericRecyclerViewBinding
import com.squareup.picasso.Picasso

class VirtualRaceListFragment : Fragment() {

    /**
     * Scoped to the parent fragment, so sibling fragments share this selection state.
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val virtualRaceSelectionViewModel: VirtualRaceSelectionViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val eventLogger: EventLogger by lazy { EventLogger.getInstance(context) }
    private var binding: GenericRecyclerViewBinding? = null

    private lateinit var races: List<SelectableVirtualRace>

    companion object {

        private const val selectableRacesKey = "selectable_races"

        fun newInstance(races: List<SelectableVirtualRace>): VirtualRaceListFragment {

            val bundle = Bundle()
            // Copied into an ArrayList because that is the list type putParcelableArrayList
            // accepts.
            bundle.putParcelableArrayList(selectableRacesKey, ArrayList(races))

            val fragment = VirtualRaceListFragment()
            fragment.arguments = bundle

            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give an empty list, so the adapter shows no rows
        // instead of failing.
        races = arguments?.getParcelableArrayList<SelectableVirtualRace>(selectableRacesKey)?.toList() ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = GenericRecyclerViewBinding.inflate(inflater)
        setupRacesAdapter()
        // Logs a page view every time the view is created, including when it is recreated from the
        // back stack.
        logRacesViewed()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding so the destroyed view hierarchy is not kept in memory.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the race selection in the parent-scoped view model so it does not outlive this
        // fragment.
        virtualRaceSelectionViewModel.unselectRace()
    }

    private fun logRacesViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.VirtualRacePageViewed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    private fun setupRacesAdapter() {
        // Without a context nothing is set up, and the list stays empty.
        context?.let { context ->

            val picasso = Picasso.with(context)

            val adapter = VirtualRaceAdapter(races, picasso, virtualRaceSelectionViewModel, eventLogger, context)
            binding?.recyclerView?.let { rv ->
                rv.layoutManager = LinearLayoutManager(context)
                rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                rv.adapter = adapter
            }
        }
    }
}
