/*
 * Keeps a mutable list of individual virtual races for a RecyclerView and sends every row's
 * delete-icon clicks out through one adapter-wide stream. Callers add races one at a time or in
 * bulk and remove them by equality, and each change is followed by the matching notify call.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class DebugIndividualVirtualRaceAdapter : RecyclerView.Adapter<DebugIndividualVirtualRaceViewHolder>() {
    private val deleteRaceClickRelay = PublishRelay.create<IndividualVirtualRace>()
    /**
     * Exposed only as an Observable, so subscribers can listen to delete clicks but cannot push
     * races into the relay.
     */
    val deleteRaceClicks = deleteRaceClickRelay as Observable<IndividualVirtualRace>

    private val races = mutableListOf<IndividualVirtualRace>()

    /**
     * The new race goes at the end, so notifying at lastIndex animates only that row.
     */
    fun addRace(race: IndividualVirtualRace) {
        races.add(race)
        notifyItemInserted(races.lastIndex)
    }

    fun addRaces(races: List<IndividualVirtualRace>) {
        this.races.addAll(races)
        // A bulk append refreshes every row instead of reporting the inserted range.
        notifyDataSetChanged()
    }

    fun deleteRace(race: IndividualVirtualRace) {
        val index = races.indexOf(race)
        // indexOf uses equality and returns the first match, or -1 when the race is absent, so
        // deleting an unknown race changes nothing.
        if (index > -1) {
            races.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int = races.size

    override fun onBindViewHolder(holder: DebugIndividualVirtualRaceViewHolder, position: Int) {
        holder.bind(races[position])
        // Each bound holder's clicks are forwarded into the shared relay.
        holder.deleteRaceClicks.subscribe(deleteRaceClickRelay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugIndividualVirtualRaceViewHolder =
            VirtualRaceDebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                DebugIndividualVirtualRaceViewHolder(it)
            }
}
