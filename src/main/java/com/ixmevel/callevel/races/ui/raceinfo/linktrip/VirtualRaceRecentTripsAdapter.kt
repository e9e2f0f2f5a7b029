/*
 * Binds a list of trip DTOs to rows, each with a date header and a checkable cell showing the
 * trip's activity icon, formatted distance and duration. Selection state lives in each DTO's
 * isSelected flag, which binding reads and click handling writes. A click clears every selection,
 * marks the clicked trip, rebinds the list and emits the trip through the events Single to whoever
 * has subscribed.
 */
package com.ixmevel.callevel.races.ui.raceinfo.linktrip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.VirtualRaceRecentTripCellBinding
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * An adapter to populate a list of eligible [HistoricalTrip] for linking with
 * a specific virtual race sign-up
 */
internal class VirtualRaceRecentTripsAdapter(
    private val trips: List<VirtualRaceRecentTripDTO>,
    context: Context
) : RecyclerView.Adapter<VirtualRaceRecentTripsAdapter.RecentTripViewHolder>() {

    /**
     * Assigned only when events is subscribed, and each new subscription replaces it, so clicks
     * before any subscription emit nothing.
     */
    private var modelEventEmitter: SingleEmitter<VirtualRaceRecentTripSelectedEvent>? = null

    /**
     * Single observable representing a model event which will be
     * activated once a recent trip cell has been clicked.
     */
    val events: Single<VirtualRaceRecentTripSelectedEvent> = Single.create {
        // A Single delivers at most one value, so only the first click after subscribing reaches
        // the subscriber.
        modelEventEmitter = it
    }

    private val dayOfWeekFormat = SimpleDateFormat(
        "EEE",
        LocaleFactory.provider(context).systemLocale
    )
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)

    private fun deselectAllTrips() {
        trips.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    private fun prepareHeaderCell(
        vh: RecentTripViewHolder,
        position: Int,
        tripDTO: VirtualRaceRecentTripDTO
    ) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = tripDTO.tripDate
        vh.binding.dayOfWeek.text = dayOfWeekFormat.format(calendar.time)
        vh.binding.date.text = dateFormat.format(calendar.time)

        // Compares raw millisecond timestamps with the previous row: rows at 1000 and 1000 share
        // one header, while 1000 and 1001 each show one.
        vh.binding.container.visibility = if (
            position == 0 || tripDTO.tripDate != trips[position - 1].tripDate
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun prepareRecentTripCell(holder: RecentTripViewHolder, tripDTO: VirtualRaceRecentTripDTO) {
        holder.binding.recentTripCell.apply {
            // The icon is set only when the trip has an activity type.
            tripDTO.trip.activityType?.apply {
                setStartIcon(
                    ContextCompat.getDrawable(context, this.iconResId)
                )
            }

            // Raw stats come from the trip, then a formatter chosen by activity type turns them
            // into display values.
            val stats = TripStatsBuilder
                .build(tripDTO.trip)
                .let(StatsFormatterFactory.getFormatter(tripDTO.trip.activityType, context)::getFormattedStats)

            val locale = LocaleFactory.provider(context).appLocale
            setTitle(stats.distance.formattedValueAndUnits(context, locale))
            setSubtitle(stats.time.formattedValue(locale))
            setChecked(tripDTO.isSelected)
        }
    }

    private fun setClickListener(holder: RecentTripViewHolder, tripDTO: VirtualRaceRecentTripDTO) {
        // Since every trip is cleared first, the toggle always ends selected: a trip at true goes
        // to false and back to true, so tapping the same row again keeps it checked. The rebind
        // from deselectAllTrips unchecks the other visible cells.
        val onClick: (View) -> Unit = {
            deselectAllTrips()
            tripDTO.isSelected = !tripDTO.isSelected
            holder.binding.recentTripCell.setChecked(tripDTO.isSelected)
            modelEventEmitter?.onSuccess(VirtualRaceRecentTripSelectedEvent(tripDTO.trip))
        }

        // Both the row and the inner cell get the listener, so a tap on either one selects the
        // trip.
        holder.itemView.setOnClickListener(onClick)
        holder.binding.recentTripCell.setOnClickListener(onClick)
    }

    override fun getItemCount() = trips.size

    override fun onBindViewHolder(holder: RecentTripViewHolder, position: Int) {
        val tripDTO = trips[position]
        prepareHeaderCell(holder, position, tripDTO)
        prepareRecentTripCell(holder, tripDTO)
        setClickListener(holder, tripDTO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentTripViewHolder {
        return VirtualRaceRecentTripCellBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).let { RecentTripViewHolder(it) }
    }

    inner class RecentTripViewHolder(
        val binding: VirtualRaceRecentTripCellBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
