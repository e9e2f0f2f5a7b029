/*
 * Shows segments as rows with a radio button, tracks one checked position in checkedIndex and
 * publishes the clicked segment on checkedChanges. Each bind turns the row's clicks into updates:
 * a click first moves checkedIndex and asks for the old and new rows to be redrawn, then the
 * matching SegmentItem is pushed into the relay. updateWithItems swaps the whole list and clears
 * the selection.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.TextViewWithRadioButtonItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class SegmentSelectionAdapter : RecyclerView.Adapter<TextViewWithRadioButtonViewHolder>() {

    /**
     * Each segment carries the TeamItem it was built for, so a subscriber gets the team along with
     * the segment.
     */
    data class SegmentItem(val segmentName: String, val segmentUUID: String, val teamInfo: TeamSelectionAdapter.TeamItem)

    private val segmentItems: MutableList<SegmentItem> = mutableListOf()

    /**
     * Used for tracking which segment is currently selected.
     */
    @Volatile
    private var checkedIndex: Int = -1

    /**
     * Emits the segment whose item was clicked.
     */
    private val checkedChangeRelay = PublishRelay.create<SegmentItem>()
    /**
     * Exposed only as an Observable so callers can subscribe but not push values; a PublishRelay
     * replays nothing, so subscribers see only later clicks.
     */
    val checkedChanges: Observable<SegmentItem> = checkedChangeRelay

    override fun getItemCount(): Int {
        return segmentItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewWithRadioButtonViewHolder {
        val binding = TextViewWithRadioButtonItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TextViewWithRadioButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextViewWithRadioButtonViewHolder, position: Int) {
        val segmentItem = segmentItems[position]
        // The radio state comes from checkedIndex, so with checkedIndex 3 only row 3 binds as
        // checked; the selection is updated in doOnNext before the item is emitted, and stream
        // errors are logged.
        holder.bindItem(segmentItem.segmentName, checkedIndex == position)
            .doOnNext { handleCheckedUpdate(position) }
            .map { segmentItem }
            .subscribe(checkedChangeRelay) { e ->
                LogUtil.e(TAG, "Error in checked change subscription", e)
            }
    }

    /**
     * Updates the item list with the new items and resets the selected index.
     */
    fun updateWithItems(items: List<SegmentItem>) {
        // Reset to -1, which matches no position, because the old index could point at a different
        // segment or past the end of the new list.
        checkedIndex = -1
        segmentItems.clear()
        segmentItems.addAll(items)
        notifyDataSetChanged()
    }

    private fun handleCheckedUpdate(itemPosition: Int) {
        // A click on the row that is already checked changes nothing; with row 2 checked, clicking
        // row 5 redraws row 2 unchecked and row 5 checked.
        if (checkedIndex != itemPosition) {
            val previousCheckedIndex = checkedIndex
            checkedIndex = itemPosition
            notifyItemChanged(previousCheckedIndex)
            notifyItemChanged(checkedIndex)
        }
    }

    companion object {
        private const val TAG = "SegmentSelectionAdapter"
    }
}
