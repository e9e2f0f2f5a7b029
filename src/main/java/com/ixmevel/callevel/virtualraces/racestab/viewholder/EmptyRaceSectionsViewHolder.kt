/*
 * Shows the empty-sections placeholder and turns taps on its call-to-action button into
 * ClickedBlankSlateCta events for whoever subscribes to the stream returned by bind.
 */
package com.ixmevel.callevel.virtualraces.racestab.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemDiscoverRacesEmptySectionsViewBinding
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedBlankSlateCta
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class EmptyRaceSectionsViewHolder(
    private val binding: ItemDiscoverRacesEmptySectionsViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(): Observable<ClickedBlankSlateCta> {
        // RxBinding's clicks() listens only while subscribed, so nothing is emitted until the
        // caller subscribes.
        return binding.racesEmptySectionsCta.clicks().map { ClickedBlankSlateCta }
    }
}
