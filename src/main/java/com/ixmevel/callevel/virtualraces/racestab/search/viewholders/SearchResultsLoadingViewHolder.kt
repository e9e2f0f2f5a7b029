/*
 * Holds the loading-indicator row for search results; it only wraps the inflated layout root and
 * has no binding logic.
 */
package com.ixmevel.callevel.virtualraces.racestab.search.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemLoadingViewBinding

class SearchResultsLoadingViewHolder(
    binding: ItemLoadingViewBinding
) : RecyclerView.ViewHolder(binding.root)
