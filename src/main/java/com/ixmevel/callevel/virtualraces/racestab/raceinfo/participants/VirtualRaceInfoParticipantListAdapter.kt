/*
 * Holds a list of VirtualRaceInfoItem and picks one of two view holders by each item's concrete
 * type. On each bind it subscribes the shared relay, which callers read through itemClicks, to the
 * click stream that the holder's bind returns. Each holder keeps at most one live subscription,
 * because the previous one is dropped from disposables when the holder is bound again. The adapter
 * never disposes disposables as a whole itself; the property is public so the owner can clear it.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceManageTeamCtaItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The participant list of the race info page: the "manage team" CTA and the participant rows, as
 * the older raceinfo adapter built them, over this package's items and view holders. Clicks of
 * every row come out of [itemClicks].
 */
class VirtualRaceInfoParticipantListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val MANAGE_TEAM_VIEW_HOLDER_TYPE = 0
        private const val PARTICIPANT_VIEW_HOLDER_TYPE = 1
    }

    private val items = mutableListOf<VirtualRaceInfoItem>()
    private val itemClickRelay = PublishRelay.create<VirtualRaceInfoItem>()
    val itemClicks: Observable<VirtualRaceInfoItem> = itemClickRelay
    val disposables = CompositeDisposable()
    private val holderDisposables = mutableMapOf<RecyclerView.ViewHolder, Disposable>()

    /**
     * This is an exhaustive when with no else branch. A new item kind must therefore get a view
     * type here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ManageTeamCtaItem -> MANAGE_TEAM_VIEW_HOLDER_TYPE
        is VirtualRaceInfoParticipantItem -> PARTICIPANT_VIEW_HOLDER_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == MANAGE_TEAM_VIEW_HOLDER_TYPE) {
            VirtualRaceInfoManageTeamCtaItemViewHolder(
                VirtualRaceManageTeamCtaItemBinding.inflate(layoutInflater, parent, false),
                parent.context
            )
        } else {
            VirtualRaceInfoParticipantItemViewHolder(
                VirtualRaceParticipantItemBinding.inflate(layoutInflater, parent, false),
                parent.context
            )
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A recycled holder still carries the subscription from its last bind. Removing it from
        // holderDisposables and from disposables, which disposes it, stops an old row from pushing
        // clicks for an item it no longer shows.
        holderDisposables.remove(holder)?.let { disposables.remove(it) }
        val disposable = if (holder.itemViewType == MANAGE_TEAM_VIEW_HOLDER_TYPE) {
            (holder as VirtualRaceInfoManageTeamCtaItemViewHolder)
                .bind(items[position] as ManageTeamCtaItem).subscribe(itemClickRelay)
        } else {
            (holder as VirtualRaceInfoParticipantItemViewHolder)
                .bind(items[position] as VirtualRaceInfoParticipantItem).subscribe(itemClickRelay)
        }
        disposables.add(disposable)
        holderDisposables[holder] = disposable
    }

    fun addParticipants(participants: List<VirtualRaceInfoItem>) {
        // Appends rather than replaces, so calling it twice shows both lists. notifyDataSetChanged
        // rebinds every visible row.
        items.addAll(participants)
        notifyDataSetChanged()
    }
}
