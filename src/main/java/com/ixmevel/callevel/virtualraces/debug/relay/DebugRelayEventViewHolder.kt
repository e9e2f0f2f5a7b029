/*
 * Binds one registered relay event to a debug row and fills in its name, sub-event, color, status,
 * team, segment id, race and logo. It also builds a nested segment list for the event's race.
 * Segment deletions from that nested list are removed there first and then passed on through this
 * holder's own relay. The parent adapter subscribed to that relay once, when this holder was
 * created.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.annotation.SuppressLint
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RelayVirtualEventDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class DebugRelayEventViewHolder(private val binding: RelayVirtualEventDebugItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The bound event is read at click time, so the click reports whatever event was bound last.
     */
    val deleteEventClicks = binding.deleteEventIcon.clicks().map { boundRelayRegisteredEvent!! }
    private var boundRelayRegisteredEvent: RelayRegisteredEvent? = null
    /**
     * The relay is created once per holder, so the adapter's single subscription also receives
     * segments from nested adapters made on later binds.
     */
    private val deleteSegmentRelay = PublishRelay.create<VirtualRaceSegment>()
    val deleteSegmentClicks = deleteSegmentRelay as Observable<VirtualRaceSegment>

    @SuppressLint("SetTextI18n")
    fun bind(event: RelayRegisteredEvent) {
        boundRelayRegisteredEvent = event
        binding.eventName.text = event.name
        binding.subEventName.text = event.subEventName
        // primaryColor is expected without a leading '#', e.g. "FF0000" becomes "#FF0000", and
        // parseColor throws on text it cannot parse.
        val colorString = "#${event.primaryColor}"
        binding.primaryColor.text = colorString
        binding.primaryColor.setTextColor(Color.parseColor(colorString))
        binding.eventStatus.text = event.status.name
        binding.teamName.text = event.teamName
        binding.eventSegmentId.text = event.segmentUUID.toString()
        binding.raceName.text = event.race.name
        binding.raceDistance.text = "${event.race.distanceMeters}m"

        // The race-flag drawable shows while the logo loads and again if loading fails.
        Glide.with(binding.root.context)
                .load(event.logo)
                .placeholder(R.drawable.ic_raceflag_blue)
                .error(R.drawable.ic_raceflag_blue)
                .into(binding.eventLogo)

        // A fresh segment adapter is built on every bind, so a recycled row never shows the
        // previous event's segments.
        val segmentAdapter = DebugRelaySegmentAdapter()
        segmentAdapter.addSegments(event.race.segments)
        segmentAdapter.deleteSegmentClicks
                .doOnNext {  segmentAdapter.deleteSegment(it) }
                .subscribe(deleteSegmentRelay)

        binding.segmentsList.apply {
            // The layout manager is set again on each bind along with the new adapter.
            this.layoutManager = LinearLayoutManager(binding.root.context)
            this.adapter = segmentAdapter
        }
    }
}
