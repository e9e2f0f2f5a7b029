/*
 * Shows one individual debug event: its logo through Glide with a race-flag fallback, its name,
 * its primary colour both as text and as text colour, its sub-event name, its status and a nested
 * list of its races. Delete-icon clicks emit the currently bound event; race delete clicks are
 * handled in the nested list first and then forwarded through deleteRaceRelay.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class DebugIndividualRegisteredEventViewHolder(
    private val binding: VirtualEventDebugItemBinding
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by bind and read by the delete stream, so bind must run before any click.
     */
    private lateinit var individualRegisteredEvent: IndividualRegisteredEvent
    private val deleteRaceRelay = PublishRelay.create<IndividualVirtualRace>()

    val deleteEvents: Observable<IndividualRegisteredEvent> =
        binding.deleteEventIcon.clicks().map { individualRegisteredEvent }
    val deleteRaceClicks: Observable<IndividualVirtualRace> = deleteRaceRelay

    fun bind(virtualEvent: IndividualRegisteredEvent) {
        individualRegisteredEvent = virtualEvent
        val context = binding.root.context
        Glide.with(context)
            .load(virtualEvent.logo)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.eventLogo)
        binding.eventName.text = virtualEvent.name
        // primaryColor is expected without a leading '#', e.g. "FF0000" becomes "#FF0000";
        // Color.parseColor throws on a string it cannot parse.
        binding.primaryColor.text = "#${virtualEvent.primaryColor}"
        binding.primaryColor.setTextColor(Color.parseColor("#${virtualEvent.primaryColor}"))
        binding.subEventName.text = virtualEvent.subEventName
        binding.eventStatus.text = virtualEvent.status.name
        val racesAdapter = DebugIndividualVirtualRaceAdapter()
        racesAdapter.addRaces(virtualEvent.races)
        // The race is removed from the nested list at once, before it is passed on for deletion
        // from the store.
        racesAdapter.deleteRaceClicks.doOnNext { race -> racesAdapter.deleteRace(race) }
            .subscribe(deleteRaceRelay)
        binding.racesList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = racesAdapter
        }
    }
}
