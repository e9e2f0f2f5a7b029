/*
 * Binds a follow-request notification into a list cell with accept and deny buttons, and passes
 * taps to the callbacks given to the constructor. setNotification stores the notification, shows
 * its relative post time and avatar, then fills the text and buttons. Any notification type other
 * than FOLLOW_REQUEST throws. setClickView reads the stored notification, so it only attaches a
 * row click listener when called after setNotification has bound one.
 */
package com.ixmevel.callevel.notification.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notification.old_Notification
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AcceptOrDenyCellBinding
import com.ixmevel.callevel.ui.extensions.emboldenTerms
import com.ixmevel.callevel.ui.extensions.notificationAvatar
import com.ixmevel.callevel.ui.util.RKDisplayUtils

class NotificationAcceptDenyViewHolder(
    private val binding: AcceptOrDenyCellBinding,
    private val acceptAction: (old_Notification) -> Unit,
    private val denyAction: (old_Notification) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Stays null until setNotification receives a non-null notification, and setClickView depends
     * on it.
     */
    private var notification: old_Notification? = null

    private var clickView: ((old_Notification) -> Unit)? = null

    fun setClickView(clickView: ((old_Notification) -> Unit)?) {
        this.clickView = clickView
        // If the callback is null or nothing is bound yet, this returns without attaching a row
        // listener.
        clickView ?: return
        val notification = notification ?: return

        binding.root.setOnClickListener {
            clickView(notification)
        }
    }

    fun setNotification(notification: old_Notification?) {
        // A null argument leaves the previous binding, tag and listeners unchanged.
        notification ?: return
        this.notification = notification
        itemView.tag = notification.notificationId

        with(binding) {
            secondLineText.text = RKDisplayUtils.prettyDate(
                notification.postTime,
                secondLineText.context
            )

            when (notification.notificationType) {
                NotificationType.FOLLOW_REQUEST -> setFriendRequest(notification)
                else -> throw Exception("View Type is Not Bindable to this cell")
            }

            icon.apply {
                // INVISIBLE rather than GONE keeps the icon's layout space, so the text does not
                // shift when no icon exists.
                visibility = if (notification.icon == null) View.INVISIBLE else View.VISIBLE
                notification.icon?.let { notificationAvatar(context, it) }
            }
        }
    }

    private fun setFriendRequest(notification: old_Notification) {
        val notificationId = notification.notificationId
        with(binding) {
            firstLineText.apply {
                val name = notification.displayName
                // The display name is inserted into the localized string and then made bold
                // wherever it appears.
                text = context.getString(R.string.notification_wantsToFollow, name).emboldenTerms(
                    context,
                    listOf(name)
                )
            }

            acceptButton.apply {
                tag = notificationId
                isFocusable = false
                // Each button hands its callback the whole notification captured at bind time, not
                // only the id in its tag.
                setOnClickListener { acceptAction(notification) }
            }
            denyButton.apply {
                tag = notificationId
                isFocusable = false
                setOnClickListener { denyAction(notification) }
            }
        }
    }
}
