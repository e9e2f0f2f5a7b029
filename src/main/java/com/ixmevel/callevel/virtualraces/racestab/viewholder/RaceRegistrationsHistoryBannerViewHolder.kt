/*
 * Fills the banner title from a RaceRegistrationsHistoryBanner and reports taps on the whole
 * banner. bind sets the title first through setBannerTitle, then returns a click stream. Each
 * click event carries whether any active registrations exist, so the receiver can tell the two
 * banner modes apart.
 */
package com.ixmevel.callevel.virtualraces.racestab.viewholder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.extensions.colorizeText
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemRaceRegistrationsHistoryBannerBinding
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedRegistrationsHistoryBanner
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.RaceRegistrationsHistoryBanner
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class RaceRegistrationsHistoryBannerViewHolder(
    private val binding: ItemRaceRegistrationsHistoryBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun setBannerTitle(banner: RaceRegistrationsHistoryBanner) {
        val context = binding.root.context
        // The history wording is used only when the active count is below 1 and history exists.
        // For example, a count of 0 with no history falls to the else branch and shows the plural
        // string for 0.
        binding.raceRegistrationsHistoryBannerTitle.text = if (banner.activeRegistrationsCount < 1 && banner.hasRaceHistoryAvailable) {
            context.getString(R.string.virtualRaces_discover_banner_view_history)
        } else {
            val registrationCount = banner.activeRegistrationsCount.toString()
            // The count is passed twice: once to choose the plural form and once to fill the
            // format argument.
            val registrationTitle = context.resources.getQuantityString(
                R.plurals.virtualRaces_discover_banner_view_active_registrations,
                banner.activeRegistrationsCount,
                banner.activeRegistrationsCount
            )

            // Highlight the count within the title
            registrationTitle.colorizeText(
                registrationCount,
                ContextCompat.getColor(context, R.color.primaryColor)
            )
        }
    }

    fun bind(item: RaceRegistrationsHistoryBanner): Observable<ClickedRegistrationsHistoryBanner> {
        setBannerTitle(item)

        return binding.root.clicks().map {
            // A count of 0 gives false even when the history title is shown.
            ClickedRegistrationsHistoryBanner(item.activeRegistrationsCount > 0)
        }
    }
}
