/*
 * The avatar source is either a possibly null remote URL or a local drawable resource.
 */
package com.ixmevel.callevel.notification.ui

import androidx.annotation.DrawableRes

sealed class NotificationAvatar {
    data class RemoteFile(val url: String?) : NotificationAvatar()
    data class LocalFile(@DrawableRes val resId: Int) : NotificationAvatar()
}
