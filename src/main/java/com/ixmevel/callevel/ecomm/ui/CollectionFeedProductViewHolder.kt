package com.ixmevel.callevel.ecomm.ui

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.friends.tab.CollectionFeedProductItemViewData
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FeedCollectionCarouselCellBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

/**
 * ViewHolder for product item view data within the collection feed carousel
 */
internal class CollectionFeedProductViewHolder(private val binding: FeedCollectionCarouselCellBinding): RecyclerView.ViewHolder(binding.root) {

    init {
        // This holder is never returned to the recycled pool, so each bind works on a view no
        // other item has used.
        setIsRecyclable(false)
    }
    /**
     * Bind the [item] data to the view and set up any click listeners
     *
     * @param item - items of type [CollectionFeedProductItemViewData]
     * @param context - the context of the current view
     */
    fun bindItem(item: CollectionFeedProductItemViewData, context: Context): Observable<EcomFeedItemClickEvent> {
        Glide.with(context)
            .load(item.imgUrl)
            .placeholder(R.drawable.ic_shoe3_asics)
            .error(R.drawable.ic_shoe3_asics)
            .into(binding.collectionCarouselPhoto)
        binding.collectionCarouselName.text = item.name
        binding.collectionCarouselPrice.setData(item.price.priceData)

        // The position is read when the click happens, not at bind time; it is -1 (NO_POSITION) if
        // the holder is no longer in the adapter.
        return binding.collectionCarouselPhoto.clicks().map { EcomFeedItemClickEvent.CollectionProductClicked(item, absoluteAdapterPosition) }
    }
}
