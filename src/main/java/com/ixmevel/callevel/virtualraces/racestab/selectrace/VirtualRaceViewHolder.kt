/*
 * Fills one race list row from either an upcoming or an active race and turns taps on the row into
 * a stream of that race. Both public bind methods share one path: they make the row clickable,
 * push the name, sub-event name, logo and dates into the views, and return a click Observable that
 * the caller must subscribe to. The date line is chosen from the current time at bind time. Dates
 * are formatted in medium style for the system locale, through a Calendar that belongs to the
 * holder and is reused across binds.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceItemBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The View Holder for both ActiveVirtualRace and UpcomingVirtualRace items.
 */
class VirtualRaceViewHolder(
    private val binding: VirtualRaceItemBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read once when the holder is built; later binds reuse it.
     */
    private val locale: Locale = LocaleFactory.provider(context).systemLocale
    /**
     * Mutable and shared by every format call in this holder, so its time is set again before each
     * format.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val simpleDateFormat: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, locale)

    /**
     * Emits the upcoming race on click.
     */
    fun bindUpcomingRace(
        race: UpcomingVirtualRace,
        requestManager: RequestManager
    ): Observable<UpcomingVirtualRace> {
        binding.raceItemContent.isClickable = true

        bindItem(
            race.name,
            race.subEventName,
            race.eventArt,
            requestManager,
            race.validityStartDate,
            race.validityEndDate
        )

        // Each bind returns a new Observable over the same view, and every click it emits maps to
        // the race passed to this call.
        return binding
            .raceItemContent
            .clicks()
            .map { race }
    }

    /**
     * Emits the active race on click.
     */
    fun bindActiveRace(race: ActiveVirtualRace, requestManager: RequestManager): Observable<ActiveVirtualRace> {
        // Same flow as bindUpcomingRace; only the emitted item type differs.
        binding.raceItemContent.isClickable = true

        bindItem(
            race.name,
            race.subEventName,
            race.eventArt,
            requestManager,
            race.validityStartDate,
            race.validityEndDate
        )

        return binding
            .raceItemContent
            .clicks()
            .map { race }
    }

    /**
     * Puts the information shared by upcoming and active races into the item.
     */
    private fun bindItem(
        name: String,
        subEventName: String?,
        eventArt: String,
        requestManager: RequestManager,
        startDate: Long?,
        endDate: Long?
    ) {
        binding.primaryEventName.setText(name)
        // Hides the sub-event line when it repeats the name ignoring case, e.g. name "Spring 5K"
        // and sub-event "spring 5k". A null sub-event never equals the non-null name, so the line
        // stays visible with empty text.
        if (subEventName.equals(name, ignoreCase = true)) {
            binding.secondaryEventName.visibility = View.GONE
        } else {
            binding.secondaryEventName.visibility = View.VISIBLE
            binding.secondaryEventName.text = subEventName
        }

        // The race-flag drawable shows while the logo loads and also replaces art that fails to
        // load.
        requestManager
            .load(eventArt)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.eventLogo)

        handleValidityPeriod(startDate, endDate)
    }

    private fun handleValidityPeriod(
        startDate: Long?,
        endDate: Long?
    ) {
        val now = System.currentTimeMillis()
        // Not started yet: only the start date is shown.
        if (startDate != null && now < startDate) {
            calendar.timeInMillis = startDate
            val startDateString = simpleDateFormat.format(calendar.time)
            binding.dateTextView.visibility = View.VISIBLE
            binding.dateTextView.text = context.getString(
                R.string.virtual_races_event_start_date,
                startDateString
            )
        } else if (startDate != null && endDate != null && now < endDate) {
            // Started (or starting exactly now), both dates known and not yet ended: shows the
            // start-to-end range.
            calendar.timeInMillis = startDate
            val startDateString = simpleDateFormat.format(calendar.time)
            calendar.timeInMillis = endDate
            val endDateString = simpleDateFormat.format(calendar.time)

            binding.dateTextView.visibility = View.VISIBLE
            binding.dateTextView.text = context.getString(
                R.string.virtual_races_event_valid_through_date,
                startDateString,
                endDateString
            )
        } else {
            // Covers ended races and started races missing a start or end date; e.g. an active
            // race with a null start and a future end shows no date. Visibility is set in every
            // branch because a recycled row keeps its previous state.
            binding.dateTextView.visibility = View.GONE
        }
    }
}
