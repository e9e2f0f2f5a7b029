/*
 * Binds a list of recent trips to selectable cells so one trip can be picked to link to a virtual
 * race. onBindViewHolder fills each row in three steps: a date header shown only where the date
 * changes, the distance and time stats with a checked state, and a click listener. A tap clears
 * every trip's selection flag in the shared list, marks the tapped trip and pushes it to whoever
 * subscribed to events. Because events is a Single, only the first tap after subscribing reaches
 * the subscriber.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.VirtualRaceRecentTripCellBinding
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The DTOs are mutated in place by selection, so the caller's list sees the isSelected changes.
 */
class VirtualRaceRecentTripsAdapter(
    private val trips: List<VirtualRaceRecentTripDTO>,
    context: Context
) :
    RecyclerView.Adapter<VirtualRaceRecentTripsAdapter.RecentTripViewHolder>() {

    inner class RecentTripViewHolder(val binding: VirtualRaceRecentTripCellBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Captured when events is subscribed; until then it stays null and selections are dropped.
     */
    private var modelEventEmitter: SingleEmitter<VirtualRaceRecentTripSelectedEvent>? = null

    val events: Single<VirtualRaceRecentTripSelectedEvent> = Single.create(SingleOnSubscribe<VirtualRaceRecentTripSelectedEvent> { emitter ->
        this.modelEventEmitter = emitter
    })

    /**
     * The weekday uses the provider's system locale, while dateFormat takes the JVM default
     * locale.
     */
    private val dayOfWeekFormat: SimpleDateFormat = SimpleDateFormat("EEE", LocaleFactory.provider(context).systemLocale)
    private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)

    private fun deselectAllTrips() {
        trips.forEach { trip ->
            trip.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Hides the header when this trip's tripDate exactly equals the previous row's; for dates [A,
     * A, B], rows 0 and 2 show a header and row 1 does not.
     */
    private fun prepareHeaderCell(holder: RecentTripViewHolder, position: Int, trip: VirtualRaceRecentTripDTO) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = trip.tripDate

        holder.binding.dayOfWeek.text = dayOfWeekFormat.format(calendar.time)
        holder.binding.date.text = dateFormat.format(calendar.time)

        holder.binding.container.visibility = when {
            position == 0 -> View.VISIBLE
            else -> {
                val previousTrip = trips[position - 1]
                if (trip.tripDate == previousTrip.tripDate) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private fun prepareRecentTripCell(holder: RecentTripViewHolder, trip: VirtualRaceRecentTripDTO) {
        val cell = holder.binding.recentTripCell

        trip.trip.activityType?.let { activityType ->
            cell.setStartIcon(ContextCompat.getDrawable(cell.context, activityType.iconResId))
        }

        val statsBuilder: StatsBuilder<Trip> = TripStatsBuilder
        val activityType = trip.trip.activityType
        // The formatter is picked by activityType, which may be null, and turns the built stats
        // into display values.
        val formattedStats = StatsFormatterFactory.getFormatter(activityType, cell.context).getFormattedStats(statsBuilder.build(trip.trip))
        val locale = LocaleFactory.provider(cell.context).appLocale
        cell.setTitle(formattedStats.distance.formattedValueAndUnits(cell.context, locale))
        cell.setSubtitle(formattedStats.time.formattedValue(cell.context, locale))

        // Set on every bind because recycled holders would otherwise keep an earlier row's check.
        cell.isChecked = trip.isSelected
    }

    private fun setClickListener(holder: RecentTripViewHolder, trip: VirtualRaceRecentTripDTO) {
        val cellClickListener = View.OnClickListener {
            // Clearing first keeps at most one trip selected, so the toggle below always ends
            // true.
            deselectAllTrips()

            // Now this cell is selected
            trip.isSelected = !trip.isSelected
            // Updates this view immediately rather than waiting for the rebind that
            // notifyDataSetChanged requests.
            holder.binding.recentTripCell.isChecked = trip.isSelected

            modelEventEmitter?.onSuccess(VirtualRaceRecentTripSelectedEvent(trip.trip))
        }

        // The same listener goes on the row and on the inner cell, so a tap on either selects the
        // trip.
        holder.itemView.setOnClickListener(cellClickListener)

        holder.binding.recentTripCell.setOnClickListener(cellClickListener)
    }

    override fun getItemCount(): Int = trips.size

    override fun onBindViewHolder(holder: RecentTripViewHolder, position: Int) {
        val trip = trips[position]
        prepareHeaderCell(holder, position, trip)
        prepareRecentTripCell(holder, trip)
        setClickListener(holder, trip)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentTripViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = VirtualRaceRecentTripCellBinding.inflate(inflater, parent, false)
        return RecentTripViewHolder(binding)
    }
}
