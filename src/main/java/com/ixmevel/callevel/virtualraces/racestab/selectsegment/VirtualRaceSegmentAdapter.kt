/*
 * Turns a flat list of race segments into a RecyclerView list where each team gets a header row
 * followed by its segment rows. The row list is built once, in the constructor, and is not changed
 * afterwards. The adapter maps each row's kind to a view type and inflates either a section header
 * holder or a segment holder for it. Clicks on segment rows are forwarded into one relay, which
 * callers observe through segmentClicks.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.pro.databinding.VirtualRaceSegmentItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

/**
 * The metric flag is handed to every segment view holder and decides whether distances are shown
 * in kilometres or miles.
 */
class VirtualRaceSegmentAdapter(segments: List<SegmentItem>, private val metric: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val segmentClickRelay = PublishRelay.create<SegmentItem>()
    private val items = buildListItemsFromSegments(segments)

    /**
     * A PublishRelay never completes or errors and does not replay, so subscribers only see clicks
     * that happen after they subscribe.
     */
    val segmentClicks: Observable<SegmentItem> = segmentClickRelay

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A position outside the list yields -1; onCreateViewHolder then falls into its else branch.
     */
    override fun getItemViewType(position: Int) = when (items.getOrNull(position)) {
        null -> -1
        else -> items[position].type.intValue
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items.getOrNull(position)) {
            is SegmentListItem.SegmentListItemTeamHeader -> {
                if (holder is SectionHeaderViewHolder) {
                    holder.bind(item.teamName)
                }
            }
            is SegmentListItem.SegmentListItemSegment -> {
                if (holder is VirtualRaceSegmentItemViewHolder) {
                    // Each click observable from the holder is subscribed here, so every click
                    // reaches segmentClicks with the bound SegmentItem, and any error is logged
                    // instead of being thrown.
                    holder.bind(item.item).subscribe(
                            segmentClickRelay::accept,
                            ::logSegmentClickError
                    )
                }
            }
            null -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SegmentListItemType.TEAM_HEADER.intValue -> {
                val headerBinding = SectionHeaderListItemBinding.inflate(inflater, parent, false)
                SectionHeaderViewHolder(headerBinding)
            }
            else -> {
                val itemBinding = VirtualRaceSegmentItemBinding.inflate(inflater, parent, false)
                VirtualRaceSegmentItemViewHolder(itemBinding, metric)
            }
        }
    }

    // Groups segments by team name; each group starts with a header and lists its segments by position.
    private fun buildListItemsFromSegments(segments: List<SegmentItem>): List<SegmentListItem> {
        val listItems = mutableListOf<SegmentListItem>()

        // Sorting before groupBy makes the groups, and so the headers, appear in alphabetical team
        // order, because groupBy keeps the order in which keys first appear. For example,
        // (Blue,2), (Red,1), (Blue,1) gives: Blue header, Blue 1, Blue 2, Red header, Red 1.
        val sortedSegments = segments.sortedBy { it.teamName }
        val groupedSegments = sortedSegments.groupBy { it.teamName }

        groupedSegments.forEach {
            listItems.add(SegmentListItem.SegmentListItemTeamHeader(it.key))
            listItems.addAll(
                    it.value
                            .sortedBy { segment ->
                                segment.position
                            }
                            .map { SegmentListItem.SegmentListItemSegment(it) }
            )
        }

        return listItems
    }

    private fun logSegmentClickError(error: Throwable) {
        LogUtil.e(TAG, "Error in segment adapter click subscription", error)
    }

    private enum class SegmentListItemType(val intValue: Int) {
        TEAM_HEADER(0),
        SEGMENT(1)
    }

    /**
     * The type carried by each row supplies the view type int that getItemViewType returns.
     */
    private sealed class SegmentListItem(val type: SegmentListItemType) {
        data class SegmentListItemTeamHeader(val teamName: String) : SegmentListItem(SegmentListItemType.TEAM_HEADER)

        data class SegmentListItemSegment(val item: SegmentItem) : SegmentListItem(SegmentListItemType.SEGMENT)
    }

    /**
     * The data class equality includes segmentUUID even though that field cannot be read from
     * outside.
     */
    data class SegmentItem(
        private val segmentUUID: String,
        val eventUUID: String,
        val teamName: String,
        val status: VirtualRaceSegmentStatus,
        val position: Int,
        val distanceMeters: Long
    )

    companion object {
        private const val TAG = "VirtualRaceSegmentAdapter"
    }
}
