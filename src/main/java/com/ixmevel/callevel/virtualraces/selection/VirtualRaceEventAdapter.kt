/*
 * Shows virtual race events in a RecyclerView, split into an upcoming section and a completed
 * section. A section gets a header only when it has events. The init block flattens both input
 * lists into one fixed items list. getItemViewType and onCreateViewHolder pick a header holder or
 * an event holder from each item's type, and onBindViewHolder dispatches by item class to the
 * matching bind helper. Both event kinds share one inner holder, whose bindItem fills the row and
 * routes taps to the clickHandler overload for that event kind.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceEventItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.squareup.picasso.Picasso
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class VirtualRaceEventAdapter(
    incompleteEvents: List<IncompleteVirtualRaceEvent>,
    completeEvents: List<CompletedVirtualRaceEvent>,
    private val picasso: Picasso,
    private val clickHandler: VirtualRaceEventItemClickHandler,
    private val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction, and every event holder formats completion dates with it, so a
     * later locale change is not picked up by this adapter.
     */
    private val locale = RKPreferenceManager.getInstance(context).appLocale

    /**
     * One holder type serves both incomplete and completed rows, which differ only in the date
     * line, chevron visibility and which click overload fires.
     */
    inner class VirtualRaceEventItemViewHolder(private val binding: VirtualRaceEventItemBinding, locale: Locale) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Reused across binds of this holder; bindCompleteEvent overwrites its time before each
         * format, so nothing carries over between rows.
         */
        private val calendar = Calendar.getInstance()
        private val dateFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)

        fun bindIncompleteEvent(event: IncompleteVirtualRaceEvent, picasso: Picasso, clickHandler: VirtualRaceEventItemClickHandler) {
            binding.eventItemContent.setOnClickListener { clickHandler.onClick(event) }

            // Incomplete rows pass no date text, so the date view is hidden, and they keep the
            // chevron visible.
            bindItem(
                picasso,
                event.subEventName,
                event.eventName,
                null,
                event.eventArt,
                View.VISIBLE
            ) { clickHandler.onClick(event) }
        }

        fun bindCompleteEvent(
            event: CompletedVirtualRaceEvent,
            picasso: Picasso,
            context: Context,
            clickHandler: VirtualRaceEventItemClickHandler
        ) {
            // completedDate is read as epoch milliseconds; the formatted short date and time is
            // inserted into the virtual_races_event_completed_date string, and the chevron is
            // hidden.
            calendar.timeInMillis = event.completedDate

            bindItem(
                picasso,
                event.subEventName,
                event.eventName,
                context.getString(
                    R.string.virtual_races_event_completed_date,
                    dateFormat.format(calendar.time)
                ),
                event.eventArt,
                View.GONE
            ) { clickHandler.onClick(event) }
        }


        /**
         * The sub-event name goes into the primary text and the event name into the secondary
         * text. Every view that differs between row kinds is set on each call, because recycled
         * holders keep whatever the previous row left.
         */
        private fun bindItem(
            picasso: Picasso,
            primaryEventName: String,
            secondaryEventName: String,
            dateText: String?,
            eventArt: String,
            chevronVisibility: Int,
            clickHandler: View.OnClickListener
        ) {
            binding.apply {
                // The parameters shadow the binding's view properties, so an explicit receiver is
                // needed to reach the views.
                this.primaryEventName.text = primaryEventName
                this@apply.secondaryEventName.text = secondaryEventName

                // Visibility is set in both branches, so a recycled completed row does not keep
                // its date when rebound as an incomplete one.
                if (dateText != null) {
                    dateTextView.text = dateText
                    dateTextView.visibility = View.VISIBLE
                } else {
                    dateTextView.visibility = View.GONE
                }

                // Blank art strings become null instead of an empty path; the race-flag drawable
                // covers both loading and failure.
                picasso.load(eventArt.takeIf { it.isNotBlank() }).apply {
                    placeholder(R.drawable.ic_raceflag_blue)
                    error(R.drawable.ic_raceflag_blue)
                }.into(this.eventLogo)

                chevron.visibility = chevronVisibility
                // Replaces any listener set earlier on this view, so only the lambda passed by the
                // caller stays attached.
                eventItemContent.setOnClickListener(clickHandler)

                // Applies binding changes now instead of on the next frame, so the row is measured
                // with its new content.
                executePendingBindings()
            }
        }
    }

    /**
     * Built once in init and never changed, so positions stay fixed for the adapter's lifetime.
     */
    private val items: List<VirtualRaceEventListItem>

    init {
        // Mutates the Picasso instance passed in, not a copy.
        picasso.isIndicatorsEnabled = false
        val incompleteEventItems = incompleteEvents.map { IncompleteEventItem(it) }
        val completeEventItems = completeEvents.map { CompleteEventItem(it) }

        // Example: two incomplete events and one completed event give five items: upcoming header,
        // two incomplete items, completed header, one completed item.
        items = mutableListOf<VirtualRaceEventListItem>().apply {
            if (incompleteEventItems.isNotEmpty()) {
                add(IncompleteVirtualEventHeader)
                addAll(incompleteEventItems)
            }

            if (completeEventItems.isNotEmpty()) {
                add(CompleteVirtualEventHeader)
                addAll(completeEventItems)
            }
        }
    }

    /**
     * as? leaves a holder of another type untouched instead of throwing.
     */
    private fun bindIncompleteVirtualEventHeader(holder: RecyclerView.ViewHolder) {
        (holder as? SectionHeaderViewHolder)?.bind(context.getString(R.string.upcoming_events_header))
    }

    private fun bindCompleteVirtualEventHeader(holder: RecyclerView.ViewHolder) {
        (holder as? SectionHeaderViewHolder)?.bind(context.getString(R.string.virtual_races_completed_section_header))
    }

    private fun bindIncompleteEventItem(item: IncompleteEventItem, holder: RecyclerView.ViewHolder) {
        (holder as? VirtualRaceEventItemViewHolder)?.bindIncompleteEvent(item.event, picasso, clickHandler)
    }

    private fun bindCompleteEventItem(item: CompleteEventItem, holder: RecyclerView.ViewHolder) {
        (holder as? VirtualRaceEventItemViewHolder)?.bindCompleteEvent(item.event, picasso, context, clickHandler)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside items map to NO_POSITION, which falls into the event-row branch of
        // onCreateViewHolder.
        return items.getOrNull(position)?.type?.intValue ?: RecyclerView.NO_POSITION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by item class, not by view type; an out-of-range position yields null and
        // binds nothing.
        when (val item = items.getOrNull(position)) {
            is IncompleteVirtualEventHeader -> bindIncompleteVirtualEventHeader(holder)
            is CompleteVirtualEventHeader -> bindCompleteVirtualEventHeader(holder)
            is IncompleteEventItem -> bindIncompleteEventItem(item, holder)
            is CompleteEventItem -> bindCompleteEventItem(item, holder)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Only HEADER gets a section header holder; every other type, including NO_POSITION, gets
        // the same event-row holder.
        return when (viewType) {
            VirtualRaceEventListItemType.HEADER.intValue -> {
                val binding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            VirtualRaceEventListItemType.INCOMPLETE_EVENT.intValue -> {
                val binding = VirtualRaceEventItemBinding.inflate(inflater, parent, false)
                VirtualRaceEventItemViewHolder(binding, locale)
            }
            else -> {
                val binding = VirtualRaceEventItemBinding.inflate(inflater, parent, false)
                VirtualRaceEventItemViewHolder(binding, locale)
            }
        }
    }
}
