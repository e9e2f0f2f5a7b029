/*
 * Fills one debug row from an IndividualVirtualEvent: logo, name, colour code, sub-event name,
 * status and a nested list of its races. deleteEvents maps each tap on the delete icon to
 * whichever event was bound most recently, so a recycled holder reports its current item. Race
 * delete taps from the nested adapter remove the race from that list and are passed on through
 * deleteRaceRelay.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class DebugIndividualVirtualEventViewHolder(
    private val binding: VirtualEventDebugItemBinding

) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read only when the delete icon is tapped, so bind must run first; a tap before any bind
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var virtualEvent: IndividualVirtualEvent
    val deleteEvents: Observable<IndividualVirtualEvent> = RxView.clicks(binding.deleteEventIcon)
        .map(AnyToUnit)
        .map { virtualEvent }

    private val deleteRaceRelay = PublishRelay.create<IndividualVirtualRace>()
    val deleteRaceClicks: Observable<IndividualVirtualRace> = deleteRaceRelay

    fun bind(virtualEvent: IndividualVirtualEvent) {
        this.virtualEvent = virtualEvent

        // The race flag is shown while the logo loads and also when loading fails.
        Glide.with(binding.root.context)
            .load(virtualEvent.logo)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.eventLogo)

        binding.eventName.text = virtualEvent.name

        ("#${virtualEvent.primaryColor}").run {
            binding.primaryColor.text = this
            binding.primaryColor.setTextColor(Color.parseColor(this))
        }

        binding.subEventName.text = virtualEvent.subEventName
        binding.eventStatus.text = virtualEvent.status.name

        // Each bind builds a new race adapter and attaches it to the nested list in place of the
        // previous one.
        DebugIndividualVirtualRaceAdapter().also { racesAdapter ->
            racesAdapter.addRaces(virtualEvent.races)
            racesAdapter.deleteRaceClicks
                .doOnNext { racesAdapter.deleteRace(it) }
                .subscribe(deleteRaceRelay)

            binding.racesList.run {
                layoutManager = LinearLayoutManager(binding.root.context)
                adapter = racesAdapter
            }
        }
    }
}
