/*
 * Shows the paged updates section, which is fed PagingData of NotificationCell, as a header row
 * followed by text notification rows. Paging computes diffs with the comparator in the companion
 * object. getItemViewType maps each cell to its type value, and onCreateViewHolder turns that
 * value into a header or a text holder. onBindViewHolder fills the holder, shades unviewed rows
 * and sends row taps to eventSubject as NotificationTapped events.
 */
package com.ixmevel.callevel.notifications.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.notifications.R
import com.ixmevel.callevel.notifications.databinding.TextNotificationBinding
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay

class NotificationsUpdatesAdapter(
    private val eventSubject: PublishRelay<NotificationEvents.View>,
    private val resources: Resources,
    private val context: Context
) : PagingDataAdapter<NotificationCell, RecyclerView.ViewHolder>(NotificationCellComparator) {

    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder) {
        // The title is chosen from the holder's view type, which RecyclerView records when the
        // holder is created for HEADER_TEXT.
        if (headerHolder.itemViewType == NotificationCellType.HEADER_TEXT.value) {
            headerHolder.bind(resources.getString(R.string.notifications_updatesSectionTitle))
        }
    }

    /**
     * getItem returns null for a paging placeholder, and a null lands in the else branch and
     * throws.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is NotificationCell.Header -> item.type.value
        is NotificationCell.Notification -> item.type.value
        else -> throw NoWhenBranchMatchedException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is NotificationTextViewHolder -> {
                // Both casts assume every text holder's position holds a text Notification cell;
                // any other cell throws ClassCastException.
                val notification = (item as NotificationCell.Notification).notification
                holder.bind(notification as DisplayableNotification.TextNotification)
                holder.itemView.setOnClickListener {
                    eventSubject.accept(
                        NotificationEvents.View.NotificationTapped(
                            (notification as DisplayableNotification.TextNotification).uuid
                        )
                    )
                }
                // Both branches set a colour so recycled rows lose the previous row's unviewed
                // shading.
                if (notification.viewedTime == null) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.foundationLight))
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            is SectionHeaderViewHolder -> bindSectionHeader(holder)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        // The two view types handled here must match the type values carried by the cells; any
        // other value throws.
        NotificationCellType.HEADER_TEXT.value ->
            SectionHeaderViewHolder(
                SectionHeaderListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        NotificationCellType.CELL_TEXT.value ->
            NotificationTextViewHolder(
                TextNotificationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        else -> throw NoWhenBranchMatchedException()
    }

    companion object {
        private val NotificationCellComparator = object : DiffUtil.ItemCallback<NotificationCell>() {
            override fun areItemsTheSame(
                oldItem: NotificationCell,
                newItem: NotificationCell
            ): Boolean {
                // Two notifications are the same item when their uuids match, and two headers when
                // their types match. A header is never the same item as a notification, so
                // swapping one for the other is treated as a remove plus an insert.
                return if (oldItem is NotificationCell.Notification && newItem is NotificationCell.Notification) {
                    oldItem.notification.uuid == newItem.notification.uuid
                } else oldItem is NotificationCell.Header && newItem is NotificationCell.Header &&
                    oldItem.type == newItem.type
            }

            // Contents are compared with the cells' equals; when this returns false for the same
            // item, that row is rebound.
            override fun areContentsTheSame(
                oldItem: NotificationCell,
                newItem: NotificationCell
            ): Boolean = oldItem == newItem
        }
    }
}
