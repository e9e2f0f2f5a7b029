/*
 * Fills one race row of the selection list and turns taps on it into a stream of the bound race.
 * Both public bind methods make the row clickable, send the race's name, sub-event name, art and
 * validity dates through one shared helper, and return the row's clicks mapped to that race. Date
 * text is built with a Calendar and formatter owned by the holder.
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

class VirtualEventRaceSelectionViewHolder(
    private val binding: VirtualRaceItemBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {
    private val locale = LocaleFactory.provider(context).systemLocale
    private val calendar = Calendar.getInstance()
    /**
     * Built once per holder in the locale from LocaleFactory; the medium date style gives a date
     * with no time part.
     */
    private val simpleDateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, locale)

    private fun bindItem(
        name: String,
        subEventName: String,
        eventArt: String?,
        requestManager: RequestManager,
        validityStartDate: Long?,
        validityEndDate: Long?
    ) {
        binding.primaryEventName.text = name
        // The sub-event line is hidden when it matches the name ignoring case ("City Run" and
        // "city run"). Visibility is set in both branches because the row may be reused for
        // another race.
        if (subEventName.equals(name, true)) {
            binding.secondaryEventName.visibility = View.GONE
        } else {
            binding.secondaryEventName.visibility = View.VISIBLE
            binding.secondaryEventName.text = subEventName
        }
        requestManager.load(eventArt).placeholder(R.drawable.ic_raceflag_blue).error(R.drawable.ic_raceflag_blue).into(binding.eventLogo)

        handleValidityPeriod(validityStartDate, validityEndDate)
    }

    private fun handleValidityPeriod(validityStartDate: Long?, validityEndDate: Long?) {
        val now = System.currentTimeMillis()
        // Cases are tried in order: a future start shows only the start date; otherwise a known
        // start and a future end show the range; anything else hides the line. Example: start
        // 1000, end 5000, now 3000 skips the first case and shows both dates.
        when {
            validityStartDate != null && now < validityStartDate -> {
                calendar.timeInMillis = validityStartDate
                val datePart = simpleDateFormat.format(calendar.time)
                binding.dateTextView.visibility = View.VISIBLE
                binding.dateTextView.text = context.getString(R.string.virtual_races_event_start_date, datePart)
            }
            validityStartDate != null && validityEndDate != null && now < validityEndDate -> {
                calendar.timeInMillis = validityStartDate
                val startDatePart = simpleDateFormat.format(calendar.time)
                // The start is formatted before the shared calendar is moved to the end date.
                calendar.timeInMillis = validityEndDate
                val endDatePart = simpleDateFormat.format(calendar.time)
                binding.dateTextView.visibility = View.VISIBLE
                binding.dateTextView.text = context.getString(R.string.virtual_races_event_valid_through_date, startDatePart, endDatePart)
            }
            else -> {
                binding.dateTextView.visibility = View.GONE
            }
        }
    }

    fun bindActiveRace(race: ActiveVirtualRace, requestManager: RequestManager): Observable<ActiveVirtualRace> {
        binding.raceItemContent.isClickable = true
        bindItem(
            race.name,
            race.subEventName,
            race.eventArt,
            requestManager,
            race.validityStartDate,
            race.validityEndDate
        )
        // Emits the bound race on each click once subscribed; each bind call returns a new
        // Observable.
        return binding.raceItemContent.clicks().map { race }
    }

    fun bindUpcomingRace(race: UpcomingVirtualRace, requestManager: RequestManager): Observable<UpcomingVirtualRace> {
        binding.raceItemContent.isClickable = true
        bindItem(
            race.name,
            race.subEventName,
            race.eventArt,
            requestManager,
            race.validityStartDate,
            race.validityEndDate
        )
        return binding.raceItemContent.clicks().map { race }
    }
}
