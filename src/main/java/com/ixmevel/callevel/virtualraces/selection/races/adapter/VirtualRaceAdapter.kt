/*
 * Shows active and upcoming virtual races as one sectioned list and lets the user pick one active
 * race. The constructor builds a fixed item list once: a header followed by that section's races,
 * for each non-empty section. getItemViewType and onCreateViewHolder choose a header or race
 * holder, and onBindViewHolder fills it from the item. Clicking an active race stores its list
 * index, rebinds every row so only that radio button is checked, passes the race to the
 * VirtualRaceSelector and logs an event. Upcoming races are dimmed, have no radio button and are
 * not made clickable.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.UpcomingVirtualRace
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VirtualRaceAdapter(activeRaces: List<ActiveVirtualRace>, upcomingRaces: List<UpcomingVirtualRace>,
                         private val picasso: Picasso,
                         private val raceSelector: VirtualRaceSelector,
                         private val eventLogger: EventLogger,
                         private val context: Context
                    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once at construction and used only by dateFormat for the start date of races that have
     * not begun.
     */
    private val locale: Locale = RKPreferenceManager.getInstance(context).appLocale
    /**
     * Index into items, which includes header rows, so it can be compared directly with an adapter
     * position; -1 means nothing is selected.
     */
    private var selectedRaceIndex: Int = -1

    /**
     * Wrapping one list and flattening it yields the same entries, so items is simply
     * buildListItems' result and never changes afterwards.
     */
    private val items = listOf(
        buildListItems(activeRaces, upcomingRaces)
    ).flatten()

    /**
     * Order matters: the index must be stored before notifyDataSetChanged, because the rebind
     * reads it to decide which radio button is checked.
     */
    private val raceItemClickListener = object : RaceItemClickListener {
        override fun onClicked(race: ActiveVirtualRace) {
            // Compares races with ==, so the first equal entry wins; if no entry matches, the
            // index becomes -1 and no button is checked.
            selectedRaceIndex = items.indexOfFirst { it is VirtualRaceListItemActiveRace && it.race == race }
            notifyDataSetChanged()
            raceSelector.selectRace(race)
            logRaceSelected(race)
        }
    }

    init {
        // Turns off Picasso's debug corner indicators on the instance passed in, not only for this
        // list.
        picasso.setIndicatorsEnabled(false)
    }

    /**
     * Example: two active races and one upcoming race give [active header, A1, A2, upcoming
     * header, U1], five items. A section with no races adds no header, so two empty lists give an
     * empty adapter.
     */
    private fun buildListItems(activeRaces: List<ActiveVirtualRace>, upcomingRaces: List<UpcomingVirtualRace>) : List<VirtualRaceListItem> {
        val activeItems: List<VirtualRaceListItem> = activeRaces.map { VirtualRaceListItemActiveRace(it) }
        val upcomingItems: List<VirtualRaceListItem> = upcomingRaces.map { VirtualRaceListItemUpcomingRace(it) }
        val sectionHeadersAndItems = mutableListOf<VirtualRaceListItem>()

        if (activeItems.isNotEmpty()) {
            sectionHeadersAndItems.apply {
                add(ActiveVirtualRaceHeader)
                addAll(activeItems)
            }
        }
        if (upcomingItems.isNotEmpty()) {
            sectionHeadersAndItems.apply {
                add(UpcomingVirtualRaceHeader)
                addAll(upcomingItems)
            }
        }
        return sectionHeadersAndItems
    }

    private fun logRaceSelected(race: ActiveVirtualRace) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.VirtualRacePressed(
            race.distanceMeters,
            race.name,
            race.subEventName,
            race.eventName,
            race.eventUUID,
            race.uuid
        )

        // Sends the race's distance, names and identifiers under the VirtualRacePressed event
        // name.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun reduceAlpha(layout: ConstraintLayout) {
        // Half opacity marks upcoming races; bindActiveRace sets it back to 1 because holders are
        // recycled.
        layout.alpha = 0.5f
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Headers map to 0 and both kinds of race to 1; an out-of-range position gives -1.
        return items.getOrNull(position)?.type?.intValue ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts make a row with a mismatched holder stay unbound instead of crashing, and
        // a null item matches no branch.
        when (val item = items.getOrNull(position)) {
            is ActiveVirtualRaceHeader -> {
                (holder as? SectionHeaderViewHolder)?.bind(context.getString(R.string.active_races_header))
            }
            is UpcomingVirtualRaceHeader -> {
                (holder as? SectionHeaderViewHolder)?.bind(context.getString(R.string.upcoming_races_header))
            }
            is VirtualRaceListItemActiveRace -> (holder as? VirtualRaceViewHolder)
                ?.bindActiveRace(item.race, picasso, raceItemClickListener, position)
            is VirtualRaceListItemUpcomingRace -> (holder as? VirtualRaceViewHolder)
                ?.bindUpcomingRace(item.race, picasso)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Only the HEADER value gets a header holder; every other value, including -1, gets a race
        // holder.
        return if (viewType == VirtualRaceListItemType.HEADER.intValue) {
            val sectionHeaderBinding =
                SectionHeaderListItemBinding.inflate(layoutInflater, parent,false)
            SectionHeaderViewHolder(sectionHeaderBinding)
        } else {
            val virtualRaceListItemBinding =
                VirtualRaceItemBinding.inflate(layoutInflater, parent,false)
            VirtualRaceViewHolder(virtualRaceListItemBinding)
        }
    }

    /**
     * Inner, so it can read the adapter's selectedRaceIndex, locale, context and reduceAlpha.
     */
    inner class VirtualRaceViewHolder(private val binding: VirtualRaceItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Shared by each format call in this holder; handleValidityPeriod sets the time just
         * before each format.
         */
        private val calendar = Calendar.getInstance()
        private val simpleDateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)
        private val extendedDateFormat = SimpleDateFormat("MM/d/yy, h:mm a")
        private val dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, locale)

        private fun bindItem(name: String, subEventName: String?, eventArt: String,
                             picasso: Picasso, validityStartDate: Long?, validityEndDate: Long?) {
            binding.primaryEventName.text = name
            // subEventName null never equals the non-null name, so the secondary line stays
            // visible with empty text.
            if (subEventName.equals(name, ignoreCase = true)) {
                binding.secondaryEventName.visibility = View.GONE
            } else {
                binding.secondaryEventName.visibility = View.VISIBLE
                binding.secondaryEventName.text = subEventName
            }
            // Picasso rejects an empty path, so blank art is passed as null and the race-flag
            // drawable is shown.
            picasso.load(eventArt.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.ic_raceflag_blue)
                .error(R.drawable.ic_raceflag_blue)
                .into(binding.eventLogo)

            handleValidityPeriod(validityStartDate, validityEndDate)
        }

        /**
         * Example with start 1000, end 5000: at 500 it shows the start date and time; at 3000 it
         * shows the start-to-end range; at 6000 it hides the text.
         */
        private fun handleValidityPeriod(startDate: Long?, endDate: Long?) {
            val currentDate = System.currentTimeMillis()

            if (startDate != null && currentDate < startDate) {
                calendar.timeInMillis = startDate
                val startDateFormatted = dateFormat.format(calendar.time)
                binding.dateTextView.visibility = View.VISIBLE
                binding.dateTextView.text = context.getString(R.string.virtual_races_event_start_date, startDateFormatted)
            } else if (startDate != null && endDate != null && currentDate < endDate) {
                calendar.timeInMillis = startDate
                val startDateFormatted = simpleDateFormat.format(calendar.time)
                calendar.timeInMillis = endDate
                val endDateFormatted = extendedDateFormat.format(calendar.time)

                binding.dateTextView.visibility = View.VISIBLE
                binding.dateTextView.text = context.getString(R.string.virtual_races_event_valid_through_date, startDateFormatted, endDateFormatted)
            } else {
                binding.dateTextView.visibility = View.GONE
            }
        }

        fun bindActiveRace(race: ActiveVirtualRace, picasso: Picasso,
                           clickListener: RaceItemClickListener, position: Int) {
            binding.raceItemContent.isClickable = true
            // A recycled holder may still carry the dimmed look of an upcoming race
            binding.raceItemContent.alpha = 1f
            // The row and the radio button call the same listener, so tapping either selects the
            // race.
            binding.raceItemContent.setOnClickListener {
                clickListener.onClicked(race)
            }

            binding.radioButton.setOnClickListener {
                clickListener.onClicked(race)
            }
            // This works because a click rebinds every row and only the stored position is
            // checked.
            binding.radioButton.isChecked = selectedRaceIndex == position
            binding.radioButton.visibility = View.VISIBLE
            bindItem(
                race.name, race.subEventName, race.eventArt, picasso,
                race.validityStartDate, race.validityEndDate
            )
        }

        fun bindUpcomingRace(race: UpcomingVirtualRace, picasso: Picasso) {
            // With no radio button and dimmed content, upcoming rows offer no way to select.
            binding.raceItemContent.isClickable = false
            bindItem(
                race.name, race.subEventName, race.eventArt, picasso,
                race.validityStartDate, race.validityEndDate
            )
            binding.radioButton.visibility = View.GONE
            reduceAlpha(binding.raceItemContent)
        }
    }
}
