/*
 * Fills the RecyclerView row shown when a search lists nothing, choosing the icon and message from
 * the EmptySearchView type. For no results and for no suggestions, the query is placed into a
 * localized string resource, and exactly that inserted stretch of text is made bold.
 */
package com.ixmevel.callevel.virtualraces.racestab.search.viewholders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemEmptySearchResultsViewBinding
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchListComponent
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchListComponent.EmptySearchViewType

class EmptySearchResultsViewHolder(
    private val binding: ItemEmptySearchResultsViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun setSpannableText(string: String, searchTerms: String) {
        setSpannableText(string, searchTerms, string.indexOf(searchTerms))
    }

    /**
     * Bolds searchTerms.length characters from start; a start of -1, or a span running past the
     * end of the text, makes setSpan throw IndexOutOfBoundsException.
     */
    private fun setSpannableText(string: String, searchTerms: String, start: Int) {
        val spannableString = SpannableString(string)

        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + searchTerms.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.textSearch.text = spannableString
    }

    /** Position at which the format argument is inserted into the given string resource. */
    private fun termsIndex(resId: Int): Int =
        binding.root.context.getString(resId, "\u0000").indexOf('\u0000')

    fun bind(
        item: DiscoverRacesSearchListComponent.EmptySearchView
    ) {
        val context = binding.root.context
        when(item.type) {
            // Nothing has been typed yet, so the row shows plain prompt text with no bolding.
            EmptySearchViewType.EMPTY_SEARCHED_STRING -> {
                binding.imageSearch.visibility = View.VISIBLE
                binding.imageSearch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_32_search))
                binding.textSearch.text = context.getString(R.string.vr_search_description)
            }
            EmptySearchViewType.EMPTY_RESULTS -> {
                binding.imageSearch.visibility = View.VISIBLE
                binding.imageSearch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error_exclamation))

                // The localized message embeds searchTerms, whose inserted position setSpannableText
                // then bolds.
                val string = context.getString(R.string.virtualRaces_search_no_results_for, item.searchTerms)
                // Uses termsIndex instead of string.indexOf(searchTerms) because the query may
                // also occur in the fixed wording before the placeholder. termsIndex formats the
                // same resource with a marker character, so the marker's index is where the query
                // lands. A resource without a placeholder gives -1.
                setSpannableText(string, item.searchTerms, termsIndex(R.string.virtualRaces_search_no_results_for))
            }
            EmptySearchViewType.EMPTY_SUGGESTIONS -> {
                // GONE, not INVISIBLE, so the suggestion message takes no space for the icon.
                binding.imageSearch.visibility = View.GONE

                val string = context.getString(R.string.virtualRaces_search_no_suggestion, item.searchTerms)
                setSpannableText(string, item.searchTerms, termsIndex(R.string.virtualRaces_search_no_suggestion))
            }
        }
    }
}
