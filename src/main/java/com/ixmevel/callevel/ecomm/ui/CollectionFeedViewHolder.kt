package com.ixmevel.callevel.ecomm.ui

import android.content.Context
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.SnapHelper

import com.ixmevel.callevel.friends.tab.CollectionFeedBannerItemViewData
import com.ixmevel.callevel.friends.tab.CollectionFeedItemViewData
import com.ixmevel.callevel.friends.tab.FeedItemEvent
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FeedCollectionCellBinding
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The ViewHolder for the Ecom Collection item
 * Shows a binder with the collection name and shows a horizontally scrolling [RecyclerView] with product items in the collection
 * if the Collection has it.
 *
 * @param binding - ViewBinding for the list item
 * @param eventSubject Consumer of [FeedItemEvent] which is used to pass events from this view to the UI controller
 * @param context context in which this ViewHolder is created
 */
internal class CollectionFeedViewHolder(
    private val binding: FeedCollectionCellBinding,
    private val context: Context,
    private val eventSubject: PublishSubject<FeedItemEvent>
) :
    RecyclerView.ViewHolder(binding.root), RecycledAwareView{
    private val disposable = CompositeDisposable()
    /**
     * Merges a MORE event mapped from icon clicks with the HIDE or CANCEL choice made in a popup
     * opened from icon clicks.
     */
    private fun optionMenuClickEvents(item: CollectionFeedItemViewData) : Observable<EcomFeedItemClickEvent.EcomFeedOptionMenuClicked> {
        val iconClicks = binding.ecomHeader.ecomOptionIcon.clicks().share()
        return iconClicks.map { EcomFeedItemClickEvent.EcomFeedOptionMenuClicked(item, EcomFeedOptionMenu.MORE) }.mergeWith(
            iconClicks.flatMap { showPopupMenu(binding.ecomHeader.ecomOptionIcon, item) }
        )
    }

    private fun showPopupMenu(view : View, collectionItem: CollectionFeedItemViewData): Observable<EcomFeedItemClickEvent.EcomFeedOptionMenuClicked> {
        val subject = PublishSubject.create<EcomFeedItemClickEvent.EcomFeedOptionMenuClicked>()
        // The menu is built and shown only when flatMap subscribes, so each click makes a new
        // popup. The subject completes when its popup is dismissed, which ends that inner stream.
        return subject.doOnSubscribe {
            val popupMenu = PopupMenu(context, view)
            popupMenu.inflate(R.menu.featured_product_menu)
            popupMenu.setOnMenuItemClickListener {
                // Returning true marks the choice as handled; other ids return false and are left
                // to the menu.
                when (it.itemId) {
                    R.id.menu_hide -> {
                        subject.onNext(EcomFeedItemClickEvent.EcomFeedOptionMenuClicked(collectionItem, EcomFeedOptionMenu.HIDE))
                        true
                    }
                    R.id.menu_cancel -> {
                        subject.onNext(EcomFeedItemClickEvent.EcomFeedOptionMenuClicked(collectionItem, EcomFeedOptionMenu.CANCEL))
                        true
                    }
                    else -> false
                }
            }
            popupMenu.setOnDismissListener { subject.onComplete() }
            popupMenu.show()
        }
    }

    init {
        val recyclerView = binding.collectionRecyclerview
        val snapHelper: SnapHelper = PagerSnapHelper()
        // Flings snap to one carousel page at a time.
        snapHelper.attachToRecyclerView(recyclerView)
        val itemDecor: ItemDecoration = object : ItemDecoration() {
        }
        recyclerView.addItemDecoration(itemDecor)
    }

    /**
     * Bind items to the view holder's view and set up all click events
     */
    fun bindItem(item: CollectionFeedItemViewData, position: Int) {
        // Drops the previous item's subscriptions so clicks can't emit events for an item no
        // longer bound here.
        disposable.clear()
        with(binding) {
            ecomHeader.labelSubtitle.text = item.title
            collectionTagline.apply {
                visibility = if (item.tagline.isNotEmpty()) View.VISIBLE else View.GONE
                text = item.tagline
            }
            collectionDescription.apply {
                visibility = if(item.description.isNotEmpty()) View.VISIBLE else View.GONE
                text = item.description
            }
            /* Get the collection recycler view and bind the products to the collection carousel adapter
             * or if no products hide the view
             * On creation of a new view, the adapter will be null; create it if null
             * Else get the existing adapter instance and update the data
             */
            collectionRecyclerview.apply {
                // The carousel is hidden when there are no products, even if a banner would be
                // shown.
                visibility = if(item.products.isNotEmpty()) View.VISIBLE else View.GONE
            // The adapter is created once per holder and reused on later binds.
            adapter?: run { adapter = CollectionFeedCarouselAdapter() }

                (adapter as CollectionFeedCarouselAdapter).apply {
                    updateItems(
                        when {
                            // At most one banner, and only when a hero image URL is set.
                            item.bannerHeroImageUrl.isNotEmpty() -> listOf(CollectionFeedBannerItemViewData(internalCollectionName = item.internalName, bannerUrl = item.bannerHeroImageUrl, collectionUrl = item.collectionUrl))
                            else -> listOf()
                        }
                        , item.products)

                    // The position passed to bindItem is captured here; if the item moves without
                    // a rebind, events carry the old position. An error is logged and ends this
                    // subscription.
                    disposable.add(itemEvents.mergeWith(optionMenuClickEvents(item))
                        .map { event ->
                            EcomFeedItemClickEventWithPosition(event, position)
                        }
                        .map(EcomEventToFeedEventMapper::map)
                        .subscribe(
                            eventSubject::onNext,
                            { logD(this@CollectionFeedViewHolder, "error in Feed Ecom Collection item click subscription") }
                        ))
                }
            }
        }
    }

    override fun onRecycled() {
        // Stops click events from a holder whose item is no longer shown.
        disposable.clear()
    }
}
