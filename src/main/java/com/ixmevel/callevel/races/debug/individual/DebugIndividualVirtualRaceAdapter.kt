/*
 * A RecyclerView adapter that keeps an in-memory list of IndividualVirtualRace items. Each add or
 * delete method updates the list and then issues the matching notify call. Delete-icon clicks from
 * every bound view holder are funnelled into one PublishRelay, which is exposed read-only as
 * deleteRaceClicks.
 */
package com.ixmevel.callevel.races.debug.individual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.races.databinding.VirtualRaceDebugItemBinding
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.Objects

/**
 * Adapter to hold list of Virtual Races
 */
class DebugIndividualVirtualRaceAdapter : RecyclerView.Adapter<DebugIndividualVirtualRaceViewHolder>() {

    //region Outputs
    private val deleteRaceClickRelay: PublishRelay<IndividualVirtualRace> = PublishRelay.create()
    /**
     * The relay is exposed as a plain Observable, so callers can subscribe but cannot push values.
     * A PublishRelay never sends an error or a completion, and a subscriber only sees clicks made
     * after it subscribes.
     */
    val deleteRaceClicks: Observable<IndividualVirtualRace> = deleteRaceClickRelay
    //endregion

    //region Model
    private val races: MutableList<IndividualVirtualRace> = mutableListOf()
    //endregion

    //region Public Functions
    fun addRace(race: IndividualVirtualRace) {
        races.add(race)
        // The new item is always at the end; for example, going from 3 to 4 races notifies an
        // insert at index 3.
        notifyItemInserted(races.lastIndex)
    }

    fun addRaces(races: List<IndividualVirtualRace>) {
        // The parameter shadows the field, hence the explicit this.races; the whole list is
        // appended before one full refresh.
        this.races.addAll(races)
        notifyDataSetChanged()
    }

    fun deleteRace(race: IndividualVirtualRace) {
        // indexOf matches by equals and finds only the first equal race; a race that is not
        // present gives -1 and changes nothing.
        val foundIndex = races.indexOf(race)
        if (foundIndex > -1) {
            races.removeAt(foundIndex)
            notifyItemRemoved(foundIndex)
        }
    }
    //endregion

    //region Overrides
    override fun getItemCount(): Int = races.size

    override fun onBindViewHolder(holder: DebugIndividualVirtualRaceViewHolder, position: Int) {
        holder.bind(races[position])
        // Every bind subscribes this holder's click stream to the shared relay.
        holder.deleteRaceClicks.subscribe(deleteRaceClickRelay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugIndividualVirtualRaceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // requireNonNull throws a NullPointerException right away if inflation returns null.
        return DebugIndividualVirtualRaceViewHolder(Objects.requireNonNull(VirtualRaceDebugItemBinding.inflate(inflater, parent, false)))
    }
    //endregion
}
