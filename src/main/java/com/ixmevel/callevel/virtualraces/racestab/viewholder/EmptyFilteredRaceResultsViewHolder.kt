/*
 * Holds the view shown when filtering leaves no race results; it binds no data and emits no
 * events.
 */
package com.ixmevel.callevel.virtualraces.racestab.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding

class EmptyFilteredRaceResultsViewHolder(
    binding: ItemDiscoverRacesEmptyFilteredRaceResultsViewBinding
) : RecyclerView.ViewHolder(binding.root)
