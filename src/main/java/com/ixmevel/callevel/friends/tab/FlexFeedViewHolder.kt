package com.ixmevel.callevel.friends.tab

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.FeedFlexCellBinding

/**
 * A flex media card of the feed. Hiding the card tells the item (the presenter filters it out
 * from then on) and takes the row out of the list.
 */
class FlexFeedViewHolder(private val binding: FeedFlexCellBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindItem(item: FlexFeedItemViewData, onRemoved: () -> Unit) {
        binding.flexCard.setCardData(item.data)
        binding.flexCard.setOnHideListener {
            item.onHidden(absoluteAdapterPosition)
            onRemoved()
        }
    }
}
