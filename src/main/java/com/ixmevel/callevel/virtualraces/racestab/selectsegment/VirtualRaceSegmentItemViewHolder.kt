/*
 * Binds one race segment into a SocialActionCell row and returns that row's clicks as a stream of
 * the bound item. bind writes the title from the position and the distance, then shows or hides
 * the end button based on the status. Taps on the whole cell and on its end button are merged into
 * one stream.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceSegmentItemBinding
import com.ixmevel.callevel.ui.SocialActionCell
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class VirtualRaceSegmentItemViewHolder(
        private val binding: VirtualRaceSegmentItemBinding,
        private val metric: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    private fun handleCompletedStatus(item: VirtualRaceSegmentAdapter.SegmentItem) {
        when (item.status) {
            // A recycled holder may still show the button from an earlier row, so both branches
            // set the mode explicitly.
            VirtualRaceSegmentStatus.COMPLETED -> binding.segmentItemContent.setEndMode(SocialActionCell.EndMode.BUTTON_TERTIARY)
            else -> binding.segmentItemContent.setEndMode(SocialActionCell.EndMode.HIDDEN)
        }
    }

    private fun handleName(item: VirtualRaceSegmentAdapter.SegmentItem) {
        val context = binding.segmentItemContent.context
        val distance = Distance(item.distanceMeters.toDouble(), DistanceUnits.METERS)
        val units = if (metric) DistanceUnits.KILOMETERS else DistanceUnits.MILES
        // The format uses two decimals and the default locale, so a magnitude of 3.10686 shows as
        // "3.11", with a comma as separator in some locales.
        val distanceMagnitude = String.format("%.2f", distance.getDistanceMagnitude(units))
        binding.segmentItemContent.setTitle(
                context.getString(
                        R.string.race_segment_length,
                        item.position,
                        distanceMagnitude,
                        units.getAbbrevString(context)
                )
        )
    }

    fun bind(item: VirtualRaceSegmentAdapter.SegmentItem): Observable<VirtualRaceSegmentAdapter.SegmentItem> {
        handleName(item)
        handleCompletedStatus(item)
        // Nothing happens until the caller subscribes. Each click is mapped to the item passed to
        // this bind call, so the emitted item is the row's data at bind time.
        return binding.segmentItemContent.clicks()
                .mergeWith(binding.segmentItemContent.buttonClicks)
                .map { item }
    }
}
