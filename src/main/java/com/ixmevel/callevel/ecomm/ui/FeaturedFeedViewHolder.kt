package com.ixmevel.callevel.ecomm.ui

import android.content.Context
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.friends.tab.FeaturedFeedItemViewData
import com.ixmevel.callevel.friends.tab.FeedItemEvent
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FeedFeaturedProductCellBinding
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The ViewHolder for the Ecom Featured product item of the feed: a hero photo under the ecom
 * header, whose option icon opens the same hide / cancel menu as the collection cell.
 *
 * @param eventSubject Consumer of [FeedItemEvent] which is used to pass events from this view to the UI controller
 */
class FeaturedFeedViewHolder(
    private val binding: FeedFeaturedProductCellBinding,
    private val context: Context,
    private val eventSubject: PublishSubject<FeedItemEvent>
) : RecyclerView.ViewHolder(binding.root), RecycledAwareView {
    private val disposable = CompositeDisposable()

    private fun optionMenuClickEvents(item: FeaturedFeedItemViewData): Observable<FeaturedFeedItemClickEvent> {
        val icon = binding.ecomHeader.ecomOptionIcon
        val iconClicks = icon.clicks().share()
        return iconClicks.map<FeaturedFeedItemClickEvent> { FeaturedFeedItemClickEvent.EcomFeedOptionMenuClicked(item, EcomFeedOptionMenu.MORE) }
            .mergeWith(iconClicks.flatMap { showPopupMenu(icon, item) })
    }

    private fun showPopupMenu(view: View, item: FeaturedFeedItemViewData): Observable<FeaturedFeedItemClickEvent> {
        val subject = PublishSubject.create<FeaturedFeedItemClickEvent>()
        return subject.doOnSubscribe {
            val popupMenu = PopupMenu(context, view)
            popupMenu.inflate(R.menu.featured_product_menu)
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_hide -> {
                        subject.onNext(FeaturedFeedItemClickEvent.EcomFeedOptionMenuClicked(item, EcomFeedOptionMenu.HIDE))
                        true
                    }
                    R.id.menu_cancel -> {
                        subject.onNext(FeaturedFeedItemClickEvent.EcomFeedOptionMenuClicked(item, EcomFeedOptionMenu.CANCEL))
                        true
                    }
                    else -> false
                }
            }
            // Completing on dismiss ends this inner stream, so taps do not pile up popups.
            popupMenu.setOnDismissListener { subject.onComplete() }
            popupMenu.show()
        }
    }

    /**
     * Sets up the click events of the item at [position] of the feed.
     */
    fun bindItem(item: FeaturedFeedItemViewData, position: Int) {
        // Drops the previous item's subscriptions so clicks can't emit events for an item no
        // longer bound here.
        disposable.clear()
        val photoClicks = binding.featureHeroPhoto.clicks()
            .map<FeaturedFeedItemClickEvent> { FeaturedFeedItemClickEvent.FeaturedPhotoClicked(item) }
        disposable.add(photoClicks.mergeWith(optionMenuClickEvents(item))
            .map { event -> EcomEventToFeedEventMapper.mapFeatured(event, position) }
            .subscribe(
                eventSubject::onNext,
                { logD("error in Feed Ecom Featured item click subscription") }
            ))
    }

    override fun onRecycled() {
        disposable.clear()
    }
}
