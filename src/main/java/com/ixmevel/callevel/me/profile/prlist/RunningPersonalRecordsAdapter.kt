/*
 * Shows running personal record items in a RecyclerView and funnels clicks on them into one
 * stream. Items are appended one at a time with addItem. Binding a row subscribes to the click
 * Observable the holder's bind method returns for that item kind and forwards each click into one
 * shared subject, exposed as itemClicks. Detaching the adapter completes that stream.
 */
package com.ixmevel.callevel.me.profile.prlist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.RunningPersonalRecordGridItemBinding

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RunningPersonalRecordsAdapter : RecyclerView.Adapter<RunningPersonalRecordsViewHolder>() {
    /**
     * Only addItem changes this list, and it appends, so an existing position never changes.
     */
    private var items = mutableListOf<RunningPersonalRecordsListItem>()
    /**
     * Once completed, the subject drops any further clicks.
     */
    private val itemClickSubject: Subject<RunningPersonalRecordsListItem> = PublishSubject.create()
    private val itemClickAction: Consumer<RunningPersonalRecordsListItem> =
        Consumer { itemClickSubject.onNext(it) }
    private val itemClickErrorAction: Consumer<Throwable> =
        Consumer { LogUtil.e(TAG, "Error in item click handler", it) }

    val itemClicks: Observable<RunningPersonalRecordsListItem> = itemClickSubject

    fun addItem(item: RunningPersonalRecordsListItem) {
        items.add(item)
        // The new item is always last, so only that position is notified; the third add notifies
        // position 2.
        notifyItemInserted(items.lastIndex)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RunningPersonalRecordsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        val binding = RunningPersonalRecordGridItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return RunningPersonalRecordsViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each bind returns the row's click stream; subscribing forwards its clicks and logs errors,
     * and rebinding a holder subscribes again.
     */
    override fun onBindViewHolder(holder: RunningPersonalRecordsViewHolder, position: Int) {
        when (val item = items[position]) {
            is RunningPersonalRecordsTrainItem ->
                holder.bindTrainItem(item).subscribe(itemClickAction, itemClickErrorAction)
            is RunningPersonalRecordsDetailItem ->
                holder.bindDetailItem(item).subscribe(itemClickAction, itemClickErrorAction)
            is RunningPersonalRecordsIncompleteDetailItem ->
                holder.bindIncompleteDetailItem(item).subscribe(itemClickAction, itemClickErrorAction)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // A completed subject cannot emit again, so reattaching this adapter yields no further
        // clicks.
        itemClickSubject.onComplete()
    }

    companion object {
        /**
         * Log tag for click errors.
         */
        private const val TAG = "RunningPersonalRecordsAdapter"
    }
}
