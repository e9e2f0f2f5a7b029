/*
 * Backs a RecyclerView with an append-only list of race-info items and picks a call-to-action
 * holder or a participant holder by item type. Binding subscribes each holder's click stream into
 * a single relay exposed as itemClicks. holderDisposables keeps at most one live subscription per
 * holder, so a recycled holder does not emit twice. addParticipants appends items and redraws the
 * list, and disposables holds the live subscriptions for the owner to dispose.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceManageTeamCtaItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class VirtualRaceInfoParticipantListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val COACH_VIEW_HOLDER_TYPE = 0
    private const val PARTICIPANT_VIEW_HOLDER_TYPE = 1
  }

  /**
   * Changed only by addParticipants; adapter positions index directly into it.
   */
  private val items = mutableListOf<VirtualRaceInfoItem>()
  private val itemClickRelay = PublishRelay.create<VirtualRaceInfoItem>()
  val itemClicks: Observable<VirtualRaceInfoItem> = itemClickRelay
  val disposables = CompositeDisposable()
  private val holderDisposables = mutableMapOf<RecyclerView.ViewHolder, Disposable>()

  /**
   * The when needs no else because VirtualRaceInfoItem is sealed, and both participant subtypes
   * share one view type.
   */
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is ManageTeamCtaItem -> COACH_VIEW_HOLDER_TYPE
    is VirtualRaceInfoParticipantItem -> PARTICIPANT_VIEW_HOLDER_TYPE
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    // Any view type other than COACH_VIEW_HOLDER_TYPE gets a participant holder.
    return if (viewType == COACH_VIEW_HOLDER_TYPE) {
      VirtualRaceInfoManageTeamCtaViewHolder(
        VirtualRaceManageTeamCtaItemBinding.inflate(layoutInflater, parent, false),
        parent.context
      )
    } else {
      VirtualRaceInfoParticipantViewHolder(
        VirtualRaceParticipantItemBinding.inflate(layoutInflater, parent, false),
        parent.context
      )
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder.itemViewType == COACH_VIEW_HOLDER_TYPE) {
      // Every bind replaces the holder's previous click subscription in disposables, and each
      // one feeds itemClickRelay.
      disposables.add(track(holder, (holder as VirtualRaceInfoManageTeamCtaViewHolder)
        .bind(items[position] as ManageTeamCtaItem).subscribe(itemClickRelay)))
    } else {
      disposables.add(track(holder, (holder as VirtualRaceInfoParticipantViewHolder)
        .bind(items[position] as VirtualRaceInfoParticipantItem).subscribe(itemClickRelay)))
    }
  }

  /**
   * Stores the new subscription for the holder and removes any one it replaced from disposables,
   * which also disposes it. For example, rebinding holder H drops H's old click subscription, so
   * one tap emits once.
   */
  private fun track(holder: RecyclerView.ViewHolder, disposable: Disposable): Disposable {
    holderDisposables.put(holder, disposable)?.let { disposables.remove(it) }
    return disposable
  }

  /**
   * Appends without deduplication, so passing the same list twice shows duplicates, and
   * notifyDataSetChanged rebinds every visible row.
   */
  fun addParticipants(participants: List<VirtualRaceInfoItem>){
    items.addAll(participants)
    notifyDataSetChanged()
  }

}
