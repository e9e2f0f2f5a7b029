/*
 * Shows notifications delivered as paged data, letting the Paging library apply changes one row at
 * a time instead of rebinding the whole list. Only two view types are supported, the updates
 * header and text notifications; any other value throws when its holder is created. Binding a text
 * row sets up a tap that publishes NotificationTapped with the row's uuid on eventSubject, and
 * sets the background from viewedTime.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.TextNotificationBinding
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Paged list of text notifications under a single "Updates" header. Items are compared with
 * notificationCellComparator so paging updates can be applied per item.
 */
class NotificationsUpdatesAdapter(
    private val eventSubject: PublishRelay<NotificationViewEvent>,
    private val resources: Resources,
    private val context: Context
) : PagingDataAdapter<NotificationCell, RecyclerView.ViewHolder>(
    notificationCellComparator
) {
    /**
     * The comparator sits in the companion object so it exists before the superclass constructor
     * receives it.
     */
    companion object {
        /**
         * Identity is by uuid for notifications and by type for headers. A notification compared
         * with a header is never the same item, so DiffUtil treats that as a removal plus an
         * insertion.
         */
        private val notificationCellComparator = object : DiffUtil.ItemCallback<NotificationCell>() {
            override fun areItemsTheSame(oldItem: NotificationCell, newItem: NotificationCell): Boolean {
                return if (oldItem is NotificationCell.Notification && newItem is NotificationCell.Notification) {
                    return oldItem.notification.uuid == newItem.notification.uuid
                } else {
                    return oldItem is NotificationCell.Header && newItem is NotificationCell.Header &&
                            oldItem.type == newItem.type

                }
            }

            /**
             * Note that in kotlin, == is kotlin's structural equality check.
             * == checks if two items have the same attributes
             */
            override fun areContentsTheSame(oldItem: NotificationCell, newItem: NotificationCell): Boolean {
                // When two items are the same but this returns false, DiffUtil reports a change
                // and onBindViewHolder runs again for that position.
                return oldItem == newItem
            }
        }
    }

    /**
     * The title is chosen from the holder's own view type, and HEADER_TEXT is the only header type
     * onCreateViewHolder builds.
     */
    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder) {
        if (headerHolder.itemViewType == NotificationCellType.HEADER_TEXT.value) {
            val title = resources.getString(R.string.notifications_updatesSectionTitle)
            headerHolder.bind(title)
        }
    }

    /**
     * The else branch covers a null from getItem, which PagingDataAdapter returns for a
     * placeholder position that has not loaded yet.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when (item) {
            is NotificationCell.Header -> {
                item.type.value
            }
            is NotificationCell.Notification -> {
                item.type.value
            }
            else -> throw UnsupportedOperationException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is NotificationTextViewHolder) {
            val notifItem = item as NotificationCell.Notification
            val notification = notifItem.notification

            // A CELL_TEXT row is expected to hold a TextNotification; any other subtype makes this
            // cast throw.
            holder.bind(notification as DisplayableNotification.TextNotification)
            holder.itemView.setOnClickListener {
                eventSubject.accept(
                    NotificationViewEvent.NotificationTapped(
                        uuid = notification.uuid
                    )
                )
            }

            // Only unviewed notifications get the highlight. For viewed ones the background is
            // cleared, since the holder may have been highlighted for an earlier item.
            if (notification.viewedTime == null) {
                holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.secondaryCtaBackground)
                )
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
        } else if (holder is SectionHeaderViewHolder) {
            // No cell is passed, since the header's text depends only on its view type.
            bindSectionHeader(headerHolder = holder)
        }
    }

    /**
     * Each value here must match a type.value returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val viewHolder = when (viewType) {
            NotificationCellType.HEADER_TEXT.value -> {
                SectionHeaderViewHolder(
                    SectionHeaderListItemBinding.inflate(inflater, parent, false)
                )
            }

            NotificationCellType.CELL_TEXT.value -> {
                NotificationTextViewHolder(
                    TextNotificationBinding.inflate(inflater, parent, false)
                )
            }

            else -> throw UnsupportedOperationException()
        }

        return viewHolder
    }
}
