/*
 * Binds one follow-request row. It fills in the message, the formatted post time and the sender
 * avatar from a DisplayableNotification. It then wires the Accept and Deny buttons so that each
 * pushes a NotificationActioned event carrying the notification's uuid into a PublishRelay passed
 * in by the creator. Every holder built with the same relay feeds the same subscribers, so the
 * uuid is the only thing that tells rows apart. bind runs again on every recycle and replaces all
 * view state and listeners.
 */
package com.ixmevel.callevel.notification.ui



import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.notifications.domain.NotificationAction
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AcceptOrDenyCellBinding
import com.ixmevel.callevel.ui.extensions.notificationAvatar
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Displays one follow request entry with Accept/Deny buttons
 */
class NotificationAcceptDenyViewHolder(
    private val binding: AcceptOrDenyCellBinding,
    private val eventSubject: PublishRelay<NotificationViewEvent>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(notification: DisplayableNotification?) {
        // A null item throws IllegalArgumentException here instead of leaving the row showing
        // stale content.
        requireNotNull(notification)
        // The root and both buttons carry the uuid as their tag.
        itemView.tag = notification.uuid
        binding.firstLineText.text = notification.message
        binding.secondLineText.apply {
            text = RKDisplayUtils.prettyDate(notification.postTime, context)
        }

        binding.icon.apply {
            when (val icon = notification.senderIcon) {
                is ImageSource.RemoteFile -> {
                    // A RemoteFile with a null url clears the image.
                    val url = icon.url
                    // notificationAvatar is given the context and url.
                    if (url != null) notificationAvatar(context, url) else setImageDrawable(null)
                }
                is ImageSource.LocalFile -> {
                    // Cancels any remote load still pending from an earlier binding of this
                    // recycled view, so it cannot later overwrite the local drawable.
                    Glide.with(context).clear(this)
                    setImageDrawable(ContextCompat.getDrawable(context, icon.resId))
                }
            }
        }

        binding.acceptButton.apply {
            tag = notification.uuid
            isFocusable = false
            // The listener is replaced on each bind, so a recycled button reports the uuid of the
            // notification bound last, not an earlier one.
            setOnClickListener {
                eventSubject.accept(
                    NotificationViewEvent.NotificationActioned(
                        NotificationAction.Accepted(
                            notification.uuid
                        )
                    )
                )
            }
        }

        binding.denyButton.apply {
            tag = notification.uuid
            isFocusable = false
            setOnClickListener {
                eventSubject.accept(
                    NotificationViewEvent.NotificationActioned(
                        NotificationAction.Denied(
                            notification.uuid
                        )
                    )
                )
            }
        }
    }
}
