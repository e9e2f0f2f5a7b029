/*
 * Binds recent trips to rows showing weekday, date, distance, duration and activity icon, with a
 * radio button marking the selected trip. Selection lives in each DTO's mutable isSelected flag,
 * which is shared with whoever owns the list. A tap clears every flag, sets the tapped one and
 * redraws all rows. It then reports the trip through the events Single, whose emitter exists only
 * after events is subscribed.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.VirtualRaceRecentTripCellBinding
import com.ixmevel.callevel.util.RKDisplayUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import rx.Single
import rx.SingleEmitter

class VirtualRaceRecentTripsAdapter(
    private val trips: List<VirtualRaceRecentTripDTO>,
    private val context: Context) : RecyclerView.Adapter<VirtualRaceRecentTripsAdapter.RecentTripViewHolder>() {

    /**
     * Assigned when events is subscribed. Because a Single emits once, each subscriber receives
     * only the first tap made after it subscribed.
     */
    private var modelEventEmitter: SingleEmitter<VirtualRaceRecentTripSelectedEvent>? = null
    val events: Single<VirtualRaceRecentTripSelectedEvent> = Single.fromEmitter { modelEventEmitter = it }

    inner class RecentTripViewHolder(val binding: VirtualRaceRecentTripCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return trips.size
    }
    
    override fun onBindViewHolder(holder: RecentTripViewHolder, position: Int) {
        val tripDTO = trips[position]

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = tripDTO.tripDate
        // Both formatters use the device's default locale and time zone, and new instances are
        // built on each bind.
        holder.binding.dayOfWeekTextView.text = SimpleDateFormat("EEE").format(calendar.time)
        holder.binding.dateTextView.text = SimpleDateFormat("MMM dd, yyyy").format(calendar.time)

        // Show the date header only for the first trip of each date
        if (position == 0) {
            holder.binding.header.visibility = View.VISIBLE
        } else {
            val previousTrip = trips[position - 1]
            // This compares raw millisecond values, so a header is hidden only when two adjacent
            // entries have equal tripDate. For example, values 1000 and 2000 on the same day each
            // get a header.
            if (tripDTO.tripDate == previousTrip.tripDate) {
                holder.binding.header.visibility = View.GONE
            } else {
                holder.binding.header.visibility = View.VISIBLE
            }
        }

        holder.binding.distanceTextView.text = RKDisplayUtils.formatDistance(context, tripDTO.trip.distance, true, true)
        holder.binding.durationTextView.text = RKDisplayUtils.formatDuration(tripDTO.trip.elapsedTimeInSeconds.toInt())

        // A trip without an activity type clears the icon, so a recycled row doesn't keep the
        // image of an earlier trip.
        tripDTO.trip.activityType?.let{
            holder.binding.activityImageView.setImageResource(it.smallIconResId)
        } ?: holder.binding.activityImageView.setImageDrawable(null)

        holder.binding.activityRadioButton.isChecked = tripDTO.isSelected

        // Because every flag is cleared first, the toggle always ends at true. Tapping an already
        // selected trip therefore keeps it selected.
        val cellClickListener = View.OnClickListener {
            unselectAllTrips()

            tripDTO.isSelected = !tripDTO.isSelected
            holder.binding.activityRadioButton.isChecked = tripDTO.isSelected

            modelEventEmitter?.onSuccess(VirtualRaceRecentTripSelectedEvent(tripDTO.trip))
        }
        holder.itemView.setOnClickListener(cellClickListener)
        // A tap on the radio button itself runs the same selection logic as a tap on the row.
        holder.binding.activityRadioButton.setOnClickListener(cellClickListener)
    }

    private fun unselectAllTrips() {
        trips.forEach {
            it.isSelected = false
        }

        // Rebinds every row so the other radio buttons pick up their cleared flags.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentTripViewHolder {
        val binding = VirtualRaceRecentTripCellBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return RecentTripViewHolder(binding)
    }
}
