/*
 * Displays one completed virtual race event in a recycled list row and turns taps on that row into
 * a stream that emits the event. The optional completion timestamp is formatted as a medium-style
 * date in the given locale and shown through a string resource, or the date view is hidden when it
 * is absent. The event art is loaded through Glide, with the race flag drawable used both while
 * loading and on failure.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CompletedRaceItemBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CompleteVirtualRaceEventItemViewHolder(
    private val binding: CompletedRaceItemBinding,
    private val context: Context,
    locale: Locale
) : RecyclerView.ViewHolder(binding.root) {

    private val requestManager = Glide.with(context)
    /**
     * One Calendar per holder, overwritten on every bind, is used to convert the epoch-millisecond
     * timestamp into a Date for formatting.
     */
    private val calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, locale)

    /**
     * Returns the row's click stream mapped to this event, so whoever subscribes receives the
     * event bound at the moment the stream was built.
     */
    fun bindItem(event: CompletedVirtualRaceEvent): Observable<CompletedVirtualRaceEvent> {
        if (event.completedDate == null) {
            binding.dateTextView.visibility = View.GONE
        } else {

            calendar.timeInMillis = event.completedDate
            val completedDate = dateFormat.format(calendar.time)
            val dateString = context.getString(
                R.string.virtual_races_event_completed_date,
                completedDate
            )
            // The holder is recycled, so a row hidden for an undated event must be made visible
            // again here or it would stay hidden.
            binding.dateTextView.visibility = View.VISIBLE
            binding.dateTextView.text = dateString
        }

        binding.run {
            primaryEventName.text = event.subEventName
            secondaryEventName.text = event.eventName

            requestManager.load(event.eventArt)
                .placeholder(R.drawable.ic_raceflag_blue)
                .error(R.drawable.ic_raceflag_blue)
                .into(binding.eventLogo)

            chevron.visibility = View.VISIBLE
            // Each click is first reduced to Unit and then replaced by the bound event, and this
            // last expression of run becomes the method's return value through also.
            RxView.clicks(eventItemContent).map(AnyToUnit).map { event }
        }.also {
            return it
        }
    }
}
