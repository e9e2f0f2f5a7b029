/*
 * Shows one race-name suggestion with each typed word bolded where it first appears in the name,
 * ignoring case. Each tap on the row becomes a ClickedRaceSuggestion event carrying that name.
 */
package com.ixmevel.callevel.virtualraces.racestab.search.viewholders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemRaceSearchSuggestionBinding
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchListComponent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class RacesSearchSuggestionItemViewHolder(
    private val binding: ItemRaceSearchSuggestionBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: DiscoverRacesSearchListComponent.RaceSearchSuggestionCell
    ): Observable<DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRaceSuggestion> {
        /**
         * We're going to bold the search terms, individual words within the race name
         */
        val spannableString = item.searchTerms.split(" ")
        val spannableTextBuilder = SpannableStringBuilder(item.race.availableEventRegistration.name)
        spannableString.forEach {
            val wordToBeBolded: String = it
            // indexOf returns -1 for a word absent from the name, and setSpan then throws; names
            // kept by suggestedAvailableEventRegistrations contain every word, so their cells meet
            // this rule. An empty word from doubled spaces matches at 0 and bolds nothing.
            val startSpan = item.race.availableEventRegistration.name.indexOf(it, 0, true)
            val endSpan = startSpan + wordToBeBolded.length

            spannableTextBuilder.setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        binding.textRaceSuggestion.text = SpannableString(spannableTextBuilder)

        // Each tap on the row emits one event.
        return binding.root.clicks().
            map { DiscoverRacesSearchListComponent.SearchListComponentEvents.ClickedRaceSuggestion(item.race.availableEventRegistration.name) }
    }
}
