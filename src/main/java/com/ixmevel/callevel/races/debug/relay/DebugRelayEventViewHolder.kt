/*
 * Shows one relay registered event in a debug row and turns the row's delete taps into streams.
 * Taps on the delete icon map to whichever event was last passed to bind. Each bind creates a new
 * nested segment adapter. A segment-delete tap from that adapter removes the segment from the
 * nested list and then goes to this holder's segment relay. The outer adapter subscribes to both
 * holder streams once, so taps keep flowing after the holder is rebound.
 */
package com.ixmevel.callevel.races.debug.relay

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.pro.databinding.RelayVirtualEventDebugItemBinding
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

internal class DebugRelayEventViewHolder(
    private val binding: RelayVirtualEventDebugItemBinding
): RecyclerView.ViewHolder(binding.root) {

    /**
     * bind sets this value, and the delete-click mapping reads it with !!, so a tap is only valid
     * after the first bind.
     */
    private var boundRelayRegisteredEvent: RelayRegisteredEvent? = null

    val deleteEventClicks: Observable<RelayRegisteredEvent> = binding.deleteEventIcon.clicks()
        .map { boundRelayRegisteredEvent!! }

    private val deleteSegmentRelay: PublishRelay<VirtualRaceSegment> = PublishRelay.create()
    val deleteSegmentClicks: Observable<VirtualRaceSegment> = deleteSegmentRelay

    fun bind(relayRegisteredEvent: RelayRegisteredEvent) {
        boundRelayRegisteredEvent = relayRegisteredEvent

        binding.eventName.text = relayRegisteredEvent.name
        binding.subEventName.text = relayRegisteredEvent.subEventName
        // A hash is added in front of the stored color because parseColor needs it; FF0000 becomes
        // #FF0000, and a value parseColor cannot read makes it throw.
        val primaryHex = "#${relayRegisteredEvent.primaryColor}"
        binding.primaryColor.text = primaryHex
        binding.primaryColor.setTextColor(Color.parseColor(primaryHex))

        binding.eventStatus.text = relayRegisteredEvent.status.name
        binding.teamName.text = relayRegisteredEvent.teamName
        binding.eventSegmentId.text = relayRegisteredEvent.segmentUUID.toString()

        binding.raceName.text = relayRegisteredEvent.race.name
        // The distance is shown in meters with an m suffix, so 5000 becomes 5000m.
        binding.raceDistance.text = relayRegisteredEvent.race.distanceMeters.toString() + "m"

        Glide
            .with(binding.root.context)
            .load(relayRegisteredEvent.logo)
            .placeholder(R.drawable.ic_race_flag)
            .error(R.drawable.ic_race_flag)
            .into(binding.eventLogo)

        // Segment deletions are removed from the nested list and forwarded to this holder's relay
        val segmentsAdapter = DebugRelaySegmentAdapter()
        segmentsAdapter.addSegments(relayRegisteredEvent.race.segments)
        segmentsAdapter.deleteSegmentClicks
            .doOnNext { segmentsAdapter.deleteSegment(it) }
            .subscribe(deleteSegmentRelay)

        binding.segmentsList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.segmentsList.adapter = segmentsAdapter
    }
}
