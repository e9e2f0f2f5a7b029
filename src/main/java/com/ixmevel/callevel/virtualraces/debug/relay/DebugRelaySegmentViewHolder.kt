/*
 * A list row that shows one relay segment's runner, user id, status, trip and distance, and emits
 * that segment when its delete icon is tapped. The click stream is built once per holder and reads
 * boundSegment when a tap arrives, so bind must run before any tap. After a recycled holder is
 * rebound, a tap emits the newest segment.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.RelaySegmentDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

class DebugRelaySegmentViewHolder(private val binding: RelaySegmentDebugItemBinding) :
    RecyclerView.ViewHolder(binding.root)  {
    private var boundSegment: VirtualRaceSegment? = null

    val deleteSegmentClicks: Observable<VirtualRaceSegment> =
        RxView.clicks(binding.deleteSegmentIcon)
            .map(AnyToUnit)
            .map { boundSegment!! }

    @SuppressLint("SetTextI18n")
    fun bind(segment: VirtualRaceSegment) {
        boundSegment = segment

        // Missing names become empty, so first "Ann" with no last name shows "Ann ".
        binding.runnerName.text = (segment.firstName ?: "") + " " + (segment.lastName ?: "")
        binding.rkId.text = segment.userId?.toString() ?: "Unknown RK Id"
        binding.segmentStatus.text = segment.status.toString()
        binding.segmentTripUuid.text = segment.tripUUID ?: "No associated trip"
        // A distance of 5000 is shown as "5000m".
        binding.segmentDistance.text = "${segment.distanceMeters}m"
    }
}
