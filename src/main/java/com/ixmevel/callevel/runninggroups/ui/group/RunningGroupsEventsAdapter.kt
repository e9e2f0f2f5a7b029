/*
 * Binds event items to RecyclerView cards and forwards taps to a shared PublishSubject.
 * updateEventsState replaces the whole list and redraws every row. onCreateViewHolder inflates a
 * card. onBindViewHolder fills the card and turns its clicks into EventCardClicked events carrying
 * the item's uuid and group access level.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.RunningGroupsEventListItemBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.subjects.PublishSubject

internal class RunningGroupsEventsAdapter(
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>
) : RecyclerView.Adapter<RunningGroupsEventsViewHolder>() {

    companion object {
        private val TAG = RunningGroupsEventsAdapter::class.java.simpleName
    }

    private var eventsState: List<RunningGroupsEventItemState> = emptyList()

    override fun getItemCount() = eventsState.size

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RunningGroupsEventsViewHolder, position: Int) {
        val item = eventsState[position]

        holder.bindViewHolder(item)
        // The item is captured at bind time, so the emitted event names the event that this row
        // currently shows. The subscription's Disposable is not kept.
        RxView.clicks(holder.itemView)
            .map(AnyToUnit)
            .subscribe( {
                eventSubject.onNext(RunningGroupsGroupViewEvent.EventCardClicked(item.uuid, item.groupAccessLevel))
            }, {
                // Stream errors are only logged and never reach eventSubject.
                LogUtil.e(TAG, "Error in event adapter subscription", it)
            } )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RunningGroupsEventsViewHolder {
        val binding = RunningGroupsEventListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RunningGroupsEventsViewHolder(binding)
    }

    /**
     * The new list is taken as is with no diffing, so every visible row rebinds.
     */
    fun updateEventsState(events: List<RunningGroupsEventItemState>) {
        this.eventsState = events
        notifyDataSetChanged()
    }
}
