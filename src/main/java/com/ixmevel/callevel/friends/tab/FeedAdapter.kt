/*
 * Feeds a RecyclerView from a private mutable copy of feed items and picks the cell kind from each
 * item's view type: type 0 gets a trip activity cell built here, type 3 goes to the flex handler
 * and every other type goes to the ecom handler. When a trip cell is bound, its click streams are
 * subscribed and relayed into adapter-owned PublishSubjects, which are exposed as read-only
 * Observables. Those subscriptions live in one CompositeDisposable per holder, which is cleared on
 * rebind and on recycle. Viewed and removal events go out through eventSubject, which the ecom
 * handler also publishes to. The list changes either by a DiffUtil comparison (setFeedItems,
 * updateFeedItem) or by direct removal with a matching notify call.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.ecomm.ui.CollectionFeedViewHolder
import com.ixmevel.callevel.ecomm.ui.FeaturedFeedViewHolder
import com.ixmevel.callevel.ecomm.ui.FeedAdapterEcomHandler
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.FeedNewActivityCellBinding
import com.ixmevel.callevel.maps.TripRouteMapBitmapProvider
import com.ixmevel.callevel.ui.other.RecycledAwareView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FeedAdapter(
    feedItems: List<FeedViewItem>,
    private val context: Context,
    private val bitmapProvider: TripRouteMapBitmapProvider,
    private val parentViewAutoDisposable: AutoDisposable
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     */
    private val items: MutableList<FeedViewItem> = feedItems.toMutableList()
    private val baseItemClickSubject = PublishSubject.create<TripFeedItemViewData>()
    private val likeButtonClickSubject = PublishSubject.create<TripFeedItemViewData>()
    private val likeInfoClickSubject = PublishSubject.create<TripFeedItemViewData>()
    private val commentClickSubject = PublishSubject.create<TripFeedItemViewData>()
    private val profileClickSubject = PublishSubject.create<TripFeedItemViewData>()
    private val carouselPageSelectionSubject = PublishSubject.create<Pair<Int, TripFeedItemViewData>>()
    /**
     * The ecom handler gets this same subject, so its events and the adapter's viewed and removed
     * events all come out of itemEvents.
     */
    private val eventSubject = PublishSubject.create<FeedItemEvent>()
    private val ecomHandler = FeedAdapterEcomHandler(context, eventSubject)
    private val flexHandler = FeedAdapterFlexHandler()
    /**
     * Entries are added on a holder's first trip bind and are never removed, only cleared, so each
     * holder instance keeps its CompositeDisposable for reuse.
     */
    private val holderDisposables = mutableMapOf<RecyclerView.ViewHolder, CompositeDisposable>()

    val baseItemClicks: Observable<TripFeedItemViewData> = baseItemClickSubject
    val likeButtonClicks: Observable<TripFeedItemViewData> = likeButtonClickSubject
    val likeInfoClicks: Observable<TripFeedItemViewData> = likeInfoClickSubject
    val commentClicks: Observable<TripFeedItemViewData> = commentClickSubject
    val profileClicks: Observable<TripFeedItemViewData> = profileClickSubject
    val carouselPageSelectionChanges: Observable<Pair<Int, TripFeedItemViewData>> = carouselPageSelectionSubject
    val itemEvents: Observable<FeedItemEvent> = eventSubject

    override fun getItemCount(): Int = items.size

    /**
     * Only the upper 64 bits of the uuid are used, so two items whose uuids share those bits get
     * the same id.
     */
    override fun getItemId(position: Int): Long = items[position].uuid.mostSignificantBits

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0: trip activity cell, 3: flex cell, anything else: ecom cell
        return when(viewType) {
            0 -> {
                val binding = FeedNewActivityCellBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FeedViewHolder(binding, context, bitmapProvider)
            }
            3 -> flexHandler.onCreateViewHolder(parent, viewType)
            else -> ecomHandler.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This uses the same view type branches as onCreateViewHolder, so each item reaches the
        // holder class that was created for its type.
        when (getItemViewType(position)) {
            0 -> bindTripViewHolder(holder, position)
            3 -> {
                // The removal callback reads bindingAdapterPosition when it fires rather than
                // capturing position, because earlier removals may have shifted the row. The
                // indices check drops NO_POSITION (-1) and stale positions.
                flexHandler.onBindViewHolder(
                    holder,
                    items[position],
                    { holder.bindingAdapterPosition.takeIf { it in items.indices }?.let { onRemovedFeedItem(it) } }
                )
            }
            else -> ecomHandler.onBindViewHolder(holder, items[position], position)
        }
    }

    private fun bindTripViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This relies on every type 0 item being a TripFeedItemViewData held by a FeedViewHolder.
        // Any other pairing throws ClassCastException.
        val listViewObservables = (holder as FeedViewHolder).bindFeedItem(items[position] as TripFeedItemViewData)
        // Subscriptions are kept per holder and cleared when it is rebound or recycled; the
        // parent's AutoDisposable still disposes them all.
        val disposables = holderDisposables.getOrPut(holder) {
            // The composite is registered with the parent's AutoDisposable only when it is first
            // created, so tearing down the parent disposes every holder's subscriptions.
            CompositeDisposable().also { parentViewAutoDisposable.add(it) }
        }
        // clear disposes the subscriptions from the previous bind but, unlike dispose, leaves the
        // composite usable. Without it, a rebound holder would relay each click once per past
        // bind.
        disposables.clear()
        listViewObservables.baseItemClicks.subscribe(
            {baseItemClickSubject.onNext(it)},
            {  e-> LogUtil.e(tag, "Error in base item clicks", e) }
        ).apply { disposables.add(this) }

        // Only a like click followed by 500 ms of quiet gets through. For example, taps at 0, 100
        // and 200 ms yield one emission, of the last item, at 700 ms. RxJava's debounce emits on
        // the computation scheduler by default, so subscribers to likeButtonClicks receive on that
        // thread.
        listViewObservables.likeButtonClicks
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe(
                { likeButtonClickSubject.onNext(it) },
                { e -> LogUtil.e(tag, "Error in like button clicks", e) }
            ).apply { disposables.add(this) }

        listViewObservables.likeInfoClicks.subscribe(
            { likeInfoClickSubject.onNext(it) },
            { e -> LogUtil.e(tag, "Error in like info clicks", e) }
        ).apply { disposables.add(this) }

        listViewObservables.commentClicks.subscribe(
            { commentClickSubject.onNext(it) },
            { e -> LogUtil.e(tag, "Error in comment button clicks", e) }
        ).apply { disposables.add(this) }

        listViewObservables.profileClicks.subscribe(
            { profileClickSubject.onNext(it) },
            { e -> LogUtil.e(tag, "Error in profile clicks", e) }
        ).apply { disposables.add(this) }

        // The page event is flattened to a (page, trip item) pair for outside subscribers.
        listViewObservables.carouselPageSelectionChanges.subscribe(
            { carouselPageSelectionSubject.onNext(Pair(it.page, it.tripFeedItem)) },
            { e -> LogUtil.e(tag, "Error in carousel page changes", e) }
        ).apply { disposables.add(this) }
    }

    private fun onRemovedFeedItem(position: Int) {
        // Only one row is notified, and later positions shift down by one.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // This fires on every attach, so an item scrolled off and back on screen reports a viewed
        // event again.
        triggerCellViewedEvents(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clearing stops a recycled holder from relaying clicks for an item it no longer shows.
        // The map entry stays so the next bind can reuse it.
        holderDisposables[holder]?.clear()
        if (holder is RecycledAwareView) {
            holder.onRecycled()
        }
    }

    private fun triggerCellViewedEvents(holder: RecyclerView.ViewHolder) {
        val viewedPosition = holder.absoluteAdapterPosition
        // The indices check skips NO_POSITION and positions left stale by a pending removal.
        if (viewedPosition in items.indices) {
            // 1: featured, 2: collection, 3: flex, 0: trip activity
            val cellType = when (holder) {
                is FeaturedFeedViewHolder -> 1
                is CollectionFeedViewHolder -> 2
                is FlexFeedViewHolder -> 3
                else -> 0
            }
            eventSubject.onNext(
                FeedItemEvent.FeedItemViewed(
                    cellType,
                    viewedPosition,
                    items[viewedPosition]
                )
            )
        }
    }

    /**
     * Remove the first featured or collection feed item with the given internal name.
     * @param itemName internal name of the item
     */
    fun removeEcomFeedItem(itemName: String) {
        // Featured and collection items match on internalName. Only the first match is removed,
        // even when several share the name.
        val item = items.firstOrNull {
            (it is FeaturedFeedItemViewData && it.internalName == itemName) ||
                    (it is CollectionFeedItemViewData && it.internalName == itemName)
        } ?: return

        if (items.remove(item)) {
            // Every row is refreshed instead of a single removal being notified, and the removal
            // event is emitted after that.
            notifyDataSetChanged()

            eventSubject.onNext(
                FeedItemEvent.FeedEcomItemRemoved(
                    item as EcomFeedItemViewData
                )
            )
        }
    }

    /**
     * Update the entire list of items with a new list
     * @param feedItems new list
     */
    fun setFeedItems(feedItems: List<FeedViewItem>) {
        val newItems = feedItems.toList()

        // Items count as the same when their uuids are equal, and as unchanged when they are equal
        // under equals. Moved items are therefore tracked by uuid.
        val diffUtil = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size
            override fun getNewListSize(): Int = newItems.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition].uuid == newItems[newItemPosition].uuid

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition] == newItems[newItemPosition]
        }

        // The diff must run before items is replaced, because the callback reads items as the old
        // list. Clearing first would compare the new list against itself.
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        items.clear()
        items.addAll(newItems)
        // Updates are dispatched only after items holds the new list, so getItemCount and binding
        // reflect the new data while RecyclerView applies them.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Update one trip feed item
     * @param tripFeedItem replaces the item with the same uuid
     */
    fun updateFeedItem(tripFeedItem: TripFeedItemViewData) {
        // Every item whose uuid matches is replaced. For uuids [a, b, c] and an update for b, only
        // position 1 can be reported as changed. If no uuid matches, the diff dispatches nothing.
        val newItems = items.map {
            when (it.uuid) {
                tripFeedItem.uuid -> tripFeedItem
                else -> it
            }
        }

        val diffUtil = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size
            override fun getNewListSize(): Int = newItems.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition].uuid == newItems[newItemPosition].uuid

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition] == newItems[newItemPosition]
        }

        val diffResult = DiffUtil.calculateDiff(diffUtil)
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {
        /**
         * This is the log tag passed to LogUtil by the error handlers of the click subscriptions.
         */
        private val tag = FeedAdapter::class.java.simpleName
    }
}
