/*
 * A list adapter for the segments of a relay event that merges every row's delete-icon taps into
 * one deleteSegmentClicks stream. Rows are kept in a private mutable list; they can be appended
 * one at a time or in a sorted batch, and removed by equality lookup. Each bind forwards the
 * holder's clicks into the shared relay.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.RelaySegmentDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class DebugRelaySegmentAdapter : RecyclerView.Adapter<DebugRelaySegmentViewHolder>() {
    /**
     * A relay has no terminal events, so a subscriber to deleteSegmentClicks keeps receiving taps
     * for as long as it stays subscribed.
     */
    private val deleteSegmentClickRelay: PublishRelay<VirtualRaceSegment> = PublishRelay.create()
    val deleteSegmentClicks: Observable<VirtualRaceSegment>
        get() = deleteSegmentClickRelay

    private val segments = mutableListOf<VirtualRaceSegment>()

    fun addSegment(segment: VirtualRaceSegment) {
        segments.add(segment)
        notifyItemInserted(segments.lastIndex)
    }

    fun addSegments(segments: List<VirtualRaceSegment>) {
        // Only the incoming batch is sorted by position, and it is appended after any existing
        // rows. For example, existing [A] plus a batch with positions 3 and 1 gives [A, pos 1, pos
        // 3].
        this.segments.addAll(segments.sortedBy { it.position })
        notifyDataSetChanged()
    }

    fun deleteSegment(segment: VirtualRaceSegment) {
        // indexOf compares with equals and finds the first match only; when the segment is absent
        // it returns -1 and nothing changes.
        val segmentIndex = segments.indexOf(segment)
        if (segmentIndex > -1) {
            segments.removeAt(segmentIndex)
            notifyItemRemoved(segmentIndex)
        }
    }

    override fun getItemCount(): Int = segments.size

    override fun onBindViewHolder(holder: DebugRelaySegmentViewHolder, position: Int) {
        holder.bind(segments[position])
        // Taps on this row's delete icon now reach deleteSegmentClickRelay and, through it, the
        // fragment.
        holder.deleteSegmentClicks.subscribe(deleteSegmentClickRelay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugRelaySegmentViewHolder {
        return DebugRelaySegmentViewHolder(
            RelaySegmentDebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

}
