/*
 * Shows the follow-request section as a fixed, non-paged list. The list has one header row, then
 * one row per notification: accept/deny notifications get their own cell layout and all others
 * become text rows. The cell list is built once in init and afterwards changed only by updateCell,
 * which replaces one entry by uuid. Each cell's type value drives getItemViewType.
 * onCreateViewHolder maps that value to a holder class, and onBindViewHolder fills the holder,
 * shades unviewed rows and routes row taps to eventSubject as NotificationTapped events.
 */
package com.ixmevel.callevel.notifications.ui

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.notifications.R
import com.ixmevel.callevel.notifications.databinding.AcceptOrDenyCellBinding
import com.ixmevel.callevel.notifications.databinding.TextNotificationBinding
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay

class NotificationsFollowRequestsAdapter(
    notifications: List<DisplayableNotification>,
    private val eventSubject: PublishRelay<NotificationEvents.View>,
    private val resources: Resources,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row position, header included, so position 0 is the header whenever
     * the list is non-empty.
     */
    private val items: MutableList<NotificationFollowRequestCell> = mutableListOf()
    private var numNotifs: Int = 0

    init {
        // An empty input leaves items empty, so no header appears and getItemCount returns 0. For
        // example, three notifications give four rows: the header at 0 and the notifications at 1
        // to 3.
        if (notifications.isNotEmpty()) {
            items.add(NotificationFollowRequestCell.Header(NotificationFollowRequestCellType.HEADER_ACCEPT_DENY))
            notifications.forEach { notification ->
                items.add(
                    NotificationFollowRequestCell.Notification(
                        if (notification is DisplayableNotification.AcceptDenyNotification)
                            NotificationFollowRequestCellType.CELL_ACCEPT_DENY
                        else
                            NotificationFollowRequestCellType.CELL_TEXT,
                        notification
                    )
                )
            }
        }
        // Counts only the input notifications, so it is one less than items.size whenever the
        // header is present.
        numNotifs = notifications.size
    }

    /**
     * Only the HEADER_ACCEPT_DENY type gets a title; a header of any other type is left with
     * whatever text its recycled view already had.
     */
    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder, header: NotificationFollowRequestCell.Header) {
        if (header.type == NotificationFollowRequestCellType.HEADER_ACCEPT_DENY) {
            headerHolder.bind(resources.getString(R.string.notifications_followRequestSectionTitle))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Header and notification types share one integer space. These values must stay distinct,
     * because onCreateViewHolder picks the holder class from the value alone.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is NotificationFollowRequestCell.Header -> item.type.value
        is NotificationFollowRequestCell.Notification -> item.type.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is NotificationAcceptDenyViewHolder -> {
                // The cast holds because this holder is only created for CELL_ACCEPT_DENY, which
                // is only assigned to Notification cells.
                val notification = (item as NotificationFollowRequestCell.Notification).notification
                if (notification is DisplayableNotification.AcceptDenyNotification) {
                    holder.bind(notification)
                    // The listener is replaced on every bind, so a recycled row reports the uuid
                    // of its current notification, not an earlier one.
                    holder.itemView.setOnClickListener {
                        eventSubject.accept(
                            NotificationEvents.View.NotificationTapped(
                                (notification as DisplayableNotification.AcceptDenyNotification).uuid
                            )
                        )
                    }
                    // Both branches set a colour so a recycled row never keeps the shading of a
                    // previously bound notification: unviewed rows (null viewedTime) get
                    // foundationLight and viewed rows are transparent.
                    if (notification.viewedTime == null) {
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.foundationLight
                            )
                        )
                    } else {
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                android.R.color.transparent
                            )
                        )
                    }
                }
            }
            is SectionHeaderViewHolder -> bindSectionHeader(
                holder,
                item as NotificationFollowRequestCell.Header
            )
            is NotificationTextViewHolder -> {
                // Safe casts are used here, so a cell that is not a text notification skips the
                // whole bind and the row keeps its previous content.
                val notification = if (item is NotificationFollowRequestCell.Notification)
                    item.notification
                else
                    null
                val text = notification as? DisplayableNotification.TextNotification
                if (text != null) {
                    holder.bind(text)
                    holder.itemView.setOnClickListener {
                        eventSubject.accept(NotificationEvents.View.NotificationTapped(text.uuid))
                    }
                    if (text.viewedTime == null) {
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.foundationLight
                            )
                        )
                    } else {
                        holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                android.R.color.transparent
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Any view type outside the three known values throws NoWhenBranchMatchedException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        NotificationFollowRequestCellType.HEADER_ACCEPT_DENY.value ->
            SectionHeaderViewHolder(
                SectionHeaderListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        NotificationFollowRequestCellType.CELL_ACCEPT_DENY.value ->
            NotificationAcceptDenyViewHolder(
                AcceptOrDenyCellBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                eventSubject
            )
        NotificationFollowRequestCellType.CELL_TEXT.value ->
            NotificationTextViewHolder(
                TextNotificationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Replaces the cell whose uuid matches the given notification and rebinds only that row.
     */
    fun updateCell(notification: DisplayableNotification) {
        // Header cells are skipped by the type check. The uuid must already be present; otherwise
        // the index is -1 and the assignment below throws.
        val index = items.indexOfFirst { item ->
            item is NotificationFollowRequestCell.Notification && item.notification.uuid == notification.uuid
        }
        // The cell type is recomputed, so a notification that changes kind also changes its view
        // type. For example, the second notification sits at index 2, because the header occupies
        // index 0.
        items[index] = NotificationFollowRequestCell.Notification(
            if (notification is DisplayableNotification.AcceptDenyNotification)
                NotificationFollowRequestCellType.CELL_ACCEPT_DENY
            else
                NotificationFollowRequestCellType.CELL_TEXT,
            notification
        )
        // The row is rebound through the usual path, so its background and click listener are
        // refreshed as well.
        notifyItemChanged(index)
    }
}
