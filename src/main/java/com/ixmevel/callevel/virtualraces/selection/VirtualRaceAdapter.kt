/*
 * Shows selectable virtual races under one section header, with a radio button that marks the
 * chosen race. The item list is a header followed by one entry per race. getItemViewType maps each
 * position to its type, onCreateViewHolder picks a header or race holder from that type, and
 * onBindViewHolder fills the holder in. A race click records its index, redraws every row, passes
 * the race to the VirtualRaceSelector and logs an analytics event.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class VirtualRaceAdapter(
    races: List<SelectableVirtualRace>,
    private val picasso: Picasso,
    private val raceSelector: VirtualRaceSelector,
    private val eventLogger: EventLogger,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction and used by each row's date formatter.
     */
    private val locale: Locale = RKPreferenceManager.getInstance(context).appLocale

    /**
     * A position in items, where the header sits at 0; -1 leaves every radio button unchecked
     * until the first click.
     */
    private var selectedRaceIndex: Int = -1

    /**
     * union builds an ordered set, so the header stays at 0 and a race equal in every field to an
     * earlier one appears only once.
     */
    private val items = listOf(VirtualRaceHeader)
        .union(races.map { VirtualRaceListItemRace(it) })
        .toList()

    private val raceItemClickListener: RaceItemClickListener = object: RaceItemClickListener {
        override fun onClicked(race: SelectableVirtualRace) {
            // Matches by data-class equality. With the header at 0, clicking the second race gives
            // index 2.
            selectedRaceIndex = items.indexOfFirst { it is VirtualRaceListItemRace && it.race == race }
            // A full refresh rebinds the previously checked row so that it becomes unchecked.
            notifyDataSetChanged()
            raceSelector.selectRace(race)
            logRaceSelected(race)
        }
    }

    init {
        // disable Picasso's debug indicators on loaded images
        picasso.setIndicatorsEnabled(false)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A position outside items yields -1, which onCreateViewHolder treats as a race row.
        return items.getOrNull(position)?.type?.intValue ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder = if (viewType == VirtualRaceListItemType.HEADER.intValue) {
            val binding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
            SectionHeaderViewHolder(binding)
        } else {
            val binding = VirtualRaceItemBinding.inflate(inflater, parent, false)
            VirtualRaceViewHolder(binding)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of the wrong kind, or an out-of-range position, is left unbound by the safe
        // casts.
        when (val item = items.getOrNull(position)) {
            is VirtualRaceHeader ->
                (holder as? SectionHeaderViewHolder)?.run {
                        this.bind(context.getString(R.string.upcoming_races_header))
                    }
            is VirtualRaceListItemRace ->
                (holder as? VirtualRaceViewHolder)?.run {
                        this.bind(item.race, picasso, raceItemClickListener, position)
                    }
        }
    }

    private fun logRaceSelected(race: SelectableVirtualRace) {
        // The race fields map to differently named keys; for example, subEventName is sent as
        // raceName and uuid as subeventId.
        val eventData = ActionEventNameAndProperties.VirtualRacePressed(
            distance = race.distanceMeters,
            eventName = race.name,
            raceName = race.subEventName,
            raceCategory = race.eventName,
            raceId = race.eventUUID,
            subeventId = race.uuid
        )
        eventLogger.logEventExternal(eventName = eventData.name, propertyMap = eventData.properties)
    }

    inner class VirtualRaceViewHolder(private val binding: VirtualRaceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder has its own calendar and formatter, and handleValidityPeriod changes them on
         * every bind.
         */
        private val calendar: Calendar = Calendar.getInstance()
        private val dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT,
            DateFormat.SHORT,
        locale)

        fun bind(
            race: SelectableVirtualRace,
            picasso: Picasso,
            clickListener: RaceItemClickListener,
            position: Int
        ) {
            binding.virtualRace = race
            binding.itemClickListener = clickListener
            // The checked state comes from the position rather than from the holder, so a recycled
            // holder does not keep a stale check.
            binding.radioButton.isChecked = (position == selectedRaceIndex)

            // A blank art string becomes null, so Picasso makes no request and shows the flag
            // placeholder.
            picasso.load(race.eventArt.takeIf { it.isNotBlank() }).apply {
                placeholder(R.drawable.ic_raceflag_blue)
                error(R.drawable.ic_raceflag_blue)
            }.into(binding.eventLogo)

            handleValidityPeriod(race.validityStartDate, race.validityEndDate)

            // Applies the bound values now rather than on the next frame, so the row is correct
            // when it is measured.
            binding.executePendingBindings()
        }

        private fun handleValidityPeriod(validityStart: Long?, validityEnd: Long?) {
            // Both dates are needed. Each is formatted as a short date and time in the app locale,
            // and the two are placed into the period string.
            if (validityStart != null && validityEnd != null) {
                calendar.timeInMillis = validityStart
                val startTime = dateFormat.format(calendar.time)

                calendar.timeInMillis = validityEnd
                val endTime = dateFormat.format(calendar.time)

                binding.dateTextView.text = context.getString(
                    R.string.virtual_races_event_validity_period, startTime, endTime
                )
                binding.dateTextView.visibility = View.VISIBLE

            } else {
                // Also hides a date that a recycled row was still showing.
                binding.dateTextView.visibility = View.GONE
            }
        }
    }
}
