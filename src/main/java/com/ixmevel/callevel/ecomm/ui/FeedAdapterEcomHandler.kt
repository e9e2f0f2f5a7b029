/*
 * The feed adapter passes the ecom view types to onCreateViewHolder and each ecom item to
 * onBindViewHolder. Every holder built here shares the one eventSubject, so all ecom clicks reach
 * the adapter on a single stream.
 */
package com.ixmevel.callevel.ecomm.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.friends.tab.CollectionFeedItemViewData
import com.ixmevel.callevel.friends.tab.FeaturedFeedItemViewData
import com.ixmevel.callevel.friends.tab.FeedItemEvent
import com.ixmevel.callevel.friends.tab.FeedViewItem
import com.ixmevel.callevel.pro.databinding.FeedCollectionCellBinding
import com.ixmevel.callevel.pro.databinding.FeedFeaturedProductCellBinding

import io.reactivex.subjects.PublishSubject

/**
 * The ecom cells of the friends feed (view type 1: featured product, 2: collection). Their click
 * events go to [eventSubject], the feed adapter's own event stream.
 */
class FeedAdapterEcomHandler(
    private val context: Context,
    private val eventSubject: PublishSubject<FeedItemEvent>
) {

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The holder gets the handler's context, not the parent's; the featured holder builds
            // its popup menu with it.
            FEATURED -> FeaturedFeedViewHolder(FeedFeaturedProductCellBinding.inflate(inflater, parent, false), context, eventSubject)
            COLLECTION -> CollectionFeedViewHolder(FeedCollectionCellBinding.inflate(inflater, parent, false), context, eventSubject)
            else -> throw IllegalArgumentException("not an ecom feed view type: $viewType")
        }
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FeedViewItem, position: Int) {
        // The item must match the holder's kind. A featured holder given a collection item fails
        // the cast with a ClassCastException, and a holder of any other class is left unbound
        // without an error.
        when (holder) {
            is FeaturedFeedViewHolder -> holder.bindItem(item as FeaturedFeedItemViewData, position)
            is CollectionFeedViewHolder -> holder.bindItem(item as CollectionFeedItemViewData, position)
        }
    }

    private companion object {
        const val FEATURED = 1
        const val COLLECTION = 2
    }
}
