/*
 * Turns a fixed list of notifications into rows, built once at construction: a follow-requests
 * header, one cell per notification in input order, then an updates header. For three
 * notifications the list is header at 0, notifications at 1 to 3 and updates header at 4; an empty
 * input gives no rows at all. getItemViewType hands RecyclerView each cell's type value,
 * onCreateViewHolder maps that value back to a header, accept/deny or text holder, and
 * onBindViewHolder fills the holder from the cell at the same position. Taps on notification rows
 * go out on the shared eventSubject relay as NotificationTapped events keyed by uuid. updateCell
 * swaps one cell in place by uuid and redraws only that row.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AcceptOrDenyCellBinding
import com.ixmevel.callevel.pro.databinding.TextNotificationBinding
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import com.jakewharton.rxrelay2.PublishRelay

class NotificationsFollowRequestsAdapter(
    notifications: List<DisplayableNotification>,
    private val eventSubject: PublishRelay<NotificationViewEvent>,
    private val resources: Resources,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions in this list are the adapter positions, so every lookup by position reads it
     * directly.
     */
    private val items: ArrayList<NotificationFollowRequestCell> = arrayListOf()
    private var numNotifs: Int

    init {
        // Headers are added only alongside notifications, so an empty list never shows a header on
        // its own.
        if (notifications.isNotEmpty()) {
            // create section header for "Follow Requests" cell section
            items.add(NotificationFollowRequestCell.Header(NotificationFollowRequestCellType.HEADER_ACCEPT_DENY))

            // add accept/deny and other type of cells
            items.addAll(notifications.map {
                // AcceptDenyNotification gets CELL_ACCEPT_DENY and every other subtype falls back
                // to CELL_TEXT. The same rule is repeated in updateCell, so the two must change
                // together.
                val cellType = when (it) {
                    is DisplayableNotification.AcceptDenyNotification -> NotificationFollowRequestCellType.CELL_ACCEPT_DENY
                    else -> NotificationFollowRequestCellType.CELL_TEXT
                }

                NotificationFollowRequestCell.Notification(cellType, it)
            })

            // create section header for "Updates" cell section
            items.add(NotificationFollowRequestCell.Header(NotificationFollowRequestCellType.HEADER_UPDATES))
        }

        this.numNotifs = notifications.size
    }

    /**
     * Each header type has its own string resource; any non-header type reaching here binds
     * nothing.
     */
    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder, header: NotificationFollowRequestCell.Header) {
        when (header.type) {
            NotificationFollowRequestCellType.HEADER_ACCEPT_DENY -> {
                val title = resources.getString(R.string.notifications_followRequestSectionTitle)
                headerHolder.bind(title)
            }
            NotificationFollowRequestCellType.HEADER_UPDATES -> {
                val title = resources.getString(R.string.notifications_updatesSectionTitle)
                headerHolder.bind(title)
            }
            else -> {}
        }
    }

    override fun getItemCount() = items.size

    /**
     * The returned value must be one of the cases in onCreateViewHolder, or creating the holder
     * throws UnsupportedOperationException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when (item) {
            is NotificationFollowRequestCell.Header -> {
                item.type.value
            }
            is NotificationFollowRequestCell.Notification -> {
                item.type.value
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // An accept/deny holder is only created for CELL_ACCEPT_DENY, and that type is only given
        // to Notification cells, so the cast holds.
        if (holder is NotificationAcceptDenyViewHolder) {
            val notifItem = item as NotificationFollowRequestCell.Notification
            val notification = notifItem.notification

            // CELL_ACCEPT_DENY is chosen only for AcceptDenyNotification, so this check passes for
            // every cell that reaches this branch.
            if (notification is DisplayableNotification.AcceptDenyNotification) {
                holder.bind(notification)

                holder.itemView.setOnClickListener {
                    eventSubject.accept(
                        NotificationViewEvent.NotificationTapped(
                            uuid = notification.uuid
                        )
                    )
                }

                // Unviewed notifications get the highlighted background. For viewed ones the
                // background is cleared.
                if (notification.viewedTime == null) {
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.secondaryCtaBackground)
                    )
                } else {
                    // Both branches set a colour, so each bind fully decides the background and no
                    // colour carries over between rows.
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        } else if (holder is SectionHeaderViewHolder) {
            bindSectionHeader(
                headerHolder = holder,
                header = item as NotificationFollowRequestCell.Header
            )
        } else if (holder is NotificationTextViewHolder) {
            // For now, assume any "TextNotification"s will fall into this
            val notifItem = item as? NotificationFollowRequestCell.Notification
            // Both casts are safe casts. A cell that is not a TextNotification leaves the holder
            // unbound, with no click listener and no background change.
            val notification = notifItem?.notification as? DisplayableNotification.TextNotification

            if (notification != null) {
                holder.bind(notification)

                holder.itemView.setOnClickListener {
                    eventSubject.accept(
                        NotificationViewEvent.NotificationTapped(
                            uuid = notification.uuid
                        )
                    )
                }

                // Same highlight rule as the accept/deny branch: a null viewedTime means unviewed.
                if (notification.viewedTime == null) {
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.secondaryCtaBackground)
                    )
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val viewHolder = when (viewType) {
            NotificationFollowRequestCellType.HEADER_ACCEPT_DENY.value,
            NotificationFollowRequestCellType.HEADER_UPDATES.value -> {
                // Both header types share one holder class; which title it shows is decided later
                // in bindSectionHeader from the cell's type.
                SectionHeaderViewHolder(
                    SectionHeaderListItemBinding.inflate(inflater, parent, false)
                )
            }

            NotificationFollowRequestCellType.CELL_ACCEPT_DENY.value -> {
                // The accept/deny holder also gets the relay, unlike the text holder.
                NotificationAcceptDenyViewHolder(
                    AcceptOrDenyCellBinding.inflate(inflater, parent, false),
                    eventSubject
                )
            }

            NotificationFollowRequestCellType.CELL_TEXT.value -> {
                NotificationTextViewHolder(
                    TextNotificationBinding.inflate(inflater, parent, false)
                )
            }

            else -> throw UnsupportedOperationException()
        }

        return viewHolder
    }

    /**
     * The uuid must already belong to a Notification cell. If it does not, indexOfFirst returns -1
     * and the assignment below throws IndexOutOfBoundsException.
     */
    fun updateCell(notification: DisplayableNotification) {
        val index = items.indexOfFirst {
            it is NotificationFollowRequestCell.Notification &&
                    it.notification.uuid == notification.uuid
        }

        // The type is recomputed rather than copied, so a notification whose subtype changed
        // switches to the matching view type on redraw.
        val cellType = when (notification) {
            is DisplayableNotification.AcceptDenyNotification -> NotificationFollowRequestCellType.CELL_ACCEPT_DENY
            else -> NotificationFollowRequestCellType.CELL_TEXT
        }
        items[index] = NotificationFollowRequestCell.Notification(
            type = cellType,
            notification = notification
        )

        // Only this position is rebound; the headers and the other rows keep their holders.
        notifyItemChanged(index)
    }
}
