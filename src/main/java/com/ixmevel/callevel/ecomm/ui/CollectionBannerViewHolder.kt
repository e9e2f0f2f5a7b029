package com.ixmevel.callevel.ecomm.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.friends.tab.CollectionFeedBannerItemViewData
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FeedCollectionBannerCellBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

/**
 * ViewHolder for an image only collection item within the horizontally scrolling recycler view
 */
internal class CollectionBannerViewHolder(private val binding: FeedCollectionBannerCellBinding): RecyclerView.ViewHolder(binding.root) {
    /**
     * Bind the [item] data to the view and set up any click listeners
     *
     * @param item - items of type [CollectionFeedBannerItemViewData]
     */
    fun bindItem(item: CollectionFeedBannerItemViewData): Observable<EcomFeedItemClickEvent> {
        // The button is hidden when there is no collection URL, but the photo stays clickable
        // either way.
        binding.collectionBannerButton.visibility = if(item.collectionUrl.isNotEmpty()) View.VISIBLE else View.GONE
        Glide.with(binding.root.context)
            .load(item.bannerUrl)
            .placeholder(R.drawable.ic_shoe3_asics)
            .error(R.drawable.ic_shoe3_asics)
            .into(binding.collectionBannerPhoto)

            // Button and photo clicks produce the same event, carrying this bind's item.
            return binding.collectionBannerButton.clicks().mergeWith(binding.collectionBannerPhoto.clicks())
                .map { EcomFeedItemClickEvent.CollectionBannerClicked(item) }
    }

}
