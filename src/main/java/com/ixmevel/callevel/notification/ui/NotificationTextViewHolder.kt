/*
 * Binds one plain-text notification row with message, formatted post time and avatar. It has no
 * buttons or event output. The avatar is loaded remotely or from a local drawable resource
 * depending on the ImageSource subtype. Every branch overwrites the icon, so recycling never
 * leaves an earlier row's image behind.
 */
package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.TextNotificationBinding
import com.ixmevel.callevel.ui.extensions.notificationAvatar
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.util.RKDisplayUtils

/**
 * Displays one notification entry showing the message as text
 */
class NotificationTextViewHolder(private val binding: TextNotificationBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(notification: DisplayableNotification.TextNotification?) {
        // A null notification throws IllegalArgumentException.
        requireNotNull(notification)
        itemView.tag = notification.uuid
        binding.firstLineText.text = notification.message
        binding.secondLineText.apply {
            text = RKDisplayUtils.prettyDate(notification.postTime, context)
        }
        binding.icon.apply {
            // Each branch reads url or resId through a smart cast of senderIcon.
            when (notification.senderIcon) {
                is ImageSource.RemoteFile -> {
                    val imageUrl = notification.senderIcon.url
                    if (imageUrl != null) {
                        notificationAvatar(context, imageUrl)
                    } else {
                        // Clears the previous avatar when the remote source has no url.
                        setImageDrawable(null)
                    }
                }
                is ImageSource.LocalFile -> {
                    // Stops any pending remote load for this recycled view before the local
                    // resource is set.
                    Glide.with(context).clear(this)
                    setImageDrawable(ContextCompat.getDrawable(context, notification.senderIcon.resId))
                }
            }
        }
    }
}
