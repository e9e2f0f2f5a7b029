package com.ixmevel.callevel.friends.tab

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.FeedFlexCellBinding

/**
 * The flex media card cells of the friends feed (view type 3).
 */
class FeedAdapterFlexHandler {

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FlexFeedViewHolder(FeedFlexCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * [onRemoved] takes the row out of the list once the user hid the card.
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FeedViewItem, onRemoved: () -> Unit) {
        (holder as FlexFeedViewHolder).bindItem(item as FlexFeedItemViewData, onRemoved)
    }
}
