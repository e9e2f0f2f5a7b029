/*
 * Fills one shared race-card layout from either an available event or a registered event. For each
 * kind, a bind method sets the artwork, tint colour, status text, title and the optional lines. It
 * returns an Observable that emits the bound item whenever the card is tapped. Holders are
 * recycled, so each bind method resets the visibility of the optional views it controls. For
 * available events, the date line comes from getValidityString, which chooses one of three
 * phrasings by comparing the current time with the start and end timestamps.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A class containing logic for populating a view holder associated with virtual race card information.
 */
class RaceEventCardViewHolder(
    private val binding: VirtualRaceCardViewBinding,
    private val context: Context,
    locale: Locale
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Reused for every bind; getValidityString sets its time before each format call.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val simpleDateFormat: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, locale)

    /**
     * Populate the view with data from an [AvailableVirtualRaceEvent]
     */
    fun bindAvailableEvent(item: AvailableVirtualRaceEvent): Observable<AvailableVirtualRaceEvent> {
        Glide.with(context)
            .load(item.eventArt)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.raceCardLogo.raceImageView)
        // primaryColor is expected as hex digits without a leading '#', e.g. "1A2B3C" becomes
        // "#1A2B3C"; Color.parseColor throws IllegalArgumentException if the value can't be
        // parsed.
        binding.raceBackgroundColor.setColorFilter(
            Color.parseColor("#${item.primaryColor}"),
            PorterDuff.Mode.SRC_IN
        )
        val textId =
            if (item.previouslyRegistered) R.string.virtualRaces_registerAgain else R.string.virtualRaces_registerNow
        binding.stateTextView.text = context.getString(textId)
        binding.raceNameTitle.text = item.name
        val validityString = getValidityString(item.validityStartDate, item.validityEndDate)
        // A null or empty result hides the line, so a recycled card never keeps the date text from
        // an earlier binding.
        if (validityString != null && validityString.isNotEmpty()) {
            binding.eventInformationTextView.visibility = View.VISIBLE
            binding.eventInformationTextView.text = validityString
        } else {
            binding.eventInformationTextView.visibility = View.GONE
        }
        // Hidden explicitly because this holder may last have been bound to a registered event
        // that showed a team.
        binding.eventTeamLabel.visibility = View.GONE
        binding.eventTeamValue.visibility = View.GONE
        val cardViewClicks: Observable<Unit> = RxView.clicks(binding.raceCardView)
            .map(AnyToUnit)
        // Each tap emits the item bound here, so the caller learns which event was tapped without
        // tracking adapter positions.
        return cardViewClicks.map { item }
    }

    /**
     * Populate the view with data from a [RegisteredVirtualRaceEvent]
     */
    fun bindRegisteredEvent(item: RegisteredVirtualRaceEvent): Observable<RegisteredVirtualRaceEvent> {
        Glide.with(context)
            .load(item.eventArt)
            .placeholder(R.drawable.ic_raceflag_blue)
            .error(R.drawable.ic_raceflag_blue)
            .into(binding.raceCardLogo.raceImageView)
        binding.raceBackgroundColor.setColorFilter(
            Color.parseColor("#${item.primaryColor}"),
            PorterDuff.Mode.SRC_IN
        )
        val textId =
            if (item.validityStatus == VirtualRaceValidityStatus.ACTIVE) {
                R.string.virtualRaces_active
            } else {
                R.string.virtualRaces_upcoming
            }
        binding.stateTextView.text = context.getString(textId)
        binding.raceNameTitle.text = item.subEventName
        binding.eventInformationTextView.text = item.eventName
        // A null teamName hides both the label and the value.
        item.teamName?.let {
            binding.eventTeamLabel.visibility = View.VISIBLE
            binding.eventTeamValue.visibility = View.VISIBLE
            binding.eventTeamValue.text = it
        } ?: run {
            binding.eventTeamLabel.visibility = View.GONE
            binding.eventTeamValue.visibility = View.GONE
        }
        val cardViewClicks: Observable<Unit> = RxView.clicks(binding.raceCardView)
            .map(AnyToUnit)
        return cardViewClicks.map { item }
    }

    /**
     * Example with start=1000 and end=5000: at now=500 the first branch gives the start-date text;
     * at now=3000 the second gives the start–end range; at now=6000 neither date lies ahead, so
     * the result is null.
     */
    private fun getValidityString(start: Long?, end: Long?): String? {
        val currentTime = System.currentTimeMillis()
        return if (start != null && currentTime < start) {
            calendar.timeInMillis = start
            val startDate = simpleDateFormat.format(calendar.time)
            context.getString(R.string.virtual_races_event_start_date, startDate)
        } else if (start != null && end != null && currentTime < end) {
            calendar.timeInMillis = start
            val startDate = simpleDateFormat.format(calendar.time)
            calendar.timeInMillis = end
            val endDate = simpleDateFormat.format(calendar.time)
            context.getString(R.string.virtual_races_event_valid_through_date, startDate, endDate)
        } else if (end != null && currentTime < end) {
            calendar.timeInMillis = end
            val endDate = simpleDateFormat.format(calendar.time)
            context.getString(R.string.virtualRace_validUtil, endDate)
        } else {
            null
        }
    }
}
