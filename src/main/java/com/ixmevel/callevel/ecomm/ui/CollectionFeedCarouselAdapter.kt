package com.ixmevel.callevel.ecomm.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.friends.tab.CollectionFeedBannerItemViewData
import com.ixmevel.callevel.friends.tab.CollectionFeedCarouselItemType
import com.ixmevel.callevel.friends.tab.CollectionFeedCarouselItemViewData
import com.ixmevel.callevel.friends.tab.CollectionFeedProductItemViewData
import com.ixmevel.callevel.pro.databinding.FeedCollectionBannerCellBinding
import com.ixmevel.callevel.pro.databinding.FeedCollectionCarouselCellBinding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The adapter for the horizontally scrolling recycler view that is shown under the header on the Ecom Collection item on the feed
 *
 */
class CollectionFeedCarouselAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Banners come first, then products, so product positions are offset by the number of banners.
     */
    private val items: MutableList<CollectionFeedCarouselItemViewData> = mutableListOf()

    private val eventSubject: PublishSubject<EcomFeedItemClickEvent> = PublishSubject.create<EcomFeedItemClickEvent>()

    /**
     * Events that are created from clicking on the items on within the recycler view
     */
    val itemEvents: Observable<EcomFeedItemClickEvent>
        get() = eventSubject

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the item type's int, which onCreateViewHolder and onBindViewHolder
        // compare against.
        return items[position].itemType.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder checks keep a recycled holder of the other type from being bound with the
        // wrong data.
        if(getItemViewType(position) == CollectionFeedCarouselItemType.PRODUCT.type){
            val item = items[position] as CollectionFeedProductItemViewData
            if(holder is CollectionFeedProductViewHolder){
                holder.bindItem(item, holder.itemView.context)
                    .subscribe(eventSubject)
            }
        }else if(getItemViewType(position) == CollectionFeedCarouselItemType.BANNER.type){
            if(holder is CollectionBannerViewHolder) {
                val item = items[position] as CollectionFeedBannerItemViewData
                holder.bindItem(item)
                    .subscribe(eventSubject)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // System display metrics give the full screen width, not the parent's width.
        val displayMetrics = Resources.getSystem().displayMetrics
        val widthMultiplier = 2
        return if(viewType == CollectionFeedCarouselItemType.PRODUCT.type){
            val binding = FeedCollectionCarouselCellBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)

            // Each product cell is half the screen wide, e.g. 1080px gives 540px, so two cells fit
            // on screen.
            val width = displayMetrics.widthPixels / widthMultiplier
            binding.root.layoutParams.width = width
            CollectionFeedProductViewHolder(binding)
        } else if(viewType == CollectionFeedCarouselItemType.BANNER.type){
            val binding = FeedCollectionBannerCellBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            //needs to by padded by 24dp on each side
            val padding = BANNER_MARGIN
            val dpi = (padding * displayMetrics.density).toInt()
            binding.root.layoutParams.width = displayMetrics.widthPixels - dpi
            CollectionBannerViewHolder(binding)
        } else {
            // Only PRODUCT and BANNER types are expected; any other type fails hard.
            throw Error("not an collection carousel item error")
        }
    }

    /**
     * Update the items that should be shown in the recycler view
     *
     * @param bannerItems - the list of banner items to bind to a [CollectionBannerViewHolder]
     * @param productItems - the list of product items to bind to a [CollectionFeedProductViewHolder]
     */
    fun updateItems(bannerItems: List<CollectionFeedBannerItemViewData>,
                    productItems: List<CollectionFeedProductItemViewData>){
        // The list is replaced entirely, and every visible cell is rebound.
        items.clear()
        items.addAll(bannerItems)
        items.addAll(productItems)

        notifyDataSetChanged()
    }

    companion object {
        private const val BANNER_MARGIN = 48
    }
}
