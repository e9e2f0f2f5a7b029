/*
 * Binds one text notification into a list row: the message on the first line, the post time
 * formatted by RKDisplayUtils.prettyDate on the second, and the sender icon loaded either from a
 * remote URL through notificationAvatar or from a local drawable resource.
 */
package com.ixmevel.callevel.notifications.ui

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.notifications.databinding.TextNotificationBinding
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.ui.extensions.notificationAvatar
import com.ixmevel.callevel.ui.util.RKDisplayUtils

/**
 * View holder for the text notifications.
 *
 * @property binding List item binding holding the cell's views
 */
class NotificationTextViewHolder(
    private val binding: TextNotificationBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(notification: DisplayableNotification.TextNotification?) {
        // The parameter is nullable so adapters can pass their looked-up item directly, but a null
        // item stops the bind here with an IllegalStateException.
        checkNotNull(notification)
        val context = binding.icon.context

        // Holders are recycled, so the tag is overwritten on every bind and always holds the uuid
        // of the notification currently shown.
        itemView.tag = notification.uuid

        binding.firstLineText.text = notification.message
        binding.secondLineText.text = RKDisplayUtils.prettyDate(notification.postTime, binding.secondLineText.context)

        when (val icon = notification.senderIcon) {
            is ImageSource.RemoteFile -> binding.icon.notificationAvatar(context, icon.url)
            is ImageSource.LocalFile -> binding.icon.setImageDrawable(ContextCompat.getDrawable(context, icon.resId))
        }
    }
}
