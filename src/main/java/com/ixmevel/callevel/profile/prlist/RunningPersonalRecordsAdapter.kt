/*
 * Shows an append-only list of personal-record items in a RecyclerView and funnels clicks from
 * every bound holder into one stream. Each bind subscribes to the click Observable the holder
 * returns for that item kind and forwards emissions into a subject exposed as itemClicks, while
 * errors are only logged.
 */
package com.ixmevel.callevel.profile.prlist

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

    private var items: MutableList<RunningPersonalRecordsListItem> = mutableListOf()

    /**
     * A PublishSubject delivers only clicks that happen after a subscriber attaches and does not
     * replay earlier ones.
     */
    private val itemClickSubject: Subject<RunningPersonalRecordsListItem> = PublishSubject.create()
    private val itemClickAction = Consumer<RunningPersonalRecordsListItem> { itemClickSubject.onNext(it) }
    private val itemClickErrorAction = Consumer<Throwable> { LogUtil.e(TAG, "Error in item click handler", it) }

    val itemClicks: Observable<RunningPersonalRecordsListItem> = itemClickSubject

    fun addItem(item: RunningPersonalRecordsListItem) {
        items.add(item)
        // Reports only the one new position, so existing rows are not rebound.
        notifyItemInserted(items.lastIndex)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RunningPersonalRecordsViewHolder, position: Int) {
        // Picks the bind method for the item's subtype; its returned click Observable is
        // subscribed here so clicks reach itemClickSubject.
        when (val item = items[position]) {
            is RunningPersonalRecordsTrainItem ->
                holder.bindTrainItem(item).subscribe(itemClickAction, itemClickErrorAction)
            is RunningPersonalRecordsDetailItem ->
                holder.bindDetailItem(item).subscribe(itemClickAction, itemClickErrorAction)
            is RunningPersonalRecordsIncompleteDetailItem ->
                holder.bindIncompleteDetailItem(item).subscribe(itemClickAction, itemClickErrorAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RunningPersonalRecordsViewHolder {
        val binding = RunningPersonalRecordGridItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RunningPersonalRecordsViewHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Completing the subject ends itemClicks for all subscribers, and a completed subject
        // ignores any later onNext from bound holders.
        itemClickSubject.onComplete()
    }

    companion object {
        private const val TAG = "RunningPersonalRecordsAdapter"
    }
}
